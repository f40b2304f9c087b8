/*
 * Drives the hidden-apps screen, which moves a clone between the visible list and a hidden list
 * nested in the list's header, and checks that the whitelist and the optimizer follow the move.
 * setUp installs two clones carrying the same signature it gives this app and stores a launcher
 * row with status "2" for each. tearDown removes those rows and every app_lists row. The test taps
 * a clone's check mark to hide it, runs AppOptimizer to see that only the other clone is acted on,
 * then taps again to unhide it. row lays the list out by hand before searching it, and waitFor
 * polls while idling the main looper.
 */
package com.quabedor.webusiness.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.LauncherApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.AppDataStore;
import app.core.AppOptimizer;

/** Hidden apps: a tap moves a clone between the lists and into the whitelist that the optimizer spares. */
@RunWith(RobolectricTestRunner.class)
public class AppHiddenActivityTest {
    /**
     * Prefix of the clone package names. The loop index is appended, giving CLONE + 1 and CLONE +
     * 2.
     */
    private static final String CLONE = "com.torvetra.torvetra_private_space0";
    /**
     * This one array is given both to this app's own package info and to both clones.
     */
    private static final Signature[] SIGNED = {new Signature("cafe")};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // getInternalMutablePackageInfo edits the shadow package manager's own record, so this app
        // reports SIGNED from here on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = SIGNED;
        // n takes the values 1 and 2, which gives the two visible clones the test counts on.
        for (int n = 1; n <= 2; n++) {
            PackageInfo info = new PackageInfo();
            info.packageName = CLONE + n;
            info.signatures = SIGNED;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = CLONE + n;
            info.applicationInfo.nonLocalizedLabel = "Clone " + n;
            shadowOf(app.getPackageManager()).installPackage(info);
            // as the launcher keeps an installed clone
            LauncherApp row = new LauncherApp();
            row.setPck(CLONE + n);
            row.setStatus("2");
            AppDataStore.getInstance().insertLauncherApp(row);
        }
    }

    @After
    public void tearDown() {
        for (int n = 1; n <= 2; n++) {
            AppDataStore.getInstance().deleteLauncherApp(CLONE + n);
        }
        // The whitelist rows are written to app_lists. Clearing it with no selection stops a clone
        // left hidden by a failed test from carrying over.
        app.getContentResolver().delete(Uri.parse("content://quabedor.webusiness/app_lists"), null, null);
    }

    /**
     * Up to 400 tries of 25 ms, about 10 seconds, idling the main looper between tries. An
     * exception from call() fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /** The check mark of the app's row, wherever the laid-out list shows it. */
    private static View checkMark(View root, String name) {
        // Depth-first search. A ViewGroup whose tv_name shows the name is taken as the row and its
        // iv_check_icon is returned. The outer list and the hidden list both use the id
        // rv_app_unhidden, and that id is skipped so neither list as a whole counts as a row.
        // Returns null when nothing matches.
        if (root instanceof ViewGroup) {
            TextView label = root.findViewById(R.id.tv_name);
            // contentEquals compares the label's CharSequence directly, so no toString is needed.
            if (label != null && root.getId() != R.id.rv_app_unhidden && name.contentEquals(label.getText())) {
                return root.findViewById(R.id.iv_check_icon);
            }
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = checkMark(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 so that the RecyclerView creates its row
     * views before checkMark walks them. A row that is not laid out within that height is not
     * found, and the caller's performClick would then throw on null.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return checkMark(list, name);
    }

    @Test
    public void tapsMoveAppsBetweenTheListsAndTheOptimizerSparesHiddenOnes() throws Exception {
        AppHiddenActivity screen = Robolectric.buildActivity(AppHiddenActivity.class,
                new Intent(app, AppHiddenActivity.class)).setup().get();
        // Outer list: item 0 is a header that holds the hidden list, followed by one item for each
        // visible clone.
        RecyclerView list = screen.findViewById(R.id.rv_app_unhidden);
        // the header (with the hidden list) and the two visible clones
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Hiding Clone 1 lowers the outer count from 3 to 2: the header plus Clone 2.
        row(list, "Clone 1").performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the list moves first, the app_lists row is written after it
        waitFor(() -> List.of(CLONE + 1).equals(AppDataStore.getInstance().getWhiteListApp()));
        // The hidden list sits inside the header, child 0, and reuses the id rv_app_unhidden. Its
        // single item is Clone 1.
        RecyclerView hidden = list.getChildAt(0).findViewById(R.id.rv_app_unhidden);
        assertEquals(1, hidden.getAdapter().getItemCount());

        final List<String[]> results = new ArrayList<>();
        // With Clone 1 whitelisted, the first result's first field must be "1" and the first
        // broadcast must name Clone 2 in pkgName.
        AppOptimizer optimizer = new AppOptimizer(app);
        optimizer.setOnOptimizeListener(results::add);
        // Cleared so that get(0) below is the optimizer's broadcast and not one sent earlier.
        shadowOf(app).clearBroadcastIntents();
        optimizer.optimizeApp();
        // optimizeApp reports through the listener later, so results is polled until it is
        // non-empty.
        waitFor(() -> !results.isEmpty());
        assertEquals("1", results.get(0)[0]);
        assertEquals(CLONE + 2, shadowOf(app).getBroadcastIntents().get(0).getStringExtra("pkgName"));

        // back to the visible list: no longer whitelisted
        row(list, "Clone 1").performClick();
        // The tap moves Clone 1 from the hidden list back to the visible one. The outer count
        // returns to 3, the hidden list empties, and the whitelist clears a little later.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(0, hidden.getAdapter().getItemCount());
        waitFor(() -> AppDataStore.getInstance().getWhiteListApp().isEmpty());
    }
}
