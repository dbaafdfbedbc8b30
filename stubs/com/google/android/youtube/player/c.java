// Stand-in for the YouTube Android Player API's player (YouTubePlayer), which is not served by any
// reachable registry. It records the cued video id instead of playing it.
package com.google.android.youtube.player;

import android.widget.TextView;

/**
 * The player: a(videoId) cues a video. The stand-in records the id and shows it on its screen.
 */
public class c
{
    private final TextView _screen;
    private String _videoId;

    c(TextView screen)
    {
        _screen = screen;
    }

    /**
     * Cues the video.
     */
    public void a(String videoId)
    {
        _videoId = videoId;
        _screen.setText("YouTube video " + videoId);
    }

    /**
     * The id last cued, or null.
     */
    public String getCuedVideoId()
    {
        return _videoId;
    }

    /**
     * The listener told how initialisation went (YouTubePlayer.OnInitializedListener).
     */
    public interface a
    {
        void onInitializationSuccess(b provider, c player, boolean wasRestored);

        void onInitializationFailure(b provider, com.google.android.youtube.player.b errorReason);
    }

    /**
     * The provider that initialises a player (YouTubePlayer.Provider).
     */
    public interface b
    {
        void a(String developerKey, a listener);
    }
}
