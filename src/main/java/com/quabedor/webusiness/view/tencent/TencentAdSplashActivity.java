package com.quabedor.webusiness.view.tencent;

import android.app.Activity;

/**
 * Placeholder until the splash-ads issue writes this screen: it exists so that AdActivityRouter,
 * and with it DispatchAdsActivity, compiles.
 */
public class TencentAdSplashActivity extends Activity {
}
