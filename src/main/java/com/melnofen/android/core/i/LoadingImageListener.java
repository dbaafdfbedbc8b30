package com.melnofen.android.core.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-loading listener: shows a drawable while the image loads and applies a scale type once it
 * is loaded.
 */
public class LoadingImageListener extends SimpleImageLoadingListener
{
    private final Context _context;
    private int _loadingDrawable;
    private ImageView.ScaleType _loadedScaleType;

    public LoadingImageListener(Context context)
    {
        _context = context;
    }

    /**
     * The drawable shown while loading.
     */
    public void setLoadingDrawable(int drawable)
    {
        _loadingDrawable = drawable;
    }

    /**
     * The scale type applied when loaded.
     */
    public void setLoadedScaleType(ImageView.ScaleType scaleType)
    {
        _loadedScaleType = scaleType;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        if (_loadingDrawable != 0 && view instanceof ImageView)
        {
            ((ImageView) view).setImageDrawable(_context.getResources().getDrawable(_loadingDrawable));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        if (_loadedScaleType != null && view instanceof ImageView)
        {
            ((ImageView) view).setScaleType(_loadedScaleType);
        }
    }
}
