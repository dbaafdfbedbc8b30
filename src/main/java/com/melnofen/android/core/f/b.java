package com.melnofen.android.core.f;

import android.util.Log;

/**
 * Log helpers: a = debug, b = info, c = warn, d = error.
 */
public class b
{
    private static final String TAG = "Mosaic";

    public static void a(String message)
    {
        Log.d(TAG, message);
    }

    public static void b(String message)
    {
        Log.i(TAG, message);
    }

    public static void c(String message)
    {
        Log.w(TAG, message);
    }

    public static void d(String message)
    {
        Log.e(TAG, message);
    }
}
