/*
 * Runs the launcher screen's data and prompts. It seeds and syncs a local store of launcher
 * entries against installed, signature-checked companion packages, then filters that list and
 * hands it to the attached view. It also runs the update, download, accessibility-prompt,
 * do-not-disturb and VIP flows. Store and package-manager work runs on the RxJava io scheduler,
 * and results return on the Android main thread, where each view call is guarded by
 * isViewAttached. A typical start is saveDefaultData, then getAllInstallFs, then loadDbFinished;
 * an update goes updateTip, updateApp, beginDownload, getAvatarAppUrl. Dialogs and the popup are
 * kept in fields so releaseResource can close them together.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.bean.UMengVersionUpdataInfo;
import com.quabedor.webusiness.net.bean.AppVersionUpdateRequestBean;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateRequestBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateResponseBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlRequestBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;
import com.quabedor.webusiness.net.bean.RegisterSendVipRseponse;
import com.quabedor.webusiness.utils.MonitorSysReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity field is used only for registering the content observer; every method that shows UI
 * takes its own Activity parameter, which hides the field inside that method.
 */
public class LauncherPresenterImpl extends BasePresenter<LauncherView> {

    /**
     * Source of the stored launcher list; getDbData, getAllInstallFs and checkInstallFs each read
     * it again rather than caching a copy.
     */
    private LauncherGuide launcherStore;
    /**
     * Replaced by each downLoadApk call and null until the first one, which is why isDownloading
     * and interceptDownloadApk test it before use.
     */
    private Downloader downloader;

    /**
     * Read only by onRegisterContentObserver and onUnregister, so both must run while this
     * Activity is alive.
     */
    Activity activity;


    /**
     * Preference key; while it reads true, saveDefaultData inserts the five default entries and
     * then stores false.
     */
    private static final String FIRST_START = "first_start";

    /**
     * @Fields FIRST_INSTALL : 是否首次安装,是于否为true 否为false
     */
    private static final String FIRST_INSTALL = "first_install";
    /**
     * Preference key that gates both accessibility prompts; it becomes false only when the user
     * ticks the checkbox and then presses the dialog button.
     */
    private static final String ACCESSIBLE_TIP = "accessible_tip";

    /**
     * Each dialog field keeps the latest instance so releaseResource can close it; a new call to
     * the matching show method overwrites the reference, except downloadingDialog, which is built
     * once, and updateDialog, which is rebuilt only when not showing.
     */
    private CenterDialog openAccessibilityDialog;
    private CenterDialog accessibleTipDialog;
    private CenterDialog downloadingDialog;
    private CenterDialog noDisturbingDialog;
    private CenterMenuDialog updateDialog;
    private PopupWindow popupWindow;
    private CenterDialog stopUpdateDialog;

    /**
     * Default package names; a stored row whose package is in this array survives the list filter
     * even when it is not installed.
     */
    private String[] packageNames = null;

    public LauncherPresenterImpl(Activity activity) {
        launcherStore = new LauncherGuide();
        // These must match the names saveDefaultData builds from the same prefix plus 0 to 4,
        // otherwise the seeded rows, which carry status "1", would be deleted by the filter on the
        // next reload.
        packageNames = new String[]{"com.torvetra.app0", "com.torvetra.app1", "com.torvetra.app2", "com.torvetra.app3", "com.torvetra.app4"};
        this.activity = activity;

    }

