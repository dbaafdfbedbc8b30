/*
 * Holds one parsed map as setAll left it: an id, a name and six part beans, any of which may be
 * null when the data lacked that element. The getters return the stored objects themselves. The
 * four MapConfiguration edges are read from the bounds part, not from the initial bounds, so they
 * need a map that had a bounds element.
 */
package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * One map of a maps data file: its id and name and its parts. Its edges are those of its bounds,
 * so it can be handed to either MapUtil.isInBounds.
 */
public class MapViewObject implements MapConfiguration, MapConfig
{
    private String _id;
    private String _name;
    private MapInitialBounds _initialBounds;
    private MapBounds _bounds;
    private MapCustomMapParameters _customMapParameters;
    private MapTrainingParameters _trainingParameters;
    private MapSize _size;
    private MapCustomGrid _grid;

    protected MapViewObject()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapViewObject();
            }
        };
    }

    /**
     * Every field is replaced at once; a null argument leaves that part null.
     */
    public void setAll(String id, String name, MapInitialBounds initialBounds, MapBounds bounds,
                       MapCustomMapParameters customMapParameters, MapTrainingParameters trainingParameters,
                       MapSize size, MapCustomGrid grid)
    {
        _id = id;
        _name = name;
        _initialBounds = initialBounds;
        _bounds = bounds;
        _customMapParameters = customMapParameters;
        _trainingParameters = trainingParameters;
        _size = size;
        _grid = grid;
    }

    public String getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * This is the opening view, which is separate from the bounds that the edge getters and
     * getBounds report.
     */
    public MapInitialBounds getInitialBounds()
    {
        return _initialBounds;
    }

    @Override
    public MapBounds getBounds()
    {
        return _bounds;
    }

    public MapCustomMapParameters getCustomMapParameters()
    {
        return _customMapParameters;
    }

    public MapTrainingParameters getTrainingParameters()
    {
        return _trainingParameters;
    }

    public MapSize getSize()
    {
        return _size;
    }

    public MapCustomGrid getGrid()
    {
        return _grid;
    }

    /**
     * Reads through _bounds, so a map parsed without a bounds element throws NullPointerException
     * here and in the three edge getters below. For example, a bounds south of 51.745 makes this
     * return 51.745.
     */
    @Override
    public double getBottomLatitude()
    {
        return _bounds.getLatitudeSouth();
    }

    @Override
    public double getTopLatitude()
    {
        return _bounds.getLatitudeNorth();
    }

    @Override
    public double getLeftLongitude()
    {
        return _bounds.getLongitudeWest();
    }

    @Override
    public double getRightLongitude()
    {
        return _bounds.getLongitudeEast();
    }
}
