/*
 * Passes each list-fragment lifecycle call to an overridable safe* hook. It keeps the fragment
 * registered on the request bus from resume to pause, so responses to its requests reach it only
 * while it is resumed. A response runs through doPopulateView to populateView, and a failure goes
 * to handleTaskException.
 */
package com.melnofen.android.mosaic_shared.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;

/**
 * A list fragment that loads data: it is on the bus while resumed, so its @Subscribe methods
 * receive the responses of the requests it enqueues.
 */
public class MosaicDataListFragment extends MosaicListFragment
{
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        safeOnAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        safeOnCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A 0 keeps the ListFragment's own layout; a subclass layout must contain the view with id
        // android.R.id.list, as ListFragment requires.
        if (getLayout() == 0)
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered after super.onResume and before safeOnResume, so a load started in
        // safeOnResume finds the fragment already on the bus.
        MosaicDataRequestor.getInstance().getBus().register(this);
        safeOnResume();
    }

    @Override
    public void onPause()
    {
        // Unregistered before super.onPause, so no response reaches the fragment while it pauses.
        MosaicDataRequestor.getInstance().getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Only the hook runs; ListFragment's own onListItemClick is not called.
        safeOnListItemClick(l, v, position, id);
    }

    public void safeOnAttach(Activity activity)
    {
    }

    public void safeOnCreate(Bundle savedInstanceState)
    {
    }

    public void safeOnResume()
    {
    }

    public void safeOnListItemClick(ListView l, View v, int position, long id)
    {
    }

    public void startDataLoad()
    {
    }

    /**
     * @return the layout id, or 0 for the ListFragment's default layout.
     */
    protected int getLayout()
    {
        return 0;
    }

    public void doPopulateView(Object response)
    {
        // Unlike MosaicDataFragmentActivity's version, this hides no progress bar.
        populateView(response);
    }

    public void populateView(Object response)
    {
    }

    /**
     * Logs a failed request and tells the user the data could not be loaded.
     */
    public void handleTaskException(Throwable throwable, Class responseClass, RequestCallSpec request)
    {
        // The request's string form goes into the log line, and the toast uses the fragment's
        // activity as its context.
        Logger.error("Could not load " + responseClass.getSimpleName() + " for " + request + ": " + throwable);
        Toast.makeText(getActivity(), R.string.mosaic_data_load_error, Toast.LENGTH_LONG).show();
    }
}
