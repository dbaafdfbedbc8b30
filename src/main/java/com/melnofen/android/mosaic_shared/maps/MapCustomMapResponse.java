package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.h.BaseResponse;
import com.melnofen.android.core.h.ErrorEvent;

import java.util.Vector;

/**
 * Result of a maps data request: the maps in the order they were read.
 */
public class MapCustomMapResponse extends BaseResponse
{
    private final Vector<MapViewObject> _maps;

    public MapCustomMapResponse(Vector<MapViewObject> maps)
    {
        _maps = maps;
    }

    public Vector<MapViewObject> getMaps()
    {
        return _maps;
    }

    public static class Error extends ErrorEvent
    {
        public Error(Object request, Throwable throwable)
        {
            super(request, throwable);
        }
    }
}
