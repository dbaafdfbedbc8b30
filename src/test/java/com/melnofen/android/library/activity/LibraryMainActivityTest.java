/*
 * Drives LibraryMainActivity under Robolectric against a LibraryServer on port 8765, checking what
 * the screen shows and how many requests reach the server. Before each test it starts a fresh
 * server, clears the static search-options cache and builds the activity; after each test it stops
 * both. The helpers deliver searches as ACTION_SEARCH intents and tap or render list rows.
 * screen() polls the printed screen until an expected text appears, so assertions run only after
 * the asynchronous loads have landed.
 */
package com.melnofen.android.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.library.R;
import com.melnofen.android.library.dialog.LibraryAdvancedSearchDialogFragment;
import com.melnofen.android.library.fragment.LibraryDetailsFragment;
import com.melnofen.android.library.uiwrapper.LibraryItemViewObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import launch.Screen;
import stubserver.LibraryServer;

/**
 * The Library jobs, driven through the activity against the stand-in library server.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryMainActivityTest
{
    /**
     * This is the toast text the screen printout shows when a load fails; several tests wait for
     * it.
     */
    private static final String LOAD_ERROR = "toast: The data could not be loaded.";

    private LibraryServer _server;
    private ActivityController<LibraryMainActivity> _controller;

    @Before
    public void startServer() throws Exception
    {
        // A test later binds its own HttpServer to this same port, so the app's requests reach
        // whichever server is up at the time.
        _server = LibraryServer.start(8765);
        // The options are held in a static field; clearing it keeps options cached by one test
        // from changing another test's request counts.
        LibraryMainActivity._searchOptions = null;
        _controller = Robolectric.buildActivity(LibraryMainActivity.class).setup();
    }

    @After
    public void stop()
    {
        _server.stop();
        _controller.pause().stop().destroy();
    }

    @Test
    public void openingShowsHintTitleAndMenuWithCachedOptions() throws Exception
    {
        String screen = screen("Advanced Search");

        assertTrue(screen, screen.contains("title: Library\nmenu: [Search, Advanced Search, Contact]\n"));
        assertTrue(screen, screen.contains("Search the library catalogue"));
        // After the static is cleared and the activity resumed, the options load again. The count
        // of 1 shows that this second load was answered without a server request.
        LibraryMainActivity._searchOptions = null;
        _controller.pause().resume();
        screen("Advanced Search");
        assertEquals(1, _server.requestCount("/library/searchoptions"));
    }

    @Test
    public void basicSearchListsMatchesOrSaysWhyNot() throws Exception
    {
        search("ab");
        // A query shorter than 3 characters is refused with a toast, and the title stays
        // "Library".
        assertTrue(screen("toast: Please enter at least 3 characters.").contains("title: Library\n"));

        search("history");
        // The first page shows 10 of the 23 results; the list has 11 rows because the loading row
        // is added at the end.
        String screen = screen("10 of 23");
        assertTrue(screen, screen.contains("title: Search: history\n"));
        assertTrue(screen, screen.contains("(list: 11 rows)\n  A History of Computing Machines\n  Olsen, Margaret\n"
                + "  Margaret Olsen and David Kerr\n  Book, 2nd ed., 3rd ed.\n  3\n   Available\n"));
        // An availability with no leading digits shows only its status, with no count line before
        // it.
        assertTrue(screen, screen.contains("Marsh, Helen\n  Helen Marsh\n  Book\n  Checked Out\n"));

        search("zebra");
        assertTrue(screen("No results found.").contains("title: Search: zebra\n"));
    }

    @Test
    public void moreResultsAppendPagesUntilTheLast() throws Exception
    {
        search("history");
        screen("10 of 23");
        // Tapping the loading row opens nothing; showing it loads the next page.
        open(10);
        // After the second page the list holds 20 items plus the loading row.
        String screen = screen("20 of 23");
        assertTrue(screen, screen.contains("title: Search: history\n") && screen.contains("(list: 21 rows)"));
        // Rendering the last row, the loading row, fetches the final 3 items. Since no pages
        // remain, the loading row is dropped and the list has 23 rows.
        more();
        assertTrue(screen("23 of 23").contains("(list: 23 rows)"));
        // Rendering the last row again must fetch nothing. The counts check this: one request for
        // start_index=20, and three search requests in all, for 0, 10 and 20.
        more();
        Screen.settle(300);

        assertEquals(1, _server.requestCount("/library/search?keyword=history&start_index=20"));
        assertEquals(3, _server.requestCount("/library/search?"));
    }

    @Test
    public void aFailedPageAddsNoRows() throws Exception
    {
        search("history");
        screen("10 of 23");
        more();
        screen("20 of 23");
        // With the server down, the third page fails, and the list must stay at 20 rows without
        // its loading row.
        _server.stop();
        more();
        Screen.settle(300);
        String screen = screen("20 of 23");
        _server = LibraryServer.start(8765);
        assertTrue(screen, screen.contains("(list: 20 rows)"));
    }

    @Test
    public void advancedSearchNeedsOneValue() throws Exception
    {
        screen("Advanced Search");
        Screen.clickMenu(activity(), "Advanced Search");
        String screen = screen("Clear All");
        // The dialog shows one empty field per option, in the server's order, followed by the
        // Search and Cancel buttons.
        assertTrue(screen, screen.contains("Title\n  []\n  Author\n  []\n  Subject\n  []\n  ISBN\n  []\n  Search\n  Cancel\n"));
        // A new process restores the open dialog without showDialog.
        Field dialog = LibraryAdvancedSearchDialogFragment.class.getDeclaredField("_dialog");
        // Sets the static _dialog to null, so after recreate the open dialog must come back from
        // the fragment's saved state.
        dialog.setAccessible(true);
        dialog.set(null, null);
        _controller.recreate();
        screen("Clear All");
        // A search with every field empty is refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.advanced_search_button).performClick();
        screen("toast: Please enter a search term.");

        Screen.clickMenu(activity(), "Advanced Search");
        Screen.settle(100);
        TableLayout table = (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.advanced_search_table);
        ((EditText) ((TableRow) table.getChildAt(1)).getChildAt(1)).setText("olsen");
        ShadowDialog.getLatestDialog().findViewById(R.id.advanced_search_button).performClick();
        assertTrue(screen("1 of 1").contains("A History of Computing Machines"));
        // Every option is sent, an empty one as "key=". They go in the order isbn, subject,
        // author, title, which is the reverse of the dialog's order.
        assertEquals(1, _server.requestCount("/library/search?isbn=&subject=&author=olsen&title=&start_index=0"));
    }

    @Test
    public void detailsShowTheItemAndItsCardsOrNoDetails() throws Exception
    {
        search("history");
        screen("10 of 23");
        open(0);
        String screen = screen("ISBN");
        assertTrue(screen, screen.contains("title: Details\n"));
        assertTrue(screen, screen.contains("  A History of Computing Machines\n  Olsen, Margaret\n  Title\n"));
        // The item's attribute cards appear under a Details heading, each as a label followed by
        // its value.
        assertTrue(screen, screen.contains("Details\n  ISBN\n  9781907120011\n"));

        search("pamphlets");
        screen("1 of 1");
        open(0);
        // An item with no attribute cards shows this text under its title and author.
        screen = screen("No details are available for this item.");
        assertTrue(screen, screen.contains("Local History Pamphlets, 1890-1910\n  Westbrook Historical Society\n"));
        assertEquals(1, _server.requestCount("/library/attributedetail"));

        // A response that comes after the details view is gone is dropped.
        LibraryDetailsFragment details = (LibraryDetailsFragment) activity().getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        activity().onBackPressed();
        screen("title: Search: pamphlets");
        // Populating the detached fragment with a late null response must not throw; the test
        // passes if this call returns.
        details.doPopulateView(null);
    }

    @Test
    public void contactShowsTheLibraryCards() throws Exception
    {
        Screen.clickMenu(activity(), "Contact");
        String screen = screen("Opening hours");

        assertTrue(screen, screen.contains("title: Contact\n"));
        assertTrue(screen, screen.contains("Campus Library\n  Address\n"));
        assertTrue(screen, screen.contains("Phone\n  +44 1632 960 417\n"));
    }

    @Test
    public void backAndUpRestoreTitlesAndDetailsSurviveRecreate() throws Exception
    {
        search("history");
        screen("10 of 23");
        open(0);
        screen("title: Details");
        Screen.clickMenu(activity(), "Up");
        screen("title: Search: history");

        open(1);
        screen("ISBN");
        // As after the process ends: the saved state comes back through a Parcel.
        Bundle saved = new Bundle();
        // The saved state is written to a Parcel and read back, so only state that survives real
        // parcelling is restored.
        _controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        _controller.pause().stop().destroy();
        // setup(Bundle) rebuilds the activity from that state, and the details of the item at
        // position 1 must appear again.
        _controller = Robolectric.buildActivity(LibraryMainActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        String screen = screen("ISBN");
        assertTrue(screen, screen.contains("title: Details\n"));
        assertTrue(screen, screen.contains("  The Programmer's Past: Fifty Years of Software\n  Petrakis, Ian\n"));

        activity().onBackPressed();
        screen("title: Search: history");
        // Up from the top-level search screen finishes the activity.
        Screen.clickMenu(activity(), "Up");
        Screen.settle(100);
        assertTrue(activity().isFinishing());
    }

    @Test
    public void failedRequestsShowAnErrorAndDoNotCrash() throws Exception
    {
        // The server does not know this item. Its details load fails with the error toast, but the
        // Details screen still opens.
        LibraryItemViewObject unknown = new LibraryItemViewObject(activity());
        unknown.setAll("Lost Book", null, "Book", "LB9999", null, null, null, null, new DataVector(), new DataVector(), new DataVector(), null);
        activity().onLibraryItemSelectedListener(unknown);
        assertTrue(screen(LOAD_ERROR).contains("title: Details\n"));

        // With the server down, a search shows the error toast under the search title.
        _server.stop();
        search("history");
        assertTrue(screen(LOAD_ERROR).contains("title: Search: history\n"));

        // A server on the same port answers every path with a truncated XML body, so parsing the
        // answer fails.
        HttpServer malformed = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        malformed.createContext("/", exchange ->
        {
            byte[] body = "<LBSearchResults><LBItem><title>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        malformed.start();
        search("geography");
        String screen = screen(LOAD_ERROR);
        malformed.stop(0);
        // The malformed answer is not cached: the restarted server is asked again.
        _server = LibraryServer.start(8765);
        // The same query is sent again. Because the malformed answer was not kept, the real
        // server's empty result is shown.
        search("geography");
        screen("No results found.");
        assertTrue(screen, screen.contains("title: Search: geography\n"));
        // None of these failures may finish the activity.
        assertFalse(activity().isFinishing());
    }

    private LibraryMainActivity activity()
    {
        return _controller.get();
    }

    private void search(String query)
    {
        // newIntent delivers the query to the running activity as a new search.
        _controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private ListView list()
    {
        return (ListView) activity().getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView()
                .findViewById(android.R.id.list);
    }

    private void open(int position)
    {
        ListView list = list();
        // performItemClick needs a row view, so getView builds one first. For the loading row,
        // building it also starts the next page load.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void more()
    {
        ListView list = list();
        // Rendering the last adapter row, the loading row, is what triggers the next page load.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * Settles the app until the screen shows the text (at most about 5 s), and returns the screen.
     */
    private String screen(String text) throws Exception
    {
        // After an initial 200 ms settle, it polls up to 50 more times at 100 ms each, about 5.2 s
        // in all. If the text never appears, the final assert prints the whole screen.
        Screen.settle(200);
        String screen = Screen.print(activity(), "screen");
        for (int i = 0; i < 50 && !screen.contains(text); i++)
        {
            Screen.settle(100);
            screen = Screen.print(activity(), "screen");
        }
        assertTrue(screen, screen.contains(text));
        return screen;
    }
}
