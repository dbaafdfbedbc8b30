/*
 * Checks the RequestCallSpecs that LibraryCallBuilderUtil builds, against a LibraryServer on port
 * 8765. One test enqueues a basic search on MosaicDataRequestor and receives the
 * LibraryItemResponse on its Otto bus through the @Subscribe method. Another test only inspects
 * the built URLs. The third calls MosaicDataCallUtil directly to count server hits with and
 * without a cache expiry.
 */
package com.melnofen.android.library.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.library.data.LibrarySearchOption;
import com.melnofen.android.library.response.LibraryItemResponse;
import com.melnofen.android.library.response.LibrarySearchOptionResponse;
import com.melnofen.android.library.response.LibrarySearchOptionResponseHandler;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.util.MosaicCallBuilderUtil;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import launch.Screen;
import stubserver.LibraryServer;

/**
 * The library's call specs: their URLs, their answer on the bus, and how long their answers are
 * served from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallBuilderUtilTest
{
    /**
     * The base URL, the search path and '?': the prefix shared by every search URL in these tests.
     */
    private static final String SEARCH_URL = "http://127.0.0.1:8765/library/search?";

    private final Context _context = RuntimeEnvironment.getApplication();
    private LibraryServer _server;
    private LibraryItemResponse _response;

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

    /**
     * Otto calls this when a LibraryItemResponse is posted, but only while the test object is
     * registered, which only the basic search test does.
     */
    @Subscribe
    public void onLibraryItemResponse(LibraryItemResponse response)
    {
        _response = response;
    }

    @Test
    public void basicSearchCallAnswersOnTheBus()
    {
        // Registered before enqueueing so the answer cannot be missed, and unregistered afterwards
        // whether or not it arrived.
        MosaicDataRequestor.getInstance().getBus().register(this);
        MosaicDataRequestor.getInstance().enqueueRequest(
                LibraryCallBuilderUtil.getLibraryBasicSearchItemsCall(_context, "history", "0"));
        // Waits up to 100 × 50 ms for the response.
        for (int i = 0; i < 100 && _response == null; i++)
        {
            Screen.settle(50);
        }
        MosaicDataRequestor.getInstance().getBus().unregister(this);

        // The basic search sends the term as q, followed by start_index.
        assertEquals(1, _server.requestCount("/library/search?q=history&start_index=0"));
        assertEquals(23, _response.getTotalResults());
        assertEquals(10, _response.getSearchItems().size());
    }

    @Test
    public void advancedCallSendsOptionsInReverseOrderElseQ()
    {
        List<LibrarySearchOption> options = Arrays.asList(option("title"), option("author"));

        // Values pair with options by index (title with "computing", author with "olsen"). They
        // are sent in reverse option order, then start_index.
        assertEquals(SEARCH_URL + "author=olsen&title=computing&start_index=10", LibraryCallBuilderUtil.getLibraryItemsCall(
                _context, options, Arrays.asList("computing", "olsen"), true, "history", "10").getUrl());
        // With no values, or with null options, the call falls back to the basic q= form.
        assertEquals(SEARCH_URL + "q=history&start_index=0", LibraryCallBuilderUtil.getLibraryItemsCall(
                _context, options, Collections.<String>emptyList(), true, "history", "0").getUrl());
        assertEquals(SEARCH_URL + "q=history&start_index=0", LibraryCallBuilderUtil.getLibraryItemsCall(
                _context, null, Arrays.asList("computing"), true, "history", "0").getUrl());
    }

    @Test
    public void answersAreServedFromTheCacheOnlyWithinTheirExpiry() throws Exception
    {
        RequestCallSpec options = LibraryCallBuilderUtil.getAdvancedSearchOptionsCall(_context);
        fetch(options);
        // The second fetch, within the expiry, is answered from the cache, so the server is hit
        // only once.
        fetch(options);
        assertEquals(1, _server.requestCount("/library/searchoptions"));

        // The same path built with the short overload and an expiry of 0 hours. Both of its
        // fetches reach the server, bringing the total to 3.
        RequestCallSpec uncached = MosaicCallBuilderUtil.getRequestCallSpec(LibrarySearchOptionResponse.class,
                new LibrarySearchOptionResponseHandler(LibrarySearchOption.getFactory()), "library/searchoptions", null, _context, 0);
        fetch(uncached);
        fetch(uncached);
        assertEquals(3, _server.requestCount("/library/searchoptions"));

        // Two urls whose String hash codes are equal are cached apart.
        LibraryItemResponse first = (LibraryItemResponse) fetch(LibraryCallBuilderUtil.getLibraryBasicSearchItemsCall(_context, "Aalberg", "0"));
        // "Aa" and "BB" have the same String hash code (2112), so the two full URLs hash alike. A
        // cache keyed on the hash alone would return the first answer's total of 1 here instead of
        // 0.
        LibraryItemResponse second = (LibraryItemResponse) fetch(LibraryCallBuilderUtil.getLibraryBasicSearchItemsCall(_context, "BBlberg", "0"));
        assertEquals(1, first.getTotalResults());
        assertEquals(0, second.getTotalResults());
    }

    private static LibrarySearchOption option(String context)
    {
        // newBean returns a general type, hence the cast. Only the context is set, because the
        // built URL uses it as the parameter name.
        LibrarySearchOption option = (LibrarySearchOption) LibrarySearchOption.getFactory().newBean();
        option.setContext(context);
        return option;
    }

    private static Object fetch(RequestCallSpec spec) throws Exception
    {
        // Sends the spec's GET directly, bypassing the requestor's queue and bus, and returns the
        // parsed response to the caller.
        return MosaicDataCallUtil.sendDataGETRequest(spec.getContext(), spec.getRequest(), spec.getUrl(), spec.getSource(), spec.getExpireHrs());
    }
}
