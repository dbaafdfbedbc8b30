package com.melnofen.android.core.c;

/**
 * Thrown when a data call cannot fetch or parse its response.
 */
public class DataCallException extends Exception
{
    public DataCallException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
