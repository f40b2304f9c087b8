/*
 * Opens the new-version screen with a download URL, a version and a message, confirms the
 * mobile-data warning, and follows the APK through Robolectric's DownloadManager shadow. The
 * shadow downloads nothing, so the test plays the system's part. It fetches the file from the
 * replacement server into the destination the request named, then broadcasts the completion with
 * the request's id. The installer intent the app starts in response is checked for its action,
 * MIME type, file path and extra.
 */
package com.quabedor.webusiness.subsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.quabedor.webusiness.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/** The new-version screen hands the APK to the system DownloadManager; its completion opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionActivityTest {
    private static final String APK = "https://service.example/files/webusiness-30.apk";

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be running to serve the APK URL that is fetched below.
        BackendServer.start();
    }

    @Test
    public void downloadsOverTheSystemAndTheCompletionOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted, so the screen can place the download there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, NewVersionActivity.class)
                .putExtra("downLoadPath", APK).putExtra("version", "3.0").putExtra("update_msg", "New version 3.0");
        NewVersionActivity screen = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();
        // The version extra is shown with a "V" in front: "3.0" becomes "V3.0".
        assertEquals("V3.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());

        // on mobile data the warning comes first
        screen.findViewById(R.id.tv_button).performClick();
        // Confirming the warning hands the download over, and the screen finishes straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sure).performClick();
        assertTrue(screen.isFinishing());

        // the system downloads the file where it was asked to and announces it
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager system = shadowOf(manager);
        assertEquals(1, system.getRequestCount());
        // The latest request sits at index count - 1; with the single request asserted above, that
        // is index 0.
        ShadowDownloadManager.ShadowRequest request = shadowOf(system.getRequest(system.getRequestCount() - 1));
        assertEquals(APK, request.getUri().toString());
        File target = new File(request.getDestination().getPath());
        // Files.copy throws if the target already exists, so the requested destination must still
        // be empty.
        try (InputStream in = new URL(APK).openStream()) {
            Files.copy(in, target.toPath());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        // Runs the broadcast's delivery on the main looper, where the app's receiver starts the
        // installer.
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(target.getPath(), install.getData().getPath());
        // getBooleanExtra defaults to false, so the assertion fails unless the app set real_app to
        // true.
        assertTrue(install.getBooleanExtra("real_app", false));
    }
}
