/*
 * A FrameLayout holding a BannerViewPager with a row of dot views over it. start() turns the image
 * list into ImageViews kept in imageViews, which the inner adapter serves as pages, and builds one
 * dot per page. The banner listens to its own pager to move the selected dot and forwards each
 * page event to the outside listener. autoPlay runs on a main-thread handler and reposts itself
 * while there are at least two pages.
 */
package com.torvetra.bannerlib;

import app.core.BannerClickListener;
import app.core.ImageViewFactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvetra.bannerlib.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, dots at the bottom when there is more than one image, and
 * automatic paging every delayTime ms from start() until removeResource(). Set the images, the
 * loader and the listeners before start().
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private BannerViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Never null, since setImages swaps null for an empty list.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Pages built by start() and also the adapter's data, so this list and the pager's adapter
     * must change together.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private ImageViewFactory imageLoader;
    private BannerClickListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Auto paging interval in ms, also the delay before the first automatic turn.
     */
    private int delayTime = 2000;
    /**
     * Dot size in px, 8 dp by default; each dot also gets half its width as margin on each side.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1) {
                // Wraps from the last page back to 0: with 3 pages the order is 0, 1, 2, 0.
                // Reposting only when count > 1 lets the loop end once the pages are gone.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels is the default dot size and the indicator's bottom margin.
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorWidth = dot;
        indicatorHeight = dot;
        viewPager = new BannerViewPager(context);
        viewPager.addOnPageChangeListener(this);
        // The pager is added first so the indicator, added after it, draws on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dot;
        addView(indicator, lp);
    }

    public Banner setImages(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        return this;
    }

    public Banner setImageLoader(ImageViewFactory imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(BannerClickListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return this;
    }

    public Banner setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    public Banner setViewPagerIsScroll(boolean isScroll) {
        viewPager.setScrollable(isScroll);
        return this;
    }

    /**
     * Builds the pages and dots and starts auto paging. With several images the first page is
     * reported as selected at once, since the pager reports only later changes.
     */
    public Banner start() {
        // Cancels any earlier autoPlay chain so a second start() does not page twice as often.
        handler.removeCallbacks(autoPlay);
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            // A final copy so each click listener reports its own index.
            final int position = i;
            // The loader may supply its own ImageView type; without a loader a plain ImageView is
            // used and no image is loaded into it.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);
        }
        // A new adapter makes the pager rebuild its pages from imageViews.
        viewPager.setAdapter(new ImagePagerAdapter());
        createIndicator();
        if (imageViews.size() > 1) {
            onPageSelected(0);
            handler.postDelayed(autoPlay, delayTime);
        }
        return this;
    }

    /**
     * Stops auto paging and drops the pages.
     */
    public void removeResource() {
        // Removes every pending callback and message on the handler, not just autoPlay.
        handler.removeCallbacksAndMessages(null);
        imageViews.clear();
        indicator.removeAllViews();
        // A null adapter drops the pages from the pager.
        viewPager.setAdapter(null);
    }

    private void createIndicator() {
        indicator.removeAllViews();
        // One image or none gets no dots, the same threshold auto paging uses.
        if (imageViews.size() <= 1) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            // Half a dot width on each side, so 8 px dots sit 16 px apart centre to centre.
            lp.leftMargin = indicatorWidth / 2;
            lp.rightMargin = indicatorWidth / 2;
            // The first dot starts selected because the pager opens on page 0.
            dot.setImageResource(i == 0 ? R.drawable.point_select : R.drawable.point_normal);
            indicator.addView(dot, lp);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Dots and pages share indices; with no dots the loop does nothing and only the outside
        // listener is told.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.point_select : R.drawable.point_normal);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so the key instantiateItem returns is the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageView is reused as is: destroyItem removes it from the container, but it
            // stays in imageViews for the next time this page is shown.
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
