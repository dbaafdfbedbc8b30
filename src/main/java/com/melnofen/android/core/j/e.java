package com.melnofen.android.core.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class e
{
    /**
     * A new mutable list of the given items.
     */
    public static <T> List<T> a(T... items)
    {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static e.a<String, String> a(String key, String value)
    {
        return new e.a<String, String>(key, value);
    }

    /**
     * True when the collection is neither null nor empty.
     */
    public static boolean b(Collection collection)
    {
        return collection != null && !collection.isEmpty();
    }

    /**
     * A key and its value.
     */
    public static class a<K, V>
    {
        public final K a;
        public final V b;

        public a(K key, V value)
        {
            a = key;
            b = value;
        }
    }
}
