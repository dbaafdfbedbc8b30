/*
 * Feeds literal XML through a JDK SAX parser into the library response handlers and checks the
 * typed result each one builds. For the item handler it checks that repeated author and edition
 * elements are gathered per LBItem, that missing elements become empty or null, and that the
 * paging values are read. For the option handler it checks the order of the value entries and what
 * happens when a label or context is absent.
 */
package com.melnofen.android.library.response;

import com.melnofen.android.core.h.ResponseHandler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnofen.android.core.h.SaxTagHandler;
import com.melnofen.android.library.data.LibraryItem;
import com.melnofen.android.library.data.LibrarySearchOption;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The library handlers' parsing of repeated and missing elements.
 */
public class LibraryResponseHandlerTest
{
    @Test
    public void itemHandlerCollectsRepeatedElementsPerItem() throws Exception
    {
        // Two author elements give a list of two, and two editions are joined with ", " by
        // getAllEditions.
        LibraryItemResponse response = (LibraryItemResponse) parse(new LibraryItemResponseHandler(LibraryItem.getFactory()),
                "<r><LBItem><title>A</title><author>X</author><author>Y</author><edition>1st</edition>"
                + "<edition>2nd</edition><imprint>Oslo</imprint><item_id>7</item_id></LBItem>"
                + "<LBItem><title>B</title></LBItem><start_index>10</start_index><total_results>23</total_results>"
                + "<page_size>10</page_size><has_more_pages>true</has_more_pages></r>");
        List<LibraryItem> items = response.getSearchItems();

        assertEquals(2, items.size());
        assertEquals(Arrays.asList("X", "Y"), items.get(0).getAuthors());
        assertEquals("1st, 2nd", items.get(0).getAllEditions());
        assertEquals("Oslo", items.get(0).getAllImprints());
        assertEquals("B", items.get(1).getTitle());
        // An item with no repeated elements gets empty lists, not null, and a missing item_id
        // stays null.
        assertTrue(items.get(1).getAuthors().isEmpty() && items.get(1).getEditions().isEmpty());
        assertNull(items.get(1).getItemId());
        // The paging values come from elements outside the items.
        assertEquals(10, response.getStartIndex());
        assertEquals(23, response.getTotalResults());
        assertTrue(response.hasMorePages());
    }

    @Test
    public void itemHandlerWithoutItemsOrPagingGivesAnEmptyLastPage() throws Exception
    {
        LibraryItemResponse response = (LibraryItemResponse) parse(new LibraryItemResponseHandler(LibraryItem.getFactory()),
                "<r><total_results>none</total_results></r>");

        assertTrue(response.getSearchItems().isEmpty());
        assertEquals(0, response.getTotalResults());
        assertFalse(response.hasMorePages());
    }

    @Test
    public void optionHandlerKeepsValuesInOrderWithMissingParts() throws Exception
    {
        List<LibrarySearchOption> options = ((LibrarySearchOptionResponse) parse(
                new LibrarySearchOptionResponseHandler(LibrarySearchOption.getFactory()),
                "<options><value><label>Title</label><context>title</context></value>"
                + "<value><label>Author</label></value><value><context>isbn</context></value></options>")).getResponse();

        assertEquals(3, options.size());
        assertEquals("Title", options.get(0).getLabel());
        assertEquals("title", options.get(0).getContext());
        // A value with no context keeps a null context, and a value with no label keeps a null
        // label; the order follows the document.
        assertNull(options.get(1).getContext());
        assertNull(options.get(2).getLabel());
        assertEquals("isbn", options.get(2).getContext());
    }

    private static Object parse(SaxTagHandler handler, String xml) throws Exception
    {
        // The same object serves as the SAX handler during parsing and, cast to ResponseHandler,
        // holds the built result afterwards.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        return ((ResponseHandler) handler).getResult();
    }
}
