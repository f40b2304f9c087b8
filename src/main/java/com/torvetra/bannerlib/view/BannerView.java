/*
 * Hosts one of three inflated layouts, picked by an integer mode that comes from the XML attribute
 * or from setManufacturer, and offers chainable setters to configure it. In mode 0, showAd hands
 * the stored URLs and image loader to a Banner, starts it and adds it as this view's child; modes
 * 1 and 2 only inflate their views. This view registers itself as the Banner's click listener and
 * forwards clicks and page selections to the EmptyAdListener. Setters that touch the inner view
 * act on the current mode's view, so choose the mode first.
 */
package com.torvetra.bannerlib.view;

import app.core.BannerClickListener;
import app.core.EmptyAdListener;
import app.core.ImageViewFactory;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvetra.bannerlib.Banner;
import com.torvetra.bannerlib.R;

import java.util.List;

public class BannerView extends LinearLayout implements BannerClickListener{

    private static final String TAG = "BannerView";
    private Banner banner;
    private ImageView imageView;
    private LinearLayout linearView;
    private EmptyAdListener adListener;
    private Context context;
    private List<String> urls;
    private String adUnitId;
    private ImageViewFactory imageLoader;
    /**
     * 0 selects the Banner layout, 1 the ImageView layout and 2 the LinearLayout layout; any other
     * value inflates nothing.
     */
    private int manufacturer = 0;

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        // Attributes are read first because the manufacturer value they set decides which layout
        // inflateView picks.
        loadAttributes(this.context, attrs);
        // 初始化 view
        inflateView();
    }

    /**
     * The parent passed to inflate is null, so nothing is attached here; only showAd adds the
     * Banner. Views from an earlier mode stay in their fields, so after switching from 0 to 1
     * banner is still non-null.
     */
    private void inflateView() {
        removeAllViews();
        if (manufacturer == 0) {
            banner = (Banner) LayoutInflater.from(context).inflate(R.layout.xmlbanner, null);
        } else if (manufacturer == 1) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.xmlimageview,null);
        } else if (manufacturer == 2) {
            linearView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xmlkuaiyan, null);
        }
    }

    /**
     * Call this before setParams, setAdListener or showAd, which act on whichever view the current
     * mode inflated.
     */
    public void setManufacturer(int manufacturer){
        this.manufacturer = manufacturer;
        inflateView();
    }

    /**
     * 设置广告id
     */
    public BannerView setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerView setUrls(@NonNull List<String> urls){
        this.urls = urls;
        return this;
    }

    public BannerView setParams(@NonNull LayoutParams layoutParams){
        if(manufacturer == 0){
            banner.setLayoutParams(layoutParams);
        }else if(manufacturer == 1){
            imageView.setLayoutParams(layoutParams);
        }else if(manufacturer == 2){
            linearView.setLayoutParams(layoutParams);
        }
        return this;
    }


    public BannerView setAdListener(@NonNull EmptyAdListener adListener) {
        this.adListener = adListener;
        if(manufacturer == 0){
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The field is read at callback time, so once removeAdListener clears it, page
                    // selections are dropped.
                    if (BannerView.this.adListener != null) {
                        BannerView.this.adListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        return this;
    }

    /**
     * Detaches the children and calls removeResource on the Banner before removing it; the view
     * fields keep their references.
     */
    public void removeAdListener(){
        if(null != adListener){
            adListener = null;
        }
        if(null != linearView){
            removeView(linearView);
        }
        if(null != banner){
            banner.removeResource();
            removeView(banner);
        }

        Runtime.getRuntime().gc();
    }

    public BannerView setImageLoader(@NonNull ImageViewFactory imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * This setter and the next three change the Banner only if one was inflated; otherwise they do
     * nothing.
     */
    public BannerView setDelayTime(@NonNull int delayTime) {
        if (banner != null){
            banner.setDelayTime(delayTime);
        }
        return this;
    }

    public BannerView setIndicatorWidth(@NonNull int indicatorWidth) {
        if (banner != null){
            banner.setIndicatorWidth(indicatorWidth);
        }
        return this;
    }

    public BannerView setIndicatorHeight(@NonNull int indicatorHeight) {
        if (banner != null){
            banner.setIndicatorHeight(indicatorHeight);
        }
        return this;
    }

    public BannerView setViewPagerIsScroll(boolean isScrollable) {
        if(null != banner){
            banner.setViewPagerIsScroll(isScrollable);
        }
        return this;
    }

    /**
     * The Banner is configured and started before it is attached. Calling this again without
     * removeAdListener in between would pass a Banner that already has a parent, and addView
     * rejects that with an IllegalStateException.
     */
    public BannerView showAd() {
        if (manufacturer == 0) {
            startBanner();
            addView(banner);
        }else if(manufacturer == 1){

        }else if(manufacturer == 2){

        }
        return this;
    }

    /**
     * setUrls and setImageLoader must have been called first, since their stored values are passed
     * here.
     */
    private void startBanner(){
        banner.setImages(urls).setImageLoader(imageLoader).setOnBannerListener(this).start();
    }


    /**
     * When the view is built from code, the mode keeps its default of 0; when it is built from
     * XML, the attribute wins, with the current value as fallback.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        manufacturer = typedArray.getInt(R.styleable.BannerView_manufacturer, manufacturer);
        typedArray.recycle();
    }

    @Override
    public void OnBannerClick(int position) {
        if (adListener != null) {
            adListener.onBannerClick(position);
        }
    }
}
