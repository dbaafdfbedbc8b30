package com.melnofen.android.core.e;

import android.app.Activity;

import com.melnofen.android.core.f.b;

/**
 * Analytics session: b on resume, a on pause; both only log.
 */
public class d
{
    public static void b(Activity activity)
    {
        b.a("Analytics session resumed in " + activity);
    }

    public static void a(Activity activity)
    {
        b.a("Analytics session paused in " + activity);
    }
}
