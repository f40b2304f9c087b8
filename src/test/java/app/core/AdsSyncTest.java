/*
 * Drives DailyJobManager's ad jobs against BackendServer and checks what lands in AppDataStore, on
 * disk and in the ads database. Each job is keyed by a name whose stored time stamp the test
 * clears or moves back a day to force a run. The ads one test stores are deleted after it, so the
 * next test starts empty.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.text.format.DateUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The daily ad syncs of the start job against the replacement server: the ads and their icons are
 * stored, once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    /**
     * Deletes both kinds of ad after every test, so the next test starts with none stored.
     */
    @After
    public void tearDown() {
        AppDataStore.getInstance().deleteOpenScreenAdsInfo();
        AppDataStore.getInstance().deleteInteractiveAdsInfo();
    }

    /**
     * Polls every 50 ms for up to 10 s and fails with "timed out" once the deadline passes; the
     * jobs' results appear only some time after the call that starts them.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static String openScreenIconPath() {
        ArrayList<com.torvetra.virtual.helper.proto.AdInfo> ads = AppDataStore.getInstance().getOpenScreenAds(0);
        // Null while no open-screen ad is stored, otherwise the icon path of the first one.
        return ads == null ? null : ads.get(0).getLocalIconPath();
    }

    private static String interactiveIconPath() {
        try (Cursor cursor = AppDataStore.getInstance().queryInteractiveAdsInfo()) {
            // Reads the first row's icon_path column, or null when the table is empty;
            // try-with-resources closes the cursor either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("icon_path")) : null;
        }
    }

    @Test
    public void openScreenSyncStoresTheAdAndItsIconOnceADay() throws Exception {
        // the job stamps its runs with the machine's time, and DateUtils.isToday reads
        // Robolectric's clock: the two agree, as on a phone
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Removing the job's stamp makes the next call count as the first run of the day, so it
        // returns true.
        DailyJobManager.get().clear("getAdInfo");
        assertTrue(DailyJobManager.get().startGetAdInfo());
        waitFor(() -> openScreenIconPath() != null);
        assertTrue(new File(openScreenIconPath()).isFile());

        // the same day the sync asks the server nothing: what was dropped stays away
        AppDataStore.getInstance().deleteOpenScreenAdsInfo();
        // False: the stamp left by the run above marks today as done, so nothing is fetched and
        // the store stays empty.
        assertFalse(DailyJobManager.get().startGetAdInfo());
        assertNull(AppDataStore.getInstance().getOpenScreenAds(0));

        // the next day it runs again
        PrefUtil.setValue(DailyJobManager.job, "getAdInfo", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        // With the stamp moved one day back the job runs again, and the store is read right after
        // the call with no wait.
        assertTrue(DailyJobManager.get().startGetAdInfo());
        assertNotNull(AppDataStore.getInstance().getOpenScreenAds(0));
    }

    @Test
    public void interactiveSyncWritesTheIconAndItsPath() throws Exception {
        // Clearing the stamp forces a run; the call's return value is not checked, only the stored
        // row and the file its path names.
        DailyJobManager.get().clear("interactive_ads");
        DailyJobManager.get().startGetInteractiveAdInfo();
        waitFor(() -> interactiveIconPath() != null);
        assertTrue(new File(interactiveIconPath()).isFile());
    }

    @Test
    public void adsIconRefreshGoesOverHttpsAndKeepsOneRowPerIcon() throws Exception {
        // the SD-card database's lock folder, /storage/emulated/0/..., is a phone's
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(org.robolectric.RuntimeEnvironment.getApplication());
        // Both request builders must produce https URLs.
        assertTrue(new AdsRequests.AdsIconApi(new ApiModels.DeviceInfo("imei-1", "1.0")).buildUrl().startsWith("https://"));
        assertTrue(new AdsRequests.OpenAdsApi(new OpenAdsModel.RequestParams()).buildUrl().startsWith("https://"));

        // the same server answer twice: the server's one icon is one row
        for (int i = 0; i < 2; i++) {
            assertEquals(Boolean.TRUE, new ProcessLockedDb<Boolean>().getRes(db -> AdsNetManager.get().getAdsIcon(db, "1.0", "imei-1")).getData());
        }
        // Counts every row of the icon table under the same process lock.
        Result rows = new ProcessLockedDb<Integer>().getRes(db -> {
            try (Cursor cursor = db.query(AdsIconTable.name, null, null, null, null, null, null)) {
                return cursor.getCount();
            }
        });
        assertEquals(1, rows.getData());
    }
}
