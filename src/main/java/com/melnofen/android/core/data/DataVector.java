package com.melnofen.android.core.data;

import java.util.Vector;

/**
 * A Vector of parsed data.
 */
public class DataVector extends Vector
{
    public DataVector()
    {
        super();
    }

    /**
     * A copy of the given vector.
     */
    public DataVector(Vector vector)
    {
        super(vector);
    }
}
