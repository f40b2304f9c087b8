// Stand-in for the UT device-id SDK (outside SDK). Contacts nothing: the id is made on this device
// once and kept in its preferences, so it stays the same across calls and starts.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdevice_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            // Gives a 32-character hex id, while the SDK's utdids are 24-character strings.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
