/*
 * Runs the home screen: a paged grid of installed clone apps, banner and interactive ads for
 * non-VIP users, and the update, VIP-offer and phone speed-up dialogs. The presenter reads the app
 * records and calls loadDbFinished, which sorts them and appends the sign-in entry, the agent
 * entry and ad cards. It then builds the pager adapter and starts a chain of checks: forced
 * update, low-version backup prompt, framework update, then the registration VIP offer.
 * Main-thread EventBus events, a local broadcast receiver and a handler later change the same
 * launcherApps list and adapter. initData and onDestroy rely on views that initViews looks up.
 */
package com.quabedor.webusiness.view;

import app.core.AdConstants;
import app.core.AdDisplayManager;
import app.core.AdProxyService;
import app.core.ActionDialog;
import app.core.AppDataStore;
import app.core.AppNumberComparator;
import app.core.AppOptimizer;
import app.core.AppPagerAdapter;
import app.core.AppUtils;
import app.core.AppVersion;
import app.core.BackupAppDialog;
import app.core.BottomMenuDialog;
import app.core.CenterButtonDialog;
import app.core.DailyJobManager;
import app.core.DialogCenterItemCallback;
import app.core.EmptyAdListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.FileUtils;
import app.core.FrameVersionHelper;
import app.core.LauncherClickListener;
import app.core.LauncherGuide;
import app.core.LauncherPresenterImpl;
import app.core.LauncherView;
import app.core.NetworkUtils;
import app.core.OptimizeListener;
import app.core.ParcelUtils;
import app.core.PreferenceUtils;
import app.core.RocketLoadingDialog;
import app.core.ScreenUtils;
import app.core.ServiceWorkerThread;
import app.core.SharedPrefsUtils;
import app.core.StatisticsManager;
import app.core.StringUtils;
import app.core.ThreadPools;
import app.core.TimeIntervalChecker;
import app.core.ToastUtils;
import app.core.UpdateDialogs;
import app.core.UpdateInfoDialog;
import app.core.VipExpireDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.torvetra.bannerlib.view.BannerView;
import com.torvetra.virtual.helper.proto.AdInfo;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.comm.util.AdError;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AgentIconContainer;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.bean.UMengVersionUpdataInfo;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;
import com.quabedor.webusiness.subsettings.NewVersionActivity;
import com.quabedor.webusiness.ui.AgentActivity;
import com.quabedor.webusiness.ui.BuyVipActivity;
import com.quabedor.webusiness.ui.FreeVipActivity;
import com.quabedor.webusiness.widget.GlideImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import com.quabedor.webusiness.ui.PersonalCenterActiivty;
import com.quabedor.webusiness.view.oneself.NewWebViewActivity;
import com.quabedor.webusiness.ui.LoginActivity;

/**
 * 启动页面
 */
public class LauncherActivity extends MVPBaseActivity<LauncherView, LauncherPresenterImpl> implements OptimizeListener, LauncherView {


    /**
     * startAccessible passes this code to startActivityForResult, and onActivityResult starts the
     * download when a result with this code returns, whatever its resultCode.
     */
    private static final int ACCESSIBILITY_REQUEST_CODE = 100;

    /**
     * Set by EventBus action 6 and read in onResume only on OPPO devices, where it is reset to ""
     * after opening the making screen so that screen opens once per event.
     */
    private String pendingAppName;
    /**
     * One Toast is kept and its text replaced, so quick repeated messages update a single toast
     * and do not queue up several.
     */
    private Toast toast;
    private ViewPager recommendPager;
    private LinearLayout pointLayout;
    private RocketLoadingDialog optimizeRocketDialog;
    private ActionDialog optimizeResultDialog;
    private AppPagerAdapter launcherAdapter;
    /**
     * The same list object that is handed to the adapter; action 14 adds to or edits it in place
     * and then passes it back through setData.
     */
    private ArrayList<LauncherApp> launcherApps;
    private AppOptimizer optimizer;
    private Random random;
    private TextView speedResultText, memoryResultText;
    private TextView versionText;
    private int pendingCount;
    private Context context;
    private AdInfo launcherAdInfo;
    private AdInfo optimizeAdInfo;
    /**
     * Holds the app whose download address arrived most recently in getAvatarAppUrlSuccess.
     */
    private LauncherApp pendingAvatarApp;
    private TMAwView tmAwView;
    boolean isVip;
    TextView vipText;
    private BackupAppDialog updateDialog;
    private VipExpireDialog vipDialog;
    private BannerView launcherBanner, optimizeBanner;
    /**
     * localBannerPaths, adIds and adDestLinks are replaced on each local-image showBannerAd call;
     * the banner listener reads them when a click or page change fires, not when the listener was
     * built.
     */
    private List<String> localBannerPaths;
    private int[] adIds;
    private List<String> adDestLinks;
    private EmptyAdListener bannerListener;
    private VipChangeReceiver vipChangeReceiver;
    private BottomMenuDialog sendVipDialog;
    /**
     * Number of registration VIP offers already shown, read in onNotNeedDownFrame and stored plus
     * one in onRegisterSendVipDays; the offer is requested only while it is below 3.
     */
    private long registerSendCount = 0;
    /**
     * Holds the shorter screen side after initViews, so the launcher banner height does not grow
     * in landscape; on a 1080x1920 screen it is 1080 and the banner gets 1080*300/1080 = 300 px.
     */
    private int screenWidth;
    private com.qq.e.ads.banner.BannerView adBanner;
    private RelativeLayout bannerContainer;
    /**
     * Ad ids already counted by reportAdShowOnce; entries are only added, so each id is reported
     * as shown at most once per activity instance.
     */
    private ArrayList<Integer> shownAdIds = new ArrayList<>();

