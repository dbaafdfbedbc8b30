package com.melnofen.android.mosaic_shared.analytics;

import android.app.Activity;
import android.content.Context;

import com.melnofen.android.core.data.d;
import com.melnofen.android.core.f.b;

/**
 * Stand-in for the analytics service, which is not rebuilt: the one handler logs each event with
 * its parameters, and screen resumes and pauses are logged.
 */
public class MosaicAnalyticsUtil
{
    private static final AnalyticsEventHandler _handler = new AnalyticsEventHandler()
    {
        @Override
        public void onEvent(String event, d params)
        {
            b.b("Analytics event: " + event + (params == null ? "" : " " + params));
        }
    };

    public static AnalyticsEventHandler get(Context context)
    {
        return _handler;
    }

    public static void doResumeAnalyticsEvent(Activity activity)
    {
        b.a("Analytics resume: " + activity.getClass().getSimpleName());
    }

    public static void doPauseAnalyticsEvent(Activity activity)
    {
        b.a("Analytics pause: " + activity.getClass().getSimpleName());
    }
}
