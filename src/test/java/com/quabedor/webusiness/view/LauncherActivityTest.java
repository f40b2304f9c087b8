/*
 * Tests the launcher started with an empty intent, against the backend server, which starts once
 * per class and is reset before each test. setUp puts the process in a logged-out state, gives
 * this app the SIGNED signature, installs one non-clone app, sets the shadow clock to wall time
 * and marks the three daily checks as done, so a test enables one check by calling notDone. Tests
 * install clones, call start to build the activity and wait for the pager, find cells and text by
 * walking the view tree, and read started activities, dialogs and broadcasts from Robolectric
 * shadows. tearDown removes launcher rows, interactive ads, any update dialog and queued launcher
 * apps.
 */
package com.quabedor.webusiness.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.highlight.view.HighLightView;
import com.quabedor.webusiness.net.bean.BaseRequestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.core.AdProxyService;
import app.core.AppDataStore;
import app.core.NetUtils;
import app.core.OrderedMap;
import app.core.PrefUtil;
import app.core.PrivacyPreferences;
import app.core.ApiUploader;
import app.core.ServiceWorkerThread;
import app.core.SimpleNetConnection;
import app.core.TimeIntervalChecker;
import app.core.UpdateDialogs;
import app.core.WebusinessApi;
import backend.BackendServer;

