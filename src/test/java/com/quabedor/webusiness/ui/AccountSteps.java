/*
 * Shared helpers for the account tests. prepareStores gives the app's stores what they expect on a
 * phone, waitFor polls a condition while running the main looper, and typeLogin and login drive
 * LoginActivity against the replacement server. Tests call prepareStores in setUp before any
 * login, and logOut afterwards to drop the stored user.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.quabedor.webusiness.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.core.AdProxyService;
import app.core.AdsDatabase;
import app.core.AppDataStore;
import app.core.ProcessLockedDb;
import backend.BackendServer;

/** The steps the account tests share: the app's stores, a wait, and a login through the login screen. */
public final class AccountSteps {
    /**
     * This counter is static and only grows, so every number made in one run differs in its
     * three-digit part. It stays at three digits up to 999.
     */
    private static int nextPhone = 100;

    /** The stores as a phone has them: an Android id (the device id the app sends), the SD lock file. */
    public static void prepareStores() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The lock file's folder, /storage/emulated/0/..., is not the test machine's to create.
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(RuntimeEnvironment.getApplication());
        AdProxyService.systemReady(RuntimeEnvironment.getApplication());
    }

    public static String newPhone() {
        // With nextPhone at 100 and nanoTime % 10000 at 4321, the result is "13801004321".
        return String.format("1380%03d%04d", nextPhone++, System.nanoTime() % 10000);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop tries up to 400 times, 25 ms apart, for about 10 s in all. Each round idles the
        // main looper so callbacks posted from other threads run, and the final assertion fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Opens the login screen with the extras, asks for the SMS code and types it (or a wrong one). */
    static LoginActivity typeLogin(Intent intent, final String phone, boolean rightCode, String invite) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumEt)).setText(phone);
        login.findViewById(R.id.getVerifyCodeBtn).performClick();
        // The SMS request runs off the main thread, so the code is read only after the server has
        // recorded it.
        waitFor(() -> BackendServer.smsCode(phone) != null);
        String code = BackendServer.smsCode(phone);
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        ((EditText) login.findViewById(R.id.inviteNumEt)).setText(invite);
        login.findViewById(R.id.registBtn).performClick();
        return login;
    }

    /** A full login; returns the screen, finished and routed on. */
    public static LoginActivity login(Intent intent, String phone, String invite) throws Exception {
        final LoginActivity login = typeLogin(intent, phone, true, invite);
        // The screen finishes only once the login has succeeded, so isFinishing serves as the
        // signal that it is done.
        waitFor(login::isFinishing);
        return login;
    }

    public static void logOut() {
        AppDataStore.getInstance().deleteUser_info();
    }
}
