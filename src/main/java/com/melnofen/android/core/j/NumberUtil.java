package com.melnofen.android.core.j;

/**
 * Number parsing.
 */
public class NumberUtil
{
    /**
     * The int in the text, or 0 when it is not a number.
     */
    public static int parseInt(String text)
    {
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
