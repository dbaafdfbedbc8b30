package com.melnofen.android.core.j;

/**
 * String checks.
 */
public class StringUtil
{
    /**
     * True when the text is null or empty after trim.
     */
    public static boolean isEmpty(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }

    /**
     * True for "true" (any case) or "1".
     */
    public static boolean isTrue(String text)
    {
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
