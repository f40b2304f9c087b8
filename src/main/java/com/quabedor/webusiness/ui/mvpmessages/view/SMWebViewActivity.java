/*
 * Shows a web page whose address comes from the "url" extra of the launching intent. With no
 * extra, or an empty one, nothing is loaded. When the device is offline, a bundled error page is
 * shown instead. When online, the page loads with JavaScript and DOM storage enabled.
 * NetworkWebViewClient sends later link taps to the same error page if the network drops, and
 * stops a load on any SSL error.
 */
package com.quabedor.webusiness.ui.mvpmessages.view;

import app.core.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.quabedor.webusiness.R;

public class SMWebViewActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_webview);

        initViews();
        setupWebView();
        bindListeners();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageButton) findViewById(R.id.system_messages_back);
    }

    private void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (url == null || "".equals(url)) {
            return;
        }

        // The offline branch only shows the bundled error page: it skips the settings and the
        // client, so links in that page use the WebView defaults.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl("file:///android_asset/networkerror/index.html");
        } else {
            webView.loadUrl(url);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setBlockNetworkImage(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Installed only in the online branch, so the network check on each link tap applies
            // only to pages reached online.
            webView.setWebViewClient(new NetworkWebViewClient());
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_messages_back:
                finish();
                break;

            default:
                break;
        }
    }

    class NetworkWebViewClient extends WebViewClient {
        private NetworkWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!NetworkUtils.isNetworkAvailable(SMWebViewActivity.this)) {
                webView.loadUrl("file:///android_asset/networkerror/index.html");
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the page load on any certificate problem instead of continuing.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

    }
}
