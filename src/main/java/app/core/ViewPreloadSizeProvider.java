/*
 * Supplies Glide's list preloader with the size of one measured view. setView attaches a
 * PreloadViewTarget that asks Glide for the view's size, and onSizeReady stores that size and
 * drops the target. Until then getPreloadSize returns null.
 */
package app.core;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import android.view.View;

import java.util.Arrays;

public class ViewPreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
    private int[] size;
    private PreloadViewTarget target;

    public ViewPreloadSizeProvider(View view) {
        setView(view);
    }

    public ViewPreloadSizeProvider() {
    }

    public int[] getPreloadSize(T t, int x, int y) {
        // Returns a copy so callers cannot alter the stored size.
        return this.size == null ? null : Arrays.copyOf(this.size, this.size.length);
    }

    public void onSizeReady(int width, int height) {
        this.size = new int[]{width, height};
        // The target is needed only for measuring, so it is released once a size arrives.
        this.target = null;
    }

    public void setView(View view) {
        // Ignored once a size is known or a measurement is pending, so only the first view passed
        // counts.
        if (this.size == null && this.target == null) {
            this.target = new PreloadViewTarget(view, this);
        }
    }

    final static class PreloadViewTarget extends ViewTarget<View, Object> {
        public PreloadViewTarget(View view, SizeReadyCallback callback) {
            super(view);
            // Glide's ViewTarget calls back through getSize once the view has dimensions, which
            // may be after layout.
            getSize(callback);
        }

        /**
         * Nothing is loaded into this target; it exists only to measure the view.
         */
        public void onResourceReady(Object resource, GlideAnimation<? super Object> animation) {

        }
    }
}
