// Stand-in for the Umeng push SDK's notification-click handler (outside SDK). Contacts nothing.
// PushAgent.clickNotification hands a clicked push here; handleMessage picks the action from the
// message: custom → dealWithCustomAction, url → openUrl, activity → openActivity, else launchApp.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * The SDK's handler picks the action from the message's after_open value; this stub picks it
     * by which field is non-null.
     */
    public void handleMessage(Context context, UMessage msg) {
        if (msg.custom != null) {
            dealWithCustomAction(context, msg);
        } else if (msg.url != null) {
            openUrl(context, msg);
        } else if (msg.activity != null) {
            openActivity(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
    }

    public void openActivity(Context context, UMessage msg) {
        start(context, new Intent().setClassName(context, msg.activity));
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
