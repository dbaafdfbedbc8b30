package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;

/**
 * The area a map shows when it opens, given by its edges like MapBounds.
 */
public class MapInitialBounds extends MapBounds
{
    protected MapInitialBounds()
    {
    }

    public static BeanFactory getFactory()
    {
        return new BeanFactory()
        {
            @Override
            public Object newBean()
            {
                return new MapInitialBounds();
            }
        };
    }
}
