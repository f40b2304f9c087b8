// Stand-in for the Baidu ad SDK's splash ad listener (outside SDK, ad service).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
