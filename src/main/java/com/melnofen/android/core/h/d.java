package com.melnofen.android.core.h;

/**
 * The request a call spec hands out: the handler that parses the response, and how long a cached
 * response may be served (0: the spec's expiry hours apply).
 */
public class d
{
    private final c _handler;
    private long _cacheMillis;

    public d(c handler)
    {
        _handler = handler;
    }

    public c a()
    {
        return _handler;
    }

    public long b()
    {
        return _cacheMillis;
    }

    public void a(long cacheMillis)
    {
        _cacheMillis = cacheMillis;
    }
}
