/*
 * Applies the sans-serif-light typeface after each of the three TextView constructors. Views made
 * in code and views inflated from XML, with or without a default style, therefore all draw in that
 * face.
 */
package com.melnofen.android.mosaic_shared.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Roboto Light face.
 */
public class TextViewRobotoLight extends TextView
{
    public TextViewRobotoLight(Context context)
    {
        super(context);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The typeface is set after super, so it replaces any typeface the base constructor took
        // from the XML attributes.
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
