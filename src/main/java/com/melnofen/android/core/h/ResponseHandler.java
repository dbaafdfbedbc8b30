package com.melnofen.android.core.h;

/**
 * A response handler: the parsed result, or the error event for a failed request.
 */
public interface ResponseHandler
{
    Object getResult();

    ErrorEvent getErrorEvent(Object request, Throwable throwable);
}
