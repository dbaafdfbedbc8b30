package com.melnofen.android.mosaic_shared.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnofen.android.core.j.ImageLoaderUtil;
import com.melnofen.android.mosaic_shared.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Helpers for details screens: the header images and a plain message view.
 */
public class DetailsUtil
{
    /**
     * Loads the url into the view's header_image, showing the placeholder while loading and on
     * failure, and sets the module icon into header_module_icon when the layout has one.
     */
    public static void loadHeaderImages(View view, String url, int placeholder, int moduleIcon)
    {
        ImageView headerImage = (ImageView) view.findViewById(R.id.header_image);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
        ImageLoaderUtil.getImageLoader(view.getContext()).displayImage(url, headerImage, options);

        ImageView moduleIconView = (ImageView) view.findViewById(R.id.header_module_icon);
        if (moduleIconView != null)
        {
            moduleIconView.setImageResource(moduleIcon);
        }
    }

    public static View getMessageAttributeLayout(Context context, String message)
    {
        TextView textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(message);
        return textView;
    }
}
