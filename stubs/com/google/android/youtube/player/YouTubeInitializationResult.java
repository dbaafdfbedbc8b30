// Stand-in for the YouTube Android Player API's initialisation result (YouTubeInitializationResult),
// which is not served by any reachable registry.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Why a player could not be initialised.
 */
public enum YouTubeInitializationResult
{
    /** The YouTube app is missing: the user can install it. */
    SERVICE_MISSING(true),
    /** The YouTube app cannot serve the player: nothing the user can do. */
    SERVICE_INVALID(false);

    private final boolean _recoverable;

    YouTubeInitializationResult(boolean recoverable)
    {
        _recoverable = recoverable;
    }

    /**
     * True when the user can recover from this error.
     */
    public boolean isUserRecoverableError()
    {
        return _recoverable;
    }

    /**
     * The recovery dialog.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode)
    {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is needed to play this video.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The user gets the YouTube app; its result comes back with requestCode.
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                    }
                })
                .create();
    }
}
