/*
 * Robolectric tests of the update flow against BackendServer: the forced-update dialog with its
 * no-wifi prompt, progress and installer intent, a leftover temp file, retries after a 404, the
 * personal centre's version check, and plugin downloads requested through AdProxyService.transact.
 * Downloads run off the main thread, so the tests poll and pump the main looper until the UI work
 * posted back to it has run. Each test dismisses the update dialog afterwards.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.ui.PersonalCenterActiivty;
import com.quabedor.webusiness.view.LauncherActivity;
import com.quabedor.webusiness.widget.CustomProgressBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** App updates over the app's own downloader, the "latest version" answer and the engine's plugin downloads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    /**
     * Served by BackendServer; its MD5 names both the .temp and the finished .apk files under
     * APK_DIRS.
     */
    private static final String APK = "https://service.example/files/webusiness-30.apk";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Closes any update dialog left open, so the next test starts without one.
        UpdateDialogs.dismissDialog();
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 s, idling the main looper each round so callbacks
     * posted from download threads run; on timeout the final assert fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /**
     * Changes the versionCode the shadow package manager reports for this app; 5 makes the offered
     * update due, and 30 makes the personal centre report the app as latest.
     */
    private void setVersionCode(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /**
     * The resource id the button's progress drawable was created from, which shows when the
     * progress drawable has been swapped in.
     */
    private static int progressShown(CustomProgressBar button) {
        return shadowOf(button.getProgressDrawable()).getCreatedFromResId();
    }

    @Test
    public void forcedUpdateDownloadsOnMobileDataWithProgressAndOpensTheInstaller() throws Exception {
        setVersionCode(5);
        // Today's stamps make both daily checks answer false, so those jobs don't run during this
        // launch.
        PrefUtil.setValue(TimeIntervalChecker.job, TimeIntervalChecker.FRAME_UPDATE, System.currentTimeMillis());
        PrefUtil.setValue(TimeIntervalChecker.job, TimeIntervalChecker.REGISTER_SEND_VIP, System.currentTimeMillis());
        Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup();
        // Waits for the forced dialog, recognised by its update-content view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_content) != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        CustomProgressBar button = forced.findViewById(R.id.btn_confirm);

        // the phone is on mobile data: the no-wifi dialog asks first
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits for the download to end without pumping the main looper, so its progress callbacks
        // stay queued there.
        for (int i = 0; i < 400 && ApkDownloadManager.getInstance().isDownloading(APK); i++) {
            Thread.sleep(25);
        }
        // the progress reaches the button before the dialog closes
        for (int i = 0; i < 50 && progressShown(button) != R.drawable.update_progressbar_clip; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(R.drawable.update_progressbar_clip, progressShown(button));
        assertEquals(1000, button.getProgress());
        ShadowLooper.idleMainLooper();
        assertFalse(forced.isShowing());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The finished file is the URL's MD5 plus ".apk" in APK_DIRS, and holds the 4096 bytes the
        // server returns.
        assertEquals(new File(AdConstants.APK_DIRS, AppUtils.MD5(APK) + ".apk"), apk);
        assertEquals(4096, apk.length());
    }

    @Test
    public void downloadOverALargerLeftoverKeepsOnlyTheNewBytes() throws Exception {
        // an earlier, larger download of the same URL left its temp file
        FileUtils.createDirs(AdConstants.APK_DIRS);
        // 5000 bytes, more than the 4096 of the new download: if the download wrote over this file
        // without cutting it, the result would still be 5000 bytes long.
        Files.write(new File(AdConstants.APK_DIRS, AppUtils.MD5(APK) + ".temp").toPath(), new byte[5000]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown straight on a plain activity, without going through the launcher.
        UpdateDialogs.showForcedUpdatingDialog(activity, APK, "New version");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // on mobile data the no-wifi dialog asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(4096, new File(shadowOf(app).getNextStartedActivity().getData().getPath()).length());
    }

    @Test
    public void failedForcedDownloadCanBeRetried() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // On wifi no no-wifi dialog appears, so a single click starts the download.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a file the server never handed out answers 404
        String missing = "https://service.example/files/missing.apk";
        // The second attempt shows that a failed download is no longer marked as running and can
        // be started again.
        for (int attempt = 0; attempt < 2; attempt++) {
            ShadowToast.reset();
            UpdateDialogs.showForcedUpdatingDialog(activity, missing, "New version");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Each attempt must end with the failure toast.
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ApkDownloadManager.getInstance().isDownloading(missing));
        }
        // Neither attempt opened the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void personalCentreSaysTheAppIsTheLatest() throws Exception {
        setVersionCode(30);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        PersonalCenterActiivty centre = Robolectric.buildActivity(PersonalCenterActiivty.class).setup().get();
        // give the server time to answer the check
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        centre.findViewById(R.id.rl_update_version).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void pluginRequestFromTheEngineDownloadsAndBroadcastsThePath() throws Exception {
        // The parcel must follow the order the stub reads: interface token, package name, an int,
        // a string, an int.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(AdServiceStub.DESCRIPTOR);
        data.writeString("com.torvetra.plugin");
        data.writeInt(3);
        data.writeString("serial");
        data.writeInt(1);
        AdProxyService.get().transact(AdServiceStub.TRANSACTION_getInstallPackagePath, data, reply, 0);
        // Rethrows any exception the service wrote into the reply before the result is read.
        reply.readException();
        // the download runs in the background; the path comes by broadcast
        assertNull(reply.readString());
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.quabedor.webusiness.plugin".equals(i.getAction())));
        Intent plugin = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.quabedor.webusiness.plugin".equals(i.getAction())).findFirst().get();
        String path = plugin.getStringExtra("filePath");
        assertEquals(4096, new File(path).length());

        // the next request answers with the stored path
        data.setDataPosition(0);
        reply.setDataPosition(0);
        AdProxyService.get().transact(AdServiceStub.TRANSACTION_getInstallPackagePath, data, reply, 0);
        reply.readException();
        assertEquals(path, reply.readString());
        data.recycle();
        reply.recycle();
    }
}
