package com.melnofen.android.core.i;

/**
 * How a list item's image is shown and kept.
 */
public interface ListItemImage
{
    int getBackgroundResourceID();

    int getImageResource();

    int getImageResourceTwo();

    boolean hideImageOnNull();

    boolean cropImage();

    int getTransparency();

    boolean writeImageToDisk();
}
