// Stand-in for the Tencent GDT ad SDK's banner listener (outside SDK, ad service). Only onNoAD is
// ever called by the stand-in BannerView.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }
}
