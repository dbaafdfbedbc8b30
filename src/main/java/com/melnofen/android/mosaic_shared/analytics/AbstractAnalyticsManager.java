package com.melnofen.android.mosaic_shared.analytics;

import com.melnofen.android.core.data.AnalyticsParameters;

/**
 * Base of the modules' analytics helpers: hands custom events to the handler.
 */
public abstract class AbstractAnalyticsManager
{
    public static void doCustom(AnalyticsEventHandler handler, String event)
    {
        handler.onEvent(event, null);
    }

    public static void doCustom(AnalyticsEventHandler handler, String event, AnalyticsParameters params)
    {
        handler.onEvent(event, params);
    }
}
