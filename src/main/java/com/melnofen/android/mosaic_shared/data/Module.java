/*
 * Holds one module's configuration values by key; only code in this package, such as
 * AppDescriptor, can fill it, while any code can read it.
 */
package com.melnofen.android.mosaic_shared.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A module of the current campus with its typed configuration values.
 */
public class Module
{
    private final Map<String, Object> _configuration = new HashMap<String, Object>();

    void putConfiguration(String key, Object value)
    {
        _configuration.put(key, value);
    }

    public boolean containsConfiguration(String key)
    {
        // Tells a missing key apart from a stored value, because getModuleConfiguration returns
        // null for a missing key.
        return _configuration.containsKey(key);
    }

    public Object getModuleConfiguration(String key)
    {
        return _configuration.get(key);
    }
}
