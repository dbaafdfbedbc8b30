package com.melnofen.android.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.melnofen.android.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import launch.Screen;
import stubserver.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryMainActivityTest
{
    private LibraryServer _server;
    private ActivityController<LibraryMainActivity> _controller;

    @Before
    public void startServer() throws Exception
    {
        _server = LibraryServer.start(8765);
        LibraryMainActivity._searchOptions = null;
    }

    @After
    public void stop()
    {
        if (_controller != null)
        {
            _controller.pause().stop().destroy();
        }
        _server.stop();
    }

    @Test
    public void openingShowsHintTitleAndMenu() throws Exception
    {
        _controller = Robolectric.buildActivity(LibraryMainActivity.class).setup();
        Screen.settle(500);
        String screen = Screen.print(_controller.get(), "open");

        assertTrue(screen, screen.contains("title: Library\n"));
        assertTrue(screen, screen.contains("Search the library catalogue"));
        Menu menu = Screen.menu(_controller.get());
        assertEquals("Search", menu.findItem(LibraryMainActivity.ACTION_SEARCH).getTitle());
        assertEquals("Contact", menu.findItem(LibraryMainActivity.ACTION_CONTACT).getTitle());
    }
}
