// Stand-in for the Tencent GDT ad SDK's native-express ad view (outside SDK, ad service). The
// stand-in NativeExpressAD never loads one; it shows nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here: nothing renders and neither onRenderSuccess nor onRenderFail follows, unlike the
     * SDK.
     */
    public void render() {
    }

    public void destroy() {
    }
}
