/*
 * On each connectivity change, refreshes the cached network state. If the device is connected and
 * a nickname is waiting in the privacy preferences, it sends the nickname, with device and app
 * identifiers, to a user-info endpoint on a background thread. The pending nickname and photo are
 * cleared right after the upload thread starts, not after the upload finishes, so a stored value
 * is picked up by one connected broadcast only.
 */
package com.quabedor.webusiness.utils;

import app.core.ApiUploader;
import app.core.NetUtils;
import app.core.OrderedMap;
import app.core.PrivacyPreferences;
import app.core.SystemInfoUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quabedor.webusiness.SettingsApplication;

/**
 * Description: 广播接收器接收网络状态变化的广播消息
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Refilled on each handled broadcast. These fields pass state from onReceive to
     * buildRequestParams and to the upload thread.
     */
    private OrderedMap requestParams;
    private String nickName;
    private String photoUrl;
    private ApiUploader uploadTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // initNetwork runs before isConnected so that the check reads the state for this
        // broadcast.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            //初始化App网络状态值
            NetUtils.initNetwork(SettingsApplication.getInstance());
            if (NetUtils.isConnected()) {
                nickName = PrivacyPreferences.getSharePreference().getString("NICKNAME_TEMP", "");
                // An empty nickname means nothing is pending, so no request is built.
                if (!TextUtils.isEmpty(nickName)) {
                    photoUrl = PrivacyPreferences.getSharePreference().getString("SOURCE_TEMP", "");
                    requestParams = new OrderedMap();
                    buildRequestParams(context);
                    String request = NetUtils.buildJSONrequest(requestParams);
                    uploadTask = new ApiUploader(request, "https://service.example" + "/webusiness/api/v1.0/" + "SetUserInfo");
                    new Thread() {
                        @Override
                        public void run() {
                            uploadTask.uploadFile();
                        }
                    }.start();
                    // Each commit writes one key synchronously on the receiver's thread.
                    PrivacyPreferences.getSharePreference().edit().putString("NICKNAME_TEMP", "").commit();
                    PrivacyPreferences.getSharePreference().edit().putString("SOURCE_TEMP", "").commit();
                }
            }
        }
    }

    /**
     * clear() empties the map first. Keys are then added in a fixed order: id (defaulting to the
     * text "null"), IMEI, app version and nickname, with photo added only when it is non-empty.
     */
    private void buildRequestParams(Context context) {
        requestParams.clear();
        requestParams.add("godin_id", PrivacyPreferences.getSharePreference().getString("GODIN_ID", "null"));
        requestParams.add("imei", SettingsApplication.getInstance().getImei());
        requestParams.add("app_version", SystemInfoUtils.getVersion(context));
        requestParams.add("nick_name", nickName);
        if (!TextUtils.isEmpty(photoUrl)) {
            requestParams.add("photo", photoUrl);
        }
    }
}
