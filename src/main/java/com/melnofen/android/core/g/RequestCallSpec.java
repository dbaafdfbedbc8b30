/*
 * Describes one data call: the context, response class, url or path, source code and HTTP method,
 * plus a DataRequest that wraps the handler and belongs to this spec. getExpireHrs reports 0 for a
 * spec that is not cacheable, whatever expiry was given. toString gives a log line such as "GET
 * /items (LibraryItemResponse)".
 */
package com.melnofen.android.core.g;

import android.content.Context;

import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.h.DataRequest;

/**
 * A request call spec: where the data comes from (getSource()), its url or file path (getUrl()), the
 * request that parses it (getRequest()) and how long a response is kept (getExpireHrs() hours, or
 * setCacheMillis(long) milliseconds).
 */
public class RequestCallSpec
{
    private final Context _context;
    private final Class _responseClass;
    private final DataRequest _request;
    private final String _url;
    private final int _source;
    private final String _httpMethod;
    private final Integer _expireHrs;
    private final boolean _cacheable;

    public RequestCallSpec(Context context, Class responseClass, ResponseHandler handler, String url, int source, String httpMethod,
             Integer expireHrs, boolean cacheable)
    {
        // Keeps the application context instead of the given one, and falls back to the given one
        // when getApplicationContext returns null.
        _context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        _responseClass = responseClass;
        // Each spec makes its own DataRequest, so setCacheMillis on one spec never changes
        // another.
        _request = new DataRequest(handler);
        _url = url;
        _source = source;
        _httpMethod = httpMethod;
        _expireHrs = expireHrs;
        _cacheable = cacheable;
    }

    public void setCacheMillis(long cacheMillis)
    {
        _request.setCacheMillis(cacheMillis);
    }

    public DataRequest getRequest()
    {
        return _request;
    }

    public String getUrl()
    {
        return _url;
    }

    public Context getContext()
    {
        return _context;
    }

    public int getSource()
    {
        return _source;
    }

    public Integer getExpireHrs()
    {
        // A cacheable spec built with a null expiry returns null here, not 0.
        return _cacheable ? _expireHrs : Integer.valueOf(0);
    }

    public String toString()
    {
        return _httpMethod + " " + _url + " (" + _responseClass.getSimpleName() + ")";
    }
}