    /**
     * Seeds defaults on first start, then reloads through getAllInstallFs; the reload runs on the
     * main thread only after the io work emits.
     */
    public void saveDefaultData() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Called for its effect; the returned value is not kept here.
                FrameVersionHelper.getFrameMiniVersion();// 获取是本地版本号
                if (PreferenceUtils.getBoolean(FIRST_START)) {
                    // Entry i gets the prefix plus i, status "1" and number 6 + i, so i = 2 yields
                    // number "8"; numbers 6 to 10 stay apart from the 1 to 5 that getAllInstallFs
                    // gives installed spaces.
                    for (int i = 0; i < 5; ++i) {
                        LauncherApp app = new LauncherApp();
                        app.setPck("com.torvetra.app" + i);
                        app.setName("微信分身");
                        app.setStatus("1");
                        app.setNumber("" + (6 + i));
                        AppDataStore.getInstance().insertLauncherApp(app);
                    }
                    // Cleared only after all five inserts, so the seeding runs again on the next
                    // start if an insert throws first.
                    PreferenceUtils.saveBoolean(FIRST_START, false);
                }
                // The empty string is only a signal that the io work finished; onCompleted is not
                // sent, and the Action1 subscriber does not need it.
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Runs after seeding so the seeded rows exist before the install sync and the
                // filter.
                getAllInstallFs();
            }
        });
    }


    /**
     * Reloads the launcher list on the io thread and delivers it on the main thread. A null from
     * the store's getDbData reaches loadDbFinished as null.
     */
    public void getDbData() {
        // Fixed-size view over packageNames, used only for the contains test in the filter below.
        List<String> list = Arrays.asList(packageNames);
        Observable<ArrayList<LauncherApp>> init = Observable.create(new Observable.OnSubscribe<ArrayList<LauncherApp>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LauncherApp>> subscriber) {
                // A null from the store flows on into map, which passes it through as null.
                subscriber.onNext(launcherStore.getDbData());
            }
        });
        init.map(new Func1<ArrayList<LauncherApp>, ArrayList<LauncherApp>>() {

            @Override
            public ArrayList<LauncherApp> call(ArrayList<LauncherApp> db_data) {
                if (db_data == null) {
                    return null;
                } else {
                    ArrayList<LauncherApp> tmp = new ArrayList<LauncherApp>();
                    for (int i = 0, len = db_data.size(); i < len; ++i) {

                        LauncherApp app = db_data.get(i);
                        // A row is kept when its package is installed and its status is "2", or
                        // when its package is a default name. For example, an installed row with
                        // status "1" that is not a default is dropped, while a default row with
                        // status "1" is kept even if not installed.
                        if ((AppUtils.isAppInstalled(SettingsApplication.getInstance(), app.getPck()) && "2".equals(app.getStatus()))
                                || list.contains(app.getPck())) {

                            tmp.add(app);
                        } else {
                            // The rejected row is deleted from the store on the io thread, so the
                            // store shrinks even when no view is attached to receive the result.
                            AppDataStore.getInstance().deleteLauncherApp(app.getPck());
                        }

                    }
                    return tmp;
                }

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<LauncherApp>>() {
            @Override
            public void call(ArrayList<LauncherApp> db_data) {

                // The list is discarded if the view detached while the io work ran.
                if (isViewAttached()) {
                    getView().loadDbFinished(db_data);
                }
            }
        });
    }

    /**
     * First syncs the store with the installed packages ending in "01" to "05" that pass
     * checkSigntures against this app's package. Then it filters the list with the same rule as
     * getDbData.
     */
    public void getAllInstallFs() {
        final List<String> list = Arrays.asList(packageNames);
        Observable<ArrayList<LauncherApp>> init = Observable.create(new Observable.OnSubscribe<ArrayList<LauncherApp>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LauncherApp>> subscriber) {
                ArrayList<LauncherApp> db_data = launcherStore.getDbData();
                // Keyed by package name so each candidate space is classed as new or already
                // stored by a single lookup.
                Map<String, Object> map = new HashMap<String, Object>();
                for (int i = 0, len = db_data.size(); i < len; ++i) {
                    map.put(db_data.get(i).getPck(), db_data.get(i));
                }
                PackageManager pm = SettingsApplication.getInstance().getPackageManager();
                // A NameNotFoundException from either call is caught inside this iteration, so one
                // missing package does not stop the loop over the remaining numbers.
                for (int i = 1; i <= 5; ++i) {
                    try {
                        if (AppUtils.checkSigntures("com.torvetra.torvetra_private_space0" + i, "com.quabedor.webusiness")) {
                            PackageInfo pack = pm.getPackageInfo("com.torvetra.torvetra_private_space0" + i, 0);
                            String name = pack.applicationInfo.loadLabel(pm).toString();
                            String packageName = pack.packageName;
                            int versionCode = pack.versionCode;
                            // A new space is saved as installed, status "2", with hidden_message
                            // "2", meaning messages are not muted, and number i matching its
                            // suffix; the space ending 03 gets number "3".
                            if (!map.containsKey(packageName)) {
                                LauncherApp app = new LauncherApp();
                                app.setApp_link("");
                                app.setPck(packageName);
                                app.setName(name);
                                app.setVerson(versionCode + "");
                                app.setLocal_path("");
                                /*
                                 * 2:为已安装 ,1:为未安装
								 */
                                app.setStatus("2");
                                app.setHidden_message("2");
                                app.setNumber(i + "");
                                AppDataStore.getInstance().saveLauncherApp(app);
                                // Finding a new space also clears FIRST_INSTALL, so firstInstall
                                // will not prompt afterwards.
                                PreferenceUtils.saveBoolean(FIRST_INSTALL, false);
                            } else {
                                LauncherApp app = (LauncherApp) map.get(packageName);
                                if (null != app) {
                                    // Versions are compared as strings; a stored "12" against an
                                    // installed 13 updates only the version column for that
                                    // package, and a failure of that update is ignored.
                                    if (!app.getVerson().equals(String.valueOf(versionCode))) {
                                        try {
                                            LauncherApp app2 = new LauncherApp();
                                            app2.setPck(packageName);
                                            app2.setVerson(versionCode + "");
                                            AppDataStore.getInstance().updateLauncherAppVersionCode(app2);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // Read again after the writes so the filter below sees rows saved in this pass.
                subscriber.onNext(launcherStore.getDbData());

            }
        });
        init.map(new Func1<ArrayList<LauncherApp>, ArrayList<LauncherApp>>() {

            @Override
            public ArrayList<LauncherApp> call(ArrayList<LauncherApp> db_data) {
                if (db_data == null) {
                    return null;
                } else {
                    ArrayList<LauncherApp> tmp = new ArrayList<LauncherApp>();
                    for (int i = 0, len = db_data.size(); i < len; ++i) {

                        LauncherApp app = db_data.get(i);
                        // The same keep-or-delete rule as getDbData: installed with status "2", or
                        // a default name.
                        if ((AppUtils.isAppInstalled(SettingsApplication.getInstance(), app.getPck()) && "2".equals(app.getStatus()))
                                || list.contains(app.getPck())) {

                            tmp.add(app);
                        } else {
                            AppDataStore.getInstance().deleteLauncherApp(app.getPck());
                        }

                    }
                    return tmp;
                }

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<LauncherApp>>() {
            @Override
            public void call(ArrayList<LauncherApp> db_data) {

                if (isViewAttached()) {
                    getView().loadDbFinished(db_data);
                }
            }
        });
    }

    /**
     * Runs only while FIRST_INSTALL is true and clears it on this call whether or not the prompt
     * shows. The dialog is not modal to this method, so the flag is written right after show.
     */
    public void firstInstall(final Activity activity) {
        if (PreferenceUtils.getBoolean(FIRST_INSTALL)) {
            // One device brand and model pair is excluded from this prompt; updateApp lets that
            // same pair download without the prompt.
            if (!("OPPO".equals(DeviceUtils.getDeviceBrand()) && "PADT00".equals(DeviceUtils.getSystemModel()))
                    && !AppUtils.isAccessibilitySettingsOn(activity) && PreferenceUtils.getBoolean(ACCESSIBLE_TIP)) {
                accessibleTipDialog = new CenterDialog(activity, R.layout.dialog_accessible_tip, new int[]{R.id
                        .tv_button, R.id.cb_choice});
                accessibleTipDialog.show();

                // One-element array so the anonymous listener can change the checkbox state it
                // tracks.
                final boolean[] accessibleChecked = {false};
                accessibleTipDialog.setOnCenterItemClickListener(new CenterDialog.CenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_button:
                                accessibleTipDialog.dismiss();
                                if (isViewAttached()) {
                                    // Passes false, while the update-path prompt in
                                    // showOpenAccessibilityTip passes true.
                                    getView().startAccessible(false);
                                }

                                // The do-not-show-again choice is stored only when the button is
                                // pressed with the box ticked; ticking and closing any other way
                                // stores nothing.
                                if (accessibleChecked[0]) {
                                    PreferenceUtils.saveBoolean(ACCESSIBLE_TIP, false);
                                }
                                break;
                            case R.id.cb_choice:
                                accessibleChecked[0] = ((CheckBox) view).isChecked();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            PreferenceUtils.saveBoolean(FIRST_INSTALL, false);
        }
    }


    /**
     * Builds a focusable popup for one entry near parent. The mute state is read once here, so
     * both the label and the click action reflect the state at the time the popup opened.
     */
    public void showWindow(final LauncherApp app, final Activity activity, View parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.launcher_pop, null);

        ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getName());
        TextView tv_no_disturbing = (TextView) view.findViewById(R.id.tv_no_disturbing);
        TextView tv_uninstall = (TextView) view.findViewById(R.id.tv_uninstall);
        //重新设置宽和高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //计算PopWindow在指定View的显示位置
        int[] loc = PopWindowHelper.calculatePopWindowPos(parent, view);
        // Moves the popup 50 pixels right of the position computed for the anchor.
        loc[0] += 50;

        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, loc[0], loc[1]);

        final String hiddenMessage = app.getHidden_message();
        // Chooses the label from the captured value: "1" shows the unmute text, anything else,
        // including null, shows the mute text.
        if ("1".equals(hiddenMessage)) {
            tv_no_disturbing.setText("取消免打扰");
        } else {
            tv_no_disturbing.setText("消息免打扰");
        }
        tv_no_disturbing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2为不屏蔽消息，1为屏蔽消息
                if ("1".equals(hiddenMessage)) {
                    updateHiddenMessageStatus(app);
                } else {
                    showNoDisturbing(app, activity);
                }

                popupWindow.dismiss();
            }

        });

        tv_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal status is recorded before the system uninstall screen opens, so it
                // is set before the user answers that screen.
                MonitorSysReceiver.setInstallStatus(MonitorSysReceiver.InstallStatus.REMOVED, null, null, null, app.getPck(), "", "");
                Uri packageURI = Uri.parse("package:" + app.getPck());
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                activity.startActivity(uninstallIntent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Confirm flips the stored mute flag through updateHiddenMessageStatus, and cancel only closes
     * the dialog.
     */
    public void showNoDisturbing(final LauncherApp app, Activity activity) {
        noDisturbingDialog = new CenterDialog(activity, R.layout.dialog_no_disturbing, new int[]{R.id.tv_cancel, R
                .id.tv_confirm});
        noDisturbingDialog.show();

        noDisturbingDialog.setOnCenterItemClickListener(new CenterDialog.CenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        noDisturbingDialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        updateHiddenMessageStatus(app);
                        noDisturbingDialog.dismiss();
                        break;
                    default:
                        break;
                }

            }

        });
    }

    /**
     * Reads the stored flag and writes its opposite, so two calls restore the original state.
     * Afterwards getDbData reloads the list so the view shows the change.
     */
    public void updateHiddenMessageStatus(final LauncherApp app) {
        Observable<String> data = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                boolean hiddenMessage = AppDataStore.getInstance().getisHiddenMessageByPck(app.getPck());
                AppDataStore.getInstance().updateHiddenMessageStatusBy(app.getPck(), !hiddenMessage);
                subscriber.onNext("");
            }
        });
        data.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                getDbData();
            }

        });
    }

    /**
     * Builds a new dialog only when none is showing, so repeated calls while it is visible do not
     * stack dialogs.
     */
    public void updateTip(final Activity activity, String status) {

        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new CenterMenuDialog(activity, R.layout.dialog_update_app, new int[]{R.id.tv_update});
            if (PrefUtil.UPDATE_FRAME_FORCE_STATUS.equals(status)) {
                // For a forced update, 0 replaces the frame_update time that checkFrameUpdate
                // stored, and the dialog is made impossible to close by back or by an outside
                // touch.
                PrefUtil.setValue(TimeIntervalChecker.job, "frame_update", 0L);
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Consuming both the down and up back events keeps the forced dialog open
                        // until the update button is pressed.
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                updateDialog.setCanceledOnTouchOutside(true);
            }
            updateDialog.setOnCenterItemClickListener(new CenterMenuDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterMenuDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.tv_update:
                            // updateApp runs before dismiss, so any dialog it opens is created
                            // while this one is still on screen.
                            updateApp(activity);
                            updateDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });


            updateDialog.show();
        }
    }

    /**
     * Marks the framework as updating in the application, then either downloads at once or asks
     * for accessibility first. The prompt appears only when accessibility is off, the tip
     * preference is still true and the device is not the excluded model.
     */
    public void updateApp(Activity activity) {
        SettingsApplication.getInstance().setUpdateFramework(true);
        if (!AppUtils.isAccessibilitySettingsOn(activity) && PreferenceUtils.getBoolean(ACCESSIBLE_TIP)) {
            if ("OPPO".equals(DeviceUtils.getDeviceBrand()) && "PADT00".equals(DeviceUtils.getSystemModel())) {
                beginDownload(activity);
            } else {
                showOpenAccessibilityTip(activity);
            }
        } else {
            beginDownload(activity);
        }

    }

    /**
     * Does nothing when the application holds no launcher entry; otherwise it shows the progress
     * dialog and requests the download address, and downLoadApk is a separate public step.
     */
    public void beginDownload(Activity activity) {
        final LauncherApp app = SettingsApplication.getInstance().getLauncherApp();
        if (app != null) {
            showDownloading(activity);
            getAvatarAppUrl(app);
        }
    }

    /**
     * 下载APK
     *
     * @param url
     */
    public void downLoadApk(String url, LauncherApp app) {
        // Each call creates a new Downloader and drops the reference to the previous one; the
        // entry number is set only when app is not null.
        downloader = new Downloader(9, 11, true);
        if (app != null)
            downloader.setNumber(app.getNumber());
        downloader.downloading(url);
    }

    /**
     * 是否正在下载
     *
     * @return 是否正在下载
     */
    public boolean isDownloading() {
        // False before any download has been started.
        return downloader != null ? downloader.isDownloading() : false;
    }

    /**
     * 拦截下载
     */
    public void interceptDownloadApk() {
        // Does nothing before any download has been started.
        if (downloader != null)
            downloader.interceptDownload(true);
    }

    /**
     * Stops the download first, then closes every dialog and the popup that is showing. Each field
     * may still be null. The accessibility prompt closes without its dismiss listener, which would
     * start a download.
     */
    public void releaseResource() {
        interceptDownloadApk();
        dismissDialog(downloadingDialog);
        dismissDialog(accessibleTipDialog);
        dismissDialog(noDisturbingDialog);
        dismissDialog(updateDialog);
        if (openAccessibilityDialog != null) {
            openAccessibilityDialog.setOnDismissListener(null);
        }
        dismissDialog(openAccessibilityDialog);
        dismissDialog(stopUpdateDialog);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }


    }

    /**
     * Null-safe and skips dialogs that are already closed, so releaseResource can call it on every
     * field.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 打开辅助功能提示框
     */
    public void showOpenAccessibilityTip(final Activity activity) {
        // Uses the same layout as the first-install tip, but here closing the dialog decides
        // between opening accessibility settings and downloading.
        openAccessibilityDialog = new CenterDialog(activity, R.layout.dialog_accessible_tip, new int[]{R.id
                .tv_button, R.id.cb_choice});
        openAccessibilityDialog.show();

        // Both flags are one-element arrays so the listeners can change them; isAction records
        // whether the button, rather than back or an outside touch, closed the dialog.
        final boolean[] accessibleChecked = {false};
        final boolean[] isAction = {false};
        openAccessibilityDialog.setOnCenterItemClickListener(new CenterDialog.CenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_button:
                        // Set before dismiss so the dismiss listener sees the button press.
                        isAction[0] = true;
                        openAccessibilityDialog.dismiss();
                        if (accessibleChecked[0]) {
                            PreferenceUtils.saveBoolean(ACCESSIBLE_TIP, false);
                        }
                        break;
                    case R.id.cb_choice:
                        accessibleChecked[0] = ((CheckBox) view).isChecked();
                        break;
                    default:
                        break;
                }
            }
        });
        // Every way the user closes the dialog ends here (releaseResource takes this listener off
        // first). Closing by tv_button opens accessibility settings through startAccessible(true).
        // Closing any other way, such as back or an outside touch, starts the download at once.
        openAccessibilityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAction[0]) {
                    if (isViewAttached()) {
                        getView().startAccessible(true);
                    }

                } else {
                    beginDownload(activity);
                }
            }
        });
    }

    /**
     * Closes the progress dialog without dropping it, so showDownloading can show the same
     * instance again.
     */
    public void dismissDownloading() {
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }

    }

    /**
     * 显示下载中
     */
    public void showDownloading(Activity activity) {
        // Created once and reused, so the Activity passed on later calls is ignored; outside
        // touches cannot close it.
        if (downloadingDialog == null) {
            downloadingDialog = new CenterDialog(activity, R.layout.dialog_update, new int[]{});
        }
        if (!downloadingDialog.isShowing()) {
            downloadingDialog.show();
            downloadingDialog.setCanceledOnTouchOutside(false);
        }
    }


    /**
     * Confirm stops the download, clears the update-framework flag that updateApp set, and
     * finishes the passed Activity; cancel only closes the dialog.
     */
    public void showStopUpdateDialog(final Activity activity) {
        stopUpdateDialog = new CenterDialog(activity, R.layout.dialog_launcher_stop_download, new int[]{R.id
                .tv_cancel, R.id.tv_confirm});
        stopUpdateDialog.show();

        stopUpdateDialog.setOnCenterItemClickListener(new CenterDialog.CenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        stopUpdateDialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        interceptDownloadApk();
                        stopUpdateDialog.dismiss();
                        SettingsApplication.getInstance().setUpdateFramework(false);
                        activity.finish();
                        break;
                    default:
                        break;
                }

            }

        });
    }

    public void checkFrameUpdate(final Activity activity, ArrayList<LauncherApp> data) {
        WebusinessApi.FrameUpdateApi api = new SimpleNetConnection().createNet(WebusinessApi.FrameUpdateApi.class);
        ArrayList<CheckFrameUpdateRequestBean.Frameinfo> frames = new ArrayList<CheckFrameUpdateRequestBean.Frameinfo>();
        // Only entries with status "2" are reported. For a list with number 1 (status "2", version
        // "12") and number 6 (status "1"), the request carries a single frame info with number 1
        // and version 12.
        for (int i = 0, len = data.size(); i < len; ++i) {
            if (data.get(i).getStatus().equals("2")) {
                CheckFrameUpdateRequestBean.Frameinfo info = new CheckFrameUpdateRequestBean.Frameinfo();
                info.setNumber(data.get(i).getNumber());
                info.setVersion_code(data.get(i).getVerson());
                frames.add(info);
            }

        }
        // The request also carries the app version and IMEI; the call runs on io and its reply is
        // handled on the main thread.
        Observable<CheckFrameUpdateResponseBean> observable = api.getCall(new CheckFrameUpdateRequestBean(SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getImei(), frames));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CheckFrameUpdateResponseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().onNotNeedDownFrame();
                }
            }

            @Override
            public void onNext(CheckFrameUpdateResponseBean body) {
                // A reply without a body, head or status code returns here, so the view gets
                // neither callback.
                if (null == body || null == body.getHead() || StringUtils.isEmpty(body.getHead().getStatuscode())) {
                    return;
                }
                // Both 000000 and 000007 store the current time under frame_update; only 000000
                // goes on to handle the update bodies.
                if ("000000".equals(body.getHead().getStatuscode()) || "000007".equals(body.getHead().getStatuscode())) {
                    PrefUtil.setValue(TimeIntervalChecker.job, "frame_update", System.currentTimeMillis());
                }
                if (body.getHead().getStatuscode().equals("000000")) {

                    ArrayList<CheckFrameUpdateResponseBean.Body> mData = body.getBody();

                    handleFrameUpdateBodies(activity, mData);

                } else {
                    // Codes other than 000000 report no download needed; each such code except
                    // 000007 is also counted as a statistics event named after the code.
                    if (!StringUtils.isEmpty(body.getHead().getStatuscode()) && !"000007".equals(body.getHead().getStatuscode())) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_CheckFrameUpdate_" + body.getHead().getStatuscode());
                    }
                    if (isViewAttached()) {
                        getView().onNotNeedDownFrame();
                    }
                }

            }

        });
    }

	/*
     * 循环遍历多个框架更新是否强制、是否需要更新
	 */

    private void handleFrameUpdateBodies(Activity activity, ArrayList<CheckFrameUpdateResponseBean.Body> mData) {
        // Looks up each non-null body's number in the store and keeps the matches. Only the body
        // at index 0 sets update_status, so it stays "-1" when that body is null. For bodies
        // numbered 2 and 9 where only 2 is stored, the list holds entry 2 and the status comes
        // from body 2.
        LinkedList<LauncherApp> items = new LinkedList<LauncherApp>();
        int size = mData.size();
        String update_status = "-1";
        for (int i = 0; i < size; i++) {

            CheckFrameUpdateResponseBean.Body body = mData.get(i);
            if (body != null) {
                LauncherApp app = AppDataStore.getInstance().queryLauncherAppByNumber(body.getNumber());
                if (app != null) {
                    items.add(app);
                }
                if (i == 0) {
                    update_status = body.getStatus();
                }
            }
        }
        // The application's list is replaced even when empty, clearing any earlier targets.
        SettingsApplication.getInstance().setLauncherApps(items);
        if (items != null && items.size() > 0) {
            // The tip shows only when at least one reported frame matched a stored entry.
            updateTip(activity, update_status);
        }
    }


    /**
     * Asks for the download address of one entry, identified by IMEI, app version name, version
     * code as text, entry number and name. Abnormal outcomes are written to avatar.log with the
     * request.
     */
    public void getAvatarAppUrl(final LauncherApp app) {
        String number = app.getNumber();
        final GetAvatarAppUrlRequestBean requestBean = new GetAvatarAppUrlRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getVersionCode() + "", number, app.getName());
        AdsApiClient.getInstance().getAvatarAppUrl(requestBean, new Subscriber<GetAvatarAppUrlResponseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Writes "null" in place of the error text when there is no throwable or its text
                // is null.
                if (null == throwable || null == throwable.toString()) {
                    String data = "requestBean = " + requestBean.toString() + "\r\n" + "Throwable = " + "null" + "   \r\n\r\n";
                    FileUtils.createFileWithByte(data.getBytes(), "avatar.log");
                } else {
                    String data = "requestBean = " + requestBean.toString() + "\r\n" + "Throwable = " + throwable.toString() + "  \r\n\r\n";
                    FileUtils.createFileWithByte(data.getBytes(), "avatar.log");
                }
                if (isViewAttached()) {
                    getView().getAvatarAppUrlError(throwable);
                }
            }

            @Override
            public void onNext(GetAvatarAppUrlResponseBean response) {
                // Null replies, codes other than 000000, a missing body and an empty down_addr are
                // only logged here; the response, even when null, still goes to
                // getAvatarAppUrlSuccess below, so the view must check it.
                if (null == response || null == response.getHead()) {

                    String data = "request : " + requestBean.toString() + "\r\n" + "response : " + "{response = null or reponse.head = null}" + "  \r\n\r\n";
                    FileUtils.createFileWithByte(data.getBytes(), "avatar.log");

                } else {
                    if (!"000000".equals(response.getHead().getStatuscode())) {
                        if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetAvatarAppUrl_" + response.getHead().getStatuscode());
                        }
                        String data = "request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n";
                        FileUtils.createFileWithByte(data.getBytes(), "avatar.log");
                    } else {
                        if (response.getBody() == null) {
                            String data = "request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n";
                            FileUtils.createFileWithByte(data.getBytes(), "avatar.log");
                        } else if (response.getBody() != null && TextUtils.isEmpty(response.getBody().getDown_addr())) {
                            String data = "request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n";
                            FileUtils.createFileWithByte(data.getBytes(), "avatar.log");
                        }
                    }
                }
                if (isViewAttached()) {
                    getView().getAvatarAppUrlSuccess(response, app);
                }
            }
        });
    }

    /**
     * Reads the stored version update info on io and passes it unchanged, null or not, to the view
     * on the main thread.
     */
    public void onGetVersionUpdataData() {
        Observable.create(new Observable.OnSubscribe<UMengVersionUpdataInfo>() {
            @Override
            public void call(Subscriber<? super UMengVersionUpdataInfo> subscriber) {
                subscriber.onNext(AppDataStore.getInstance().getVersionUpdataInfo());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UMengVersionUpdataInfo>() {
            @Override
            public void call(UMengVersionUpdataInfo umengVersionUpdataInfo) {
                if (isViewAttached()) {
                    getView().doVersionUpdataInfo(umengVersionUpdataInfo);
                }
            }
        });
    }

    /**
     * The Handler takes the looper of the thread that constructs the presenter, so onChange runs
     * on that thread. Each change reinitialises the proxy service and reports the VIP state, and a
     * RemoteException is only printed.
     */
    private ContentObserver vipObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                AdProxyService.get().reinit();
                if (isViewAttached()) {
                    getView().onGetVipState(AdProxyService.get().isVip());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }


        }
    };

    public void onRegisterContentObserver() {
        // With descendants set to true, changes under any sub-path of VIP_INFO_URI also notify;
        // each registration needs a matching onUnregister.
        activity.getContentResolver().registerContentObserver(AppDataStore.VIP_INFO_URI, true, vipObserver);
    }

    public void onUnregister() {
        activity.getContentResolver().unregisterContentObserver(vipObserver);
    }


    public void checkWebussForcedUpdate(final Activity activity) {
        // The request carries IMEI, version name, the fixed value "4" and the version code as
        // text, and runs through an enqueued call instead of Rx.
        final AppVersionUpdateRequestBean bean = new AppVersionUpdateRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), "4", SettingsApplication.getInstance().getVersionCode() + "");
        WebusinessApi.AppUpdateApi api = new SimpleNetConnection().createNet(WebusinessApi.AppUpdateApi.class);
        api.getCall(bean).enqueue(new CallbackAdapter<AppVersionUpdateResponseBean>() {

            @Override
            public void onSuccess(int taskId, AppVersionUpdateResponseBean response) {
                // The view receives null for a null reply or head, a network error, a code other
                // than 000000, a null body or an empty URL. A status 0 reply with a URL passes the
                // body; status 1 with a URL opens the forced dialog instead; other status values
                // under 000000 produce no callback.
                if (response == null) {
                    if (isViewAttached()) {
                        getView().onCheckForcedUpda(null);
                    }
                } else if (response.getHead() == null) {
                    if (isViewAttached()) {
                        getView().onCheckForcedUpda(null);
                    }
                } else {
                    String statuscode = response.getHead().getStatuscode();
                    if ("000000".equals(statuscode) || "000007".equals(statuscode)) {
                        // Stores the check time for 000000 or 000007; the forced branch below then
                        // overwrites it with 0.
                        PrefUtil.setValue(TimeIntervalChecker.job, "webuss_update", System.currentTimeMillis());
                    }
                    if ("000000".equals(statuscode)) {
                        AppVersionUpdateResponseBean.Body responseBody = response.getBody();
                        if (responseBody != null) {
                            if (responseBody.getStatus() == 1) {// 强制更新


                                PrefUtil.setValue(TimeIntervalChecker.job, "webuss_update", 0L);
                                if (!StringUtils.isEmpty(responseBody.getUrl())) {
                                    UpdateDialogs.showForcedUpdatingDialog(activity, responseBody.getUrl(), responseBody.getUpdate_msg());
                                } else {
                                    if (isViewAttached()) {
                                        getView().onCheckForcedUpda(null);
                                    }
                                }
                            } else if (responseBody.getStatus() == 0) {// 不强制更新
                                if (!StringUtils.isEmpty(responseBody.getUrl())) {
                                    if (isViewAttached()) {
                                        getView().onCheckForcedUpda(responseBody);
                                    }
                                } else {
                                    if (isViewAttached()) {
                                        getView().onCheckForcedUpda(null);
                                    }
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onCheckForcedUpda(null);
                            }
                        }
                    } else {
                        // Each failing code except 000007 is counted as a statistics event named
                        // after the code.
                        if (!StringUtils.isEmpty(response.getHead().getStatuscode()) && !"000007".equals(statuscode)) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_CheckAppUpdate_" + statuscode);
                        }
                        if (isViewAttached()) {
                            getView().onCheckForcedUpda(null);
                        }
                    }

                }

            }

            @Override
            public void onError(Throwable exception) {
                if (isViewAttached()) {
                    getView().onCheckForcedUpda(null);
                }
            }
        });


    }

    /**
     * Performs the same install sync as getAllInstallFs but reports only completion, not the list.
     * The whole loop is inside one try, so an exception at number 2 skips numbers 3 to 5, and
     * completion is signalled even after a failure.
     */
    public void checkInstallFs() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                try {
                    ArrayList<LauncherApp> db_data = launcherStore.getDbData();
                    Map<String, Object> map = new HashMap<String, Object>();
                    for (int i = 0, len = db_data.size(); i < len; ++i) {
                        map.put(db_data.get(i).getPck(), db_data.get(i));
                    }
                    PackageManager pm = SettingsApplication.getInstance().getPackageManager();
                    for (int i = 1; i <= 5; ++i) {
                        if (AppUtils.checkSigntures("com.torvetra.torvetra_private_space0" + i, "com.quabedor.webusiness")) {
                            PackageInfo pack = pm.getPackageInfo("com.torvetra.torvetra_private_space0" + i, 0);
                            String name = pack.applicationInfo.loadLabel(pm).toString();
                            String packageName = pack.packageName;
                            int versionCode = pack.versionCode;
                            if (!map.containsKey(packageName)) {
                                LauncherApp app = new LauncherApp();
                                app.setApp_link("");
                                app.setPck(packageName);
                                app.setName(name);
                                app.setVerson(versionCode + "");
                                app.setLocal_path("");
								/*
								 * 2:为已安装 ,1:为未安装
								 */
                                app.setStatus("2");
                                app.setHidden_message("2");
                                app.setNumber(i + "");
                                AppDataStore.getInstance().saveLauncherApp(app);
                                // As in getAllInstallFs, finding a new space clears FIRST_INSTALL.
                                PreferenceUtils.saveBoolean(FIRST_INSTALL, false);
                            } else {
                                LauncherApp app = (LauncherApp) map.get(packageName);
                                if (null != app) {
                                    if (!app.getVerson().equals(String.valueOf(versionCode))) {
                                        LauncherApp app2 = new LauncherApp();
                                        app2.setPck(packageName);
                                        app2.setVerson(versionCode + "");
                                        AppDataStore.getInstance().updateLauncherAppVersionCode(app2);

                                    }
                                }
                            }

                        }

                    }
                } catch (Exception e) {

                }
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // onCheckInstallFs carries no data; the view has to reload the list itself if it
                // needs it.
                if (isViewAttached()) {
                    getView().onCheckInstallFs();
                }
            }
        });
    }

    /**
     * Sends IMEI and version name to the sign-up reward check; network errors are ignored without
     * telling the view.
     */
    public void registerSendVip() {

        BaseRequestBean bean = new BaseRequestBean();
        bean.setImei(SettingsApplication.getInstance().getImei());
        bean.setApp_version(SettingsApplication.getInstance().getVersion());
        AdsApiClient.getInstance().checkRegisterSendVip(bean, new Subscriber<RegisterSendVipRseponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(RegisterSendVipRseponse rseponse) {
                if (rseponse == null || rseponse.getHead() == null) {
                    return;
                } else {
                    // Code 000000 stores the check time under register_send_vip; the view hears
                    // about it only when the body's status is 1, and gets the VIP day count.
                    if ("000000".equals(rseponse.getHead().getStatuscode())) {
                        PrefUtil.setValue(TimeIntervalChecker.job, "register_send_vip", System.currentTimeMillis());

                        if (rseponse.getBody() != null && rseponse.getBody().getStatus() == 1) {// 注册赠送会员处理
                            if (isViewAttached()) {
                                getView().onRegisterSendVipDays(rseponse.getBody().getVip_days());
                            }
                        }
                    } else {
                        // Any other non-empty code is counted as a statistics event named after
                        // the code, and the view is not told.
                        if (!StringUtils.isEmpty(rseponse.getHead().getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_REGISTERSENDVIP_" + rseponse.getHead().getStatuscode());
                        }

                    }
                }
            }
        });
    }
}
