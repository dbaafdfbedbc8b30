/*
 * Holds a custom map image's width and height in pixels, made through getFactory and filled by
 * setAll. Both stay 0 until setAll runs, and neither is checked to be positive.
 */
package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * A custom map image's size in pixels.
 */
public class MapSize
{
    private int _width;
    private int _height;

    protected MapSize()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapSize();
            }
        };
    }

    public void setAll(int width, int height)
    {
        _width = width;
        _height = height;
    }

    public int getWidth()
    {
        return _width;
    }

    public int getHeight()
    {
        return _height;
    }
}
