package com.melnofen.android.mosaic_shared.util;

/**
 * The campus's resource for a key. This build carries no campus overrides, so the default is
 * returned.
 */
public class TCR
{
    public static int getString(String key, int defaultId)
    {
        return defaultId;
    }

    public static int getDrawable(String key, int defaultId)
    {
        return defaultId;
    }
}
