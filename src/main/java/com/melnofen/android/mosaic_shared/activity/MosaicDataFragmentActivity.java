package com.melnofen.android.mosaic_shared.activity;

import android.widget.Toast;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;

/**
 * An activity that loads data: it is on the bus while resumed, so its @Subscribe methods receive
 * the responses of the requests it enqueues.
 */
public class MosaicDataFragmentActivity extends MosaicFragmentActivity
{
    /**
     * Back stack entry count at which this activity's own screens begin.
     */
    protected int _baseBackStack = 0;

    @Override
    protected void onResume()
    {
        MosaicDataRequestor.getInstance().getBus().register(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MosaicDataRequestor.getInstance().getBus().unregister(this);
    }

    public void startDataLoad()
    {
    }

    public void doPopulateView(Object response)
    {
        hideProgressBar();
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
        Toast.makeText(this, R.string.mosaic_data_load_error, Toast.LENGTH_LONG).show();
    }

    public void hideProgressBar()
    {
        setSupportProgressBarIndeterminateVisibility(false);
    }
}
