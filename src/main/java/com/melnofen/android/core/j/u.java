package com.melnofen.android.core.j;

/**
 * String checks.
 */
public class u
{
    /**
     * True when the text is null or empty after trim.
     */
    public static boolean a(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    public static boolean b(String text)
    {
        return !a(text);
    }

    /**
     * True for "true" (any case) or "1".
     */
    public static boolean c(String text)
    {
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
