package com.melnofen.android.library.uiwrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.melnofen.android.core.data.c;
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
 * The paging stop: a first page without more pages drops its loading row and asks for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySearchResultsAdapterTest
{
    private LibraryServer _server;

    @Before
    public void startServer() throws Exception
    {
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
        item.setAll("Coffeehouse Politics", null, "Book", "LB0015", null, "3 Available", null, null, new c(), new c(), new c(), null);
        c items = new c();
        items.add(item);
        LibrarySearchResultsAdapter adapter = new LibrarySearchResultsAdapter(activity, items, null, null, "coffee", false,
                new LibraryItemResponse(0, 1, 10, false, items));
        assertEquals(2, adapter.getCount());

        adapter.getView(1, null, new ListView(activity));
        for (int i = 0; i < 100 && adapter.getCount() != 1; i++)
        {
            Screen.settle(50);
        }

        assertEquals(1, adapter.getCount());
        assertEquals(0, _server.requestCount("/library/search"));
    }
}
