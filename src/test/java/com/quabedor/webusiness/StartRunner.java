/*
 * Runs the app start under Robolectric like a phone: it starts BackendServer, prepares the
 * application, resolves the launcher activity and follows each screen to the next one it starts,
 * printing the visible texts. The start test does this twice in a row, and SplashAdsTest reuses
 * phone, launcherIntent and show. show builds the activity, drains the worker thread and the main
 * looper, and gives a screen that has started nothing its countdown time before asking again.
 */
package com.quabedor.webusiness;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetra.virtual.EngineStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.ProcessLockedDb;
import app.core.ServiceWorkerThread;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, under Robolectric (its host): the replacement server, the
 * Application from the manifest, then the MAIN/LAUNCHER activity resolved through the package
 * manager, twice (a first start and a later one). It follows the screens each start opens and
 * prints what each shows. Not a test of a job (Surefire's default includes don't pick it up):
 * mvn -B -o test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        // Two runs in the same sandbox, so the second sees what the first stored; each follows
        // screens until show returns null.
        Application app = phone();
        for (int run = 1; run <= 2; run++) {
            System.out.println("[start " + run + "]");
            Intent next = launcherIntent(app);
            while (next != null) {
                next = show(next);
            }
        }
    }

    /**
     * The application, on a device as a phone has it: an Android id (which the app sends as its
     * device id where the telephony one is refused), the shared storage's lock file and the clone
     * engine installed beside it.
     */
    static Application phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed Android id, so every start sends the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // the lock file's folder, /storage/emulated/0/..., is a phone's, not this machine's to create
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("storage").toFile(), "lock"));
        EngineStandIn.install(app);
        return app;
    }

    /** The MAIN/LAUNCHER activity of the manifest, as a phone's home screen starts it. */
    static Intent launcherIntent(Application app) {
        // setPackage limits resolution to this app's manifest; if it has no launcher activity,
        // resolveActivity returns null and the next line throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the screen, prints it, and returns the next screen it started, or null. */
    static Intent show(Intent intent) {
        // A class missing from the test classpath ends the chain with a printed line instead of an
        // exception.
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("  " + name + ": reached by intent (screen not in the build yet)");
            return null;
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // let the background jobs the screen started (the start job among them) finish first
        shadowOf(ServiceWorkerThread.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // A finishing screen has nothing to read, so only its name is printed.
        if (!activity.isFinishing()) {
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        System.out.println("  " + name + (activity.isFinishing() ? " (finished)" : "") + ": " + texts);
        Intent next = nextStarted(activity);
        // Only a screen that neither moved on nor finished gets ten seconds of main-looper time.
        if (next == null && !activity.isFinishing()) {
            // a screen that moves on by itself (a splash ad's countdown) gets the time it waits
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            next = nextStarted(activity);
        }
        return next;
    }

    /**
     * Starts made through the activity are recorded on its shadow, those made through the
     * application context on the application's shadow, so both are checked.
     */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Walks the view tree depth-first, skipping hidden subtrees, and keeps only non-empty TextView
     * texts, which include button labels.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
