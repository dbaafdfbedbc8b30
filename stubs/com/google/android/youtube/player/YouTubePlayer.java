// Stand-in for the YouTube Android Player API's player (YouTubePlayer), which is not served by any
// reachable registry. It records the cued video id instead of playing it.
package com.google.android.youtube.player;

import android.widget.TextView;

/**
 * The player: cueVideo(videoId) cues a video. The stand-in records the id and shows it on its screen.
 */
public class YouTubePlayer
{
    private final TextView _screen;
    private String _videoId;

    YouTubePlayer(TextView screen)
    {
        _screen = screen;
    }

    /**
     * Cues the video.
     */
    public void cueVideo(String videoId)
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
     * The listener told how initialisation went.
     */
    public interface OnInitializedListener
    {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    /**
     * The provider that initialises a player.
     */
    public interface Provider
    {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
