/*
 * Reuses the web page activity unchanged except for its layout, activity_new_webview, returned
 * from getLayoutId.
 */
package com.quabedor.webusiness.view.oneself;

import com.quabedor.webusiness.R;

/**
 * The launcher's help page: the ad web page with a customer-service entry in its title bar.
 */
public class NewWebViewActivity extends AdOneSelfSplahWebViewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_webview;
    }
}
