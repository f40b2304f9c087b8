/*
 * Loads one URL from the intent into a JavaScript-enabled WebView, shows load progress on a bar,
 * and steps back through the page history before leaving. Leaving goes through leave(), which
 * decides from the HELP extra whether to start the launcher.
 */
package com.quabedor.webusiness.view.oneself;

import com.quabedor.webusiness.view.LauncherActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quabedor.webusiness.R;

/**
 * Web page of a tapped splash ad, an invitation or a help page, from the extra "URL" (or "url").
 * A help page (extra "HELP") closes to the screen it came from; the others go on to the launcher,
 * since the screen that opened them has finished.
 */
public class AdOneSelfSplahWebViewActivity extends Activity {

    public WebView mWvOneselfWeb;
    public ProgressBar mMyProgressBar;
    public ImageButton mSystemMessagesBack;
    public RelativeLayout mLlBack;
    private Unbinder unbinder;

    /**
     * Subclasses swap the layout here; ButterKnife.bind uses the binder of the runtime class, so
     * each layout gets its own binder.
     */
    protected int getLayoutId() {
        return R.layout.activity_ad_oneself_splash_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mWvOneselfWeb.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        mWvOneselfWeb.setWebViewClient(new WebViewClient());
        mWvOneselfWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mMyProgressBar != null) {
                    mMyProgressBar.setProgress(newProgress);
                    // The bar stays visible below 100, for example at 40, and disappears once the
                    // page reports 100.
                    mMyProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        String url = getIntent().getStringExtra("URL");
        if (url == null) {
            // If both extras are present, URL wins.
            url = getIntent().getStringExtra("url");
        }
        // With neither extra, the page stays blank.
        if (url != null) {
            mWvOneselfWeb.loadUrl(url);
        }
    }

    public void onViewClicked(View view) {
        // Any other view id passed in is ignored.
        if (view.getId() == R.id.system_messages_back) {
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only at its start does the screen leave.
        if (mWvOneselfWeb != null && mWvOneselfWeb.canGoBack()) {
            mWvOneselfWeb.goBack();
        } else {
            leave();
        }
    }

    private void leave() {
        // Only the extra's presence counts; its value is never read.
        if (!getIntent().hasExtra("HELP")) {
            Intent launcherIntent = new Intent();
            launcherIntent.setClass(this, LauncherActivity.class);
            startActivity(launcherIntent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null if binding never happened before destroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
