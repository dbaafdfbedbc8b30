/*
 * Adapts a list of ListItem values to rows of one layout: getView reuses or inflates a row, fills
 * its title, subtitle and body texts and starts loading its image, then hands the row to the
 * subclass's safeGetView, whose return value is what the list shows. The adapter keeps the
 * caller's list, so addItems appends to that same list and then tells the list view to redraw.
 */
package com.melnofen.android.core.i;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnofen.android.core.R;
import com.melnofen.android.core.j.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * List adapter over items: binds each row's title, subtitle, body and image, then lets the
 * subclass finish the row in safeGetView.
 */
public abstract class ListItemAdapter<T extends ListItem> extends BaseAdapter
{
    protected Context _context;
    protected List<T> _dataList;
    private final int _rowLayout;

    public ListItemAdapter(Context context, List<T> dataList, int rowLayout)
    {
        _context = context;
        // The list is kept as given, not copied, so addItems and any other holder of the list
        // change the same data.
        _dataList = dataList;
        _rowLayout = rowLayout;
    }

    public void addItems(List<T> items)
    {
        _dataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return _dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // The row past the data (a wrapper's loading row) holds no item.
        return position < _dataList.size() ? _dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            // Inflated with attachToRoot false because the list view attaches the returned row
            // itself.
            row = LayoutInflater.from(_context).inflate(_rowLayout, parent, false);
        }

        // A position past the end is left to safeGetView.
        if (position < _dataList.size())
        {
            T item = _dataList.get(position);
            ((TextView) row.findViewById(R.id.list_item_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.list_item_subtitle)).setText(item.getSubtitle());
            ((TextView) row.findViewById(R.id.list_item_body)).setText(item.getBody());

            ImageView image = (ImageView) row.findViewById(R.id.list_item_image);
            // The image view is optional in the row layout; without it the row shows only text.
            if (image != null)
            {
                // Built for each row so that each item's own loading and no-image drawables apply;
                // an item with an empty url shows its no-image drawable.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(item.getLoadingSignResource())
                        .showImageForEmptyUri(item.getNoImageResource())
                        .build();
                ImageLoaderUtil.getImageLoader(_context).displayImage(item.getImageUrl(), image, options);
            }
        }

        // Called for every position, whether or not it was bound above, so a subclass can finish
        // or replace any row.
        return safeGetView(position, row, parent);
    }

    public abstract View safeGetView(int position, View view, ViewGroup parent);
}
