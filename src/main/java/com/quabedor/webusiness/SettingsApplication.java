/*
 * On creation it sets the shared instance, then starts crash handling, the ad database, the ad
 * proxy service, request host and path, and push registration. After that it registers receivers
 * for package and connectivity changes. The getters pass on version and device facts. The
 * launcher-app queue is read at its head and removed from with removeFirst.
 */
package com.quabedor.webusiness;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.utils.MonitorSysReceiver;
import com.quabedor.webusiness.utils.NetWorkBroadcastReceiver;

import java.util.LinkedList;

import app.core.AdProxyService;
import app.core.AdsDatabase;
import app.core.BaseRequest;
import app.core.CrashHandler;
import app.core.DeviceUtil;
import app.core.PushRegister;
import app.core.SystemInfoUtils;

/**
 * The application: reached from everywhere through getInstance(). It also holds the device facts
 * sent with requests, the queue of launcher apps waiting for a frame update, and the newest
 * version the server offered.
 */
public class SettingsApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static SettingsApplication instance;

    /**
     * Starts empty; setLauncherApps may replace it, even with null, which is why getLauncherApp
     * and removeFirst check for null.
     */
    private LinkedList<LauncherApp> launcherApps = new LinkedList<LauncherApp>();
    private boolean updateFramework;
    private String newVersion;
    private String downLoadPath;

    public static SettingsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so any of them that reach getInstance get this object.
        instance = this;
        CrashHandler.getInstance().init(this);
        AdsDatabase.initDb(this);
        AdProxyService.systemReady(this);
        // The host and path NoticeTask sets, so that requests made before the first notice reach them too.
        BaseRequest.setBaseHost("https://service.example");
        BaseRequest.setApiVersion("/webusiness/api/v1.0/");
        PushRegister.getInstance();

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(new MonitorSysReceiver(), packageFilter);
        // Registered at run time, so these receivers get broadcasts only while the process is
        // alive.
        registerReceiver(new NetWorkBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getVersion() {
        return SystemInfoUtils.getVersion(this);
    }

    public int getVersionCode() {
        return SystemInfoUtils.getVersionCode(this);
    }

    public String getImei() {
        return DeviceUtil.getDeviceId();
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    public String getDevice() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public LinkedList<LauncherApp> getLauncherApps() {
        return launcherApps;
    }

    public void setLauncherApps(LinkedList<LauncherApp> launcherApps) {
        this.launcherApps = launcherApps;
    }

    /**
     * The head of the queue, or null when it is empty.
     */
    public LauncherApp getLauncherApp() {
        // peekFirst reads without removing; the head stays until removeFirst.
        return launcherApps == null ? null : launcherApps.peekFirst();
    }

    public void removeFirst() {
        if (launcherApps != null) {
            // pollFirst on an empty list returns null instead of throwing, so removeFirst is
            // harmless on an empty queue.
            launcherApps.pollFirst();
        }
    }

    public boolean isUpdateFramework() {
        return updateFramework;
    }

    public void setUpdateFramework(boolean updateFramework) {
        this.updateFramework = updateFramework;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }
}
