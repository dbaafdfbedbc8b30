package com.melnofen.android.mosaic_shared.analytics;

import com.melnofen.android.core.data.AnalyticsParameters;

/**
 * Receives custom analytics events.
 */
public interface AnalyticsEventHandler
{
    /**
     * @param params the event's parameters, or null when it has none.
     */
    void onEvent(String event, AnalyticsParameters params);
}
