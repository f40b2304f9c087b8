/*
 * Bound service that hands out its binder only to intents whose action equals the AnetRemote class
 * name; every other bind gets null. It keeps the application context from the most recent bind and
 * asks not to be restarted after being killed.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anet.channel.util.ALog;

public class NetworkService extends Service {
    private static final String TAG = "anet.NetworkService";
    Context context;
    NetConfig.NetConfigItem[] configs = new NetConfig.NetConfigItem[2];
    AnetRemote.AnetRemoteStub binder = new ServiceFactory(this);

    @Override
    public void onDestroy() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        context = getApplicationContext();
        if (ALog.isPrintLog(2))
            ALog.i(TAG, "onBind:" + intent.getAction(), null);
        // A null action also returns null, because equals is called on the class name.
        return AnetRemote.class.getName().equals(intent.getAction()) ? binder: null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
