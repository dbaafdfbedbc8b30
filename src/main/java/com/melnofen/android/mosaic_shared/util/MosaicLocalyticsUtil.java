package com.melnofen.android.mosaic_shared.util;

import android.content.Context;

import com.melnofen.android.core.f.Logger;

import java.util.HashMap;

/**
 * Stand-in for the Localytics service, which is not rebuilt: each tagged event is logged.
 */
public class MosaicLocalyticsUtil
{
    public static void tagEvent(Context context, String event)
    {
        Logger.info("Localytics event: " + event);
    }

    public static void tagEvent(Context context, String event, HashMap<String, String> attributes)
    {
        Logger.info("Localytics event: " + event + " " + attributes);
    }
}
