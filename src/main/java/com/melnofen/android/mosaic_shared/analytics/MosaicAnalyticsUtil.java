package com.melnofen.android.mosaic_shared.analytics;

import android.app.Activity;
import android.content.Context;

import com.melnofen.android.core.data.AnalyticsParameters;
import com.melnofen.android.core.f.Logger;

/**
 * Stand-in for the analytics service, which is not rebuilt: the one handler logs each event with
 * its parameters, and screen resumes and pauses are logged.
 */
public class MosaicAnalyticsUtil
{
    private static final AnalyticsEventHandler _handler = new AnalyticsEventHandler()
    {
        @Override
        public void onEvent(String event, AnalyticsParameters params)
        {
            Logger.info("Analytics event: " + event + (params == null ? "" : " " + params));
        }
    };

    public static AnalyticsEventHandler get(Context context)
    {
        return _handler;
    }

    public static void doResumeAnalyticsEvent(Activity activity)
    {
        Logger.debug("Analytics resume: " + activity.getClass().getSimpleName());
    }

    public static void doPauseAnalyticsEvent(Activity activity)
    {
        Logger.debug("Analytics pause: " + activity.getClass().getSimpleName());
    }
}
