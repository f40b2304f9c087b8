/*
 * Gives Glide's list preloader the same width and height for every item.
 */
package app.core;

import com.bumptech.glide.ListPreloader;

import java.util.Arrays;

public class FixedPreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T> {
    private final int[] size;

    public FixedPreloadSizeProvider(int width, int height) {
        this.size = new int[]{width, height};
    }

    /**
     * The item and positions are ignored; a fresh copy is returned so a caller editing the array
     * cannot change the stored size.
     */
    public int[] getPreloadSize(T t, int x, int y) {
        return Arrays.copyOf(size, size.length);
    }
}
