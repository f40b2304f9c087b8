package com.quabedor.webusiness.appbase;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base of the splash-ad screens: sets the layout, then lets the screen wire its listeners; the
 * screen loads its data from there when it shows an ad. The ad slot handed on with setAdsNum is
 * the one the next ad screen shows and reports against, since it is started with no extras.
 */
public abstract class BaseAdsActivity extends Activity {
    protected static int adsNum = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        PushAgent.getInstance(this).onAppStart();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected void initData() {
    }

    protected abstract void releaseResources();

    protected void setAdsNum(int adsNum) {
        BaseAdsActivity.adsNum = adsNum;
    }
}
