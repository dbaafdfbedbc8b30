package com.melnofen.android.videos.activity;

import com.melnofen.android.mosaic_shared.activity.MosaicFragmentActivity;

/**
 * The videos module's main screen: where Up from a video's details leads.
 */
public class VideosMainActivity extends MosaicFragmentActivity
{
}
