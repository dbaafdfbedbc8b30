package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * How a custom map's image was fitted to the bounds: the number of reference points used and the
 * fit's mean error in metres.
 */
public class MapTrainingParameters
{
    private int _points;
    private double _meanError;

    protected MapTrainingParameters()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapTrainingParameters();
            }
        };
    }

    public void setAll(int points, double meanError)
    {
        _points = points;
        _meanError = meanError;
    }

    public int getPoints()
    {
        return _points;
    }

    public double getMeanError()
    {
        return _meanError;
    }
}
