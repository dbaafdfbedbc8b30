/*
 * Static wrappers over android.util.Log, one per level, that tag every message "Mosaic", the tag
 * Screen.print reads analytics lines back from.
 */
package com.melnofen.android.core.f;

import android.util.Log;

/**
 * Log helpers: debug, info, warn and error.
 */
public class Logger
{
    private static final String TAG = "Mosaic";

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }

    public static void info(String message)
    {
        Log.i(TAG, message);
    }

    public static void warn(String message)
    {
        Log.w(TAG, message);
    }

    public static void error(String message)
    {
        Log.e(TAG, message);
    }
}
