package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * Where a custom map's tiles come from (a url with {z}, {x} and {y}) and the zoom levels they
 * cover.
 */
public class MapCustomMapParameters
{
    private String _tileUrl;
    private int _minZoom;
    private int _maxZoom;

    protected MapCustomMapParameters()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapCustomMapParameters();
            }
        };
    }

    public void setAll(String tileUrl, int minZoom, int maxZoom)
    {
        _tileUrl = tileUrl;
        _minZoom = minZoom;
        _maxZoom = maxZoom;
    }

    public String getTileUrl()
    {
        return _tileUrl;
    }

    public int getMinZoom()
    {
        return _minZoom;
    }

    public int getMaxZoom()
    {
        return _maxZoom;
    }
}
