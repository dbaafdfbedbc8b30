/*
 * Checks getIntegerString, which splits an availability string into its leading run of digits and
 * the rest. "12A3" gives "12" and "A3" because the split stops at the first non-digit. A string
 * with no leading digits gives an empty number, and null gives null instead of an info object.
 */
package com.melnofen.android.library.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The availability split of the list rows: leading count, then status.
 */
public class LibraryItemTest
{
    private final LibraryItem _item = new LibraryItem();

    @Test
    public void availabilitySplitsLeadingDigitsFromTheStatus()
    {
        assertSplit("3 Available", "3", " Available");
        assertSplit("12A3", "12", "A3");
        assertSplit("Checked Out", "", "Checked Out");
        assertSplit("", "", "");
        assertNull(_item.getIntegerString(null));
    }

    private void assertSplit(String availableString, String number, String status)
    {
        LibraryItem.AvailabilityInfo info = _item.getIntegerString(availableString);
        assertEquals(number, info.getNumber());
        assertEquals(status, info.getStatus());
    }
}
