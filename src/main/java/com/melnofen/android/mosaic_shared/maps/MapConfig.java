package com.melnofen.android.mosaic_shared.maps;

/**
 * A map that has bounds.
 */
public interface MapConfig
{
    MapBounds getBounds();
}
