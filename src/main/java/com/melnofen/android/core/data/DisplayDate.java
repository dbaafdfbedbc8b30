package com.melnofen.android.core.data;

/**
 * A date, held as its display text.
 */
public class DisplayDate
{
    public String displayText;
}
