/*
 * Routes the user after the splash screen: VIP members go straight to LauncherActivity, and others
 * go to the activity mapped from the ad for the requested ad position. initListener picks the
 * position and checks VIP status, showAd checks the network and the ad data, and openAdTarget
 * resolves the target class. goToLauncher is the shared fallback, and it always finishes this
 * screen without a transition animation.
 */
package com.quabedor.webusiness.view;

import app.core.AdActivityRouter;
import app.core.AdConstants;
import app.core.AdDisplayManager;
import app.core.PrefUtil;
import app.core.NetworkUtils;
import app.core.PrefKeys;
import app.core.AdProxyService;

import android.content.Intent;
import android.os.RemoteException;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.appbase.BaseAdsActivity;

public class DispatchAdsActivity extends BaseAdsActivity {
    // 广告位
    private int adPosition = AdConstants.AD_SYSTEM;

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatch;
    }

    @Override
    protected void initListener() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("adPosition")) {
            adPosition = intent.getIntExtra("adPosition", AdConstants.AD_SYSTEM);
        }
        // Only the webusiness position resets the stored frame_update time, and it does so before
        // the VIP check, so VIP users get the reset too.
        if (adPosition == AdConstants.AD_WEBUSINESS) {
            // 将frame_update的更新时间置为0
            PrefUtil.setValue(PrefKeys.job, "frame_update", 0L);
        }

        try {
            if (AdProxyService.get().isVip()) {// vip会员直接跳转主界面
                Intent launcherIntent = new Intent();
                launcherIntent.setClass(this, LauncherActivity.class);
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(launcherIntent);
                finish();
                overridePendingTransition(0, 0);
            } else {
                showAd();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed call to the ad proxy service is handled the same way as a non-VIP user with
            // no ad.
            goToLauncher();
        }
    }

    /**
     * 显示开屏广告
     */
    protected void showAd() {
        // The base class initData runs only on this non-VIP path, so VIP launches skip it.
        super.initData();
        AdInfo adInfo = AdDisplayManager.get().getAdInfo(adPosition);
        // Both a network connection and ad data for the position are required; if either is
        // missing, the fallback runs.
        if (NetworkUtils.isNetworkAvailable(this) && adInfo != null) {
            openAdTarget(adInfo, adInfo.getAdvertiserNumber());
        } else {
            this.goToLauncher();
        }
    }

    private void openAdTarget(AdInfo adInfo, String target) {
        // 获取广告目标界面路由
        Class<?> targetClass = AdActivityRouter.getTargetActivity(target);
        // An advertiser number with no routed activity counts as a failed ad: the fallback runs
        // and the failure is reported with the ad id.
        if (targetClass != null) {
            // 设置广告加载数
            this.setAdsNum(adPosition);
            // 跳转
            Intent dispatchIntent = new Intent(this, targetClass);
            startActivity(dispatchIntent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            this.goToLauncher();

            // 记录广告加载失败
            AdDisplayManager.get().uploadAddInfo(adPosition, adInfo.getAdId(), AdConstants.AD_REQUEST_FAILED);
        }
    }


    private void goToLauncher() {
        // 系统广告位跳转主界面
        if (adPosition == AdConstants.AD_SYSTEM) {
            Intent launcherIntent = new Intent();
            launcherIntent.setClass(this, LauncherActivity.class);
            startActivity(launcherIntent);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
