/*
 * Static helpers that each report one fixed custom event name through the given handler, using
 * doCustom inherited from AbstractAnalyticsManager. Two of them also attach one parameter taken
 * from the caller.
 */
package com.melnofen.android.library.util;

import com.melnofen.android.core.data.AnalyticsParameters;
import com.melnofen.android.mosaic_shared.analytics.AbstractAnalyticsManager;
import com.melnofen.android.mosaic_shared.analytics.AnalyticsEventHandler;

public class LibraryAnalytics extends AbstractAnalyticsManager {
    public static void viewedContactInformation(AnalyticsEventHandler analyticsEventHandler) {
        doCustom(analyticsEventHandler, "Library Viewed Contact Information");
    }

    public static void clickedViewAvailability(AnalyticsEventHandler analyticsEventHandler) {
        doCustom(analyticsEventHandler, "Library Clicked View Availability");
    }

    public static void clickedonBookDetail(AnalyticsEventHandler analyticsEventHandler, String bookTitle) {
        // A new parameter set per call, so each event carries only the book title, under the key
        // "Book".
        AnalyticsParameters param = new AnalyticsParameters();
        param.addParameter("Book", bookTitle);
        doCustom(analyticsEventHandler, "Library Clicked on Book Detail", param);
    }

    public static void searched(AnalyticsEventHandler analyticsEventHandler, String searchText) {
        // The raw search text is sent under the lowercase key "query".
        AnalyticsParameters param = new AnalyticsParameters();
        param.addParameter("query", searchText);
        doCustom(analyticsEventHandler, "Library Searched", param);
    }

    public static void openedAdvancedSearched(AnalyticsEventHandler analyticsEventHandler) {
        doCustom(analyticsEventHandler, "Library Open Advanced Search");
    }

    public static void madeAdvancedSearch(AnalyticsEventHandler analyticsEventHandler) {
        doCustom(analyticsEventHandler, "Library Made Advanced Search");
    }
}
