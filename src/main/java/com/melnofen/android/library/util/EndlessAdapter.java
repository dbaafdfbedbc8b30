/*
 * Wraps another list adapter and adds one extra row at the end while more data may exist, so a
 * list can keep loading as the user scrolls. When that row is first drawn, the subclass's
 * placeholder view is shown and a background task asks the subclass to fetch more data. Back on
 * the UI thread the subclass merges the data and fills the placeholder, and the adapter redraws.
 * The placeholder, its position and the keep-appending flag are state shared between getView and
 * the task.
 */
package com.melnofen.android.library.util;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.adapter.AdapterWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EndlessAdapter extends AdapterWrapper {
    private View pendingView = null;
    private int pendingPosition = -1;
    /**
     * Atomic because it is written by the background thread and read by the UI thread.
     */
    private AtomicBoolean keepOnAppending = new AtomicBoolean(true);

    public EndlessAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public int getCount() {
        // With 5 wrapped rows this returns 6 while appending continues; the sixth is the pending
        // row.
        return (keepOnAppending.get() ? super.getCount() + 1 : super.getCount());
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        View result = null;

        if (position == super.getCount()
                && keepOnAppending.get()) {
            // A non-null pendingView means a load is already running, so redraws of that row reuse
            // it and start no second task.
            if (pendingView == null) {
                pendingView = getPendingView(parent);
                pendingPosition = position;

                new AppendTask().execute();
            }

            result = pendingView;
        } else {
            // A recycled pending row is not handed to the wrapped adapter, which gets null and
            // builds a fresh row.
            result = (convertView == pendingView) ? super.getView(
                    position, null, parent) : super.getView(
                    position, convertView, parent);
        }

        return (result);
    }

    class AppendTask extends AsyncTask<Void, Void, Void> {
        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Void... params) {
            // Returning false drops the extra row from getCount for good.
            keepOnAppending.set(cacheInBackground());

            return (null);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so merging data and touching views here is allowed.
            appendCachedData();
            rebindPendingView(pendingPosition, pendingView);

            pendingView = null;
            pendingPosition = -1;

            notifyDataSetChanged();
        }
    }

    protected abstract boolean cacheInBackground();

    protected abstract void appendCachedData();

    protected abstract View getPendingView(ViewGroup parent);

    protected abstract void rebindPendingView(int position, View convertView);
}
