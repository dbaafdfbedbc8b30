package com.melnofen.android.core.j;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.melnofen.android.core.f.b;

/**
 * Build type.
 */
public class c
{
    /**
     * True in a release build: the running app is not debuggable.
     */
    public static boolean a()
    {
        try
        {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        }
        catch (Exception e)
        {
            b.d("Could not read the debuggable flag: " + e);
            return true;
        }
    }
}
