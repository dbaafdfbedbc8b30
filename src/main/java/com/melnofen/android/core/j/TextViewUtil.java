package com.melnofen.android.core.j;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtil
{
    /**
     * Sets the text (as HTML when asked); an empty text gives the view emptyVisibility.
     */
    public static void setText(Context context, TextView textView, String text, boolean html, int emptyVisibility)
    {
        if (StringUtil.isEmpty(text))
        {
            textView.setText("");
            textView.setVisibility(emptyVisibility);
        }
        else
        {
            textView.setText(html ? Html.fromHtml(text) : text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
