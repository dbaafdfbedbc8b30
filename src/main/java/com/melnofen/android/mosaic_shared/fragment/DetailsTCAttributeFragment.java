/*
 * Every resume runs startDataLoad again. A response passes through doPopulateView to populateView,
 * which rebuilds the container from scratch with one card per group. An error response goes to
 * handleTaskException with its throwable and request.
 */
package com.melnofen.android.mosaic_shared.fragment;

import android.widget.LinearLayout;

import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.data.TCAttributeGroup;
import com.melnofen.android.mosaic_shared.response.TCAttributeResponse;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsCard;

/**
 * Shows an attribute response as one details card per attribute group. Subclasses load the data
 * in startDataLoad (called on every resume) and subscribe the two response methods.
 */
public class DetailsTCAttributeFragment extends MosaicDataFragment
{
    /**
     * Set once the first response has been shown; nothing here resets it to false.
     */
    protected boolean _hasBeenPopulated;

    @Override
    public void safeOnResume()
    {
        super.safeOnResume();
        // Runs after MosaicDataFragment.onResume has registered the fragment with the bus, so a
        // response to this load finds the fragment subscribed.
        startDataLoad();
    }

    public void onTCAttributeResponse(TCAttributeResponse response)
    {
        doPopulateView(response);
    }

    public void onTCAttributeResponseError(TCAttributeResponse.Error taskErrorEvent)
    {
        // The error event's request is cast to RequestCallSpec so it can go into the log message.
        handleTaskException(taskErrorEvent.getThrowable(), TCAttributeResponse.class, (RequestCallSpec) taskErrorEvent.getRequest());
    }

    @Override
    public int getLayout()
    {
        return R.layout.mosaic_details_tcattribute;
    }

    @Override
    public void populateView(Object response)
    {
        LinearLayout container = (LinearLayout) getView().findViewById(R.id.details_tcattribute_container);
        // Clearing first keeps a reload on a later resume from adding a second set of cards.
        container.removeAllViews();
        // Example: a response whose groups are named "Hours" and "Contact" yields two cards, in
        // that order.
        for (TCAttributeGroup attributeGroup : ((TCAttributeResponse) response).getAttributeGroups())
        {
            DetailsCard detailsCard = new DetailsCard();
            detailsCard.setName(attributeGroup.getName());
            detailsCard.addAttributes(attributeGroup.getAttributes());
            container.addView(detailsCard.getLayout(getActivity()));
        }
        _hasBeenPopulated = true;
    }
}
