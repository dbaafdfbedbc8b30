/*
 * An immutable latitude and longitude pair in degrees, fixed by the constructor; neither value is
 * range-checked.
 */
package com.melnofen.android.mosaic_shared.maps;

/**
 * A point on a map, in degrees.
 */
public class MapPoint
{
    private final double _lat;
    private final double _lon;

    public MapPoint(double lat, double lon)
    {
        _lat = lat;
        _lon = lon;
    }

    public double getLat()
    {
        return _lat;
    }

    public double getLon()
    {
        return _lon;
    }
}
