/*
 * Skips ad loading entirely: with the shared dispatch layout in place, initListener at once hands
 * this slot's ad record to onNoAd.
 */
package com.quabedor.webusiness.view.adview;

import app.core.AdDisplayManager;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.appbase.BaseAdsActivity;

/**
 * Splash screen of a third-party ad network whose SDK the program doesn't hold: its slot's ad is
 * reported as not shown, as on the network's "no ad", and the launcher follows.
 */
public class AdViewActivity extends BaseAdsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatch;
    }

    @Override
    protected void initListener() {
        // adsNum is inherited; whatever getAdInfo returns, even null, goes to onNoAd unchecked.
        onNoAd(AdDisplayManager.get().getAdInfo(adsNum));
    }

    @Override
    protected void releaseResources() {
    }
}
