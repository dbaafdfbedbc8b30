package com.melnofen.android.core.i;

import com.melnofen.android.core.data.DisplayDate;

/**
 * A list item as a list row shows it: its texts, its image url and the drawables shown while the
 * image loads or when there is none.
 */
public interface ListItem
{
    String getTitle();

    String getSubtitle();

    String getBody();

    DisplayDate getDate();

    int getTextColor();

    String getImageUrl();

    int getLoadingSignResource();

    int getNoImageResource();
}
