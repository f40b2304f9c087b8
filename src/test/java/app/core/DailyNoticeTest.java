/*
 * Checks the daily notice end to end: getNotice runs DailyJobManager's job on the worker looper,
 * moves that looper's clock past the delayed step, and returns the activity the job started. The
 * notice lives in the ads database under a redirected process lock. tearDown deletes the notice
 * and the job's stamp so that each test begins with a fetch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.ui.NoticeDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.BackendServer;

/**
 * The daily notice: DailyJobManager.getNotice fetches the server's newest notice once a day and
 * starts NoticeDialogActivity, which shows it once a day within its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The lock folder is replaced before initDb, so the database work takes its lock in a
        // folder this machine can create.
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(app);
        AdProxyService.systemReady(app);
        // the app stamps the machine's time; DateUtils.isToday reads Robolectric's clock
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the launcher's beginner guide has been shown
        SharedPrefsUtils.put(app, AppVersion.getVerName(), false);
    }

    @After
    public void tearDown() {
        // Deleting the notice, clearing the job's stamp and removing the guide flag give the next
        // test a first run.
        updateNotice(null);
        DailyJobManager.get().clear("get_notice");
        SharedPrefsUtils.remove(app, AppVersion.getVerName());
    }

    /** With no values it deletes the stored notice, else it updates it. */
    private static void updateNotice(final ContentValues values) {
        // The result of the locked action is ignored, and the action always returns true.
        new ProcessLockedDb<Boolean>().getRes(new DbAction<Boolean>() {
            @Override
            public Boolean invoke(AdsDatabase db) {
                if (values == null) {
                    // With null selections the delete or update touches every row of the table.
                    db.delete(NoticeTable.name, null, null);
                } else {
                    db.update(NoticeTable.name, values, null, null);
                }
                return true;
            }
        });
    }

    /** One daily run with the notice's 10 s delay; the screen it started, or null. */
    private Intent getNotice() {
        DailyJobManager.get().getNotice();
        Looper worker = ServiceWorkerThread.getHandler().getLooper();
        // idle runs what is due now; idleFor then moves the worker's clock forward 10 s so the
        // delayed step runs.
        shadowOf(worker).idle();
        shadowOf(worker).idleFor(Duration.ofSeconds(10));
        // Returns and consumes the next started activity, or null when the run started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean shows(Intent intent) {
        // An activity that does not finish during setup stayed open to show its notice.
        return !Robolectric.buildActivity(NoticeDialogActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void noticeIsShownOnceAndNotAgainThatDay() {
        // the first run fetches the newest notice from the server, a later run shows it
        assertNull(getNotice());
        // The second call returns the dialog's intent, and the next line checks its component.
        Intent show = getNotice();
        assertEquals(NoticeDialogActivity.class.getName(), show.getComponent().getClassName());
        NoticeDialogActivity dialog = Robolectric.buildActivity(NoticeDialogActivity.class, show).setup().get();
        // The title comes from the notice that BackendServer serves.
        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.notice_title_tv)).getText().toString());
        dialog.findViewById(R.id.notice_btn).performClick();
        assertTrue(dialog.isFinishing());

        // A third run on the same day starts nothing, and the same intent now makes the dialog
        // close itself at once.
        assertNull(getNotice());
        assertTrue(!shows(show));
    }

    @Test
    public void noticeOutOfItsDatesIsNotShown() {
        assertNull(getNotice());
        // the date check reads the machine's calendar, which Robolectric can't set: the stored
        // notice's end moves to yesterday instead, as when its dates have passed
        ContentValues values = new ContentValues();
        // Yesterday's time written in the stored format and the default time zone; updateNotice
        // applies it to every row.
        values.put(NoticeTable.NOTICE_INFO_END_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        updateNotice(values);

        // Once out of its dates, the notice is not started by the daily run, and a direct launch
        // of the dialog closes itself.
        assertNull(getNotice());
        assertTrue(!shows(new Intent(app, NoticeDialogActivity.class)));
    }
}
