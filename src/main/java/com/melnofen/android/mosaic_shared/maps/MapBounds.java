/*
 * Holds one map's four edges as plain doubles: a parse makes an instance through getFactory's
 * BeanFactory and fills it with a single setAll call. Each getter returns 0.0 until setAll runs.
 * Nothing checks that south lies below north or that west lies west of east.
 */
package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * A map's bounds: the latitudes of its south and north edges, the longitudes of its west and
 * east edges.
 */
public class MapBounds
{
    private double _latitudeSouth;
    private double _latitudeNorth;
    private double _longitudeWest;
    private double _longitudeEast;

    /**
     * Protected, so code outside this package and its subclasses obtains instances through
     * getFactory.
     */
    protected MapBounds()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapBounds();
            }
        };
    }

    public void setAll(double latitudeSouth, double latitudeNorth, double longitudeWest, double longitudeEast)
    {
        _latitudeSouth = latitudeSouth;
        _latitudeNorth = latitudeNorth;
        _longitudeWest = longitudeWest;
        _longitudeEast = longitudeEast;
    }

    public double getLatitudeSouth()
    {
        return _latitudeSouth;
    }

    public double getLatitudeNorth()
    {
        return _latitudeNorth;
    }

    public double getLongitudeWest()
    {
        return _longitudeWest;
    }

    public double getLongitudeEast()
    {
        return _longitudeEast;
    }
}
