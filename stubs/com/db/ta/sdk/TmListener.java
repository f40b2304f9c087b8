// Stand-in for the TuiA ad SDK's listener (outside SDK, ad service). Only onFailedToReceiveAd is
// ever called by the stand-in TMAwView.
package com.db.ta.sdk;

public interface TmListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();
}
