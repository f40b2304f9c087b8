/*
 * Shows the slot's own ad from its locally stored icon and hands taps to the web page.
 * initListener loads the record and the bitmap; only if the bitmap decodes does it show the ad,
 * attach the click listener, start the controls and report the show. A tap reports the click
 * through two calls, stops the skip callback and replaces this screen with the web page.
 */
package com.quabedor.webusiness.view.oneself;

import app.core.AdConstants;
import app.core.AdDisplayManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.appbase.BaseAdsActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

import java.io.File;

/**
 * The app's own splash ad: the synced icon of the slot's ad with a skip countdown, then the
 * launcher. A tap on the ad opens its link; "remove ads" opens VIP purchase or login.
 */
public class AdOneSelfSplahActivity extends BaseAdsActivity implements View.OnClickListener {

    public CanJumpSkipView mSkipView;
    public ImageView mOneselfAd;
    public ImageView mTvSource;
    public GifView mIconLoading;
    public ImageView mIvIcon;
    public TextView mRemoveAds;
    public RelativeLayout mIncludeLoading;
    private Unbinder unbinder;
    private AdInfo adInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_oneself_splash;
    }

    @Override
    protected void initListener() {
        unbinder = ButterKnife.bind(this);
        mIvIcon.setImageResource(R.mipmap.launcher_app_icon);
        mIconLoading.setMovieResource(R.drawable.loading);
        adInfo = AdDisplayManager.get().getAdInfo(adsNum);
        String iconPath = adInfo != null ? adInfo.getLocalIconPath() : null;
        // Any missing link gives null: no record, no path, a path that isn't a regular file, or a
        // file BitmapFactory can't decode.
        Bitmap adImage = iconPath != null && new File(iconPath).isFile() ? BitmapFactory.decodeFile(iconPath) : null;
        // An ad whose icon is not on the device yet can't be shown.
        if (adImage == null) {
            onNoAd(adInfo);
            return;
        }
        mOneselfAd.setImageBitmap(adImage);
        // The listener is attached only after the bitmap check, so onClick always sees a non-null
        // adInfo.
        mOneselfAd.setOnClickListener(this);
        mTvSource.setVisibility(View.VISIBLE);
        showAdControls(mSkipView, mRemoveAds, adInfo);
        reportAd(adInfo, AdConstants.AD_SHOW_SUCCESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneself_ad:
                reportAd(adInfo, AdConstants.AD_REALE_CLICK);
                // Besides reportAd, the click is also sent by ad id through AdDisplayManager's
                // statistics call.
                AdDisplayManager.get().sendOpenAdViewClickStatistics(adInfo.getAdId(), AdConstants.AD_REALE_CLICK);
                // Cleared so that the countdown ending can no longer act once this screen has
                // handed off.
                mSkipView.setSkipCompleteCallBack(null);
                // The link page goes on to the launcher when it is left.
                Intent webIntent = new Intent(this, AdOneSelfSplahWebViewActivity.class);
                webIntent.putExtra("URL", adInfo.getAppLink());
                startActivity(webIntent);
                // No HELP extra is set, so leaving the web page starts the launcher.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseResources() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
