// Stand-in for the Umeng analytics SDK (outside SDK, analytics service). Records nothing and
// contacts nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
