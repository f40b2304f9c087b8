/*
 * Leaves both the view type and the source type to the implementation: a caller first asks for a
 * view, then passes it back with any object to fill it.
 */
package app.core;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations need serializable fields.
 */
public interface ImageLoader<T extends View> extends Serializable {
    T createImageView(Context context);

    void displayImage(Context context, Object obj, T t);
}
