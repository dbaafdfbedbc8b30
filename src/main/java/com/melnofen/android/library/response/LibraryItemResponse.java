/*
 * Holds one page of library search results: the start index, total count, page size, a more-pages
 * flag and the items. All of these are set in the constructor and only read afterwards.
 * LibraryItemResponseHandler builds it after parsing, and its getErrorEvent returns the nested
 * Error.
 */
package com.melnofen.android.library.response;

import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.core.h.BaseResponse;
import com.melnofen.android.core.h.ErrorEvent;

import java.util.Vector;

/**
 * Class to describe the response from a library item search
 */
public class LibraryItemResponse extends BaseResponse
{
    private int _startIndex;
    private int _totalResults;
    private int _pageSize;
    private boolean _hasMorePages;
    private DataVector _searchItems;

    public LibraryItemResponse(int startIndex, int totalResults, int pageSize, boolean hasMorePages, Vector searchItems )
    {
        this._startIndex = startIndex;
        this._totalResults = totalResults;
        this._pageSize = pageSize;
        this._hasMorePages = hasMorePages;
        // getSearchItems returns this DataVector instance, not the Vector passed in.
        this._searchItems = new DataVector(searchItems);
    }

    public int getStartIndex() {
        return _startIndex;
    }

    public int getTotalResults() {
        return _totalResults;
    }

    public int getPageSize() {
        return _pageSize;
    }

    public boolean hasMorePages() {
        return _hasMorePages;
    }

    public Vector getSearchItems() {
        return _searchItems;
    }

    /**
     * Carries the failed request and its throwable; the search fragment subscribes to it and calls
     * handleTaskException.
     */
    public static class Error extends ErrorEvent
    {
        public Error(Object request, Throwable throwable)
        {
            super(request, throwable);
        }
    }
}
