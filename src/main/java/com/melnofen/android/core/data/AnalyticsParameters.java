/*
 * String map of analytics event parameters; addParameter is a put, so a repeated key replaces its
 * earlier value.
 */
package com.melnofen.android.core.data;

import java.util.HashMap;

/**
 * Analytics event parameters: key to value.
 */
public class AnalyticsParameters extends HashMap<String, String>
{
    public AnalyticsParameters()
    {
        super();
    }

    public void addParameter(String key, String value)
    {
        put(key, value);
    }
}