    /**
     * On each resume a logged-in user triggers message 1792 on the service worker handler one
     * second later, and a VIP user also loses the interactive ad view. A RemoteException from the
     * ad service is only logged, so the later steps still run.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (AdProxyService.get().isUserLogin()) {
                ServiceWorkerThread.getHandler().sendEmptyMessageDelayed(1792, 1000);

                if (AdProxyService.get().isVip()) {
                    if (tmAwView != null) {
                        tmAwView.setVisibility(View.GONE);
                        tmAwView.destroy();
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The manufacturer is matched only in the two casings shown; on other devices
        // pendingAppName stays set until the next OPPO resume or the next action 6 event.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(pendingAppName)) {
            if ("OPPO".equals(manufacturer) || "oppo".equals(manufacturer)) {
                ToastUtils.showShortToast("正在为您制作新版本");
                Intent i = new Intent(this, MakingFsActivity.class);
                i.putExtra("app_name", pendingAppName);
                startActivity(i);
                pendingAppName = "";
            }
        }

        // Asks DailyJobManager for the notice on every resume, including returns from other
        // screens.
        DailyJobManager.get().getNotice();
    }

    @Override
    protected LauncherPresenterImpl createPresenter() {
        return createLauncherPresenter();
    }

    /**
     * Protected so a subclass can return another LauncherPresenterImpl; createPresenter always
     * goes through this method.
     */
    protected LauncherPresenterImpl createLauncherPresenter() {
        return new LauncherPresenterImpl(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent and not
        // the one that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void initViews() {
        // Logs a statistics event built from this package's visible label; if the package lookup
        // fails only the stack trace is printed and view setup goes on.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appName = pi.applicationInfo.loadLabel(this.getPackageManager()).toString();
            StatisticsManager.get().statisticsEvent("展示" + appName + "桌面");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        bannerContainer = (RelativeLayout) findViewById(R.id.banner);
        launcherBanner = (BannerView) findViewById(R.id.bv);
        recommendPager = (ViewPager) findViewById(R.id.vp_recommend);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        versionText = (TextView) findViewById(R.id.tv_version);
        vipText = (TextView) findViewById(R.id.iv_vip);
        tmAwView = (TMAwView) findViewById(R.id.TMAw1);
        random = new Random();
        // Width and height are compared because widthPixels follows the current orientation; the
        // smaller value is kept as screenWidth.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (height < screenWidth)
            screenWidth = height;

        // Runs on a background thread and posts the banner back to the UI thread, so screenWidth
        // and launcherBanner must already be set here.
        loadLaunchBanner();

        // The interactive ad loads only for non-VIP users; if the VIP check throws, the ad is
        // skipped.
        try {
            if (!AdProxyService.get().isVip())
                loadInteractiveAd();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // Registration lets onMessageEvent receive AppEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = this;

        presenter.saveDefaultData();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        versionText.setText(SettingsApplication.getInstance().getVersion());
        // The presenter reports back through doVersionUpdataInfo, which shows a dialog only for
        // state 0 with a download URL.
        presenter.onGetVersionUpdataData();
        // Paired with presenter.onUnregister in onDestroy.
        presenter.onRegisterContentObserver();
        try {
            // Sets the VIP label once at start; later changes reach the adapter through
            // VipChangeReceiver instead.
            onGetVipState(AdProxyService.get().isVip());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            // Only VIP users get the expiry check; a VipInfoBean arriving as action 13 opens
            // VipExpireDialog.
            if (AdProxyService.get().isVip())
                DailyJobManager.get().checkVipWarn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Listens on LocalBroadcastManager, so only broadcasts sent inside this process arrive;
        // both actions are handled by VipChangeReceiver and it is unregistered in onDestroy.
        vipChangeReceiver = new VipChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quabedor.webusiness.ActivateVipReceiver");
        filter.addAction("com.quabedor.webusiness.vipchange");
        LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).registerReceiver(vipChangeReceiver, filter);
        // Removes APK files left in AdConstants.APK_DIRS on each start of this screen.
        FileUtils.deleteApk(AdConstants.APK_DIRS);
    }

    /**
     * Presenter callback after a database read; onStartupTasks and action 6 both call getDbData,
     * so every reload rebuilds the list and adapter through showApps.
     */
    @Override
    public void loadDbFinished(ArrayList<LauncherApp> apps) {
        showApps(apps);
    }

    /**
     * 开启无障碍服务
     */
    @Override
    public void startAccessible(boolean requestResult) {
        //检测是否开启无障碍服务
        if (!AppUtils.isAccessibilitySettingsOn(this)) {
            // Nothing happens when the service is already on, so onActivityResult and the download
            // it starts are reached only when settings were opened with a result request.
            Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // With requestResult true the return from settings reaches onActivityResult and starts
            // the download; with false the user just comes back with no follow-up.
            if (requestResult) {
                startActivityForResult(accessibleIntent, ACCESSIBILITY_REQUEST_CODE);
            } else {
                startActivity(accessibleIntent);
            }
            // The tip activity starts 100 ms after the settings screen, so it is launched after
            // settings and opens on top of it.
            final Handler tipHandler = new Handler();
            tipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent tipIntent = new Intent(LauncherActivity.this, AccessibleTipActivity.class);
                    startActivity(tipIntent);
                }
            }, 100);
        }
    }

    /**
     * Sorts, then appends the fixed sign-in entry and, when possible, the agent entry, so both
     * stay after every sorted app and before the ad cards that showApps adds.
     */
    private void addSpecialApps(ArrayList<LauncherApp> apps) {
        Collections.sort(apps, new AppNumberComparator());
        LauncherApp special = new LauncherApp();
        special.setPck("com.quabedor.webusiness.attendancevip");
        special.setName("签到领会员");
        special.setLocal_path("");
        special.setApp_link("https://portal.example/share/sa/");
        special.setStatus("1");
        apps.add(special);

        // The agent entry is added only when external storage is mounted and the ag1 file could be
        // read.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            byte[] content = FileUtils.getBytes(Environment.getExternalStorageDirectory() + "/quabedor/ag/ag1");
            if (content != null) {
                // The file holds a marshalled Parcel, rebuilt through AgentIconContainer.CREATOR
                // to get the icon name and path.
                Parcel parcel = ParcelUtils.unmarshall(content);
                AgentIconContainer agentIcon = AgentIconContainer.CREATOR.createFromParcel(parcel);
                LauncherApp smallAvatarApp = new LauncherApp();
                smallAvatarApp.setPck("com.quabedor.webusiness.agent");
                smallAvatarApp.setName(agentIcon.getIconName());
                smallAvatarApp.setLocal_path(agentIcon.getIconPath());
                smallAvatarApp.setStatus("1");
                apps.add(smallAvatarApp);
            }
        }
    }

    private void showApps(ArrayList<LauncherApp> apps) {
        // Sorting with AppNumberComparator before the special entries are appended keeps those
        // entries out of the sort.
        Collections.sort(apps, new AppNumberComparator());
        addSpecialApps(apps);
        //添加交互式广告
        try {
            // Ad cards from position "0" are added only for non-VIP users and always go last; a
            // RemoteException leaves them out.
            if (!AdProxyService.get().isVip()) {
                ArrayList<LauncherApp> interactiveCards = AppDataStore.getInstance().queryInteractiveAdsInfoByPosition("0", null);
                if (interactiveCards != null && interactiveCards.size() > 0)
                    apps.addAll(interactiveCards);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Shared with the adapter and with action 14, which later edits this same list.
        launcherApps = apps;
        launcherAdapter = new AppPagerAdapter(this, apps);
        launcherAdapter.setIClickListener(new LauncherClickListener() {

            @Override
            public void clickItem(View item) {
                // The item's tag holds its LauncherApp; the sign-in and agent entries need a login
                // and otherwise send the user to LoginActivity.
                final LauncherApp app = (LauncherApp) item.getTag();
                if ("com.quabedor.webusiness.attendancevip".equals(app.getPck())) {
                    if (AppDataStore.isLogin(SettingsApplication.getInstance())) {
                        Intent intent = new Intent(LauncherActivity.this, FreeVipActivity.class);
                        intent.putExtra("url", app.getApp_link());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else if ("com.quabedor.webusiness.agent".equals(app.getPck())) {
                    if (AppDataStore.isLogin(SettingsApplication.getInstance())) {
                        Intent intent = new Intent(LauncherActivity.this, AgentActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Entries with an empty name do nothing on click.
                    if (!TextUtils.isEmpty(app.getName())) {
                        // If the installed clone has a higher versionCode than the stored one, the
                        // record is updated first; stored "60" with installed 70 becomes "70" and
                        // is saved. getVerson must hold a decimal number for parseInt.
                        if (AppUtils.isAppInstalled(LauncherActivity.this, app.getPck())) {
                            int code = AppUtils.getPackageInfo(app.getPck()).versionCode;
                            if (code > Integer.parseInt(app.getVerson())) {
                                app.setVerson(code + "");
                                AppDataStore.getInstance().updateLauncherAppVersionCode(app);
                            }

                            // The clone runs only when com.tencent.mm is installed; the check
                            // comes before the framework version test.
                            if (!AppUtils.isAppInstalled(SettingsApplication.getInstance(), "com.tencent.mm")) {
                                showToast("请先将微信下载在手机中哟~");
                            } else if (FrameVersionHelper.getFrameMiniVersion() > Integer.parseInt(app.getVerson())) {
                                LinkedList<LauncherApp> pendingApps = SettingsApplication.getInstance().getLauncherApps();
                                if (pendingApps == null || pendingApps.size() <= 0) {
                                    presenter.checkFrameUpdate(LauncherActivity.this, launcherApps);
                                } else {
                                    presenter.updateTip(LauncherActivity.this, "-1");
                                }
                            } else {
                                // The clone starts from its package launch intent and this screen
                                // finishes; any failure to start is swallowed and the launcher
                                // stays open.
                                try {
                                    Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPck());
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // A tapped entry whose package is not installed goes through the same
                            // checks as the plus button.
                            checkWeChatVersion();
                        }
                    }
                }
            }

            @Override
            public void longClickItem(View item) {
                // Long press opens the presenter's popup only for named entries whose package is
                // installed.
                LauncherApp app = (LauncherApp) item.getTag();
                if (!TextUtils.isEmpty(app.getName())) {
                    if (AppUtils.isAppInstalled(LauncherActivity.this, app.getPck())) {
                        presenter.showWindow(app, LauncherActivity.this, item);
                    }
                }
            }
        });
        if (null != recommendPager) {
            recommendPager.setAdapter(launcherAdapter);

            // The guide is keyed by the current version name and defaults to true, so each new
            // version shows it until that key is stored as false.
            if ((Boolean) SharedPrefsUtils.get(this, AppVersion.getVerName(), true)) {
                // Posted so it runs after the pager has laid out its pages; it walks page 0, then
                // its LinearLayout, RecyclerView and first item, and passes that item to
                // LauncherGuide.
                recommendPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recommendPager.getChildCount() > 0) {
                            LinearLayout parent = (LinearLayout) recommendPager.getChildAt(0);
                            if (parent != null && parent.getChildCount() > 0) {
                                RecyclerView firstView = (RecyclerView) parent.getChildAt(0);
                                if (firstView != null && firstView.getChildCount() > 0) {
                                    View realView = firstView.getLayoutManager().getChildAt(0);
                                    LauncherGuide.setFirstAvatar(realView);
                                }
                                LauncherGuide.showBeginnerGuidance(LauncherActivity.this);
                            }
                        }
                    }
                });
            }
        }
        // Builds the page indicator dots from the full list, ad cards included.
        LauncherGuide.setupPagePoints(this, recommendPager, pointLayout, launcherApps);

        // Without a network only a toast appears and none of the update or VIP checks run; with
        // one, the interval checker picks the forced-update check or skips to showVersionTip.
        if (NetworkUtils.isNetworkAvailable(SettingsApplication.getInstance())) {
            if (TimeIntervalChecker.get().checkLauncherWebussUpdate()) {
                if (null != presenter) {
                    presenter.checkWebussForcedUpdate(this);
                }
            } else {
                showVersionTip(apps);
            }
        } else {
            showToast("请检查网络连接！");
        }
    }


    @Override
    public void onCheckForcedUpda(AppVersionUpdateResponseBean.Body body) {


        // A null body means no forced update, so the chain goes on to the low-version check.
        if (null == body) {
            showVersionTip(launcherApps);
        } else {
            // Back is consumed and outside taps are disabled, so the dialog is meant to be closed
            // through its two buttons.
            CenterButtonDialog dialog = new CenterButtonDialog(this, R.layout.dialog_webuss_nomal_update,
                    new int[]{R.id.tv_update_cancel, R.id.tv_update_sure});

            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });


            if (!dialog.isShowing()) {
                dialog.show();

                dialog.setOnCenterItemClickListener(new CenterButtonDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterButtonDialog dialog, View view) {

                        // Confirm opens NewVersionActivity only when both URL and version name are
                        // present; it does not go on to showVersionTip.
                        if (view.getId() == R.id.tv_update_sure) {
                            Intent intent = new Intent(LauncherActivity.this, NewVersionActivity.class);
                            if (!TextUtils.isEmpty(body.getUrl()) && !TextUtils.isEmpty(body.getVersion_name())) {
                                intent.putExtra("downLoadPath", body.getUrl());
                                intent.putExtra("version", body.getVersion_name());
                                if (!TextUtils.isEmpty(body.getUpdate_msg())) {
                                    intent.putExtra("update_msg", body.getUpdate_msg());
                                }

                                startActivity(intent);
                            }

                        } else if (view.getId() == R.id.tv_update_cancel) {
                            // Cancel goes on with the same chain as a null body.
                            showVersionTip(launcherApps);
                        }
                    }
                });
            }

        }

    }


    /**
     * Finds the first entry whose version is below 65 and shows BackupAppDialog for it; with
     * versions "70", "60", "50" the dialog names the "60" entry. Empty versions are skipped, and
     * parseInt needs numeric strings.
     */
    private void showVersionTip(ArrayList<LauncherApp> apps) {

        if (null != apps && apps.size() > 0) {
            for (LauncherApp app : apps) {
                if (TextUtils.isEmpty(app.getVerson()))
                    continue;
                if (Integer.parseInt(app.getVerson()) < 65) {
                    if (updateDialog == null) {
                        updateDialog = new BackupAppDialog(this);
                    }
                    if (updateDialog != null && !updateDialog.isShowing()) {
                        updateDialog.setPackageName(app.getPck());
                        updateDialog.setAppName(app.getName());
                        updateDialog.setVerson(app.getVerson());
                        updateDialog.show();
                    }
                    break;
                }
            }
            // The framework check runs only while updateDialog has never been created; once any
            // call has created it, later calls stop here.
            if (updateDialog == null) {
                // With a network, either the presenter checks the framework now or, when the
                // interval is not due, the chain goes straight to the VIP offer; without a network
                // nothing more happens.
                if (NetworkUtils.isNetworkAvailable(SettingsApplication.getInstance())) {
                    if (TimeIntervalChecker.get().checkLauncherFrameUpdate()) {
                        if (null != presenter) {
                            presenter.checkFrameUpdate(LauncherActivity.this, apps);
                        }
                    } else {
                        onNotNeedDownFrame();
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so each case may touch views and dialogs directly. Actions
     * that are not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        // Action 2 runs startup tasks, 6 reloads the list, 9 installs the APK at the path in
        // getObj, 11 handles a failed download, 13 shows the VIP expiry dialog, and 14 refreshes
        // the agent entry.
        switch (appEvent.getAction()) {
            case 2:
                onStartupTasks();
                break;
            case 6:
                String appName = appEvent.getAppName();

                if (!TextUtils.isEmpty(appName)) {
                    pendingAppName = appName;
                }
                presenter.getDbData();
                break;
            case 9:

                AppUtils.installForResult(this, (String) appEvent.getObj());
                presenter.dismissDownloading();
                break;
            case 11:
                showToast("下载失败~请稍后再试");
                presenter.dismissDownloading();
                SettingsApplication.getInstance().setUpdateFramework(false);
                break;
            case 13:
                VipInfoBean vipInfoBean = (VipInfoBean) appEvent.getObj();
                // The dialog is built from the first event's data only; later action 13 events
                // show the same dialog again with the same days and time.
                if (vipDialog == null && vipInfoBean != null) {
                    vipDialog = new VipExpireDialog(this, vipInfoBean.getRemain_days(), vipInfoBean.getValid_time());
                }
                if (vipDialog != null && !vipDialog.isShowing()) {
                    vipDialog.show();
                }
                break;
            case 14:
                // Only the agent package is rebuilt here, but the adapter refresh below runs for
                // every action 14 event.
                if (appEvent.getPckName() != null && appEvent.getPckName().equals("com.quabedor.webusiness.agent")) {
                    LauncherApp smallAvatarApp = null;
                    if (launcherApps != null) {
                        // The loop does not break, so if several entries carry the agent package,
                        // the last one is updated.
                        for (LauncherApp app : launcherApps) {
                            if (appEvent.getPckName().equals(app.getPck())) {
                                smallAvatarApp = app;
                            }
                        }
                        // Re-reads the same ag1 parcel as addSpecialApps, then updates the name
                        // and icon of the existing entry or appends a new entry when none exists.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            byte[] content = FileUtils.getBytes(Environment.getExternalStorageDirectory() +
                                    "/quabedor/ag/ag1");
                            if (content != null) {
                                Parcel parcel = ParcelUtils.unmarshall(content);
                                AgentIconContainer agentIcon = AgentIconContainer.CREATOR.createFromParcel(parcel);
                                if (smallAvatarApp == null) {
                                    smallAvatarApp = new LauncherApp();
                                    smallAvatarApp.setPck("com.quabedor.webusiness.agent");
                                    smallAvatarApp.setName(agentIcon.getIconName());
                                    smallAvatarApp.setLocal_path(agentIcon.getIconPath());
                                    smallAvatarApp.setStatus("1");
                                    launcherApps.add(smallAvatarApp);
                                } else {
                                    smallAvatarApp.setName(agentIcon.getIconName());
                                    smallAvatarApp.setLocal_path(agentIcon.getIconPath());
                                }
                            }
                        }
                    }
                }

                // setData receives the list that was just changed in place.
                if (launcherAdapter != null)
                    launcherAdapter.setData(launcherApps);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from accessibility settings starts the
        // download even if the service was not turned on.
        if (requestCode == ACCESSIBILITY_REQUEST_CODE) {
            presenter.beginDownload(this);
        }
    }

    /**
     * Handles action 2: drops the application's first pending item, then either starts the
     * framework download for the pending app or clears the flag if there is none.
     */
    private void onStartupTasks() {
        SettingsApplication.getInstance().removeFirst();
        if (SettingsApplication.getInstance().isUpdateFramework()) {
            LauncherApp frameApp = SettingsApplication.getInstance().getLauncherApp();
            if (frameApp != null) {
                presenter.showDownloading(this);
                presenter.getAvatarAppUrl(frameApp);
            } else {
                SettingsApplication.getInstance().setUpdateFramework(false);
                presenter.dismissDownloading();
            }
        }

        // Runs on every action 2 whatever the framework branch did; getDbData leads back to
        // loadDbFinished.
        presenter.firstInstall(this);
        presenter.getDbData();
    }

    //跳转到个人中心页面
    public void clickPersonalCenter(View view) {
        startActivity(new Intent(LauncherActivity.this, PersonalCenterActiivty.class));
    }

    //手机提速
    public void clickOptimize(View view) {
        runOptimize();
    }

    //点击+号  制作分身
    public void clickMaking(View view) {
        checkWeChatVersion();
    }

    /**
     * Requires com.tencent.mm with versionCode 1140 or higher; 1139 shows the upgrade toast and
     * stops.
     */
    private void checkWeChatVersion() {
        PackageInfo pi = AppUtils.getPackageInfo("com.tencent.mm");
        if (pi == null) {
            showToast("请先将微信下载在手机中哟~");
        } else {
            try {
                if (pi.versionCode < 1140) {
                    showToast("您当前微信的版本太低~请先升级微信哟");
                    return;
                }
            } catch (Exception e) {

            }

            // The presenter answers through onCheckInstallFs, which applies the install limit and
            // network checks.
            if (null != presenter) {
                presenter.checkInstallFs();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only while a framework update is flagged and the presenter is
        // downloading; the presenter then asks whether to stop.
        if (SettingsApplication.getInstance().isUpdateFramework() && presenter.isDownloading()) {
            presenter.showStopUpdateDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toast消息提醒
     *
     * @param msg 传入的参数
     */
    private void showToast(String msg) {
        if (null == toast) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void getAvatarAppUrlSuccess(GetAvatarAppUrlResponseBean response, final LauncherApp app) {
        pendingAvatarApp = app;
        if (response != null && response.getBody() != null && !StringUtils.isEmpty(response.getBody().getDown_addr())) {
            presenter.showDownloading(this);

            ThreadPools.getService().execute(new Runnable() {
                @Override
                public void run() {
                    presenter.downLoadApk(response.getBody().getDown_addr(), app);
                }
            });
        } else {
            showToast("应用下载地址为空！");
        }
    }

    /**
     * Clearing the update flag lets Back leave normally and keeps later startup runs from treating
     * a download as active.
     */
    @Override
    public void getAvatarAppUrlError(Throwable e) {
        presenter.dismissDownloading();
        SettingsApplication.getInstance().setUpdateFramework(false);
        showToast("下载失败~请稍后再试");
    }

    //获取版本更新信息
    @Override
    public void doVersionUpdataInfo(UMengVersionUpdataInfo versionInfo) {

        // A dialog appears only for state 0 with a non-empty download URL; any other response is
        // ignored.
        if (versionInfo != null) {
            if (versionInfo.getState() == 0) {//有最新版本
                if (!StringUtils.isEmpty(versionInfo.getDownloadUrl())) {
                    UpdateInfoDialog updateInfoDialog = new UpdateInfoDialog(LauncherActivity.this);
                    updateInfoDialog.setData(versionInfo);
                    updateInfoDialog.show();
                }
            }
        }
    }

    @Override
    public void onGetVipState(boolean isVip) {
        this.isVip = isVip;
        if (this.isVip) {
            vipText.setText(getString(R.string.vip_centre));
        } else {
            vipText.setText(getString(R.string.buy_vip));
        }

    }

    //手机提速动画
    private void runOptimize() {
        // Shows the rocket dialog for 3500 ms, then swaps it for the result dialog and starts the
        // optimizer, whose callback is onOptimizeSuccess. A call made while the rocket dialog is
        // showing does nothing.
        if (optimizeRocketDialog == null) {
            optimizeRocketDialog = new RocketLoadingDialog(context, R.layout.dialog_optimize_rocket, new int[]{R.id.scan_rl});
        }
        if (optimizeRocketDialog != null && !optimizeRocketDialog.isShowing()) {
            optimizeRocketDialog.show();
            // The Handler is tied to the main looper because this runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the rocket dialog was closed before the delay ended, no result dialog
                    // appears and no optimizing runs; the rocket dialog is set to null so the next
                    // run builds a fresh one.
                    if (optimizeRocketDialog != null && optimizeRocketDialog.isShowing()) {
                        optimizeRocketDialog.dismiss();
                        optimizeRocketDialog.cancel();
                        optimizeRocketDialog = null;

                        if (optimizeResultDialog == null) {
                            optimizeResultDialog = new ActionDialog(context, R.layout.dialog_optimize_result, new int[]{});
                        }
                        if (optimizeResultDialog != null && !optimizeResultDialog.isShowing()) {
                            optimizeResultDialog.show();
                            // These views are looked up after show(), once the dialog content
                            // exists. onOptimizeSuccess writes to them later.
                            speedResultText = (TextView) optimizeResultDialog.findViewById(R.id.scan_result1);
                            memoryResultText = (TextView) optimizeResultDialog.findViewById(R.id.scan_result2);
                            optimizeBanner = (BannerView) optimizeResultDialog.findViewById(R.id.bv);
                            // One optimizer is reused, and the listener is set again before each
                            // run.
                            if (optimizer == null) {
                                optimizer = new AppOptimizer(context);
                            }
                            optimizer.setOnOptimizeListener(LauncherActivity.this);
                            optimizer.optimizeApp();

                        }
                    }
                }
            }, 3500);
        }
    }

    /**
     * result[0] is the closed process count and result[1] the cleaned memory, so a non-empty array
     * must hold at least two items. A null or empty array shows zeros.
     */
    @Override
    public void onOptimizeSuccess(final String[] result) {
        String task;
        String mem;
        int rate = 0;
        if (result != null && result.length > 0) {
            task = result[0];
            mem = result[1];
            if (!"0".equals(task)) {
                // Gives 5 to 8 percent: nextInt(8) is 0..7, % 4 is 0..3, plus 5; a draw of 6 gives
                // 6 % 4 + 5 = 7. With "0" processes closed the rate stays 0.
                rate = random.nextInt(8) % 4 + 5;
            }
        } else {
            task = "0";
            mem = "0";
        }
        final int count = rate;
        optimizeAdInfo = AdDisplayManager.get().getAdInfo(AdConstants.BANNER_OPTIMIZE);
        // The views are updated on the UI thread because the optimizer callback may arrive on
        // another thread; they were looked up in runOptimize after the result dialog was shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speedResultText.setText("手机提速  " + count + "%  关闭进程 " + task + " 个");
                if (mem == null)
                    memoryResultText.setText("清理内存 " + "0" + " M");
                else
                    memoryResultText.setText("清理内存 " + mem + " M");
                showBannerAd(optimizeAdInfo, optimizeBanner, ScreenUtils.dip2px(LauncherActivity.this, 170), AdConstants.BANNER_OPTIMIZE);
            }
        });
    }

    /**
     * Ad info is fetched on a new thread and shown on the UI thread; the banner height is
     * screenWidth * 300 / 1080, so a 720 px short side gives 200 px.
     */
    private void loadLaunchBanner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                launcherAdInfo = AdDisplayManager.get().getAdInfo(AdConstants.BANNER_LAUNCHER);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showBannerAd(launcherAdInfo, launcherBanner, screenWidth * 300 / 1080, AdConstants.BANNER_LAUNCHER);
                    }
                });
            }
        }).start();
    }


    /**
     * 展示横幅广告
     *
     * @param adInfo  广告内容
     * @param view    广告展示容器
     * @param height  广告展示容器高度
     * @param adspaId 广告位id
     */
    private void showBannerAd(final AdInfo adInfo, BannerView view, int height, final int adspaId) {
        // Does nothing without a view or ad info. getIsTorvetra 1 goes to the com.qq.e banner, and
        // only for the one advertiser number checked. 0 shows local images. Any other value shows
        // nothing.
        if (view == null || adInfo == null)
            return;

        if (adInfo.getIsTorvetra() == 1) {
            //展示腾讯的广告
            if ("B2019030801".equals(adInfo.getAdvertiserNumber())) {
                showQqBannerAd(adspaId, adInfo.getAdId());
            }
        } else if (adInfo.getIsTorvetra() == 0) {

            view.setManufacturer(0);

            // Empty path strings are dropped; a null or empty array shows the default image.
            String[] paths = adInfo.getLocalBannerPath();
            if (paths != null && paths.length > 0) {
                localBannerPaths = new ArrayList<>();
                for (int i = 0; i < paths.length; i++) {
                    if (!TextUtils.isEmpty(paths[i])) {
                        localBannerPaths.add(paths[i]);
                    }
                }
                // If every path was empty, non-VIP users get the default image and VIP users see
                // nothing.
                if (localBannerPaths.size() > 0) {
                    adIds = adInfo.getAdIds();
                    adDestLinks = Arrays.asList(adInfo.getIcon_dest_link());
                    if (localBannerPaths == null || localBannerPaths.size() == 0) {
                        view.setBackgroundResource(R.mipmap.default_ad);
                    } else {
                        // With exactly one image the show is reported right away through
                        // uploadAddInfo, not through reportAdShowOnce.
                        if (localBannerPaths.size() == 1) {
                            AdDisplayManager.get().uploadAddInfo(adspaId, adIds[0], AdConstants.AD_SHOW_SUCCESS);
                        }
                        bannerListener = new EmptyAdListener() {
                            @Override
                            public void onBannerClick(int position) {
                                // Click and page positions are bounds-checked against adIds and
                                // adDestLinks, so mismatched array lengths skip the report or the
                                // link and do not throw.
                                if (adIds != null && adIds.length > position) {
                                    AdDisplayManager.get().uploadAddInfo(adspaId, adIds[position], AdConstants.AD_REALE_CLICK);
                                }
                                if (adDestLinks != null
                                        && adDestLinks.size() > position
                                        && adDestLinks.get(position) != null
                                        && adDestLinks.get(position).length() > 0)
                                    AppUtils.turnToWeb(LauncherActivity.this, adDestLinks.get(position));
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Page changes report a show through reportAdShowOnce, which
                                // counts each ad id once per activity instance.
                                if (adIds != null && adIds.length > position && position >= 0) {
                                    reportAdShowOnce(adspaId, adIds[position], AdConstants.AD_SHOW_SUCCESS);
                                }
                            }
                        };
                        // skip_time is given in seconds; 3 gives a 3000 ms rotation, and 0 falls
                        // back to 2000 ms.
                        view.setViewPagerIsScroll(true)
                                .setDelayTime(adInfo.getSkip_time() != 0 ? adInfo.getSkip_time() * 1000 : 2000)
                                .setParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
                                .setImageLoader(new GlideImageLoader())
                                .setUrls(localBannerPaths)
                                .setAdListener(bannerListener)
                                .showAd();
                    }
                } else {
                    try {
                        if (!AdProxyService.get().isVip())
                            view.setBackgroundResource(R.mipmap.default_ad);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                view.setBackgroundResource(R.mipmap.default_ad);
            }
        }
    }

    /**
     * Reports a show only when the screen is on, this app is in the foreground and the id has not
     * been reported before. isInteractive is used from API 20 and isScreenOn before that.
     */
    private void reportAdShowOnce(int adviewId, final int adId, int state) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn;
        if (Build.VERSION.SDK_INT < 20) {
            screenOn = pm.isScreenOn();
        } else {
            screenOn = pm.isInteractive();
        }

        if (screenOn && AppUtils.isForeground(LauncherActivity.this) && !shownAdIds.contains(adId)) {
            AdDisplayManager.get().uploadAddInfo(adviewId, adId, state);
            shownAdIds.add(adId);
        }
    }

    /**
     * 新手教程按钮点击
     *
     * @param view
     */
    public void doHelp(View view) {
        // Opens the guide page in NewWebViewActivity with the help flag.
        Intent intent = new Intent(this, NewWebViewActivity.class);
        intent.putExtra("HELP", "is_help");
        intent.putExtra("URL", "https://portal.example/guide");
        startActivity(intent);
    }

    /**
     * 去开通VIP页面
     *
     * @param view
     */
    public void doBuyVipClick(View view) {
        // Logged-in users go to BuyVipActivity and others to LoginActivity; a RemoteException
        // means no screen opens.
        Intent intent = new Intent();
        try {
            if (AdProxyService.get().isUserLogin()) {
                intent.setClass(this, BuyVipActivity.class);
            } else {
                intent.setClass(this, LoginActivity.class);
            }
            startActivity(intent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 交互式广告
     */
    private void loadInteractiveAd() {
        // Only the first ad from position "1" is used, and only when the TMAwView exists.
        ArrayList<LauncherApp> interactiveAds = AppDataStore.getInstance().
                queryInteractiveAdsInfoByPosition("1", null);
        if (interactiveAds != null && interactiveAds.size() > 0 && tmAwView != null) {
            // A result of -1 means the package has no ad id, and then neither clicks nor exposures
            // are reported.
            final int interactiveId = AppUtils.getInteractiveAdId(interactiveAds.get(0).getPck());

            tmAwView.setVisibility(View.VISIBLE);
            tmAwView.setAdListener(new TmListener() {
                @Override
                public void onReceiveAd() {

                }

                @Override
                public void onFailedToReceiveAd() {

                }

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onCloseClick() {

                }

                @Override
                public void onAdClick() {
                    if (interactiveId != -1)
                        AdDisplayManager.get().uploadInteractiveAds(-10, interactiveId, AdConstants.AD_REALE_CLICK);
                }

                @Override
                public void onAdExposure() {
                    if (interactiveId != -1)
                        AdDisplayManager.get().uploadInteractiveAds(-10, interactiveId, AdConstants.AD_SHOW_SUCCESS);
                }
            });
            // ad slot id issued by the ad service
            tmAwView.loadAd(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The framework flag is cleared so it does not outlive this screen. bannerContainer must
        // have been set in initViews.
        super.onDestroy();
        // Undoes the registrations from initData before the views are cleared.
        EventBus.getDefault().unregister(this);
        SettingsApplication.getInstance().setUpdateFramework(false);
        // The presenter frees its resources, then drops its view reference, then unregisters its
        // content observer.
        presenter.releaseResource();

        // 防止内存泄漏
        presenter.detachView();
        presenter.onUnregister();
        // Both banners lose their listeners and child views, so no ad callbacks arrive after
        // destroy.
        if (launcherBanner != null) {
            launcherBanner.removeAllViews();
            launcherBanner.removeAdListener();
            launcherBanner = null;
        }
        if (optimizeBanner != null) {
            optimizeBanner.removeAllViews();
            optimizeBanner.removeAdListener();
            optimizeBanner = null;
        }
        bannerContainer.removeAllViews();
        // The com.qq.e banner is destroyed after bannerContainer has been emptied.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        if (sendVipDialog != null) {
            sendVipDialog.dismiss();
            optimizeBanner = null;
        }

        // The interactive ad view is hidden and destroyed in the same way as for VIP users in
        // onResume.
        if (tmAwView != null) {
            tmAwView.setVisibility(View.GONE);
            tmAwView.destroy();
        }

        // Pairs with the registration in initData.
        if (vipChangeReceiver != null) {
            LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).unregisterReceiver(vipChangeReceiver);
        }
        // Closes any dialog still held by UpdateDialogs so it does not outlive this screen.
        UpdateDialogs.dismissDialog();
    }

    /**
     * Checks in order: the install limit, shown when getNumber returns "-1", then the network,
     * then which screen comes next.
     */
    @Override
    public void onCheckInstallFs() {
        if ("-1".equals(AppDataStore.getInstance().getNumber())) {
            showToast("最多安装五个哟，太多了手机会累~");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("请检查网络连接！");
        } else {
            // The preference keyed by the current version decides whether the protocol screen
            // opens first, with from set to 2, or the making screen opens directly.
            if (PreferenceUtils.getBoolean(SettingsApplication.getInstance().getVersion())) {
                Intent intent = new Intent(LauncherActivity.this, AppProtocolActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LauncherActivity.this, UserDefinedActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The last step of the check chain: only users who are not logged in may get the registration
     * offer, at most three times and only when the interval is due.
     */
    @Override
    public void onNotNeedDownFrame() {
        try {
            if (!AdProxyService.get().isUserLogin()) {
                registerSendCount = PreferenceUtils.getVersionLong(PreferenceUtils.REGISTER_SEND_VIP);
                // A stored count of 2 still allows a request; after that offer is shown, 3 is
                // stored and later calls stop here.
                if (registerSendCount < 3) {
                    if (TimeIntervalChecker.get().checkRegisterSendVip() && presenter != null) {
                        presenter.registerSendVip();
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter's reply to registerSendVip; zero or negative days show nothing and leave the
     * count unchanged.
     */
    @Override
    public void onRegisterSendVipDays(int days) {
        if (days > 0) {
            // The count is saved before the dialog shows, so an offer that is dismissed still
            // counts toward the limit of three.
            PreferenceUtils.saveLong(PreferenceUtils.REGISTER_SEND_VIP, registerSendCount + 1);
            sendVipDialog = new BottomMenuDialog(this, R.layout.dialog_send_vip, new int[]{R.id.btn_confirm, R.id.btn_cancel});
            sendVipDialog.setCanceledOnTouchOutside(false);
            HashMap resMap = new HashMap<>();
            resMap.put(R.id.sendDays, "亲！新用户注册即可领取" + days + "天免费VIP会员");
            sendVipDialog.setHashMap(resMap);
            Window window = sendVipDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is centered and made full width after the dialog is built and before it
            // is shown.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            sendVipDialog.setOnCenterItemClickListener(new DialogCenterItemCallback() {
                @Override
                public void OnCenterItemClick(Dialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            Intent intent = new Intent();
                            // Confirm opens LoginActivity by explicit component name and then
                            // closes the dialog; cancel only closes it.
                            intent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.webusiness.ui.LoginActivity"));
                            startActivity(intent);
                            sendVipDialog.dismiss();
                            break;
                        case R.id.btn_cancel:
                            sendVipDialog.dismiss();
                            break;
                    }
                }
            });

            // Back is consumed, so only the two buttons close the offer.
            sendVipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            sendVipDialog.show();
        }
    }

    /**
     * 腾讯广告展示
     *
     * @param adspaId
     */
    private void showQqBannerAd(final int adspaId, final int adId) {
        // Nothing loads when bannerContainer is null; an older com.qq.e banner is removed and
        // destroyed first, so at most one is attached.
        if (bannerContainer != null) {
            if (adBanner != null) {
                bannerContainer.removeView(adBanner);
                adBanner.destroy();
            }
            adBanner = new com.qq.e.ads.banner.BannerView(this, ADSize.BANNER,
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
            // Sets a refresh interval of 5 on the banner.
            adBanner.setRefresh(5);
            adBanner.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    // The first failure in this activity instance reports AD_SHOW_FAILED and loads
                    // the launcher ad info again into launcherBanner; later failures are ignored
                    // because adFailCount is never reset.
                    if (adFailCount < 1) {
                        AdDisplayManager.get().uploadAddInfo(adspaId, adId, AdConstants.AD_SHOW_FAILED);
                        launcherAdInfo = AdDisplayManager.get().getAdInfo(AdConstants.BANNER_LAUNCHER);
                        showBannerAd(launcherAdInfo, launcherBanner, screenWidth * 300 / 1080, AdConstants.BANNER_LAUNCHER);
                        adFailCount++;
                    }
                }

                @Override
                public void onADReceiv() {
                }

                // Exposure and click are reported with the ad space and ad id passed in from
                // showBannerAd.
                @Override
                public void onADExposure() {
                    super.onADExposure();
                    AdDisplayManager.get().uploadAddInfo(adspaId, adId, AdConstants.AD_SHOW_SUCCESS);
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    AdDisplayManager.get().uploadAddInfo(adspaId, adId, AdConstants.AD_REALE_CLICK);
                }
            });
            bannerContainer.addView(adBanner);
            adBanner.loadAD();
        }
    }

    /**
     * The activation broadcast opens FreeVipDialogActivity two seconds later through vipHandler;
     * the VIP-change broadcast only redraws the adapter, and only after it exists.
     */
    class VipChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && "com.quabedor.webusiness.ActivateVipReceiver".equals(intent.getAction())) {
                vipHandler.sendEmptyMessageDelayed(1, 2000);
            } else if (intent.getAction() != null && "com.quabedor.webusiness.vipchange".equals(intent.getAction())) {
                if (launcherAdapter != null) {
                    launcherAdapter.notifyDataChanged();
                }
            }
        }
    }

    /**
     * Counts com.qq.e banner failures for the one-time fallback in showQqBannerAd.
     */
    int adFailCount = 0;
    /**
     * Built when the activity is constructed, so it posts to that thread's looper; only message 1
     * is handled.
     */
    private Handler vipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Intent intent = new Intent(LauncherActivity.this, FreeVipDialogActivity.class);
                startActivity(intent);
            }
        }
    };

}
