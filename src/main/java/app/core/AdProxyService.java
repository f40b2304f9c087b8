/*
 * Answers cross-process queries about ads, login, VIP status, plugin packages and window start-up
 * from a single shared instance. Login and VIP answers are cached in the -1/0/1 fields until
 * reinit or reCheckLogin clears them. Ad requests pass through a VIP check and a counter, so only
 * some calls reach AdDisplayManager. Plugin paths come from stored preferences or trigger a
 * background download whose completion stores the path for the next call.
 */
package app.core;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;

import java.io.File;
import java.util.List;

/**
 * Bound service answering ad, login, VIP and plugin queries; one shared instance is created by
 * systemReady, registered in ServiceRegistry under serviceName (the clone engine fetches it through
 * SettingProvider.call) and returned by get.
 */
public class AdProxyService extends AdServiceStub {

    /**
     * Shared instance created by systemReady; get returns null until systemReady has run.
     */
    private static AdProxyService instance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    String serviceName = "LocalServiceManager";


    /**
     * Repeated calls keep the existing instance and register it again under the same name.
     */
    public static void systemReady(Context context) {
        if (instance == null) {
            instance = new AdProxyService();
        }
        ServiceRegistry.addService(instance.serviceName, instance);
    }

    public static AdProxyService get() {
        return instance;
    }

    /**
     * Counts ad requests; an ad is only fetched when the counter is 0. Binder threads call in at
     * the same time, so getAdInfo is synchronized.
     */
    int adRequestCount = 0;

    /**
     * With the default strategy of 4, the counter goes 0→1 and an ad is fetched, then 2 and 3
     * return null, then 4 resets it to 0 and returns null, so the fifth call fetches again: one ad
     * in every 4 calls.
     */
    @Override//执行广告部分
    public synchronized AdInfo getAdInfo(int position) throws RemoteException {
        // VIP users get null and leave the counter unchanged; isVip takes the same monitor, which
        // Java allows re-entrantly.
        if (!isVip()) {
            if (adRequestCount != 0) {
                adRequestCount = adRequestCount + 1;
                // Read on every skipped call, so a changed strategy value takes effect at the next
                // reset check.
                int ads_strategy = PrefUtil.getIntValue(PrefKeys.name, PrefKeys.ads_strategy, 4);
                if (adRequestCount >= ads_strategy) {
                    adRequestCount = 0;
                }
                return null;
            } else {
                adRequestCount = adRequestCount + 1;
            }
            return AdDisplayManager.get().getAdInfo(position);
        }
        return null;
    }

    @Override
    public boolean uploadAddInfo(int position, int adId, int status) throws RemoteException {
        return AdDisplayManager.get().uploadAddInfo(position, adId, status);
    }

    @Override
    public String getDefaultADIcon() throws RemoteException {
        return AdDisplayManager.get().getDefaultADIcon();
    }

    @Override
    public String download(String url, boolean autoInstall) throws RemoteException {
        return null;
    }

    /**
     * Returns a local path only when an earlier download has already been stored and its file
     * still exists. Otherwise it starts a download and returns null. A null or empty update list
     * also gives null.
     */
    @Override
    public String getInstallPackagePath(String pluginName, int pluginType, String serial, int min_plugin) throws RemoteException {
        PluginDownloader pluginDownloader = PluginDownloader.getInstance();
        String result = null;
        String[] pluginNames = pluginDownloader.doGetPluginVersionUpdate(pluginName,
                pluginType, SettingsApplication.getInstance().getVersion(),
                min_plugin);

        if (pluginNames != null && pluginNames.length > 0) {
            String pluginKey = pluginNames[0];
            // Preferences map the plugin key to the file path saved by an earlier completed
            // download.
            String filePath = PreferenceUtils.getString(pluginKey, null);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    result = file.getAbsolutePath();
                    return result;
                }
            }
            // The download runs asynchronously, so this call still returns null. Callers learn of
            // completion through the broadcast or by asking again later.
            pluginDownloader.doPluginDownLoad(pluginKey, new Downloader.DownloadListener() {
                @Override
                public void onDownloadCompleted(String key, String filePath) {
                    Intent intent = new Intent();
                    intent.setAction("com.quabedor.webusiness.plugin");
                    intent.putExtra("filePath", filePath);
                    SettingsApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                    // Storing the path under the same key lets the next call find the file at the
                    // preference lookup above.
                    PreferenceUtils.saveString(key, filePath);
                }

                @Override
                public void onDownloadError(Object key) {

                }
            });
        }
        return result;
    }

    /**
     * Cached flags where -1 means not yet checked, 0 means no and 1 means yes.
     */
    private int loginState = -1;
    private int vipState = -1;

    /**
     * Asks AppDataStore only when the cache is -1; later calls reuse the stored answer until it is
     * cleared.
     */
    @Override//是否登陆
    public boolean isUserLogin() throws RemoteException {
        if (loginState == -1) {
            if (AppDataStore.getInstance().isLogin(SettingsApplication.getInstance().getApplicationContext()))
                loginState = 1;
            else
                loginState = 0;
        }
        return loginState == 1;
    }

    /**
     * Clears both cached flags so the next isUserLogin and isVip calls query AppDataStore again;
     * always returns false.
     */
    @Override
    public boolean reinit() throws RemoteException {
        loginState = -1;
        vipState = -1;
        return false;
    }

    /**
     * Clears only the login cache; the VIP answer stays cached.
     */
    @Override//重新检测登陆
    public void reCheckLogin() throws RemoteException {
        loginState = -1;
    }

    /**
     * Sets the cache to 0 before the check, so a missing user info also caches "not VIP" rather
     * than retrying on every call.
     */
    @Override
    public synchronized boolean isVip() throws RemoteException {
        if (vipState == -1) {
            vipState = 0;
            UserInfo info = AppDataStore.getInstance().getUser_info();
            // Zero remaining days still counts as VIP; only a negative count or null info does
            // not.
            if (info != null && info.getRemain_days() >= 0) {
                vipState = 1;
            }
        }
        boolean r = (vipState == 1) ? true : false;
        return r;
    }

    @Override
    public boolean isHiddenMessage(String pkg) {
        return AppDataStore.getInstance().getisHiddenMessageByPck(pkg);
    }

    /**
     * True when the given version is at least the frame minimum; for example, a minimum of 3 with
     * version 2 gives false.
     */
    @Override//是否启动窗口
    public boolean canStart(String packageName, int version) throws RemoteException {
        return FrameVersionHelper.getFrameMiniVersion() <= version;
    }

    /**
     * Checks whether this application's own package is currently in the foreground.
     */
    public boolean isMainAppInForeground() {
        Context context = SettingsApplication.getInstance().getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInForeground = false;
        //For Lollipop and above
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String packageName : process.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            isInForeground = true;
                        }
                    }
                }
            }
        }
        //Pre-Lollipop
        else {
            //get the info from the ActivityManager
            List<RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            //the first info in the list it would be the current top Activity
            String topPackage = taskInfo.get(0).topActivity.getPackageName();
            // Older versions compare only the package of the single top running task.
            if (topPackage.equals(context.getPackageName())) {
                isInForeground = true;
            }
        }
        return isInForeground;
    }
}
