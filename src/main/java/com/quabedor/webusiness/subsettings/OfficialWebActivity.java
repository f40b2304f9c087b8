/*
 * Shows a fixed website inside an embedded WebView. initWebView configures zooming and
 * wide-viewport layout, then loads the start page. OfficialWebViewClient keeps every link inside
 * this view. onKeyDown walks the page history back before letting the activity close.
 */
package com.quabedor.webusiness.subsettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabedor.webusiness.R;

/**
 * 官网加载
 */
public class OfficialWebActivity extends Activity {
    /**
     * Assigned in initWebView; onKeyDown dereferences it, so it must be set before any key event
     * arrives.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officialweb);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after setContentView because findViewById needs the inflated layout.
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.official);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays active through the built-in controls, but the on-screen zoom buttons
        // are hidden.
        settings.setDisplayZoomControls(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new OfficialWebViewClient());
        webView.loadUrl("http://www.vendor.example");
    }

    //返回键先在WebView内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the view has history; on the first page it falls
        // through to super, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class OfficialWebViewClient extends WebViewClient {
        //  表示在旨在当前WebView中加载页面，而不是启动手机默认浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true tells the WebView the load was handled here, so it does not pass the
            // URL on.
            return true;
        }
    }
}
