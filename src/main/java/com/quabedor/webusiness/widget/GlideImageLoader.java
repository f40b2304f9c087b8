/*
 * The ImageViewFactory given to Banner: displayImage passes the path to Glide under the
 * application context, so a load is not tied to one screen's lifecycle.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.core.ImageViewFactory;

/**
 * Loads a banner image (a local file path or a URL) into the banner's ImageView with Glide.
 */
public class GlideImageLoader extends ImageViewFactory {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
