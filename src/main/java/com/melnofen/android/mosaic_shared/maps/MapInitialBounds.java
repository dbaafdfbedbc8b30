package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.a;

/**
 * The area a map shows when it opens, given by its edges like MapBounds.
 */
public class MapInitialBounds extends MapBounds
{
    protected MapInitialBounds()
    {
    }

    public static a getFactory()
    {
        return new a()
        {
            @Override
            public Object newBean()
            {
                return new MapInitialBounds();
            }
        };
    }
}
