/*
 * Runs a library search from the values in its arguments and lists the items that come back.
 * safeOnCreate reads the arguments, and safeOnResume queues the search each time the fragment
 * resumes. The bus then delivers either a LibraryItemResponse, which populateView turns into a
 * count line and a LibrarySearchResultsAdapter, or an error that handleTaskException receives. A
 * search counts as advanced whenever no basic value was given. Tapping a LibraryItemViewObject row
 * passes it to the host activity, which must implement OnLibraryItemSelectedListener.
 */
package com.melnofen.android.library.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.library.R;
import com.melnofen.android.library.activity.LibraryMainActivity;
import com.melnofen.android.library.response.LibraryItemResponse;
import com.melnofen.android.library.uiwrapper.LibraryItemViewObject;
import com.melnofen.android.library.uiwrapper.LibrarySearchResultsAdapter;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.fragment.MosaicDataListFragment;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.util.TCR;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Fragment that runs a library search and lists the resulting items.
 */

public class LibrarySearchFragment extends MosaicDataListFragment
{
    /**
     * These are the argument keys read in safeOnCreate; ADVANCED_VALUES must hold a string
     * ArrayList.
     */
    public static final String TITLE_DISPLAY = "TITLE_DISPLAY";
    public static final String BASIC_VALUE = "BASIC_VALUE";
    public static final String ADVANCED_VALUES = "ADVANCED_VALUES";

    public String _titleDisplay;
    /**
     * Null here marks the search as advanced, both in startDataLoad and in populateView.
     */
    public String _basicValue;
    public List<String> _advancedValues;
    /**
     * The host activity, cast in safeOnAttach, which receives the tapped items.
     */
    OnLibraryItemSelectedListener _itemSelectedListener;


    @Override
    public void safeOnCreate(Bundle state)
    {
        super.safeOnCreate(state);

        Bundle args = getArguments();

        if(args != null)
        {
            _titleDisplay = args.getString(TITLE_DISPLAY);
            _basicValue = args.getString(BASIC_VALUE);
            _advancedValues = args.getStringArrayList(ADVANCED_VALUES);
        }
    }

    @Override
    public void safeOnAttach(Activity activity)
    {
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try
        {
            _itemSelectedListener = (OnLibraryItemSelectedListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public void safeOnResume()
    {
        super.safeOnResume();

        // The search runs on every resume, so coming back to the fragment queues a fresh request.
        startDataLoad();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void startDataLoad()
    {
        // Without a basic value the search is an advanced one
        RequestCallSpec request;
        boolean isAdvanced = _basicValue == null;

        // The static LibraryMainActivity._searchOptions passed here is passed again to the adapter
        // in populateView.
        request = LibraryCallBuilderUtil.getLibraryItemsCall(this.getActivity(), LibraryMainActivity._searchOptions, _advancedValues, isAdvanced, _basicValue, "0");

        MosaicDataRequestor.getInstance().enqueueRequest(request);

        Logger.debug("Doing a search with basicValue = " + _basicValue + " and advancedValues = " + _advancedValues);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayout()
    {
        return R.layout.library_search_view;
    }


    @Subscribe
    public void onLibraryItemResponseError(LibraryItemResponse.Error taskErrorEvent)
    {
        handleTaskException(taskErrorEvent.getThrowable(), LibraryItemResponse.class, (RequestCallSpec) taskErrorEvent.getRequest());
    }

    @Subscribe
    public void onLibraryItemResponse(LibraryItemResponse response)
    {
        Logger.info(getClass().getSimpleName() + " received response: " + response.getClass().getSimpleName());
        doPopulateView(response);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void populateView(Object response)
    {
        Logger.info("In populateView for LibrarySearchActivity.  Response <"+ response + ">");
        // The cast relies on the response coming from onLibraryItemResponse.
        LibraryItemResponse libraryItemResponse  = (LibraryItemResponse)response;
        List searchResults;

        searchResults = libraryItemResponse.getSearchItems();

        int numItems = searchResults.size();

        Logger.info("numItems <"+ numItems + ">");

        // An empty result list shows the "no results found" text and sets no adapter.
        if((searchResults == null) || (searchResults.isEmpty()))
        {
            displayText(TCR.getString("no_results_found",R.string.no_results_found), R.color.black);
        }
        else
        {
            TextView totalResultsTextView = (TextView) getView().findViewById(R.id.search_total_results);

            // The count line is filled only when the layout has that view; for example, 20 items
            // on this page out of 57 in total gives the format arguments 20 and 57.
            if (totalResultsTextView != null)
            {
                int totalResults = libraryItemResponse.getTotalResults();

                String displayString = getString(TCR.getString("search_total_results",R.string.search_total_results),
                                                 numItems, totalResults);
                totalResultsTextView.setText(displayString);
            }

            // This is the same advanced rule as in startDataLoad: a null basic value means
            // advanced.
            boolean isAdvanced = _basicValue != null ? false : true;

            // Besides the items, the adapter receives the same search parameters and the whole
            // response.
            LibrarySearchResultsAdapter adapter =
                    new LibrarySearchResultsAdapter(getActivity(), searchResults ,
                                                    LibraryMainActivity._searchOptions,
                                                    _advancedValues,
                                                    _basicValue,
                                                    isAdvanced,
                                                    libraryItemResponse);

            setListAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void safeOnListItemClick(ListView l, View v, int position, long id)
    {
        Object selectedItem = l.getItemAtPosition(position);

        // Rows whose item is not a LibraryItemViewObject are ignored on click.
        if(selectedItem instanceof LibraryItemViewObject)
        {
            LibraryItemViewObject item = (LibraryItemViewObject)selectedItem;
            _itemSelectedListener.onLibraryItemSelectedListener(item);
        }
    }

    /**
     * This interface is used by the search activity to navigate to the
     * specified library item
     */
    public interface OnLibraryItemSelectedListener
    {
        /**
         * Called with the tapped item.
         */
        void onLibraryItemSelectedListener(LibraryItemViewObject item);
    }

}
