// Stand-in for the TuiA ad SDK's ad view (outside SDK, ad service), inflated from layouts.
// Contacts nothing and shows nothing: loadAd(slotId) reports "no ad" through the listener's
// onFailedToReceiveAd, posted to the main looper.
package com.db.ta.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TMAwView extends FrameLayout {
    private TmListener listener;
    private boolean destroyed;

    public TMAwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    /**
     * slotId is ignored and onReceiveAd is never called, whatever the slot.
     */
    public void loadAd(int slotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onFailedToReceiveAd();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
