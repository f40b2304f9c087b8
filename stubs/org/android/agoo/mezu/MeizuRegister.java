// Stand-in for the push SDK's Meizu vendor channel (outside SDK). This device has no vendor
// channel: registering does nothing and contacts nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
