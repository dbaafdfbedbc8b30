/*
 * Lifecycle hooks for an analytics session that only write a debug line naming the activity;
 * nothing is recorded or sent.
 */
package com.melnofen.android.core.e;

import android.app.Activity;

import com.melnofen.android.core.f.Logger;

/**
 * Analytics session: onResume and onPause; both only log.
 */
public class AnalyticsSession
{
    public static void onResume(Activity activity)
    {
        Logger.debug("Analytics session resumed in " + activity);
    }

    public static void onPause(Activity activity)
    {
        Logger.debug("Analytics session paused in " + activity);
    }
}
