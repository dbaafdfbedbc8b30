/*
 * Loads the library contact details by queuing a contacts request and showing the attribute
 * response that comes back on the event bus. startDataLoad clears the inherited _hasBeenPopulated
 * flag before each request. A response then goes to doPopulateView, and an error event goes to
 * handleTaskException together with its request.
 */
package com.melnofen.android.library.fragment;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.fragment.DetailsTCAttributeFragment;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.response.TCAttributeResponse;
import com.squareup.otto.Subscribe;

/**
 * Fragment that loads and displays the library contact details.
 */
public class LibraryContactFragment extends DetailsTCAttributeFragment
{
    @Override
    @Subscribe
    public void onTCAttributeResponseError(TCAttributeResponse.Error taskErrorEvent)
    {
        // The request is cast to RequestCallSpec, the type that startDataLoad queues.
        handleTaskException(taskErrorEvent.getThrowable(), TCAttributeResponse.class, (RequestCallSpec) taskErrorEvent.getRequest());
    }

    @Override
    @Subscribe
    public void onTCAttributeResponse(TCAttributeResponse response)
    {
        Logger.info(getClass().getSimpleName() + " received response: " + response.getClass().getSimpleName());
        doPopulateView(response);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startDataLoad()
    {
        _hasBeenPopulated = false;

        RequestCallSpec request = LibraryCallBuilderUtil.getContactsCall(getActivity());

        MosaicDataRequestor.getInstance().enqueueRequest(request);
    }
}
