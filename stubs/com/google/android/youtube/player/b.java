// Stand-in for the YouTube Android Player API's initialisation result (YouTubeInitializationResult),
// which is not served by any reachable registry.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be initialised.
 */
public enum b
{
    /** The YouTube app is missing: the user can install it. */
    SERVICE_MISSING(true),
    /** The YouTube app cannot serve the player: nothing the user can do. */
    SERVICE_INVALID(false);

    private final boolean _recoverable;

    b(boolean recoverable)
    {
        _recoverable = recoverable;
    }

    /**
     * True when the user can recover from this error.
     */
    public boolean a()
    {
        return _recoverable;
    }

    /**
     * The recovery dialog.
     */
    public Dialog a(Activity activity, int requestCode)
    {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is needed to play this video.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
