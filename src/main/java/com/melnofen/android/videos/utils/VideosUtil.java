package com.melnofen.android.videos.utils;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.core.j.YouTubeUtil;
import com.melnofen.android.videos.R;
import com.melnofen.android.videos.uiwrapper.VideosDetailViewObject;

/**
 * Helpers for the videos screens.
 */
public class VideosUtil
{
    /**
     * True when the url is a YouTube link (the core check).
     */
    public static boolean isUrlYouTubeLink(String url)
    {
        return YouTubeUtil.isYouTubeLink(url);
    }

    /**
     * Fills the layout with the video's rating; leaves it empty when the video has none.
     */
    public static void createVideoRatingLayout(LinearLayout ratingLayout, VideosDetailViewObject video)
    {
        ratingLayout.removeAllViews();
        if (video.getRating() != null)
        {
            TextView rating = new TextView(ratingLayout.getContext());
            rating.setText(ratingLayout.getContext().getString(R.string.videos_rating, video.getRating()));
            ratingLayout.addView(rating);
        }
    }
}
