package com.melnofen.android.core.h;

/**
 * Error event posted to the bus when a request fails.
 */
public class ErrorEvent
{
    private final Object _request;
    private final Throwable _throwable;

    public ErrorEvent(Object request, Throwable throwable)
    {
        _request = request;
        _throwable = throwable;
    }

    public Object getRequest()
    {
        return _request;
    }

    public Throwable getThrowable()
    {
        return _throwable;
    }
}
