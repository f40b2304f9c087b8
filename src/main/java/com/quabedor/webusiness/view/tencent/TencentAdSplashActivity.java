/*
 * Loads one full-screen native express ad through the Tencent SDK, with this activity as the
 * listener. setupViews and loadAd override TencentSplashBaseActivity, which also holds adInfo.
 * onADLoaded puts the first ad in mSplashContainer, renders it, shows the controls and reports a
 * show. A click reports a click, closing goes to the launcher, no ad goes to onNoAd, and
 * releaseResources destroys the ad view before the base cleans up.
 */
package com.quabedor.webusiness.view.tencent;

import app.core.AdConstants;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

import java.util.List;

/**
 * Tencent (GDT) splash ad: a full-screen ad of the SDK with a skip countdown, then the launcher;
 * on "no ad" the failure is reported and the launcher follows at once.
 */
public class TencentAdSplashActivity extends TencentSplashBaseActivity implements NativeExpressAD.NativeExpressADListener {

    public FrameLayout mSplashContainer;
    public ImageView mSplashHolder;
    public CanJumpSkipView mSkipNull;
    public CanJumpSkipView mSkipView;
    public ImageView mIvIcon;
    public TextView mTvPname;
    public GifView mIconLoading;
    public RelativeLayout mIncludeLoading;
    public ImageView mTvSource;
    public TextView mRemoveAds;
    private NativeExpressADView adView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tencent_ad_splash;
    }

    @Override
    protected void setupViews() {
        mIvIcon.setImageResource(R.mipmap.launcher_app_icon);
        mIconLoading.setMovieResource(R.drawable.loading);
        mIncludeLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAd() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The ad is sized to the full screen, in dp.
        ADSize adSize = new ADSize((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        // Asks for one ad; the result arrives at onADLoaded or onNoAD.
        new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_DEFAULT", this).loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        onNoAd(adInfo);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A result that is empty, or that arrives once the screen is finishing, is dropped without
        // showing or reporting anything.
        if (list == null || list.isEmpty() || isFinishing()) {
            return;
        }
        adView = list.get(0);
        // Clearing first keeps a single ad view in the container.
        mSplashContainer.removeAllViews();
        mSplashContainer.addView(adView);
        adView.render();
        mSplashHolder.setVisibility(View.GONE);
        mTvSource.setVisibility(View.VISIBLE);
        showAdControls(mSkipView, mRemoveAds, adInfo);
        // The show is counted here at load, before rendering completes.
        reportAd(adInfo, AdConstants.AD_SHOW_SUCCESS);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        reportAd(adInfo, AdConstants.AD_REALE_CLICK);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        jumpToLauncher();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    protected void releaseResources() {
        // Null when no ad was loaded.
        if (adView != null) {
            adView.destroy();
        }
        super.releaseResources();
    }
}
