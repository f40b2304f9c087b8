/*
 * Keeps the launcher database and the UI in step with package installs and removals that the app
 * itself started. Callers register an expected outcome for a package with setInstallStatus before
 * the system acts. When a matching package broadcast arrives, onReceive looks that entry up, runs
 * saveLauncherApp or deleteLauncherApp and drops the entry. The static map, shared by every
 * receiver instance, is the only link between registration and broadcast. Both worker methods do
 * their storage work on an IO thread and then post AppEvent notifications on the main thread
 * through EventBus.
 */
package com.quabedor.webusiness.utils;

import app.core.AdConstants;
import app.core.AppDataStore;
import app.core.AppUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.PreferenceUtils;
import app.core.StringUtils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.bean.InstallInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MonitorSysReceiver extends BroadcastReceiver {

    private static final String TAG = "MonitorSysReceiver";

    /**
     * onReceive acts only on ADDED, REPLACED and REMOVED entries, so an entry registered as OTHER
     * stays in the map and nothing is done for it.
     */
    public static enum InstallStatus {
        ADDED, REPLACED, REMOVED, OTHER
    }

    /**
     * Pending operations keyed by package name. A second setInstallStatus call for the same
     * package replaces the earlier entry, and an entry is removed once its broadcast has been
     * handled.
     */
    private static HashMap<String, InstallInfo> installInfoMap = new HashMap<>();

    /**
     * Packages whose full removal is handled even without a pending entry. The static block fills
     * it once with five names ending in 01 through 05.
     */
    private static ArrayList<String> privateSpacePackages = new ArrayList<>();

    static {
        for (int i = 1; i <= 5; i++) {
            privateSpacePackages.add("com.torvetra.torvetra_private_space0" + i);
        }
    }

    /**
     * Assigned on the IO thread each time saveLauncherApp runs.
     */
    private PackageManager packageManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the data URI's scheme-specific part, so package:com.example.app
        // gives com.example.app. Broadcasts without one are ignored.
        if (intent == null || intent.getData() == null || StringUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
            return;
        }

        // Stays null when the broadcast carries no extras, and the removal checks below treat null
        // as not replacing.
        Set<String> keySet = null;
        if (intent.getExtras() != null) {
            keySet = intent.getExtras().keySet();
        }

        String pckName = intent.getData().getSchemeSpecificPart();
        if (installInfoMap.containsKey(pckName)) {
            InstallInfo installInfo = installInfoMap.get(pckName);

            // Entries whose isHandle flag is false are skipped. Each branch clears the flag and
            // removes the entry after acting, so a registration is acted on at most once.
            if (installInfo.getIsHandle()) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    // Either broadcast action matches either expected status, so whichever arrives
                    // first triggers the save and any later one finds no entry.
                    if (installInfo.getStatus() == InstallStatus.ADDED || installInfo.getStatus() == InstallStatus.REPLACED) {
                        saveLauncherApp(installInfo);
                        installInfo.setIsHandle(false);
                        installInfoMap.remove(pckName);
                    }
                }
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    //判断是否是删除原来的app,如果是的话不删除数据库
                    if (installInfo.getStatus() == InstallStatus.REMOVED) {
                        // This condition holds whenever EXTRA_REPLACING is absent. A removal that
                        // carries that extra keeps the record and leaves the entry in place for a
                        // later broadcast.
                        if ((keySet != null && !keySet.contains(Intent.EXTRA_REPLACING)) || keySet == null) {
                            deleteLauncherApp(pckName, installInfo.getAppName(), installInfo.getVerson());
                            installInfo.setIsHandle(false);
                            installInfoMap.remove(pckName);
                        }
                    }
                }
            }
        } else {
            // Without a pending entry, only the listed packages are handled, and only on a full
            // removal. Passing an empty name and version makes deleteLauncherApp skip its
            // display-name step.
            if (privateSpacePackages.contains(pckName)) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    if ((keySet != null && !keySet.contains(Intent.EXTRA_REPLACING)) || keySet == null) {
                        deleteLauncherApp(pckName, "", "");
                    }
                }
            }
        }
    }

    /**
     * 保存应用安装状态
     */
    public static void setInstallStatus(@NonNull InstallStatus status, @Nullable String saveLocation, @Nullable String appLink, String number, String pckName, String appName, String verson) {
        // isHandle starts as true so that onReceive will act on this entry.
        InstallInfo installInfo = new InstallInfo();
        installInfo.setLocal_path(saveLocation);
        installInfo.setApp_link(appLink);
        installInfo.setNumber(number);
        installInfo.setPck(pckName);
        installInfo.setIsHandle(true);
        installInfo.setStatus(status);
        // An empty name or version leaves that field unset on the new InstallInfo.
        if (!TextUtils.isEmpty(appName)) {
            installInfo.setAppName(appName);
        }
        if (!TextUtils.isEmpty(verson)) {
            installInfo.setVerson(verson);
        }
        installInfoMap.put(pckName, installInfo);
    }

    /**
     * Finishes an install. It deletes the downloaded file at local_path, reads the installed
     * versionCode, and stores that value and the record. Then, on the main thread, it posts one
     * AppEvent with actions 3, 4, 2 and 7 in that order.
     */
    public void saveLauncherApp(final InstallInfo info) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                AppUtils.deleteFile(info.getLocal_path());
                // Falls back to 1 when the package is not found, so parseInt and the stored record
                // always get a numeric version.
                String versionCode = "1";
                try {
                    packageManager = SettingsApplication.getInstance().getPackageManager();
                    versionCode = "" + packageManager.getPackageInfo(info.getPck(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Stored under this app's own package name as the key, with the installed
                // package's version code as the value.
                PreferenceUtils.saveLong(SettingsApplication.getInstance().getPackageName(), Integer.parseInt(versionCode));
                AppDataStore.getInstance().saveLauncherApp(info.getPck(), info.getLocal_path(), info.getApp_link(), info.getNumber(), versionCode);
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A single event object is reused, and only its action changes between the
                        // four posts.
                        AppEvent event = new AppEvent();
                        event.setPckName(info.getPck());
                        event.setAction(3);
                        EventBus.getDefault().post(event);


                        event.setAction(4);
                        EventBus.getDefault().post(event);


                        event.setAction(2);
                        EventBus.getDefault().post(event);

                        event.setAction(7);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Removes a package's launcher record on the IO thread, then posts an AppEvent with action 6
     * on the main thread. If a name is known and the version is numeric and below 65, it first
     * either puts a display name on the event or opens an activity with that name, depending on
     * the device manufacturer.
     */
    public void deleteLauncherApp(final String pckName, final String appName, final String verson) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                AppDataStore.getInstance().deleteLauncherApp(pckName);
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        AppEvent event = new AppEvent();
                        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(verson)) {
                            if (Integer.parseInt(verson) < 65) {
                                String displayName = "";
                                // Names listed in AdConstants.APP_NAMES are shown as a fixed
                                // prefix plus the number from AppDataStore instead of their own
                                // name.
                                if (AdConstants.APP_NAMES.contains(appName)) {
                                    displayName = "\u5fae\u4fe1\u5206\u8eab" + AppDataStore.getInstance().getNumber();
                                } else {
                                    displayName = appName;
                                }
                                String manufacturer = Build.MANUFACTURER;
                                // For this manufacturer, written in either casing, the name
                                // travels in the event instead of through an activity launch.
                                if ("OPPO".equals(manufacturer) || "oppo".equals(manufacturer)) {
                                    event.setAppName(displayName);
                                } else {
                                    Intent installIntent = new Intent();
                                    installIntent.setComponent(new ComponentName(
                                            "com.quabedor.webusiness",
                                            "com.quabedor.webusiness.view.MakingFsActivity"));
                                    installIntent.putExtra("app_name", displayName);
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from an activity.
                                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SettingsApplication.getInstance().startActivity(installIntent);
                                }
                            }
                        }
                        // The package and action 6 are set on every path, including the case with
                        // an empty name and version.
                        event.setPckName(pckName);
                        event.setAction(6);
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
