/*
 * Holds the row and column counts of a custom map's grid, made through getFactory and filled by
 * setAll. Both counts stay 0 until setAll runs, and neither is checked to be positive.
 */
package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * The grid a custom map is divided into: its rows and columns.
 */
public class MapCustomGrid
{
    private int _rows;
    private int _columns;

    protected MapCustomGrid()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapCustomGrid();
            }
        };
    }

    public void setAll(int rows, int columns)
    {
        _rows = rows;
        _columns = columns;
    }

    public int getRows()
    {
        return _rows;
    }

    public int getColumns()
    {
        return _columns;
    }
}
