package com.melnofen.android.mosaic_shared.util;

/**
 * The app's modules, by the id the configuration file gives them.
 */
public enum InterModuleConstants
{
    LIBRARY("library");

    private final String _moduleID;

    InterModuleConstants(String moduleID)
    {
        _moduleID = moduleID;
    }

    public String getModuleID()
    {
        return _moduleID;
    }
}
