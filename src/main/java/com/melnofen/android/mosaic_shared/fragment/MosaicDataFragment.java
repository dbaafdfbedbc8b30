package com.melnofen.android.mosaic_shared.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;

/**
 * A fragment that loads data into the layout getLayout() names: it is on the bus while resumed,
 * so its @Subscribe methods receive the responses of the requests it enqueues.
 */
public abstract class MosaicDataFragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        safeOnCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return safeOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MosaicDataRequestor.getInstance().getBus().register(this);
        safeOnResume();
    }

    @Override
    public void onPause()
    {
        MosaicDataRequestor.getInstance().getBus().unregister(this);
        super.onPause();
    }

    public void safeOnCreate(Bundle savedInstanceState)
    {
    }

    public View safeOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getLayout(), container, false);
    }

    public void safeOnResume()
    {
    }

    public void startDataLoad()
    {
    }

    /**
     * @return the layout id of this fragment's view.
     */
    public abstract int getLayout();

    public void doPopulateView(Object response)
    {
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
        Logger.error("Could not load " + responseClass.getSimpleName() + " for " + request + ": " + throwable);
        Toast.makeText(getActivity(), R.string.mosaic_data_load_error, Toast.LENGTH_LONG).show();
    }
}
