/*
 * Hands out the shared image loader and initialises it with the default configuration, on the
 * first call only.
 */
package com.melnofen.android.core.j;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader, set up once.
 */
public class ImageLoaderUtil
{
    public static ImageLoader getImageLoader(Context context)
    {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited())
        {
            // The application context is used so that the loader outlives the activity that first
            // asked for it.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
