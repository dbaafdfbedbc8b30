package com.melnofen.android.core.data;

import java.util.HashMap;

/**
 * Analytics event parameters: key to value.
 */
public class d extends HashMap<String, String>
{
    public d()
    {
        super();
    }

    public void a(String key, String value)
    {
        put(key, value);
    }
}
