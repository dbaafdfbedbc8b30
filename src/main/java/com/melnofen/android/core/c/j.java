package com.melnofen.android.core.c;

/**
 * Thrown when a data call cannot fetch or parse its response.
 */
public class j extends Exception
{
    public j(String message, Throwable cause)
    {
        super(message, cause);
    }
}
