/*
 * Tells whether the running app is a release build by reading its debuggable flag.
 */
package com.melnofen.android.core.j;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.melnofen.android.core.f.Logger;

/**
 * Build type.
 */
public class BuildUtil
{
    /**
     * True in a release build: the running app is not debuggable.
     */
    public static boolean isReleaseBuild()
    {
        try
        {
            // Reaches the current Application through reflection, so no Context has to be passed
            // in.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // Example: flags with FLAG_DEBUGGABLE set give a nonzero masked value, so the result
            // is false.
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        }
        catch (Exception e)
        {
            Logger.error("Could not read the debuggable flag: " + e);
            // Any failure to read the flag counts as a release build.
            return true;
        }
    }
}
