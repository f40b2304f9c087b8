// Stand-in for the clone engine's float-ball service (another app; component
// com.torvetra.torvetra_private_space/com.torvetra.floatbutton.TopWindowService), which AdvancedSettingActivity
// starts and stops. It draws no ball: on start it answers the overlay-permission check the way the app listens for
// it, the broadcast com.torvetra.floatbutton.permission with extra permission "yes" or "no".
package com.torvetra.floatbutton;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

public class TopWindowService extends Service {

    public static final String ENGINE_PACKAGE = "com.torvetra.torvetra_private_space";
    public static final String ACTION_PERMISSION = "com.torvetra.floatbutton.permission";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
        Intent answer = new Intent(ACTION_PERMISSION);
        answer.putExtra("permission", allowed ? "yes" : "no");
        sendBroadcast(answer);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
