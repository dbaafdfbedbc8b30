package com.melnofen.android.mosaic_shared.maps;

/**
 * A map area given by its four edges, in degrees.
 */
public interface MapConfiguration
{
    double getBottomLatitude();

    double getTopLatitude();

    double getLeftLongitude();

    double getRightLongitude();
}
