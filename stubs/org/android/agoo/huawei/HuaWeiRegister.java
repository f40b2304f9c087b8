// Stand-in for the push SDK's Huawei vendor channel (outside SDK). This device has no vendor
// channel: registering does nothing and contacts nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
