/*
 * Helpers for the launchers. settle advances Robolectric's main looper in step with wall-clock
 * time so background threads get real time to finish and post back. menu and clickMenu build a
 * fresh options menu through the activity's own panel callbacks and dispatch a chosen item. print
 * writes a text dump of the title, menu, visible texts, dialog, toast and new analytics log lines,
 * then renders PNGs under target/screens. _logsShown is static, shared by every print call in the
 * JVM, so each analytics line is printed once.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives and reads a screen under Robolectric for the launchers: settles the main looper, builds
 * and clicks the options menu, prints what the screen shows and writes a PNG of its window.
 */
public class Screen
{
    /**
     * Index into the Mosaic tag's log list of the next entry not yet examined; it is never reset,
     * so it relies on that list only growing.
     */
    private static int _logsShown;

    /**
     * Runs the main looper, its clock moving on, while background calls finish.
     */
    public static void settle(long millis)
    {
        // 1500 ms allows at most 60 rounds, each moving the looper clock 25 ms and then sleeping
        // 25 ms of real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; )
        {
            // idleFor runs tasks that come due within the 25 ms; the sleep after it gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            sleep(25);
        }
        // A final idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Menu menu(Activity activity)
    {
        // A new menu on each call, so items shown or hidden by the activity's current state are
        // reflected.
        RoboMenu menu = new RoboMenu(activity);
        // Creates and then prepares the menu as the framework would, passing no anchor view.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /**
     * Clicks the options item with that title (or android.R.id.home for "Up").
     */
    public static void clickMenu(Activity activity, String title)
    {
        Menu menu = menu(activity);
        // "Up" has no real item, so one is made with android.R.id.home for onMenuItemSelected to
        // route like the home button; for any other title the search below runs.
        MenuItem item = "Up".equals(title) ? menu.add(0, android.R.id.home, 0, "Up") : null;
        for (int i = 0; item == null && i < menu.size(); i++)
        {
            // Case-insensitive, and the first match wins.
            if (title.equalsIgnoreCase(menu.getItem(i).getTitle().toString()))
            {
                item = menu.getItem(i);
            }
        }
        if (item == null)
        {
            throw new IllegalArgumentException("No menu item " + title);
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    public static String print(Activity activity, String name) throws Exception
    {
        // Runs pending posts first so the dump reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== ").append(name).append('\n');
        // Activities built on SherlockFragmentActivity show their title in its support action bar,
        // so it is read from there.
        CharSequence title = activity instanceof SherlockFragmentActivity
                ? ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        out.append("title: ").append(title).append('\n');
        // A finishing activity, as after back, has its menu and views skipped.
        if (!activity.isFinishing())
        {
            List<String> items = new ArrayList<String>();
            Menu menu = menu(activity);
            for (int i = 0; i < menu.size(); i++)
            {
                items.add(menu.getItem(i).getTitle().toString());
            }
            out.append("menu: ").append(items).append('\n');
            texts(activity.findViewById(android.R.id.content), "  ", out);
        }
        else
        {
            out.append("(finished)\n");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one is dumped.
        if (dialog != null && dialog.isShowing())
        {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), "  ", out);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
        {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            // Reset so the same toast is not reported again by the next print.
            ShadowToast.reset();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mosaic");
        // Scans only entries added since the last print.
        for (; _logsShown < logs.size(); _logsShown++)
        {
            String message = logs.get(_logsShown).msg;
            if (message.startsWith("Analytics event") || message.startsWith("Localytics event"))
            {
                // "Analytics event: x" is shortened to "Analytics: x".
                out.append(message.replace(" event: ", ": ")).append('\n');
            }
        }
        System.out.print(out);
        if (!activity.isFinishing())
        {
            png(activity.getWindow().getDecorView(), name);
        }
        if (dialog != null && dialog.isShowing())
        {
            png(dialog.getWindow().getDecorView(), name + " dialog");
        }
        return out.toString();
    }

    private static void texts(View view, String indent, StringBuilder out)
    {
        // isShown also checks the ancestors, so whole hidden subtrees are skipped.
        if (view == null || !view.isShown())
        {
            return;
        }
        if (view instanceof TextView)
        {
            CharSequence text = ((TextView) view).getText();
            // Tested before the empty-text check, so an empty field still appears as "[]".
            if (view instanceof EditText)
            {
                out.append(indent).append("[").append(text).append("]\n");
            }
            else if (text.length() > 0)
            {
                // Newlines become " / " so each text stays on one output line.
                out.append(indent).append(text.toString().replace("\n", " / ")).append('\n');
            }
        }
        // Lists print their adapter count here and then still recurse into the row views they
        // hold.
        if (view instanceof ListView)
        {
            out.append(indent).append("(list: ").append(((ListView) view).getCount()).append(" rows)\n");
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // The indent is passed unchanged, so nested views print flat.
            for (int i = 0; i < group.getChildCount(); i++)
            {
                texts(group.getChildAt(i), indent, out);
            }
        }
    }

    private static void png(View decor, String name) throws Exception
    {
        // A zero width means the view was never laid out, so no bitmap is made.
        if (decor.getWidth() == 0)
        {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View animations (fragment fades) start on the first draw; they are ended before the second,
        // as they would have by then on a device.
        decor.draw(canvas);
        endAnimations(decor);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared to transparent so nothing from the first draw shows through the second.
        bitmap.eraseColor(0);
        decor.draw(canvas);
        // Runs of other characters become "_": "3 search cats" gives
        // target/screens/3_search_cats.png.
        File file = new File("target/screens", name.replaceAll("[^A-Za-z0-9_-]+", "_") + ".png");
        file.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("png: " + file.getPath());
    }

    private static void endAnimations(View view)
    {
        view.clearAnimation();
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // Drops children kept only for their exit animations, so they are not drawn again.
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++)
            {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag; settle's loop keeps going on wall-clock time
            // regardless.
            Thread.currentThread().interrupt();
        }
    }
}
