/*
 * Subclasses fill in setupViews and loadAd. initListener binds first so both hooks see bound
 * views, and releaseResources undoes that binding.
 */
package com.quabedor.webusiness.view.tencent;

import app.core.AdDisplayManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.appbase.BaseAdsActivity;

/**
 * Base of the Tencent (GDT) splash screens: binds the views, sets them up, then loads the SDK's ad
 * for the slot's ad, or goes on to the launcher when the slot has none.
 */
public abstract class TencentSplashBaseActivity extends BaseAdsActivity {

    protected AdInfo adInfo;
    private Unbinder unbinder;

    @Override
    protected void initListener() {
        unbinder = ButterKnife.bind(this);
        setupViews();
        adInfo = AdDisplayManager.get().getAdInfo(adsNum);
        if (adInfo != null) {
            loadAd();
        } else {
            jumpToLauncher();
        }
    }

    protected void setupViews() {
    }

    /**
     * Called only when the slot has an AdInfo, which is already stored in adInfo.
     */
    protected abstract void loadAd();

    @Override
    protected void releaseResources() {
        // Null when releaseResources runs before initListener; unbinding is then skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
