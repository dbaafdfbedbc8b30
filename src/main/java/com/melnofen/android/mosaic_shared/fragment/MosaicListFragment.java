package com.melnofen.android.mosaic_shared.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.TextView;

/**
 * Base list fragment: onViewCreated calls safeOnViewCreated, and displayText shows a message in
 * place of the list.
 */
public class MosaicListFragment extends ListFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        safeOnViewCreated(view, savedInstanceState);
    }

    public void safeOnViewCreated(View view, Bundle savedInstanceState)
    {
    }

    /**
     * Shows the text, in the colour, as the list's empty view: a custom layout's android:id/empty
     * TextView, or the default layout's own empty text (with the list shown, not the spinner).
     */
    public void displayText(int stringId, int colorId)
    {
        TextView emptyView = (TextView) getView().findViewById(android.R.id.empty);
        if (emptyView != null)
        {
            emptyView.setText(stringId);
        }
        else
        {
            setEmptyText(getString(stringId));
            setListShown(true);
            emptyView = (TextView) getListView().getEmptyView();
        }
        emptyView.setTextColor(getResources().getColor(colorId));
    }
}
