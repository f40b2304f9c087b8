/*
 * Loads a Baidu splash ad into mAdView and drives the screen from SplashAdListener callbacks:
 * presenting shows the controls and reports a show, a click reports a click, dismissal goes to the
 * launcher, and failure goes to onNoAd. adInfo is looked up once in initListener and shared by all
 * the callbacks.
 */
package com.quabedor.webusiness.view.baidu;

import app.core.AdConstants;
import app.core.AdDisplayManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.appbase.BaseAdsActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

/**
 * Baidu splash ad: the SDK's ad in ad_view with a skip countdown, then the launcher; on "no ad"
 * the failure is reported and the launcher follows at once.
 */
public class BaiduAdActivity extends BaseAdsActivity implements SplashAdListener {

    public RelativeLayout mAdView;
    public CanJumpSkipView mSkipView;
    public ImageView mIvIcon;
    public TextView mTvPname;
    public GifView mIconLoading;
    public RelativeLayout mIncludeLoading;
    public ImageView mTvSource;
    public TextView mRemoveAds;
    private Unbinder unbinder;
    private AdInfo adInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_ad;
    }

    @Override
    protected void initListener() {
        // Fills the view fields through BaiduAdActivity_ViewBinder, so it must run before any of
        // them is used.
        unbinder = ButterKnife.bind(this);
        mIvIcon.setImageResource(R.mipmap.launcher_app_icon);
        mIconLoading.setMovieResource(R.drawable.loading);
        mIncludeLoading.setVisibility(View.VISIBLE);
        adInfo = AdDisplayManager.get().getAdInfo(adsNum);
        if (adInfo != null) {
            // The SplashAd object isn't kept; its callbacks reach this activity as the listener.
            new SplashAd(this, mAdView, this, "YOUR_BAIDU_AD_PLACE_ID", true);
        } else {
            // Without a slot record, no request is made and nothing is reported, unlike in
            // onAdFailed.
            jumpToLauncher();
        }
    }

    @Override
    public void onAdPresent() {
        mTvSource.setVisibility(View.VISIBLE);
        showAdControls(mSkipView, mRemoveAds, adInfo);
        reportAd(adInfo, AdConstants.AD_SHOW_SUCCESS);
    }

    @Override
    public void onAdDismissed() {
        jumpToLauncher();
    }

    @Override
    public void onAdFailed(String reason) {
        // adInfo is non-null here, since the ad is only requested when the record was found.
        onNoAd(adInfo);
    }

    @Override
    public void onAdClick() {
        reportAd(adInfo, AdConstants.AD_REALE_CLICK);
    }

    @Override
    protected void releaseResources() {
        // Null if the screen is released before initListener bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
