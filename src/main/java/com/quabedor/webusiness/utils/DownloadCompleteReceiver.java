package com.quabedor.webusiness.utils;

import app.core.PrivacyPreferences;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        //Check if the apk has finished downloading
        if (downloadId == PrivacyPreferences.getSharePreference().getLong("download_id",-1)) {
            String apkName = PrivacyPreferences.getSharePreference().getString("apk_name","");
            File folder = Environment.getExternalStorageDirectory();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Uri apk = Uri.parse("file://" + folder.getPath() + "/" + apkName);
            Log.i("chb", "DownloadCompleteReceiver  uri=" + apk.toString());
            //Install the apk
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(apk, "application/vnd.android.package-archive");
            installIntent.putExtra("real_app", true);
            context.startActivity(installIntent);
        }
    }
}
