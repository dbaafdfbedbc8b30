/*
 * Builds a LibrarySearchResultsAdapter directly on a plain Activity, from hand-made
 * LibraryItemViewObjects and a LibraryItemResponse. A LibraryServer runs so that any search
 * request is counted. One test checks that a single-page result whose response has no more pages
 * still starts with a loading row, which removes itself when rendered, without a request. The
 * other reuses one row view for three items to check that the availability fields are reset for
 * each item.
 */
package com.melnofen.android.library.uiwrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.library.R;
import com.melnofen.android.library.response.LibraryItemResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launch.Screen;
import stubserver.LibraryServer;

/**
 * The paging stop: a first page without more pages drops its loading row and asks for nothing;
 * a recycled row keeps nothing of the item it showed before.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySearchResultsAdapterTest
{
    private LibraryServer _server;

    @Before
    public void startServer() throws Exception
    {
        // The server is started so that any fetch the adapter makes would be counted.
        _server = LibraryServer.start(8765);
    }

    @After
    public void stopServer()
    {
        _server.stop();
    }

    @Test
    public void lastFirstPageFetchesNoMore()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibraryItemViewObject item = new LibraryItemViewObject(activity);
        item.setAll("Coffeehouse Politics", null, "Book", "LB0015", null, "3 Available", null, null, new DataVector(), new DataVector(), new DataVector(), null);
        DataVector items = new DataVector();
        items.add(item);
        LibrarySearchResultsAdapter adapter = new LibrarySearchResultsAdapter(activity, items, null, null, "coffee", false,
                new LibraryItemResponse(0, 1, 10, false, items));
        // One item plus the loading row.
        assertEquals(2, adapter.getCount());

        // Rendering position 1, the loading row, is where paging would start; here it should only
        // remove that row.
        adapter.getView(1, null, new ListView(activity));
        // Polls up to 100 times at 50 ms each for the row count to drop to 1.
        for (int i = 0; i < 100 && adapter.getCount() != 1; i++)
        {
            Screen.settle(50);
        }

        assertEquals(1, adapter.getCount());
        // No search request reached the server.
        assertEquals(0, _server.requestCount("/library/search"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnAvailability()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataVector items = new DataVector();
        for (String available : new String[] {"3 Available", "Checked Out", null})
        {
            LibraryItemViewObject item = new LibraryItemViewObject(activity);
            item.setAll("Title", null, "Book", "LB0001", null, available, null, null, new DataVector(), new DataVector(), new DataVector(), null);
            items.add(item);
        }
        LibrarySearchResultsAdapter adapter = new LibrarySearchResultsAdapter(activity, items, null, null, "title", false,
                new LibraryItemResponse(0, 3, 10, false, items));
        ListView list = new ListView(activity);

        View row = adapter.getView(0, null, list);
        // Given a convertView, the adapter returns that same view, so values set for item 0 could
        // carry over to later items.
        assertEquals(row, adapter.getView(1, row, list));
        // Item 1, "Checked Out", has no leading digits, so the "3" shown for item 0 is cleared to
        // empty.
        assertEquals("", ((TextView) row.findViewById(R.id.list_item_availability_int)).getText().toString());
        adapter.getView(2, row, list);
        // Item 2 has a null availability, so the whole availability layout is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.layout_availability).getVisibility());
    }
}
