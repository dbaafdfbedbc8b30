package com.melnofen.android.core.i;

import com.melnofen.android.core.data.b;

/**
 * A list item as a list row shows it: its texts, its image url and the drawables shown while the
 * image loads or when there is none.
 */
public interface f
{
    String getTitle();

    String getSubtitle();

    String getBody();

    b getDate();

    int getTextColor();

    String getImageUrl();

    int getLoadingSignResource();

    int getNoImageResource();
}
