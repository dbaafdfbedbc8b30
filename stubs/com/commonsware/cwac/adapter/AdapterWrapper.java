// Stand-in for CommonsWare's AdapterWrapper (cwac-adapter), written from its caller EndlessAdapter.
package com.commonsware.cwac.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a ListAdapter and hands every call to it; its data-set changes reach this adapter's
 * observers.
 */
public class AdapterWrapper extends BaseAdapter
{
    private final ListAdapter _wrapped;

    public AdapterWrapper(ListAdapter wrapped)
    {
        _wrapped = wrapped;
        _wrapped.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated()
            {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount()
    {
        return _wrapped.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return _wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return _wrapped.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return _wrapped.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount()
    {
        return _wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return _wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return _wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position)
    {
        return _wrapped.isEnabled(position);
    }

    public ListAdapter getWrappedAdapter()
    {
        return _wrapped;
    }
}
