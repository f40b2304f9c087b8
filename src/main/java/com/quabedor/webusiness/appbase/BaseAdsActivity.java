/*
 * Base for the splash-ad screens. onCreate sets the layout, reports app start to the push SDK and
 * runs initListener, and onResume and onPause report to analytics. showAdControls wires the
 * countdown and the "remove ads" view. The skip, countdown, no-ad and return paths all end in
 * jumpToLauncher. adsNum is one static slot shared by every ad screen.
 */
package com.quabedor.webusiness.appbase;

import com.quabedor.webusiness.view.LauncherActivity;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import app.core.AdConstants;
import app.core.AdDisplayManager;
import app.core.AdProxyService;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.widget.CanJumpSkipView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base of the splash-ad screens: sets the layout, then lets the screen wire its listeners; the
 * screen loads its data from there when it shows an ad. The ad slot handed on with setAdsNum is
 * the one the next ad screen shows and reports against, since it is started with no extras.
 */
public abstract class BaseAdsActivity extends Activity {
    /**
     * Static, so every ad screen sees it; -2 until some screen calls setAdsNum, and reportAd sends
     * whatever value it holds.
     */
    protected static int adsNum = -2;
    /**
     * Set when "remove ads" left the screen; coming back goes on to the launcher.
     */
    private boolean leftForRemoveAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs on every creation of an ad screen, before the subclass wires its listeners.
        PushAgent.getInstance(this).onAppStart();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Analytics resume runs first, so the return visit is still counted before the screen
        // moves on.
        if (leftForRemoveAds) {
            jumpToLauncher();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Subclass resources are freed before super.onDestroy, while the activity is still whole.
        releaseResources();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected void initData() {
    }

    protected abstract void releaseResources();

    /**
     * Writes the static field, so it changes the slot for later reports from any ad screen, not
     * just this one.
     */
    protected void setAdsNum(int adsNum) {
        BaseAdsActivity.adsNum = adsNum;
    }

    /**
     * Reports the ad screen's outcome for the slot that dispatch chose.
     */
    protected void reportAd(AdInfo adInfo, int displayStatus) {
        // A null adInfo reports nothing.
        if (adInfo != null) {
            AdDisplayManager.get().uploadAddInfo(adsNum, adInfo.getAdId(), displayStatus);
        }
    }

    /**
     * The ad service had no ad: counted as a failed show, so that the slot's next pick passes over
     * this ad, then the launcher.
     */
    protected void onNoAd(AdInfo adInfo) {
        reportAd(adInfo, AdConstants.AD_SHOW_FAILED);
        jumpToLauncher();
    }

    /**
     * Ends the ad screen on the launcher; a screen already finishing (skip and countdown at once)
     * starts it only once.
     */
    protected void jumpToLauncher() {
        // A second call during finishing returns here, so the launcher starts only once.
        if (isFinishing()) {
            return;
        }
        Intent launcherIntent = new Intent();
        launcherIntent.setClass(this, LauncherActivity.class);
        startActivity(launcherIntent);
        finish();
        // Called after finish, so the exit animation is suppressed.
        overridePendingTransition(0, 0);
    }

    /**
     * "Remove ads": logged-in users go to VIP purchase; others go to login with a "from" extra
     * naming the purchase page. The screen's countdown must be stopped first.
     */
    protected void openRemoveAds() {
        // Set before leaving, so onResume on return sees it and goes on to the launcher.
        leftForRemoveAds = true;
        Intent removeAdsIntent = new Intent();
        try {
            if (AdProxyService.get().isUserLogin()) {
                removeAdsIntent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.webusiness.ui.BuyVipActivity"));
            } else {
                removeAdsIntent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.webusiness.ui.LoginActivity"));
                removeAdsIntent.putExtra("from", "BuyVipActivity");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        startActivity(removeAdsIntent);
    }

    /**
     * Shows "remove ads" and the ad's skip countdown (skip_time is stored in milliseconds; without
     * one the countdown is 5 seconds). The countdown's end or a tap on it goes on to the launcher;
     * "remove ads" stops the countdown first.
     */
    protected void showAdControls(final CanJumpSkipView skipView, View removeAds, AdInfo adInfo) {
        removeAds.setVisibility(View.VISIBLE);
        removeAds.setOnClickListener(v -> {
            // Clearing the completion callback stops the countdown from starting the launcher
            // while the purchase or login screen is open.
            skipView.setSkipCompleteCallBack(null);
            openRemoveAds();
        });
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(v -> jumpToLauncher());
        // The countdown's end calls jumpToLauncher through this method reference.
        skipView.setSkipCompleteCallBack(this::jumpToLauncher);
        // Converts to whole seconds with integer division: 3000 ms gives 3, 2500 gives 2, and
        // anything under 1000 (including 0) falls back to 5.
        skipView.setSkipTime(adInfo.getSkip_time() >= 1000 ? adInfo.getSkip_time() / 1000 : 5);
        // Started last, so all callbacks are in place even if the countdown ends at once.
        skipView.startTime();
    }
}
