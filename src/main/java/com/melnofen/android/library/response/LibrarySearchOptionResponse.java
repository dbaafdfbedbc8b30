/*
 * Wraps the search options parsed by LibrarySearchOptionResponseHandler, stored as passed, and has
 * a nested Error that carries a failed request and its throwable.
 */
package com.melnofen.android.library.response;

import com.melnofen.android.core.h.BaseResponse;
import com.melnofen.android.core.h.ErrorEvent;

import java.util.Vector;

public class LibrarySearchOptionResponse extends BaseResponse
{
    private Vector _response = null;

    public LibrarySearchOptionResponse(Vector response)
    {
        super();
        this._response = response;
    }

    public Vector getResponse()
    {
        return _response;
    }

    public static class Error extends ErrorEvent
    {
        public Error(Object request, Throwable throwable)
        {
            super(request, throwable);
        }
    }
}