/**
 * The launcher as the program starts it (no extras): the clone grid from the app's database, the
 * VIP label, the guide, clicks on clones, the optimizer, the app/frame update checks against the
 * replacement server, the register-gift offer and the title buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Prefix of the clone package names. The clone number is appended, giving CLONE + 1 and CLONE
     * + 2.
     */
    private static final String CLONE = "com.torvetra.torvetra_private_space0";
    /**
     * Signature shared by this app and the clones installed with installClone. Clone 3 in the grid
     * test gets a different one.
     */
    private static final Signature[] SIGNED = {new Signature("cafe")};
    /**
     * Static counter for building distinct phone numbers. It keeps rising across the test
     * instances of this class.
     */
    private static int nextPhone = 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The server's state is reset before every test, while startServer runs only once.
        BackendServer.reset();
        // a logged-out user in a new process: the login flag is a static of the sandbox
        AppDataStore.getInstance().deleteUser_info();
        // setAccessible allows the write even if the field is not public. The target is null
        // because the field is static.
        java.lang.reflect.Field loggedIn = AppDataStore.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        // Runs after the user row and the flag are cleared, so the service is reinitialised from
        // the logged-out state.
        AdProxyService.get().reinit();
        // the clones are signed as this app is; WeChat is on the phone
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = SIGNED;
        // Passing null signatures gives this package none, so it does not carry this app's
        // signature.
        install("com.tencent.mm", 1400, "WeChat", null);
        // the app reads the time through both java.util.Date and the (shadowed) Android clock
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the day's checks already ran, unless a test clears one
        done(TimeIntervalChecker.WEBUSS_UPDATE);
        done(TimeIntervalChecker.FRAME_UPDATE);
        done(TimeIntervalChecker.REGISTER_SEND_VIP);
    }

    @After
    public void tearDown() {
        // Every launcher row is deleted, whatever code inserted it.
        for (LauncherApp row : AppDataStore.getInstance().queryLauncherAppList()) {
            AppDataStore.getInstance().deleteLauncherApp(row.getPck());
        }
        AppDataStore.getInstance().deleteInteractiveAdsInfo();
        // Dismisses any update dialog left open, such as the forced one that back cannot close.
        UpdateDialogs.dismissDialog();
        // The frame-update check queues clones here. Clearing it keeps the size checked in
        // frameUpdateCheckQueuesTheClonesToUpdate from counting an earlier test's entries.
        SettingsApplication.getInstance().getLauncherApps().clear();
    }

    /**
     * Stores the current time as the check's last run under the job key, so the check counts as
     * already run for the day.
     */
    private static void done(String check) {
        PrefUtil.setValue(TimeIntervalChecker.job, check, System.currentTimeMillis());
    }

    /**
     * Stores 0 as the last run, so the check is due at the next start.
     * appUpdateBelowTheMinimumVersionIsForced reads this same 0 back to show that a forced update
     * leaves the check due.
     */
    private static void notDone(String check) {
        PrefUtil.setValue(TimeIntervalChecker.job, check, 0L);
    }

    /**
     * Registers a package with the shadow package manager and returns its PackageInfo. The label
     * is the text that the grid shows in tv_app_name.
     */
    private PackageInfo install(String pkg, int versionCode, String label, Signature[] signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.signatures = signatures;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Installs clone n with SIGNED. The version code matters to the frame-update check: 66 is
     * queued there and 70 is not.
     */
    private void installClone(int n, int versionCode) {
        install(CLONE + n, versionCode, "Clone " + n, SIGNED);
    }

    /**
     * Up to 400 tries of 25 ms, about 10 seconds, idling the main looper between tries. The final
     * assertTrue fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /**
     * Builds and resumes the launcher, then waits until the pager has an adapter and at least one
     * page view. It idles once more so that tasks posted while the pages were created run before
     * the test looks.
     */
    private LauncherActivity start() throws Exception {
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        final ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** The grid of a page of the launcher's pager (pages are added in order). */
    private static RecyclerView page(LauncherActivity launcher, int index) {
        // Assumes each page is a ViewGroup whose first child is the grid. Measuring and laying out
        // the grid at 1080x1600 makes the RecyclerView create the row views that cell reads.
        ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        RecyclerView grid = (RecyclerView) ((ViewGroup) pager.getChildAt(index)).getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        return grid;
    }

    /**
     * Searches only page 0's laid-out children for a tv_app_name showing the name and returns that
     * child's rl_launcher_app, which receives the clicks and long clicks. It throws AssertionError
     * when the name is absent, so a missing clone fails at the lookup.
     */
    private static View cell(LauncherActivity launcher, String name) {
        RecyclerView grid = page(launcher, 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_app_name);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i).findViewById(R.id.rl_launcher_app);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null when
     * there is none. The tests use it to find the title buttons by their string resources.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Pops the next started activity and returns its class name. It returns the action when the
     * intent has no component, and null when nothing was started.
     */
    private static String started(LauncherActivity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void gridShowsInstalledClonesEightPerPageWithPageDots() throws Exception {
        installClone(1, 70);
        installClone(2, 70);
        // Clone 3 is signed with a different signature, so the last assertion expects no launcher
        // row for it.
        install(CLONE + 3, 70, "Foreign", new Signature[]{new Signature("beef")});
        // Three interactive ads with ids 41 to 43 at position "0". Each one becomes a card in the
        // grid.
        for (int id = 41; id <= 43; id++) {
            ContentValues ad = new ContentValues();
            ad.put("ad_id", id);
            ad.put("name", "Card " + id);
            ad.put("position", "0");
            AppDataStore.getInstance().insertInteractiveAdsInfo(ad);
        }
        LauncherActivity launcher = start();

        // clones 1 and 2, three seeded slots, the attendance entry, three interactive cards
        ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        // Adding up the items: 2 clones + 3 slots + 1 entry + 3 cards = 9 cells. That gives 8 on
        // page 0 and 1 on page 1, so 2 pages and 2 dots.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, page(launcher, 0).getAdapter().getItemCount());
        assertEquals(1, page(launcher, 1).getAdapter().getItemCount());
        LinearLayout dots = launcher.findViewById(R.id.ll_point);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        assertNotNull(cell(launcher, "Clone 1"));
        assertNotNull(cell(launcher, "Clone 2"));
        assertNotNull(cell(launcher, "签到领会员"));
        // The foreign-signed package is installed, but no launcher row is stored for it.
        assertFalse(AppDataStore.getInstance().isHasLauncherApp(CLONE + 3));
    }

    @Test
    public void vipLabelFollowsTheServersVipState() throws Exception {
        LauncherActivity launcher = start();
        TextView label = launcher.findViewById(R.id.iv_vip);
        // Logged out and not VIP, the label shows buy_vip.
        assertEquals(launcher.getString(R.string.buy_vip), label.getText().toString());

        // a new user, whose register gift the server activates
        String phone = "1390000" + (nextPhone++) + (System.nanoTime() % 1000);
        String version = SettingsApplication.getInstance().getVersion();
        // The phone number is the counter plus nanoTime % 1000. The first call, for example, gives
        // "13900001000" followed by up to three digits, so a rerun against the same server is
        // unlikely to repeat a number. The SMS code request runs synchronously, and the code is
        // then read back from BackendServer.smsCode.
        new SimpleNetConnection().createNet(WebusinessApi.AuthSmsApi.class).getCall(
                new com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean(phone, "1", "imei-1", version)).execute();
        PrivacyPreferences.getSharePreference().edit().putString("PHONE_NUMBER", phone).commit();
        // Register request holding the phone, the SMS code, the app version, msg_type "1", the
        // device id, the market and the password. It is turned into JSON and uploaded to the
        // Register endpoint, with a handler on the main looper.
        OrderedMap params = new OrderedMap();
        params.add("phone_num", phone);
        params.add("smsverifycode", BackendServer.smsCode(phone));
        params.add("app_version", version);
        params.add("msg_type", "1");
        params.add("imei", "imei-1");
        params.add("market", "qi");
        params.add("password", "pw1234");
        new ApiUploader(NetUtils.buildJSONrequest(params), SimpleNetConnection.BASE_URL + "/webusiness/api/v1.0/Register",
                new android.os.Handler(Looper.getMainLooper()), 1, "pw1234").uploadFile();
        // The token is read from the stored user info, so the registration above must already have
        // stored the new user.
        String token = AppDataStore.getInstance().getUser_info().getToken();
        // Activation uses HTTP Basic auth, with the token as the user name and an empty password,
        // Base64-encoded without line breaks.
        new SimpleNetConnection().createNet(WebusinessApi.ActivateVipMemberApi.class).getCall(
                new BaseRequestBean("imei-1", version, AppDataStore.getInstance().getUser_info().getGodin_id()),
                "Basic " + android.util.Base64.encodeToString((token + ":").getBytes(), android.util.Base64.NO_WRAP)).execute();

        // the daily job reads the VIP state from the server into the provider
        ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.JOB_ONE_DAY);
        // The worker handler has its own looper, so each poll idles that looper too, until the
        // label reads vip_centre.
        waitFor(() -> {
            shadowOf(ServiceWorkerThread.getHandler().getLooper()).idle();
            return launcher.getString(R.string.vip_centre).contentEquals(label.getText());
        });
    }

    @Test
    public void beginnerGuideShowsOncePerVersion() throws Exception {
        installClone(1, 70);
        LauncherActivity launcher = start();
        // The guide is added as the last child of the decor view, so the top-most child is the one
        // checked.
        ViewGroup decor = (ViewGroup) launcher.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof HighLightView);
        guide.performClick();
        ShadowLooper.idleMainLooper();
        // the second step (the clone icon) replaces the first
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof HighLightView);
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) != guide);

        // A second launcher built within the same version adds no HighLightView on top.
        LauncherActivity again = start();
        ViewGroup decor2 = (ViewGroup) again.getWindow().getDecorView();
        assertFalse(decor2.getChildAt(decor2.getChildCount() - 1) instanceof HighLightView);
    }

    @Test
    public void clickOnAnInstalledCloneOpensIt() throws Exception {
        installClone(1, 70);
        // Launcher-category main activity for clone 1, so the launch intent for the package
        // resolves to CLONE + 1 + ".Main".
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = CLONE + 1;
        main.activityInfo.name = CLONE + 1 + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(CLONE + 1), main);
        LauncherActivity launcher = start();

        // Opening a clone also finishes the launcher.
        cell(launcher, "Clone 1").performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CLONE + 1, opened.getComponent().getPackageName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void longPressOffersUninstall() throws Exception {
        installClone(1, 70);
        LauncherActivity launcher = start();

        // A long press opens a popup window holding the do-not-disturb and uninstall entries.
        cell(launcher, "Clone 1").performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals("消息免打扰", ((TextView) popup.getContentView().findViewById(R.id.tv_no_disturbing)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_uninstall).performClick();
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        // Uninstall is requested with ACTION_DELETE on a "package:" URI for the clone.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CLONE + 1, uninstall.getDataString());
    }

    @Test
    public void doNotDisturbToggleIsStoredForTheClone() throws Exception {
        installClone(1, 70);
        LauncherActivity launcher = start();

        cell(launcher, "Clone 1").performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no_disturbing).performClick();
        // a confirmation first; "cancel" keeps messages on
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling stores nothing, so the flag can be checked at once without polling.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(AdProxyService.get().isHiddenMessage(CLONE + 1));
        cell(launcher, "Clone 1").performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no_disturbing).performClick();
        // Confirming stores the setting later, so the stored flag and then the cell's
        // iv_no_disturbing badge are polled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> AdProxyService.get().isHiddenMessage(CLONE + 1));
        waitFor(() -> cell(launcher, "Clone 1").findViewById(R.id.iv_no_disturbing).getVisibility() == View.VISIBLE);

        // lifting it needs no confirmation
        cell(launcher, "Clone 1").performLongClick();
        // Once the setting is on, the same popup entry shows a different label, and clicking it
        // clears the setting without a dialog.
        TextView toggle = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no_disturbing);
        assertEquals("取消免打扰", toggle.getText().toString());
        toggle.performClick();
        waitFor(() -> !AdProxyService.get().isHiddenMessage(CLONE + 1));
    }

    @Test
    public void optimizeRunsTheRocketThenShowsTheResult() throws Exception {
        installClone(1, 70);
        LauncherActivity launcher = start();
        // Cleared so that get(0) below is the optimizer's kill broadcast.
        shadowOf(app).clearBroadcastIntents();

        viewWithText(launcher.getWindow().getDecorView(), launcher.getString(R.string.launcher_optimize)).performClick();
        Dialog rocket = ShadowDialog.getLatestDialog();
        assertTrue(rocket.isShowing());
        assertNotNull(rocket.findViewById(R.id.scan_rl));
        // Advancing the main looper by 3.5 seconds lets the rocket dialog close and the result
        // dialog open.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(rocket.isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        TextView figures = result.findViewById(R.id.scan_result1);
        // The result text is polled for the expected substring. With one installed clone, the
        // first broadcast carries the repair action and CLONE + 1.
        waitFor(() -> figures.getText().toString().contains("关闭进程 1 个"));
        Intent kill = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.quabedor.webusiness.repair", kill.getAction());
        assertEquals(CLONE + 1, kill.getStringExtra("pkgName"));
    }

    @Test
    public void appUpdateCheckOffersTheNewVersion() throws Exception {
        // Only this check is due, so the dialog the test waits for is the update offer.
        notDone(TimeIntervalChecker.WEBUSS_UPDATE);
        LauncherActivity launcher = start();
        // Polls until the latest dialog holds tv_update_sure, that is, until the update offer is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_sure) != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_sure).performClick();
        Intent newVersion = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.quabedor.webusiness.subsettings.NewVersionActivity", newVersion.getComponent().getClassName());
        // The download path and version name come from the server's update response.
        assertEquals("https://service.example/files/webusiness-30.apk", newVersion.getStringExtra("downLoadPath"));
        assertEquals("3.0", newVersion.getStringExtra("version"));
    }

    @Test
    public void appUpdateBelowTheMinimumVersionIsForced() throws Exception {
        notDone(TimeIntervalChecker.WEBUSS_UPDATE);
        // Setting this app's version code to 5 puts it below the minimum version, which makes the
        // update forced.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_content) != null);

        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("New version 3.0", ((TextView) forced.findViewById(R.id.tv_update_content)).getText().toString());
        // A full back press, key down and then key up, must leave the forced dialog showing.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        // checked again on the next start
        assertEquals(0L, PrefUtil.getLongValue(TimeIntervalChecker.job, TimeIntervalChecker.WEBUSS_UPDATE, -1L));
    }

    @Test
    public void frameUpdateCheckQueuesTheClonesToUpdate() throws Exception {
        notDone(TimeIntervalChecker.FRAME_UPDATE);
        // Clone 1 at 66 needs a frame update and clone 2 at 70 does not, so exactly one
        // LauncherApp is queued, and it is clone 1.
        installClone(1, 66);
        installClone(2, 70);
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);

        assertEquals(1, SettingsApplication.getInstance().getLauncherApps().size());
        assertEquals(CLONE + 1, SettingsApplication.getInstance().getLauncherApp().getPck());
    }

    @Test
    public void loggedOutUserIsOfferedTheRegisterGift() throws Exception {
        // The user is logged out by setUp and the register-gift check is due, so the launcher
        // shows the gift dialog.
        notDone(TimeIntervalChecker.REGISTER_SEND_VIP);
        installClone(1, 70);
        LauncherActivity launcher = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sendDays) != null);

        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("亲！新用户注册即可领取3天免费VIP会员", ((TextView) gift.findViewById(R.id.sendDays)).getText().toString());
        // Confirming opens login and dismisses the gift dialog.
        gift.findViewById(R.id.btn_confirm).performClick();
        assertEquals("com.quabedor.webusiness.ui.LoginActivity", started(launcher));
        assertFalse(gift.isShowing());
    }

    @Test
    public void titleButtonsOpenTheirScreens() throws Exception {
        LauncherActivity launcher = start();
        View root = launcher.getWindow().getDecorView();

        // Help opens the web view screen with the guide address in the "URL" extra.
        viewWithText(root, launcher.getString(R.string.launcher_help)).performClick();
        Intent help = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.quabedor.webusiness.view.oneself.NewWebViewActivity", help.getComponent().getClassName());
        assertEquals("https://portal.example/guide", help.getStringExtra("URL"));
        // While logged out, the VIP label opens login.
        launcher.findViewById(R.id.iv_vip).performClick();
        assertEquals("com.quabedor.webusiness.ui.LoginActivity", started(launcher));
        viewWithText(root, launcher.getString(R.string.launcher_personal_centre)).performClick();
        assertEquals("com.quabedor.webusiness.ui.PersonalCenterActiivty", started(launcher));
    }

    @Test
    public void closingTheLauncherOverTheAccessibilityPromptStartsNoDownload() throws Exception {
        notDone(TimeIntervalChecker.FRAME_UPDATE);
        installClone(1, 66);
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // below.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        // tv_update on the frame-update dialog leads to the accessibility prompt, which holds
        // tv_button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.tv_button));

        // Destroying the launcher must close the prompt. The latest dialog must still be the
        // prompt, so no new dialog appeared afterwards.
        launcher.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
