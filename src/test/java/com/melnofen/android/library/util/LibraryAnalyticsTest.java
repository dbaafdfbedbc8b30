/*
 * Calls each LibraryAnalytics event method once on the handler from MosaicAnalyticsUtil. It then
 * reads back what was logged under the "Mosaic" tag through Robolectric's ShadowLog. The expected
 * list fixes each event's name, the one parameter carried by the book-detail and search events,
 * and that events are logged in call order.
 */
package com.melnofen.android.library.util;

import static org.junit.Assert.assertEquals;

import com.melnofen.android.mosaic_shared.analytics.AnalyticsEventHandler;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each library analytics event reaches the app's analytics handler with its parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAnalyticsTest
{
    @Test
    public void eventsReachTheHandlerWithTheirParameters()
    {
        AnalyticsEventHandler handler = MosaicAnalyticsUtil.get(RuntimeEnvironment.getApplication());
        LibraryAnalytics.viewedContactInformation(handler);
        LibraryAnalytics.clickedViewAvailability(handler);
        LibraryAnalytics.clickedonBookDetail(handler, "The Jazz Century");
        LibraryAnalytics.searched(handler, "history");
        LibraryAnalytics.openedAdvancedSearched(handler);
        LibraryAnalytics.madeAdvancedSearch(handler);

        List<String> events = new ArrayList<String>();
        // Only the messages are compared, and only entries under the "Mosaic" tag are read, so
        // logs under other tags do not affect the result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mosaic"))
        {
            events.add(item.msg);
        }
        assertEquals(Arrays.asList("Analytics event: Library Viewed Contact Information",
                "Analytics event: Library Clicked View Availability",
                "Analytics event: Library Clicked on Book Detail {Book=The Jazz Century}",
                "Analytics event: Library Searched {query=history}",
                "Analytics event: Library Open Advanced Search",
                "Analytics event: Library Made Advanced Search"), events);
    }
}
