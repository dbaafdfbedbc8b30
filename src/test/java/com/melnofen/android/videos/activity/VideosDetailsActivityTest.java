/*
 * Drives VideosDetailsActivity under Robolectric. open puts a VideosDetailViewObject into the
 * intent under VIDEO_OBJECT, or puts nothing, and runs the activity through setup. The tests then
 * read the text views and the rating row, check whether the YouTube player frame or the thumbnail
 * is visible, and check what the play and up actions start. The player fragment's initialisation
 * is steered by its static failNextInitialization, which is set before open, used up by the next
 * initialisation and cleared in tearDown. One test answers the recovery dialog and feeds a result
 * back; another builds MosaicVideoPlayerActivity from the intent that play started. The last
 * checks cover VideosUtil's link test and the view object's id parsing.
 */
package com.melnofen.android.videos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.melnofen.android.core.data.DisplayDate;
import com.melnofen.android.mosaic_shared.activity.MosaicVideoPlayerActivity;
import com.melnofen.android.videos.R;
import com.melnofen.android.videos.uiwrapper.VideosDetailViewObject;
import com.melnofen.android.videos.utils.VideosUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosDetailsActivityTest
{
    /**
     * In this watch link the v parameter is followed by another parameter, so id parsing must stop
     * at the ampersand.
     */
    private static final String YOUTUBE = "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5";
    /**
     * VideosUtil does not treat this as a YouTube link, so it takes the thumbnail and
     * player-activity path.
     */
    private static final String MP4 = "http://videos.example.edu/talk.mp4";

    @After
    public void tearDown()
    {
        // The pending failure is static and outlives the test. A failure that was set but never
        // used would otherwise hit the next test's player.
        YouTubePlayerSupportFragment.failNextInitialization(null);
    }

    /**
     * Title, description and image URL are fixed. A null date gives no DisplayDate at all rather
     * than one with empty text, and a null rating stays null.
     */
    private static VideosDetailViewObject video(String contentUrl, String threeGPUrl, String date, Double rating)
    {
        DisplayDate when = null;
        if (date != null)
        {
            when = new DisplayDate();
            when.displayText = date;
        }
        return new VideosDetailViewObject("Campus tour", "A walk across the quad.", when,
                "http://videos.example.edu/tour.jpg", contentUrl, threeGPUrl, rating);
    }

    private static VideosDetailsActivity open(VideosDetailViewObject video)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosDetailsActivity.class);
        // Leaving the extra out lets a test open the screen with no video object.
        if (video != null)
        {
            intent.putExtra(VideosDetailsActivity.VIDEO_OBJECT, video);
        }
        // setup runs create, start and resume, so player initialisation, including any failure set
        // beforehand, has already happened when the activity is returned.
        return Robolectric.buildActivity(VideosDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static YouTubePlayerSupportFragment youtube(VideosDetailsActivity activity)
    {
        // The fragment is found by its layout id in the support fragment manager; getPlayer stays
        // null until an initialisation succeeds.
        return (YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    private static boolean shown(Activity activity, int id)
    {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailsShowTitleDescriptionDateRatingAndThumbnail()
    {
        VideosDetailsActivity activity = open(video(YOUTUBE, null, "May 4, 2014", 4.5));

        // The action bar title also comes from the video title.
        assertEquals("Campus tour", activity.getSupportActionBar().getTitle());
        assertEquals("Campus tour", text(activity, R.id.videos_details_title));
        assertEquals("A walk across the quad.", text(activity, R.id.videos_details_description));
        assertEquals("May 4, 2014", text(activity, R.id.videos_details_date));
        LinearLayout rating = (LinearLayout) activity.findViewById(R.id.video_rating_layout);
        assertTrue(shown(activity, R.id.video_rating_layout));
        // A rating of 4.5 becomes the text of the rating layout's first child.
        assertEquals("Rating: 4.5 / 5", ((TextView) rating.getChildAt(0)).getText().toString());
        // the image loader has started on the preview: the listener shows the loading drawable
        assertEquals(R.drawable.loading_actionbar_dark, shadowOf(((android.widget.ImageView) activity
                .findViewById(R.id.preview_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void youTubeLinkCuesItsVideoInThePlayer()
    {
        VideosDetailsActivity activity = open(video(YOUTUBE, null, null, null));

        // A YouTube link shows the player frame instead of the thumbnail.
        assertTrue(shown(activity, R.id.youtube_fragment_frame));
        assertFalse(shown(activity, R.id.video_thumbnail));
        // The cued id is the v parameter without the trailing t=5.
        assertEquals("dQw4w9WgXcQ", youtube(activity).getPlayer().getCuedVideoId());
    }

    @Test
    public void unrecoverableFailureShowsTheThumbnailWithDebugToast()
    {
        // Marks the app as debuggable, which the failure path checks before it shows its debug
        // toast.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // SERVICE_INVALID is not user-recoverable, so no dialog is offered and the screen falls
        // back to the thumbnail.
        YouTubePlayerSupportFragment.failNextInitialization(YouTubeInitializationResult.SERVICE_INVALID);
        VideosDetailsActivity activity = open(video(YOUTUBE, null, null, null));

        assertFalse(shown(activity, R.id.youtube_fragment_frame));
        assertTrue(shown(activity, R.id.video_thumbnail));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Debug build message"));
    }

    @Test
    public void recoverableFailureShowsDialogAndResultRetries()
    {
        // SERVICE_MISSING is recoverable, so the activity shows the failure's error dialog and has
        // no player yet.
        YouTubePlayerSupportFragment.failNextInitialization(YouTubeInitializationResult.SERVICE_MISSING);
        VideosDetailsActivity activity = open(video(YOUTUBE, null, null, null));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(youtube(activity).getPlayer());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click listener runs through a handler message, so the looper is idled
        // before the started intent is read. The listener starts an activity for a result, using
        // the request code the activity passed to getErrorDialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Returning that intent with RESULT_OK makes the activity initialise again. The failure
        // was cleared when it was first read, so this time a player is created and the id is cued.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("dQw4w9WgXcQ", youtube(activity).getPlayer().getCuedVideoId());
        assertTrue(shown(activity, R.id.youtube_fragment_frame));
    }

    @Test
    public void playStartsThePlayerOnThe3gpUrlWithTheTitle()
    {
        // A non-YouTube content URL with a 3gp URL; the null rating leaves the rating row hidden.
        VideosDetailsActivity activity = open(video(MP4, "rtsp://videos.example.edu/tour.3gp", null, null));
        assertTrue(shown(activity, R.id.video_thumbnail));
        assertFalse(shown(activity, R.id.video_rating_layout));

        activity.findViewById(R.id.play_button).performClick();

        // Play starts the player activity for a result rather than with a plain start.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MosaicVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Building the player from the started intent shows how it uses the extras: its first
        // content child is a VideoView on the 3gp URL, which is preferred over the content URL,
        // and its title is the video title.
        MosaicVideoPlayerActivity player = Robolectric.buildActivity(MosaicVideoPlayerActivity.class, started).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("rtsp://videos.example.edu/tour.3gp", shadowOf(view).getVideoURIString());
        assertEquals("Campus tour", player.getSupportActionBar().getTitle());
    }

    @Test
    public void upGoesToVideosMainOverTheHomeIntent()
    {
        VideosDetailsActivity activity = open(video(MP4, null, null, null));

        // Robolectric delivers the up item as if it had been tapped in the action bar.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        // Robolectric hands back the started stack from its top
        Intent up = shadowOf(activity).getNextStartedActivity();
        // Read from the top, this shows that the main-action intent was started before the
        // VideosMainActivity one; the activity then finishes.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(VideosMainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void youTubeLinksAndTheirIds()
    {
        // Both the watch form and the short youtu.be form count as YouTube links.
        assertTrue(VideosUtil.isUrlYouTubeLink(YOUTUBE));
        assertTrue(VideosUtil.isUrlYouTubeLink("https://youtu.be/abc_-12"));
        assertFalse(VideosUtil.isUrlYouTubeLink(MP4));
        assertEquals("dQw4w9WgXcQ", video(YOUTUBE, null, null, null).getYouTubeVideoId());
        assertEquals("abc_-12", video("https://youtu.be/abc_-12", null, null, null).getYouTubeVideoId());
        // For the embed form the id is the path segment up to the query; a non-YouTube link gives
        // null.
        assertEquals("xyz", video("https://www.youtube.com/embed/xyz?rel=0", null, null, null).getYouTubeVideoId());
        assertNull(video(MP4, null, null, null).getYouTubeVideoId());
    }

    @Test
    public void playOnAYouTubeLinkOpensItAndWithout3gpUsesTheContentUrl()
    {
        // With the player failed, play on a YouTube link opens that link with ACTION_VIEW and
        // ignores the 3gp URL.
        YouTubePlayerSupportFragment.failNextInitialization(YouTubeInitializationResult.SERVICE_INVALID);
        VideosDetailsActivity activity = open(video(YOUTUBE, "rtsp://videos.example.edu/tour.3gp", null, null));
        activity.findViewById(R.id.play_button).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(YOUTUBE), view.getData());

        // A 3gp URL of only spaces counts as missing, so the content URL goes into EXTRA_URL
        // instead.
        activity = open(video(MP4, "  ", null, null));
        activity.findViewById(R.id.play_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MP4, started.getStringExtra(MosaicVideoPlayerActivity.EXTRA_URL));
    }

    @Test
    public void missingExtrasLeaveTheScreenEmpty()
    {
        VideosDetailsActivity activity = open(null);

        // Without a video object the player frame still shows and a player is initialised, but
        // nothing is cued.
        assertTrue(shown(activity, R.id.youtube_fragment_frame));
        assertNull(youtube(activity).getPlayer().getCuedVideoId());
        assertEquals("", text(activity, R.id.videos_details_title));
        activity.findViewById(R.id.play_button).performClick();
        // With no video, play starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noDateAndNoRatingShowNothing()
    {
        VideosDetailsActivity activity = open(video(YOUTUBE, null, null, null));

        // No date leaves the date view empty. No rating adds no child to the rating layout, which
        // the 3gp test also found hidden.
        assertEquals("", text(activity, R.id.videos_details_date));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.video_rating_layout)).getChildCount());
    }
}
