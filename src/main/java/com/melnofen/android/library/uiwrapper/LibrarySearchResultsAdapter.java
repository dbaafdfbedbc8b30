/*
 * Shows library search results as a list that loads further pages while the user scrolls, wrapping
 * LibrarySearchItemListAdapter for the item rows. The first response gives the page size, the
 * more-pages flag and the counts. cacheInBackground repeats the same search at the next start
 * index and keeps the new items in _results. appendCachedData then adds them to the wrapped
 * adapter, and the header's visible and total counts are updated on the UI thread. The pending row
 * shows loading text until it is rebound to a real item through the wrapped adapter.
 */
package com.melnofen.android.library.uiwrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnofen.android.core.c.DataCallException;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.h.DataRequest;
import com.melnofen.android.library.R;
import com.melnofen.android.library.data.LibrarySearchOption;
import com.melnofen.android.library.response.LibraryItemResponse;
import com.melnofen.android.library.util.EndlessAdapter;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;
import com.melnofen.android.mosaic_shared.util.TCR;

import java.util.List;

public class LibrarySearchResultsAdapter extends EndlessAdapter {

    /**
     * Row layout handed to the wrapped adapter for every result item.
     */
    private static final int LIST_ITEM = R.layout.library_search_list_item;

    //local
    private int _startIndex;
    /**
     * Set only from the first response's more-pages flag. It decides both whether the loading text
     * is shown and whether cacheInBackground fetches at all.
     */
    private boolean _dataBeyondFirstCall;

    //redo the network call
    private List<LibrarySearchOption> _searchOptions;
    private List<String> _searchKeywords;
    private boolean _isAdvancedSearch;
    private String _searchVal;
    private int _pageSize;

    //for UI
    int _visibleResults = 0;
    int _totalResults = 0;
    private List<LibraryItemViewObject> _results;

    Activity _activity;

    public LibrarySearchResultsAdapter(Activity activity, List<LibraryItemViewObject> originalResults,
                                       List<LibrarySearchOption> searchOptions, List<String> searchKeywords,
                                       String searchVal, boolean isAdvancedSearch,
                                       LibraryItemResponse libraryResponse) {

        // The wrapped adapter gets the first page's list, and later pages are added to it through
        // addItems.
        super(new LibrarySearchItemListAdapter(activity, originalResults, LIST_ITEM));
        this._activity = activity;
        this._searchOptions = searchOptions;
        this._searchKeywords = searchKeywords;
        this._isAdvancedSearch = isAdvancedSearch;
        this._searchVal = searchVal;
        // Together with _startIndex (0 at first), this gives the start index of the next page
        // request.
        this._pageSize = libraryResponse.getPageSize();

        this._dataBeyondFirstCall = libraryResponse.hasMorePages();

        // Starts the header counts: the first page's item count out of the server's total.
        this._visibleResults = libraryResponse.getSearchItems().size();
        this._totalResults = libraryResponse.getTotalResults();
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        Logger.debug("Rebinding pending view for <" + parent + ">");

        // The loading row holds a hidden normal cell, which rebindPendingView fills once data
        // arrives.
        View rowView = _activity.getLayoutInflater().inflate(R.layout.library_search_loading_more, null);

        //visibility for items
        View normalCell = rowView.findViewById(R.id.normal_list_cell);
        normalCell.setVisibility(View.GONE);

        // Loading text and progress bar are set visible only when more pages were reported; the
        // progress bar may be absent from the layout.
        if (_dataBeyondFirstCall) {
            //loading text and progress bar
            TextView loadingMore = (TextView) rowView.findViewById(R.id.loading_more);
            loadingMore.setText(TCR.getString("loading_more_items", R.string.loading_more_items));
            loadingMore.setVisibility(View.VISIBLE);

            ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.loading_progress_bar);

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    @Override
    protected void rebindPendingView(int position, View pendingView) {
        Logger.debug("Rebinding pending view for <" + position + "> with row <" + pendingView + ">");

        //normal item view
        View normalListCell = pendingView.findViewById(R.id.normal_list_cell);
        // The wrapped adapter binds the item into the normal cell, which is shown only for a
        // non-null result; past the end of the list it stays hidden.
        if (getWrappedAdapter().getView(position, normalListCell, null) != null) {
            normalListCell.setVisibility(View.VISIBLE);
        }

        //loading info
        View loadingMore = pendingView.findViewById(R.id.loading_more);
        loadingMore.setVisibility(View.GONE);
    }

    @Override
    protected boolean cacheInBackground() {

        //if we dont have another page, don't make the call
        boolean result = _dataBeyondFirstCall;

        if (result) {
            try {
                // The next start is the last reported start plus the page size. For example, start
                // 0 with page size 20 requests "20", and if the server then reports start 20, the
                // next request asks for "40".
                String startIndex = Integer.toString(_startIndex + _pageSize);
                RequestCallSpec callback = LibraryCallBuilderUtil.getLibraryItemsCall(_activity, _searchOptions, _searchKeywords, _isAdvancedSearch,
                        _searchVal, startIndex);
                DataRequest request = callback.getRequest();
                String url = callback.getUrl();
                int method = callback.getSource();
                Integer expireHrs = callback.getExpireHrs();
                // A blocking GET that repeats the original search options, keywords and value with
                // only the start index changed.
                LibraryItemResponse response = (LibraryItemResponse) MosaicDataCallUtil.sendDataGETRequest(_activity, request, url, method, expireHrs);
                _results = response.getSearchItems();
                _startIndex = response.getStartIndex();
                _visibleResults += _results.size();
                _pageSize = response.getPageSize();

                //update the visible results count display
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        TextView totalView = (TextView) _activity.findViewById(R.id.search_total_results);
                        if (null != totalView) {
                            totalView.setText(_activity.getString(TCR.getString("search_total_results", R.string.search_total_results),
                                    _visibleResults, _totalResults));
                        }
                    }
                };
                _activity.runOnUiThread(r);
                // The server's more-pages flag tells the endless base whether to keep fetching.
                result = response.hasMorePages();
            } catch (DataCallException e) {
                //we're done, no more data to load
                _results = null;
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void appendCachedData() {
        // _results is null until a fetch succeeds and after one fails, so nothing is appended then.
        if (null != _results) {
            LibrarySearchItemListAdapter adapter = (LibrarySearchItemListAdapter) getWrappedAdapter();
            adapter.addItems(_results);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
