package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.melnofen.android.core.data.DisplayDate;
import com.melnofen.android.mosaic_shared.activity.MosaicVideoPlayerActivity;
import com.melnofen.android.videos.R;
import com.melnofen.android.videos.activity.VideosDetailsActivity;
import com.melnofen.android.videos.uiwrapper.VideosDetailViewObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the video details screen under Robolectric on a video made from -Dtitle, -Ddescription,
 * -Ddate, -Dimage (url), -Dcontent (url), -Dthreegp (url) and -Drating (out of 5; empty for none),
 * prints it, then runs the actions of -Dactions (separated by ';'), printing after each: play, up,
 * retry (press the YouTube recovery dialog's button and come back with its result).
 * -DyoutubeFail=SERVICE_MISSING (recoverable) or SERVICE_INVALID makes the stand-in player fail its
 * first initialisation; -Ddebug=true runs it as a debug build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosLauncher
{
    private static final long SETTLE_MILLIS = 1500;

    @Test
    public void run() throws Exception
    {
        if (Boolean.getBoolean("debug"))
        {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        if (!property("youtubeFail").isEmpty())
        {
            YouTubePlayerSupportFragment.failNextInitialization(YouTubeInitializationResult.valueOf(property("youtubeFail")));
        }
        DisplayDate date = null;
        if (!property("date").isEmpty())
        {
            date = new DisplayDate();
            date.displayText = property("date");
        }
        VideosDetailViewObject video = new VideosDetailViewObject(property("title"), property("description"), date,
                property("image"), property("content"), property("threegp"),
                property("rating").isEmpty() ? null : Double.valueOf(property("rating")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosDetailsActivity.class)
                .putExtra(VideosDetailsActivity.VIDEO_OBJECT, video);
        VideosDetailsActivity activity = Robolectric.buildActivity(VideosDetailsActivity.class, intent).setup().get();
        Screen.settle(SETTLE_MILLIS);
        print(activity, "videos open");
        int step = 1;
        for (String action : property("actions").split(";"))
        {
            action = action.trim();
            if (action.equals("play"))
            {
                activity.findViewById(R.id.play_button).performClick();
            }
            else if (action.equals("up"))
            {
                Screen.clickMenu(activity, "Up");
            }
            else if (action.equals("retry"))
            {
                // the user presses the recovery dialog's button and comes back to the screen
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
            }
            else if (action.length() > 0)
            {
                throw new IllegalArgumentException("Unknown action: " + action);
            }
            else
            {
                continue;
            }
            Screen.settle(SETTLE_MILLIS);
            print(activity, "videos " + step++ + " " + action);
        }
    }

    private static String property(String name)
    {
        return System.getProperty(name, "");
    }

    /**
     * Prints the screen, what the YouTube player cued, and each activity it started (a started
     * video player is run and printed too).
     */
    private static void print(VideosDetailsActivity activity, String name) throws Exception
    {
        Screen.print(activity, name);
        YouTubePlayerSupportFragment youtube = (YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        if (!activity.isFinishing() && youtube.getPlayer() != null)
        {
            System.out.println("youtube player cued: " + youtube.getPlayer().getCuedVideoId());
        }
        // Robolectric hands the started intents back from the last one: print them in start order
        List<Intent> started = new ArrayList<Intent>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
        {
            started.add(0, next);
        }
        for (Intent next : started)
        {
            System.out.println("started: " + next + (next.getData() != null ? " url: " + next.getDataString() : ""));
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals(MosaicVideoPlayerActivity.class.getName()))
            {
                MosaicVideoPlayerActivity player = Robolectric.buildActivity(MosaicVideoPlayerActivity.class, next)
                        .setup().get();
                Screen.settle(SETTLE_MILLIS);
                Screen.print(player, name + " video player");
                VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
                System.out.println("video view playing: " + shadowOf(view).getVideoURIString());
            }
        }
    }
}
