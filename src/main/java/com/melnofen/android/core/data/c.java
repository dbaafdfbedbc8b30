package com.melnofen.android.core.data;

import java.util.Vector;

/**
 * A Vector of parsed data.
 */
public class c extends Vector
{
    public c()
    {
        super();
    }

    /**
     * A copy of the given vector.
     */
    public c(Vector vector)
    {
        super(vector);
    }
}
