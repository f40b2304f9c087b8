// Stand-in for the Baidu ad SDK's splash ad (outside SDK, ad service). Contacts nothing: the ad
// it is created for reports "no ad" through the listener's onAdFailed, posted to the main looper.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    /**
     * The container, place id and canClick are ignored; nothing is ever added to the container.
     */
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
