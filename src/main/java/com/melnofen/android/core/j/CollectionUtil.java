package com.melnofen.android.core.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollectionUtil
{
    /**
     * A new mutable list of the given items.
     */
    public static <T> List<T> newList(T... items)
    {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static Pair<String, String> pair(String key, String value)
    {
        return new Pair<String, String>(key, value);
    }

    /**
     * True when the collection is neither null nor empty.
     */
    public static boolean isNotEmpty(Collection collection)
    {
        return collection != null && !collection.isEmpty();
    }

    /**
     * A key and its value.
     */
    public static class Pair<K, V>
    {
        public final K key;
        public final V value;

        public Pair(K key, V value)
        {
            this.key = key;
            this.value = value;
        }
    }
}
