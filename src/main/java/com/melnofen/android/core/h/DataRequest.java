package com.melnofen.android.core.h;

/**
 * The request a call spec hands out: the handler that parses the response, and how long a cached
 * response may be served (0: the spec's expiry hours apply).
 */
public class DataRequest
{
    private final ResponseHandler _handler;
    private long _cacheMillis;

    public DataRequest(ResponseHandler handler)
    {
        _handler = handler;
    }

    public ResponseHandler getHandler()
    {
        return _handler;
    }

    public long getCacheMillis()
    {
        return _cacheMillis;
    }

    public void setCacheMillis(long cacheMillis)
    {
        _cacheMillis = cacheMillis;
    }
}
