package com.melnofen.android.core.j;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * YouTube links: telling one and opening it.
 */
public class YouTubeUtil
{
    private static final Pattern YOUTUBE = Pattern.compile(
            "^https?://((www\\.)?youtube\\.com/(watch|embed)|youtu\\.be/|m\\.youtube\\.com/).*");

    /**
     * True when the url is a YouTube link.
     */
    public static boolean isYouTubeLink(String url)
    {
        return url != null && YOUTUBE.matcher(url).matches();
    }

    /**
     * Opens the url (ACTION_VIEW).
     */
    public static void openYouTubeLink(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
