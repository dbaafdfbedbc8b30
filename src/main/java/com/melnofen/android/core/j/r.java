package com.melnofen.android.core.j;

/**
 * Number parsing.
 */
public class r
{
    /**
     * The int in the text, or 0 when it is not a number.
     */
    public static int a(String text)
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
