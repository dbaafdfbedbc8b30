package com.melnofen.android.library.response;

import com.melnofen.android.core.h.e;
import com.melnofen.android.core.h.f;

import java.util.Vector;

/**
 * Result of a search options request. It holds the Vector exactly as handed in.
 */
public class LibrarySearchOptionResponse extends e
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

    public static class Error extends f
    {
        public Error(Object request, Throwable throwable)
        {
            super(request, throwable);
        }
    }
}
