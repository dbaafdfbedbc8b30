package com.melnofen.android.core.g;

import android.content.Context;

import com.melnofen.android.core.h.c;
import com.melnofen.android.core.h.d;

/**
 * A request call spec: where the data comes from (e()), its url or file path (c()), the request
 * that parses it (b()) and how long a response is kept (f() hours, or a(long) milliseconds).
 */
public class h
{
    private final Context _context;
    private final Class _responseClass;
    private final d _request;
    private final String _url;
    private final int _source;
    private final String _httpMethod;
    private final Integer _expireHrs;
    private final boolean _cacheable;

    public h(Context context, Class responseClass, c handler, String url, int source, String httpMethod,
             Integer expireHrs, boolean cacheable)
    {
        _context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        _responseClass = responseClass;
        _request = new d(handler);
        _url = url;
        _source = source;
        _httpMethod = httpMethod;
        _expireHrs = expireHrs;
        _cacheable = cacheable;
    }

    public void a(long cacheMillis)
    {
        _request.a(cacheMillis);
    }

    public d b()
    {
        return _request;
    }

    public String c()
    {
        return _url;
    }

    public Context d()
    {
        return _context;
    }

    public int e()
    {
        return _source;
    }

    public Integer f()
    {
        return _cacheable ? _expireHrs : Integer.valueOf(0);
    }

    public String toString()
    {
        return _httpMethod + " " + _url + " (" + _responseClass.getSimpleName() + ")";
    }
}
