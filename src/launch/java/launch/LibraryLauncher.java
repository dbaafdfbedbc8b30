/*
 * Boots LibraryMainActivity under Robolectric with the library server listening locally, then
 * turns each entry of the semicolon-separated actions property into a UI event, an intent, a
 * recreation or a direct request. Each action gets a fixed settle and then a Screen.print snapshot
 * labelled with its 1-based step number. perform returns the controller it was given, so every
 * step acts on the same activity. The server is stopped in a finally block, so the port is freed
 * even when an action throws.
 */
package launch;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.melnofen.android.library.R;
import com.melnofen.android.library.activity.LibraryMainActivity;
import com.melnofen.android.library.response.LibraryItemResponse;
import com.melnofen.android.library.util.LibraryAnalytics;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LibraryServer;

/**
 * Starts the Library screen under Robolectric, with the stand-in library server, and runs the
 * actions given in -Dactions (separated by ';'), printing the screen after each:
 * search TEXT, advanced V1|V2|..., open N (1-based row), more, contact, back, up, restore,
 * basic TEXT (the basic search call alone), availability (its analytics event), stop-server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryLauncher
{
    /**
     * Screen.settle loops on wall-clock time, so each step costs about 1.5 s of real time for
     * background calls and looper posts to finish before printing.
     */
    private static final long SETTLE_MILLIS = 1500;

    @Test
    public void run() throws Exception
    {
        // Started before setup so that it is already listening on port 8765 when the activity's
        // lifecycle runs.
        LibraryServer server = LibraryServer.start(8765);
        try
        {
            ActivityController<LibraryMainActivity> controller =
                    Robolectric.buildActivity(LibraryMainActivity.class).setup();
            Screen.settle(SETTLE_MILLIS);
            Screen.print(controller.get(), "open");
            // An empty property splits into one empty entry, which the loop skips, so a run with
            // no actions prints only the opening screen.
            String actions = System.getProperty("actions", "");
            int step = 1;
            for (String action : actions.split(";"))
            {
                action = action.trim();
                // Empty entries, as from "a;;b" or a trailing ';', are skipped without using up a
                // step number.
                if (action.length() == 0)
                {
                    continue;
                }
                controller = perform(controller, action, server);
                Screen.settle(SETTLE_MILLIS);
                // Post-increment labels the first action "1 search ...", the second "2 ...".
                Screen.print(controller.get(), step++ + " " + action);
            }
        }
        finally
        {
            server.stop();
        }
    }

    private static ActivityController<LibraryMainActivity> perform(ActivityController<LibraryMainActivity> controller,
                                                                   String action, LibraryServer server) throws Exception
    {
        LibraryMainActivity activity = controller.get();
        // A limit of 2 keeps later spaces in the value: "search moby dick" gives verb "search",
        // and a bare "more" gives verb "more".
        String verb = action.split(" ", 2)[0];
        // Skips the verb and its one separator: "search moby dick" gives "moby dick", while a bare
        // verb gives "".
        String value = action.length() > verb.length() ? action.substring(verb.length() + 1) : "";
        if (verb.equals("search"))
        {
            // Delivers ACTION_SEARCH to the running activity through onNewIntent instead of
            // starting another activity.
            controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, value));
        }
        else if (verb.equals("advanced"))
        {
            Screen.clickMenu(activity, activity.getString(R.string.menu_advanced_search));
            // A short settle so the dialog is showing before it is printed and its views are
            // looked up.
            Screen.settle(200);
            Screen.print(activity, "advanced search dialog");
            // The most recently created dialog is read as the advanced search dialog, which the
            // menu click above has just opened.
            TableLayout table = (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.advanced_search_table);
            // A limit of -1 keeps trailing empty strings, so "a||" gives three values and clears
            // the last two fields; extra values or extra rows are left alone.
            String[] values = value.split("\\|", -1);
            for (int i = 0; i < table.getChildCount() && i < values.length; i++)
            {
                // Child index 1 of each row is cast to the EditText that receives the value.
                TableRow row = (TableRow) table.getChildAt(i);
                ((EditText) row.getChildAt(1)).setText(values[i]);
            }
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.advanced_search_button)).performClick();
        }
        else if (verb.equals("open"))
        {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            // Converts to 0-based, so "open 1" clicks position 0. A non-numeric value throws
            // NumberFormatException and ends the run.
            int position = Integer.parseInt(value) - 1;
            // The row view is built through the adapter just for the click, and the position
            // doubles as the item id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        else if (verb.equals("more"))
        {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            // Only asks the adapter for its last row's view, without clicking; whatever the
            // adapter does when that row is built is what this action exercises.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        }
        else if (verb.equals("contact"))
        {
            Screen.clickMenu(activity, activity.getString(R.string.menu_contact_info));
        }
        else if (verb.equals("back"))
        {
            activity.onBackPressed();
        }
        else if (verb.equals("up"))
        {
            // Screen.clickMenu turns "Up" into an android.R.id.home item, as the action bar's home
            // button would send.
            Screen.clickMenu(activity, "Up");
        }
        else if (verb.equals("restore"))
        {
            // Destroys and rebuilds the activity with its saved instance state; the same
            // controller then holds the new instance.
            controller.recreate();
        }
        else if (verb.equals("basic"))
        {
            // Registered before the request is enqueued so a fast response is not missed. It
            // unregisters itself on the first LibraryItemResponse, and stays registered if none
            // arrives.
            MosaicDataRequestor.getInstance().getBus().register(new Object()
            {
                @Subscribe
                public void onLibraryItemResponse(LibraryItemResponse response)
                {
                    System.out.println("basic search: " + response.getTotalResults() + " results, first page "
                            + response.getSearchItems());
                    MosaicDataRequestor.getInstance().getBus().unregister(this);
                }
            });
            MosaicDataRequestor.getInstance().enqueueRequest(
                    LibraryCallBuilderUtil.getLibraryBasicSearchItemsCall(activity, value, "0"));
        }
        else if (verb.equals("availability"))
        {
            // Logs the availability event, which the next Screen.print picks up from the Mosaic
            // log tag.
            LibraryAnalytics.clickedViewAvailability(MosaicAnalyticsUtil.get(activity));
        }
        else if (verb.equals("stop-server"))
        {
            // Later actions run with the server down; the finally block in run calls stop again at
            // the end.
            server.stop();
        }
        else
        {
            // An unknown verb aborts the whole run; the server is still stopped by run's finally
            // block.
            throw new IllegalArgumentException("Unknown action: " + action);
        }
        return controller;
    }
}
