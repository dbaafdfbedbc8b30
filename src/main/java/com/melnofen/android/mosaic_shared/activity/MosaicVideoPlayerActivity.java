package com.melnofen.android.mosaic_shared.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video url in a VideoView, with the video's title in the action bar.
 */
public class MosaicVideoPlayerActivity extends MosaicFragmentActivity
{
    public static final String EXTRA_URL = "VIDEO_URL";
    public static final String EXTRA_TITLE = "VIDEO_TITLE";

    private VideoView _videoView;

    /**
     * Starts the player on the url; from an Activity, for a result with that request code.
     */
    public static void startVideoPlayer(Context context, String url, String title, int requestCode)
    {
        Intent intent = new Intent(context, MosaicVideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (context instanceof Activity)
        {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void safeOnCreate(Bundle savedInstanceState)
    {
        _videoView = new VideoView(this);
        _videoView.setMediaController(new MediaController(this));
        setContentView(_videoView);
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        _videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        _videoView.start();
    }
}
