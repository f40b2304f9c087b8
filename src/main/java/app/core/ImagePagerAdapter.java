/*
 * A PagerAdapter over existing ImageViews that never creates pages; it only attaches and detaches
 * the caller's views.
 */
package app.core;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image per page. Images may still be added to the list after the adapter is created.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so additions to the caller's list appear after notifyDataSetChanged().
     */
    private ArrayList<ImageView> imageViews;

    public ImagePagerAdapter(ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same ImageView returns when the page comes back, so it must leave its parent first.
        container.removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this relies on destroyItem having removed it first,
        // or addView throws.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }
}
