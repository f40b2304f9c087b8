// Stand-in for the Umeng push SDK's PushAgent (outside SDK, push service). Contacts nothing and
// does no network. Registration answers success with a device token made and kept on this device.
// No push arrives by itself: a run or test hands one in with deliverMessage (as the push service
// would deliver it) or clickNotification (as a click on its notification would).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per process; it follows the latest application context and keeps its handlers. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** Answers onSuccess on the main thread with this device's token, made once and kept. */
    public void register(final IUmengRegisterCallback callback) {
        // Never calls the callback's onFailure, which the SDK uses when registration fails, so
        // only the success path can run here.
        SharedPreferences prefs = context.getSharedPreferences("push_agent_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data, or null. */
    public String getMessageChannel() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Empty in this stub; the SDK's onAppStart records app starts for its push statistics.
     */
    public void onAppStart() {
    }

    /** Hands a push to the registered message handler, on the caller's thread. For runs and tests. */
    public void deliverMessage(UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    /** Hands a clicked push to the registered click handler, on the caller's thread. For runs and tests. */
    public void clickNotification(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
