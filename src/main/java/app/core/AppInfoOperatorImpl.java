/*
 * Builds the protected-app lists and toggles one app's protection. GetAllAppInfo loads
 * installed-space packages on an io thread. Each package found in the white list goes into the
 * hidden list and the rest into the visible list, then both are handed to the callback on the main
 * thread. operateBtn flips one app's hidden flag on an io thread and moves it between the two
 * caller-owned lists. It then writes the new state to the app_lists provider and reports the
 * updated lists on the main thread.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WhieListP中保护应用列表获取数据接口实现类
 */
public class AppInfoOperatorImpl implements AppInfoOperator {

    private static final String TAG = "WhiteListGetDataInterac";
    private AppStatusHolder helper = new AppStatusHolder();

    /**
     * Taken once from the application instance when this object is created, so it is not tied to
     * any activity.
     */
    Context context = SettingsApplication.getInstance().getApplicationContext();

    @Override
    public void GetAllAppInfo(final AppInfoCallback callback) {
        // Filled inside the background call and read later by the main-thread observer; they are
        // final locals so the anonymous classes can capture them.
        final List<AppInfo> hiddenAppList = new ArrayList<>();
        final List<AppInfo> visibleAppList = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<AppInfo>() {
            @Override
            public void call(Subscriber<? super AppInfo> subscriber) {
                List<String> whiteListApp = AppDataStore.getInstance().getWhiteListApp();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> installSpaceApp = AppUtils.getInstallSpaceApp();
                List<PackageInfo> packageInfoList = new ArrayList<>();
                for (PackageInfo pi : installSpaceApp) {
                    // Label and icon are loaded through the PackageManager for every package,
                    // hidden or not.
                    String appName = pi.applicationInfo.loadLabel(pm).toString();
                    String appPackage = pi.packageName;
                    Drawable appIcon = pi.applicationInfo.loadIcon(pm);
                    AppInfo info = new AppInfo(appName, appPackage, appIcon, false);
                    ApplicationInfo appInfo = pi.applicationInfo;
                    // 白名单中的应用标记为隐藏
                    if (whiteListApp.contains(appPackage)) {
                        info.setHidden(true);
                        hiddenAppList.add(info);
                        continue;
                    }
                    visibleAppList.add(info);
                }
                // A single null item is emitted only as a signal; onNext ignores its value and
                // reads the two captured lists instead.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppInfo>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(AppInfo s) {
                        // Runs on the main thread because of observeOn, after the loop has filled
                        // both lists.
                        callback.onFinished(hiddenAppList, visibleAppList);
                    }
                });
    }

    /**
     * @param appInfo 操作中的应用类
     * @param allInstalledAppList 所以已安装的应用集合
     *                做安装应用列表的比对
     */
    @Override
    public void operateBtn(final AppInfoCallback callback, final AppInfo appInfo, final List<AppInfo> allInstalledAppList, final List<AppInfo> unProtectAppList){
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Uri uri = Uri.parse("content://quabedor.webusiness/app_lists");
                ContentValues values = new ContentValues();
                values.put("package", appInfo.getAppPackage());
                // A hidden app leaves unProtectAppList for allInstalledAppList with state 0, and a
                // visible one moves the other way with state 1. Removal matches the entry through
                // AppInfo's equals.
                if (appInfo.isHidden()) {
                    unProtectAppList.remove(appInfo);
                    appInfo.setHidden(false);
                    allInstalledAppList.add(appInfo);
                    values.put("state", 0);
                } else {
                    allInstalledAppList.remove(appInfo);
                    appInfo.setHidden(true);
                    unProtectAppList.add(appInfo);
                    values.put("state", 1);
                }
                // No selection is passed; the package and state travel only inside the values.
                context.getContentResolver().update(uri, values,null,null);
                subscriber.onNext("1");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(String s) {
                        // Both lists are the caller's own instances, mutated above and handed
                        // back.
                        callback.operateBtnFinished(unProtectAppList, allInstalledAppList);
                    }
                });
    }

}
