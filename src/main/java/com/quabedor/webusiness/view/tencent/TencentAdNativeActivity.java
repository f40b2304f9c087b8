/*
 * Displays a Tencent native express ad full screen as a splash page, then leaves for the launcher
 * or for an activity resolved from the ad's package. setupViews starts a 6-second timeout and
 * loadAd fetches the channel's AdInfo and requests one ad. onNoAD retries, and onADLoaded places
 * the first returned view and starts the skip countdown. The isAdPending flag is shared by the
 * timeout, onNoAD and onADLoaded, so whichever settles first stops the others from redirecting.
 * isResumed gates jumpToLauncher so that a jump requested while the page is not in the foreground
 * is deferred to the next onResume.
 */
package com.quabedor.webusiness.view.tencent;

import common.AdConstants;
import app.core.AdProxyService;
import common.AdInfoManager;
import common.EventReporter;
import common.PackageUtils;
import common.ActivityResolver;
import common.DensityUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.LauncherActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

import java.util.List;

/**
 * 广点通原生广告页
 */
public class TencentAdNativeActivity extends TencentSplashBaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, CanJumpSkipView.SkipCompleteCallBack {

    /**
     * ButterKnife injects these views from the layout given by getLayoutId; the ad callbacks
     * null-check several of them before use.
     */
    @BindView(R.id.rl_load)
    public RelativeLayout mRlLoad;
    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;
    @BindView(R.id.splash_holder)
    public ImageView mSplashHolder;
    @BindView(R.id.skip_view)
    public CanJumpSkipView mSkipView;
    @BindView(R.id.remove_ads)
    public TextView mRemoveAds;
    @BindView(R.id.tv_source)
    public ImageView mTvSource;
    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_pname)
    public TextView mTvPname;
    @BindView(R.id.include_loading)
    public RelativeLayout mIncludeLoading;
    @BindView(R.id.icon_loading)
    public GifView mIconLoading;
    private NativeExpressAD nativeExpressAD;
    /**
     * True until an ad is shown, the timeout fires, a target activity starts or cancelTimeout
     * runs; the timeout runnable and onNoAD act only while it is true.
     */
    private boolean isAdPending = true;
    /**
     * Counts failures reported to onNoAD; with the limit of 3, the first request plus two retries
     * are made.
     */
    private int retryCount = 0;
    /**
     * Captured once in loadAd; it decides when the skip view becomes clickable and which click
     * events onADClicked reports.
     */
    private boolean isInstalled;
    private NativeExpressADView adView;
    private AdInfo adInfo;
    /**
     * Besides tracking onResume/onPause, jumpToLauncher sets this when called while not resumed,
     * so the next onResume performs that deferred jump.
     */
    public boolean isResumed = false;
    //收到消息时关闭页面
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this != null) {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tencent_native;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        startTimeoutTimer();//开启超时计时器
        // For CHANNEL_NO_SKIP the completion callback is never registered and onADLoaded never
        // starts the countdown, so the countdown cannot end the page.
        if (channel != AdConstants.CHANNEL_NO_SKIP && mSkipView != null) {
            mSkipView.setSkipCompleteCallBack(this);
        }
        if (channel != AdConstants.CHANNEL_APP) {
            mIvIcon.setImageResource(R.mipmap.launcher_app_icon);
        } else {
            mIvIcon.setImageResource(R.mipmap.app_icon);
        }
        mIconLoading.setMovieResource(R.drawable.loading);
        mIncludeLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAd() {
        // Without ad config for the channel there is nothing to request, so the page goes straight
        // to the launcher.
        adInfo = AdInfoManager.getInstance().getAdInfo(channel);
        if (adInfo != null) {
            isInstalled = PackageUtils.isInstalled(adInfo.getPackageName());
            //创建拉取广告对象
            loadNativeAd();
        } else {
            jumpToLauncher();
        }
    }

    private void loadNativeAd() {
        if (adInfo != null) {
            // The ad object is built once, sized to the whole screen converted to dp; retries from
            // onNoAD reuse it and only repeat loadAD(1), which asks for a single ad.
            if (nativeExpressAD == null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int screenWidthPx = outMetrics.widthPixels;
                int screenHeightPx = outMetrics.heightPixels;
                String posID = AdConstants.CHANNEL_APP == channel ? "YOUR_GDT_POS_ID_APP" : "YOUR_GDT_POS_ID_DEFAULT";
                ADSize adSize = new ADSize(DensityUtils.px2dp(this, screenWidthPx), DensityUtils.px2dp(this, screenHeightPx));
                nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", posID, this);
            }
            nativeExpressAD.loadAD(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //再次回到本页时直接跳启动页
        if (isResumed) {
            // In this class onPause clears the flag, so it is true here only if jumpToLauncher ran
            // while the page was not in the foreground.
            jumpToLauncher();
        }
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onNoAD(AdError adError) {
        // Failures are ignored once an ad is shown or the timeout has fired, and while the views
        // are unbound.
        if (!isAdPending || mSkipView == null || mSplashHolder == null) {
            return;
        }
        // Example: failures one and two set the count to 1 and 2 and reload; the third sets it to
        // 3 and falls through to reporting.
        retryCount++;
        if (retryCount < 3) {//最多请求3次
            loadNativeAd();
        } else {
            if (adInfo != null) {
                AdInfoManager.getInstance().report(channel, adInfo.getAdId(), AdConstants.EVENT_FAIL);
                // After EVENT_FAIL is reported, the channel config is read again; if
                // ActivityResolver maps its package to a class, that activity opens instead of the
                // launcher.
                AdInfo targetAdInfo = AdInfoManager.getInstance().getAdInfo(channel);
                if (targetAdInfo != null) {
                    Class<?> forward = ActivityResolver.getActivityClass(targetAdInfo.getPackageName());
                    if (forward != null)
                        startTargetActivity(forward);
                    else
                        jumpToLauncher();
                } else {
                    jumpToLauncher();
                }
            } else {
                jumpToLauncher();
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        EventReporter.getInstance().report("展示广点通原生广告");
        // The show event is reported before the view checks, so it is recorded even when the list
        // is empty and nothing is displayed.
        if (adInfo != null) AdInfoManager.getInstance().report(channel, adInfo.getAdId(), AdConstants.EVENT_SHOW);
        if (mSkipView == null || mSplashHolder == null || mTvSource == null || list.size() <= 0) {
            return;
        }
        // A previously placed ad view is destroyed before the container is cleared and refilled.
        if (adView != null) {
            adView.destroy();
        }
        if (mSplashContainer.getVisibility() != View.VISIBLE) {
            mSplashContainer.setVisibility(View.VISIBLE);
        }
        if (mSplashContainer.getChildCount() > 0) {
            mSplashContainer.removeAllViews();
        }
        adView = list.get(0);
        mSplashContainer.addView(adView);
        adView.render();
        // Clearing the flag here stops the 6-second timeout and any later onNoAD from redirecting
        // away from the shown ad.
        isAdPending = false;
        mSplashHolder.setVisibility(View.GONE);
        mTvSource.setVisibility(View.VISIBLE);
        mRemoveAds.setVisibility(View.VISIBLE);
        mRemoveAds.setOnClickListener(this);
        // An ad for an uninstalled package can be skipped immediately; for an installed one,
        // onADClicked enables skipping only after a click.
        if (!isInstalled) {
            mSkipView.setOnClickListener(this);
        }
        //展示跳过倒计时，未配置时长时默认5秒
        if (channel != AdConstants.CHANNEL_NO_SKIP) {
            mSkipView.setVisibility(View.VISIBLE);
            if (adInfo != null && adInfo.getDuration() > 0) {
                // The duration is in milliseconds, so 3500 becomes 3 seconds by integer division.
                mSkipView.setSkipTime(adInfo.getDuration() / 1000);
            } else {
                mSkipView.setSkipTime(5);
            }
            mSkipView.startTime();
        }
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
        if (adInfo != null) {
            // Installed packages report EVENT_CLICK and unlock the skip view; uninstalled ones
            // report EVENT_UNINSTALLED_CLICK and then EVENT_CLICK.
            if (isInstalled) {
                AdInfoManager.getInstance().report(channel, adInfo.getAdId(), AdConstants.EVENT_CLICK);
                if (mSkipView != null) {
                    mSkipView.setOnClickListener(this);
                }
            } else {
                AdInfoManager.getInstance().report(channel, adInfo.getAdId(), AdConstants.EVENT_UNINSTALLED_CLICK);
                AdInfoManager.getInstance().report(channel, adInfo.getAdId(), AdConstants.EVENT_CLICK);
            }
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad empties and hides the container without leaving the page.
        if (mSplashContainer != null && mSplashContainer.getChildCount() > 0) {
            mSplashContainer.removeAllViews();
            mSplashContainer.setVisibility(View.GONE);
        }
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

    private void jumpToLauncher() {
        // Navigation happens only while in the foreground; otherwise the flag is set so onResume
        // performs the jump later.
        if (isResumed) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, LauncherActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            isResumed = true;
        }
    }

    private void startTargetActivity(Class targetClass) {
        // Clearing the flag first keeps the timeout from also opening the launcher; prepareJump
        // runs with the channel before the intent is sent.
        isAdPending = false;
        prepareJump(channel);
        Intent targetIntent = new Intent(this, targetClass);
        startActivity(targetIntent);
        finish();
    }

    @Override
    protected void cancelTimeout() {
        // The posted timeout runnable checks isAdPending, so clearing it disables that runnable.
        isAdPending = false;
        if (timeoutHandler != null) {
            timeoutHandler = null;
        }
    }

    public void startTimeoutTimer() {
        // A one-shot check runs 6000 ms later on the main looper; if no ad has been shown by then,
        // the page goes to the launcher.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdPending) {
                    isAdPending = false;
                    jumpToLauncher();
                }
            }
        }, 6 * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_ads:
                Intent advertiseIntent = new Intent();
                try {
                    // Logged-in users go to the VIP purchase screen; others go to login with a
                    // from extra naming BuyVipActivity.
                    if (AdProxyService.get().isUserLogin()) {
                        advertiseIntent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.webusiness.ui.BuyVipActivity"));
                    } else {
                        advertiseIntent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.webusiness.ui.LoginActivity"));
                        advertiseIntent.putExtra("from", "BuyVipActivity");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                startActivity(advertiseIntent);
                break;
            case R.id.skip_view:
                // Skipping goes to the launcher, which navigates only while the page is resumed.
                jumpToLauncher();
                break;
            default:
                break;
        }
    }

    @Override
    public void skipCompleteCallBack() {
        // Called by CanJumpSkipView when its countdown finishes.
        jumpToLauncher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view placed by onADLoaded is released with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }
}
