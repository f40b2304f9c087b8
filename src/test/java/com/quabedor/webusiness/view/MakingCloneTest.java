/*
 * Drives clone making and clone removal from start to end under Robolectric. The path runs from
 * the launcher's "+" button through the protocol screen, the naming screen and the making screen.
 * The shadow package manager and explicit package broadcasts play the system installer and
 * uninstaller. A local BackendServer is started once for the class and reset before each test.
 * setUp also installs a signed WeChat at version 1400 and stores the protocol flag and
 * interval-check times. Helpers wait by polling a condition while idling the main looper, because
 * replies are posted from other threads. tearDown drains the worker thread and empties the
 * launcher store so no rows carry over.
 */
package com.quabedor.webusiness.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.LauncherApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import app.core.AppDataStore;
import app.core.PrefUtil;
import app.core.PreferenceUtils;
import app.core.ServiceWorkerThread;
import app.core.TimeIntervalChecker;
import backend.BackendServer;

/**
 * Making a clone from the launcher's "+" (protocol, name, download from the replacement server,
 * the system installer played by the test) and removing one, with the refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MakingCloneTest {
    /**
     * Clone package names are this prefix plus a slot number, so slot 1 is
     * com.torvetra.torvetra_private_space01; the tests install clones at slots 1 to 5.
     */
    private static final String CLONE = "com.torvetra.torvetra_private_space0";
    /**
     * One signature array shared by the app's own package (set in setUp) and every package
     * install() adds, so all of them carry the same signatures.
     */
    private static final Signature[] SIGNED = {new Signature("cafe")};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is started once for the whole class; setUp resets it before every test instead of
     * restarting it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = SIGNED;
        install("com.tencent.mm", 1400, "WeChat");
        // With true stored under the app's version, "+" opens the protocol screen first, as three
        // tests expect; emptyNameIsRefused stores false to go straight to the name screen.
        PreferenceUtils.saveBoolean(SettingsApplication.getInstance().getVersion(), true);
        // Moves Robolectric's simulated clock to the wall-clock time, so both clocks read about
        // the same instant.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Each of these three interval checks gets the current time recorded as its last run.
        for (String check : new String[]{TimeIntervalChecker.WEBUSS_UPDATE, TimeIntervalChecker.FRAME_UPDATE,
                TimeIntervalChecker.REGISTER_SEND_VIP}) {
            PrefUtil.setValue(TimeIntervalChecker.job, check, System.currentTimeMillis());
        }
    }

    @After
    public void tearDown() {
        // the worker thread outlives the test: its jobs (message 512 from the name screen) run now
        shadowOf(ServiceWorkerThread.getHandler().getLooper()).idle();
        // Deleting every launcher row lets the next test's grid start from its own installs only.
        for (LauncherApp row : AppDataStore.getInstance().queryLauncherAppList()) {
            AppDataStore.getInstance().deleteLauncherApp(row.getPck());
        }
    }

    /**
     * Installing a package name again replaces its entry;
     * weChatVersionAndFiveCloneLimitsRefuseMaking relies on this to drop WeChat to 1100 and bring
     * it back to 1400.
     */
    private void install(String pkg, int versionCode, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.signatures = SIGNED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The grid shows this label, which inGrid's checks on "Work chat" and "Clone 1" depend on.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** What the system does around its installer or uninstaller: the package broadcast. */
    private void packageBroadcast(String action, String pkg) {
        // Follows every installPackage or deletePackage a test makes; idling the main looper lets
        // the registered receivers run before the call returns.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about 10 seconds in all, idling the main looper
     * each round so work posted from other threads gets handled; the final assertion fails the
     * test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private LauncherActivity launcher() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        // The launcher counts as ready only once the pager has an adapter and at least one page;
        // the extra idle runs whatever that page posted.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /**
     * Only the first page's RecyclerView is searched, so a name on a later page counts as absent.
     */
    private static boolean inGrid(LauncherActivity launcher, String name) {
        ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        RecyclerView grid = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // RecyclerView creates its item views only during layout, so the grid is measured and laid
        // out at 1080 by 1600 pixels first; only items that fit that area are found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_app_name);
            if (label != null && name.contentEquals(label.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The "+" button; waits for the screen it opens, null when it opens none. */
    private Intent plus(LauncherActivity launcher) throws Exception {
        // Clearing earlier toasts keeps an old toast from ending the wait at once;
        // getNextStartedActivity then gives null when only a toast came.
        ShadowToast.reset();
        launcher.findViewById(R.id.iv_begin_make).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        waitFor(() -> shadow.peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadow.getNextStartedActivity();
    }

    /** A tap on a view with a debounced listener, which takes clicks again on the next frame. */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends android.app.Activity> T show(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private AppProtocolActivity protocol(Intent intent) throws Exception {
        // The launcher's "+" marks the protocol screen with from=2.
        assertEquals(AppProtocolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", -1));
        AppProtocolActivity protocol = show(AppProtocolActivity.class, intent);
        // The text is compared only after the accept button turns visible.
        waitFor(() -> protocol.findViewById(R.id.tv_button).getVisibility() == View.VISIBLE);
        assertEquals("User protocol: the service keeps your phone number to sign you in.",
                ((TextView) protocol.findViewById(R.id.tv_protocol)).getText().toString());
        return protocol;
    }

    @Test
    public void makingFlowEndsWithTheCloneInTheGrid() throws Exception {
        LauncherActivity launcher = launcher();
        AppProtocolActivity protocol = protocol(plus(launcher));
        // The checkbox must be ticked first; without it the accept button starts nothing.
        tap(protocol.findViewById(R.id.cb_have_read));
        tap(protocol.findViewById(R.id.tv_button));
        Intent named = shadowOf(protocol).getNextStartedActivity();
        assertEquals(UserDefinedActivity.class.getName(), named.getComponent().getClassName());

        UserDefinedActivity nameScreen = show(UserDefinedActivity.class, named);
        EditText name = nameScreen.findViewById(R.id.et_name);
        // The name screen proposes a default name for the first clone.
        assertEquals("微信分身1", name.getText().toString());
        name.setText("Work chat");
        // clickMaking is called with a null view rather than through a tap.
        nameScreen.clickMaking(null);
        Intent making = shadowOf(nameScreen).getNextStartedActivity();
        assertEquals("Work chat", making.getStringExtra("app_name"));

        // the server's address for slot 1, downloaded into the clones folder, goes to the installer
        MakingFsActivity makingScreen = show(MakingFsActivity.class, making);
        ShadowActivity shadow = shadowOf(makingScreen);
        // Request code 500 marks the installer request; the wait ends when that request is next in
        // the queue.
        waitFor(() -> shadow.peekNextStartedActivityForResult().requestCode == 500);
        ShadowActivity.IntentForResult installer = shadow.getNextStartedActivityForResult();
        assertEquals(500, installer.requestCode);
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        File apk = new File(installer.intent.getData().getPath());
        // The APK must land in a folder named quabedor and must not be empty.
        assertEquals("quabedor", apk.getParentFile().getName());
        assertTrue(apk.length() > 0);
        // The name screen finishes as soon as making begins.
        assertTrue(nameScreen.isFinishing());

        // the installer puts the clone on the phone and the system announces it
        install(CLONE + 1, 70, "Work chat");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, CLONE + 1);
        waitFor(() -> inGrid(launcher, "Work chat"));
        // The store row found under "2" records slot "1" for the new clone.
        assertEquals("1", AppDataStore.getInstance().queryLauncherApp("2").getNumber());
        assertTrue(makingScreen.isFinishing());
        // The downloaded APK is deleted once the clone is installed.
        assertFalse(apk.exists());
    }

    @Test
    public void weChatVersionAndFiveCloneLimitsRefuseMaking() throws Exception {
        // Reinstalling the same package name drops WeChat to version 1100, and "+" then refuses
        // with a toast and opens no screen.
        install("com.tencent.mm", 1100, "WeChat");
        LauncherActivity launcher = launcher();
        assertNull(plus(launcher));
        assertEquals("您当前微信的版本太低~请先升级微信哟", ShadowToast.getTextOfLatestToast());

        // Back at 1400, five clones at slots 1 to 5 reach the limit; a fresh launcher is built so
        // it reads them.
        install("com.tencent.mm", 1400, "WeChat");
        for (int n = 1; n <= 5; n++) {
            install(CLONE + n, 70, "Clone " + n);
        }
        assertNull(plus(launcher()));
        assertEquals("最多安装五个哟，太多了手机会累~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protocolMustBeAcceptedOncePerVersion() throws Exception {
        LauncherActivity launcher = launcher();
        AppProtocolActivity protocol = protocol(plus(launcher));
        // Accepting without ticking the checkbox starts nothing and leaves the screen open.
        tap(protocol.findViewById(R.id.tv_button));
        assertNull(shadowOf(protocol).getNextStartedActivity());
        assertFalse(protocol.isFinishing());

        tap(protocol.findViewById(R.id.cb_have_read));
        tap(protocol.findViewById(R.id.tv_button));
        assertTrue(protocol.isFinishing());
        // Robolectric keeps started activities in one queue shared by every context, so the name
        // screen's intent is taken off here; otherwise the next plus would return it at once.
        shadowOf(protocol).getNextStartedActivity();
        // accepted for this version: "+" goes straight to the name
        assertEquals(UserDefinedActivity.class.getName(), plus(launcher).getComponent().getClassName());

        // the buy-VIP screen's service terms (from=0) are the VIP terms, with nothing to accept
        AppProtocolActivity vipTerms = show(AppProtocolActivity.class, new Intent().putExtra("from", 0));
        TextView text = vipTerms.findViewById(R.id.tv_protocol);
        waitFor(() -> text.getText().toString().startsWith("VIP service protocol"));
        assertEquals(View.GONE, vipTerms.findViewById(R.id.tv_button).getVisibility());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        // Storing false lets "+" skip the protocol and open the name screen.
        PreferenceUtils.saveBoolean(SettingsApplication.getInstance().getVersion(), false);
        UserDefinedActivity nameScreen = show(UserDefinedActivity.class, plus(launcher()));
        ((EditText) nameScreen.findViewById(R.id.et_name)).setText("  ");
        nameScreen.clickMaking(null);
        assertNull(shadowOf(nameScreen).getNextStartedActivity());
        assertEquals("请输入分身名称！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingACloneTakesItOffTheGrid() throws Exception {
        install(CLONE + 1, 70, "Clone 1");
        LauncherActivity launcher = launcher();
        assertTrue(inGrid(launcher, "Clone 1"));

        ViewPager pager = launcher.findViewById(R.id.vp_recommend);
        RecyclerView grid = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // Long-clicking the first grid item opens a popup window whose uninstall entry asks the
        // system to delete the package.
        grid.getChildAt(0).findViewById(R.id.rl_launcher_app).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_uninstall).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(launcher).getNextStartedActivity().getAction());

        // The test plays the system uninstaller: the package is removed and the removal is
        // broadcast.
        shadowOf(app.getPackageManager()).deletePackage(CLONE + 1);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, CLONE + 1);
        waitFor(() -> !inGrid(launcher, "Clone 1"));
        assertFalse(AppDataStore.getInstance().isHasLauncherApp(CLONE + 1));
        // Removing a clone this way starts no further screen, unlike the rebuild case.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void removingAnOldCloneStartsItsRebuild() throws Exception {
        install(CLONE + 1, 60, "微信");
        launcher();
        // a clone below version 65 is offered for rebuilding as soon as the launcher shows
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_backups) != null);
        // The dialog's entry starts a screen whose data names the old clone's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_backups).performClick();
        assertEquals("package:" + CLONE + 1, shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(app.getPackageManager()).deletePackage(CLONE + 1);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, CLONE + 1);
        // After the removal broadcast, the app itself starts the making screen with the default
        // name for slot 1.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent rebuild = shadowOf(app).getNextStartedActivity();
        assertEquals(MakingFsActivity.class.getName(), rebuild.getComponent().getClassName());
        assertEquals("微信分身1", rebuild.getStringExtra("app_name"));
    }
}
