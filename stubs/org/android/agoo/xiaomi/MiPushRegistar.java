// Stand-in for the push SDK's Xiaomi vendor channel (outside SDK). This device has no vendor
// channel: registering does nothing and contacts nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
