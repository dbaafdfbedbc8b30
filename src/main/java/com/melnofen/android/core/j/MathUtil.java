package com.melnofen.android.core.j;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number rounding.
 */
public class MathUtil
{
    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double round(double value, int places)
    {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
