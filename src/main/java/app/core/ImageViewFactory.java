/*
 * Abstract ImageLoader base for ImageView targets, whose createImageView builds a plain ImageView
 * for the given context.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageViewFactory implements ImageLoader<ImageView> {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
