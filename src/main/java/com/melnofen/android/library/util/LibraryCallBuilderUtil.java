package com.melnofen.android.library.util;

import android.content.Context;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.j.CollectionUtil;
import com.melnofen.android.library.data.LibrarySearchOption;
import com.melnofen.android.library.response.LibraryItemResponse;
import com.melnofen.android.library.response.LibraryItemResponseHandler;
import com.melnofen.android.library.response.LibrarySearchOptionResponse;
import com.melnofen.android.library.response.LibrarySearchOptionResponseHandler;
import com.melnofen.android.library.uiwrapper.LibraryItemViewObject;
import com.melnofen.android.mosaic_shared.data.TCAttributeGroup;
import com.melnofen.android.mosaic_shared.response.TCAttributeResponse;
import com.melnofen.android.mosaic_shared.response.TCAttributeResponseHandler;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsTCAttribute;
import com.melnofen.android.mosaic_shared.util.MosaicCallBuilderUtil;

import java.util.List;

/**
 * Builds request call specs for the library endpoints named by the constants below.
 */
public class LibraryCallBuilderUtil {
    private static final String LIBRARY_CONTACTS = "library/contact";
    private static final String LIBRARY_SEARCH_ITEMS = "library/search";
    private static final String LIBRARY_ATTRIBUTE_DETAIL_ITEMS = "library/attributedetail";
    private static final String LIBRARY_ADVANCED_SEARCH_OPTIONS = "library/searchoptions";

    /**
     * Gets the library item call.
     *
     * @param context App Context.
     * @param libraryAdvancedSearchOptions List of advanced search options to be used as part of an advanced search (not applicable for single-search).
     * @param searchFilters Values for the advanced search options, one per option (not applicable for single-search).
     * @param isLibraryAdvancedSearchItemsCall - Is this for library advanced search items (when set to TRUE, the options and their values
     *                                           are used as search parameters, or the search string as "q" if either list is empty).
     * @param searchString The search string to be used as the main parameter for the server call in single-search pursuits.
     * @param index The index from where to begin pulling values from the server.
     * @return The request call spec.
     */

    public static RequestCallSpec getLibraryItemsCall(final Context context, final List<LibrarySearchOption> libraryAdvancedSearchOptions,
                                                          final List<String> searchFilters, final boolean isLibraryAdvancedSearchItemsCall,
                                                          final String searchString, final String index) {
        final List<CollectionUtil.Pair<String, String>> libraryParameters = CollectionUtil.newList();

        if (isLibraryAdvancedSearchItemsCall) {
            if (CollectionUtil.isNotEmpty(libraryAdvancedSearchOptions) && CollectionUtil.isNotEmpty(searchFilters)) {
                // The mismatch is only logged and execution continues. The loop below indexes both
                // lists by the options count.
                if (libraryAdvancedSearchOptions.size() != searchFilters.size()) {
                    Logger.warn("List of options must be equal to list of option-values");
                }

                final int sizeOfLibrarySearchOptions = libraryAdvancedSearchOptions.size();

                // Runs from last to first, so parameters come out in reverse option order. For
                // options [A, B] with values [x, y], the pairs are (B, y) then (A, x). Each
                // option's getContext() value is the parameter name.
                for (int i = sizeOfLibrarySearchOptions - 1; i >= 0; i--) {
                    final LibrarySearchOption property = libraryAdvancedSearchOptions.get(i);
                    libraryParameters.add(new CollectionUtil.Pair<>(property.getContext(), searchFilters.get(i)));
                }
            } else {
                // Advanced call that fails the option/value check above: the search text is sent
                // as "q" instead.
                libraryParameters.add(CollectionUtil.pair("q", searchString));
            }
        } else {
            // A non-advanced call here sends "keyword", while getLibraryBasicSearchItemsCall sends
            // the same text as "q".
            libraryParameters.add(CollectionUtil.pair("keyword", searchString));
        }

        // start_index is always added last, after whichever search parameters were chosen.
        libraryParameters.add(CollectionUtil.pair("start_index", index));

        return MosaicCallBuilderUtil.getRequestCallSpec(LibraryItemResponse.class,
                new LibraryItemResponseHandler(LibraryItemViewObject.getFactory(context)),
                LIBRARY_SEARCH_ITEMS, libraryParameters, context, 1);
    }

    /**
     * Same endpoint as getLibraryItemsCall, with only "q" and start_index.
     */
    public static RequestCallSpec getLibraryBasicSearchItemsCall(final Context context, final String searchString, final String index) {
        final List<CollectionUtil.Pair<String, String>> libraryParameters = CollectionUtil.newList(CollectionUtil.pair("q", searchString), CollectionUtil.pair("start_index", index));

        return MosaicCallBuilderUtil.getRequestCallSpec(LibraryItemResponse.class,
                new LibraryItemResponseHandler(LibraryItemViewObject.getFactory(context)),
                LIBRARY_SEARCH_ITEMS, libraryParameters, context, 1);
    }

    public static RequestCallSpec getContactsCall(final Context context) {
        // Takes no parameters, so null is passed instead of a list.
        return MosaicCallBuilderUtil.getRequestCallSpec(TCAttributeResponse.class, new TCAttributeResponseHandler(DetailsTCAttribute.getFactory(),
                        TCAttributeGroup.getFactory()),
                LIBRARY_CONTACTS, null, context, 1);
    }

    public static RequestCallSpec getDetailsCall(final Context context, final String id) {
        final List<CollectionUtil.Pair<String, String>> libraryParameters = CollectionUtil.newList(CollectionUtil.pair("id", id));
        return MosaicCallBuilderUtil.getRequestCallSpec(TCAttributeResponse.class, new TCAttributeResponseHandler(DetailsTCAttribute.getFactory(),
                        TCAttributeGroup.getFactory()),
                LIBRARY_ATTRIBUTE_DETAIL_ITEMS, libraryParameters, context, 3);
    }

    public static RequestCallSpec getAdvancedSearchOptionsCall(final Context context) {
        final List<CollectionUtil.Pair<String, String>> libraryParameters = CollectionUtil.newList();

        final RequestCallSpec libraryAdvancedSearchOptionsCall = MosaicCallBuilderUtil.getRequestCallSpec(LibrarySearchOptionResponse.class,
                new LibrarySearchOptionResponseHandler(LibrarySearchOption.getFactory()), LIBRARY_ADVANCED_SEARCH_OPTIONS, libraryParameters, context, 1);
        // Only the search-options call gets this extra setting on its spec.
        libraryAdvancedSearchOptionsCall.setCacheMillis(86400000L);
        return libraryAdvancedSearchOptionsCall;
    }
}
