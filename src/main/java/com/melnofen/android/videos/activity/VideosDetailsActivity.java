/*
 * Shows the details of one video passed in as a Parcelable extra, and plays it either in an
 * embedded YouTube player or from a thumbnail with a play button. At creation the extra is read
 * and the title set; a non-YouTube link hides the rating row and shows the thumbnail, otherwise
 * the YouTube fragment is initialized. Success reveals the player frame and cues the video; a
 * recoverable failure shows a dialog whose result retries initialization, and any other failure
 * falls back to the thumbnail. On resume the text, rating, preview image and play button are
 * filled, and a click opens YouTube or the in-app player.
 */
package com.melnofen.android.videos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.i.LoadingImageListener;
import com.melnofen.android.core.j.BuildUtil;
import com.melnofen.android.core.j.IntentUtil;
import com.melnofen.android.core.j.YouTubeUtil;
import com.melnofen.android.core.j.ImageLoaderUtil;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.mosaic_shared.activity.MosaicFragmentActivity;
import com.melnofen.android.mosaic_shared.activity.MosaicVideoPlayerActivity;
import com.melnofen.android.mosaic_shared.view.TextViewRobotoLight;
import com.melnofen.android.videos.R;
import com.melnofen.android.videos.uiwrapper.VideosDetailViewObject;
import com.melnofen.android.videos.utils.VideosUtil;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class VideosDetailsActivity extends MosaicFragmentActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {

    /**
     * Passed to the recovery dialog and matched in safeOnActivityResult to know when to retry.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Callers must put the video under this key in the starting intent's extras.
     */
    public static String VIDEO_OBJECT = "VIDEOS_OBJECT";
    /**
     * Stays null when the intent has no extras or no video; every later use checks for that.
     */
    private VideosDetailViewObject _video;

    @Override
    public void safeOnCreate(Bundle savedInstanceState) {
        super.safeOnCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        YouTubePlayerSupportFragment youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {


            _video = extras.getParcelable(VIDEO_OBJECT);
            if (_video != null) {
                //Initialize activity title
                getSupportActionBar().setTitle(_video.getTitle());
            }


        }
//        if it is not a youtube video, use thumbnail otherwise initialize the youtube player
        if ((_video != null) && !VideosUtil.isUrlYouTubeLink(_video.getContentURL())) {
            // The rating row is hidden only on the non-YouTube path.
            LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.video_rating_layout);
            ratingLayout.setVisibility(View.GONE);

            // An empty message means no debug toast, since this path is not an error.
            useThumbnailVideo("");
        } else {
            try {
                // Initialization is asynchronous; the outcome arrives in onInitializationSuccess
                // or onInitializationFailure on this activity.
                youtubeFragment.initialize("", this);
            } catch (Exception e) {
                // Passing the exception text makes the debug toast show it.
                useThumbnailVideo(e.toString());
                Logger.error("Exception in initializing YouTubePlayerFragment in VideosDetailActivity.onCreate: " + e);
            }
        }

    }

    @Override
    public int getLayout() {
        return R.layout.videos_detail_view;
    }

    @Override
    public void safeOnResume() {
        super.safeOnResume();

        // fill in the video details
        if (_video != null) {

            // The activity is handed to the view object before any of its values are read.
            _video.setContext(this);

            if (_video != null) {
                assignTextToView(R.id.videos_details_title, _video.getTitle());
                assignTextToView(R.id.videos_details_description, _video.getDescription());
                // Empty by default, so the date view is cleared when the video has no date.
                String date = "";
                if (_video.getDate() != null) {
                    date = _video.getDate().displayText;
                }
                assignTextToView(R.id.videos_details_date, date);
                VideosUtil.createVideoRatingLayout((LinearLayout) findViewById(R.id.video_rating_layout), _video);


                //load the preview thumbnail
                final ImageLoader universalImageLoader = ImageLoaderUtil.getImageLoader(this);


                final ImageView imageview = (ImageView) findViewById(R.id.preview_image);
                // Keeping the image in memory avoids refetching it each time the activity resumes.
                final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
                final LoadingImageListener imageListener = new LoadingImageListener(this);
                imageListener.setLoadingDrawable(R.drawable.loading_actionbar_dark);
                imageListener.setLoadedScaleType(ImageView.ScaleType.FIT_XY);

                universalImageLoader.displayImage(_video.getImageUrl(), imageview, options, imageListener);


                Button playButton = (Button) findViewById(R.id.play_button);
                // The play button routes to onClick, which picks how to open the video.
                playButton.setOnClickListener(this);

            }


        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        //we can use the YouTube player instead of the thumbnail
        FrameLayout youtubeFrame = (FrameLayout) findViewById(R.id.youtube_fragment_frame);
        if (youtubeFrame != null) {
            youtubeFrame.setVisibility(View.VISIBLE);
        }

        // A restored player keeps its own state, so the video is cued only on a fresh start;
        // cueVideo loads it without starting playback.
        if (!wasRestored && _video != null && !StringUtil.isEmpty(_video.getYouTubeVideoId())) {
            player.cueVideo(_video.getYouTubeVideoId());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error gets the YouTube API's own dialog; its result comes back through
        // safeOnActivityResult with RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            // recover from error
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            //an unrecoverable error occurred, use the Thumbnail
            Logger.error("Error in initializing YouTubePlayerFragment in VideosDetailActivity.onInitializationFailure: " + errorReason);
            useThumbnailVideo(errorReason.toString());
        }
    }

    private void useThumbnailVideo(String errorMessage) {
        // The toast text labels itself a debug message. It shows only when
        // BuildUtil.isReleaseBuild() returns false and the message is not empty.
        if (!BuildUtil.isReleaseBuild() && !StringUtil.isEmpty(errorMessage)) {
            Toast.makeText(
                    getApplicationContext(),
                    "Debug build message: There was an error initializing the YouTube API: " + errorMessage, Toast.LENGTH_LONG).show();
        }
        // The frame is looked up defensively, so a layout without it still falls back to the
        // thumbnail.
        FrameLayout youtubeFrame = (FrameLayout) findViewById(R.id.youtube_fragment_frame);
        if (youtubeFrame != null) {
            youtubeFrame.setVisibility(View.GONE);
        }
        RelativeLayout thumbnailLayout = (RelativeLayout) findViewById(R.id.video_thumbnail);
        thumbnailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void safeOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("", this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The fragment is cast to its Provider interface so initialization can be retried on it.
        return (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    private void assignTextToView(int viewId, String viewText) {

        // Missing views are skipped, so a layout without one of the text fields does not fail.
        final TextViewRobotoLight view = (TextViewRobotoLight) findViewById(viewId);
        if (view != null)
            view.setText(viewText);
    }

    @Override
    public void onClick(View v) {
        if (_video != null) {
            // check for link type - if it is a youtube link, use youtube nativeURL
            // otherwise our rule is to use the nativeURL if available and default to url

            if (YouTubeUtil.isYouTubeLink(_video.getContentURL())) {
                // YouTube links go to YouTubeUtil rather than the in-app player.
                YouTubeUtil.openYouTubeLink(this, _video.getContentURL());
            } else {
                // use the nativeurl if existent/valid - otherwise use the url
                MosaicVideoPlayerActivity.startVideoPlayer(
                        this,
                        StringUtil.isNotEmpty(_video.getThreeGPURL()) ?
                                _video.getThreeGPURL() : _video.getContentURL(),
                        _video.getTitle(),
                        10);
            }
        }
    }

    @Override
    protected void buildAncestry() {
        // The home intent is the bottom of the Up stack, with VideosMainActivity on top of
        // it.
        _taskBuilder = TaskStackBuilder.from(this).addNextIntent(IntentUtil.getHomeIntent(this));
        // This intent is what Up navigation returns to from the details screen.
        _upIntent = new Intent(this, VideosMainActivity.class);
        _taskBuilder.addNextIntent(_upIntent);
    }

}
