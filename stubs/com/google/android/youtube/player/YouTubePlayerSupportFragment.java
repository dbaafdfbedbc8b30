// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which is not served
// by any reachable registry (on a device the YouTube app hosts the player). It initialises at once
// and hands a player that records the cued id; a test may make the next initialisation fail.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A support Fragment that shows the player and provides it.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider
{
    private static YouTubeInitializationResult _nextFailure;

    private TextView _screen;
    private YouTubePlayer _player;

    /**
     * Makes the next initialisation answer this failure instead of success (for tests).
     */
    public static void failNextInitialization(YouTubeInitializationResult result)
    {
        _nextFailure = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _screen = new TextView(getActivity());
        _screen.setBackgroundColor(Color.BLACK);
        _screen.setTextColor(Color.WHITE);
        _screen.setGravity(Gravity.CENTER);
        _screen.setText("YouTube player");
        return _screen;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener)
    {
        YouTubeInitializationResult failure = _nextFailure;
        _nextFailure = null;
        if (failure != null)
        {
            listener.onInitializationFailure(this, failure);
        }
        else
        {
            _player = new YouTubePlayer(_screen);
            listener.onInitializationSuccess(this, _player, false);
        }
    }

    /**
     * The player handed out by the last successful initialisation, or null.
     */
    public YouTubePlayer getPlayer()
    {
        return _player;
    }
}
