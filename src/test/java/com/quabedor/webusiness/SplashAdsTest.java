/*
 * Robolectric tests of splash ads against BackendServer, driving screens through StartRunner. A
 * first start runs the daily job that stores the server's ad and its icon; later starts go through
 * DispatchAdsActivity, which picks the splash for the start slot. The tests check the countdown,
 * the show and click statistics the server receives, the third-party path, the VIP filter in
 * AdProxyService, and that shows sent in bursts are neither lost nor counted twice. Stored ads,
 * user rows and the proxy's state are cleared after each test.
 */
package com.quabedor.webusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.core.AdDisplayManager;
import app.core.AdProxyService;
import app.core.AppDataStore;
import app.core.ServiceWorkerThread;
import backend.BackendServer;

/**
 * Splash ads from the start for a non-VIP user: the server's own ad with its countdown and
 * statistics, a third-party slot without an ad, and no ad for a VIP user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {
    private static final String LAUNCHER = "com.quabedor.webusiness.view.LauncherActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the requests the server recorded, so received() counts only this test's uploads.
        BackendServer.reset();
        StartRunner.phone();
        // a fresh process: its first ad event is sent at once (the flag is a static of the sandbox)
        Field first = AdDisplayManager.class.getDeclaredField("firstOpenUpload");
        first.setAccessible(true);
        first.set(null, true);
    }

    @After
    public void tearDown() throws Exception {
        // Removes the user and ad rows and reloads the proxy, so a VIP user from one test can't
        // hide ads in the next.
        AppDataStore.getInstance().deleteUser_info();
        AdProxyService.get().reinit();
        AppDataStore.getInstance().deleteOpenScreenAdsInfo();
    }

    /**
     * Runs one launcher start and returns the class name of the screen it opened.
     */
    private static String start() {
        return StartRunner.show(StartRunner.launcherIntent(SettingsApplication.getInstance())).getComponent().getClassName();
    }

    private static Intent dispatch() {
        return new Intent().setClassName(SettingsApplication.getInstance(), "com.quabedor.webusiness.view.DispatchAdsActivity");
    }

    /**
     * Polls every 50 ms, idling the main looper each time, and fails with "timed out" after 10 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The start slot's rows, replacing what the sync stored. */
    private static void storeStartSlotAd(String advertiserNumber, int source) {
        AppDataStore.getInstance().deleteOpenScreenAdsInfo();
        ContentValues ad = new ContentValues();
        ad.put("ad_id", 12);
        ad.put("ad_number", advertiserNumber);
        ad.put("position", 0);
        ad.put("display_number", 3);
        ad.put("source", source);
        ad.put("sort", 1);
        AppDataStore.getInstance().insertOpenScreenAdsInfo(ad);
        AdDisplayManager.get().reinit();
        AdDisplayManager.get().init();
    }

    @Test
    public void ownAdShowsItsCountdownThenTheLauncherAndItsShowAndClickReachTheServer() throws Exception {
        // the first start's daily job stores the server's ad and downloads its icon
        assertEquals("com.quabedor.webusiness.ui.PrivacyGuideActivity", start());
        // Waits until the stored start-slot ad also has its icon downloaded to a local path.
        waitFor(() -> {
            ArrayList<com.torvetra.virtual.helper.proto.AdInfo> ads = AppDataStore.getInstance().getOpenScreenAds(0);
            return ads != null && ads.get(0).getLocalIconPath() != null;
        });
        // Reloads the manager so dispatch sees the freshly stored ad.
        AdDisplayManager.get().init();
        assertEquals("com.quabedor.webusiness.view.DispatchAdsActivity", start());
        Intent adIntent = StartRunner.show(dispatch());
        assertEquals(AdOneSelfSplahActivity.class.getName(), adIntent.getComponent().getClassName());

        AdOneSelfSplahActivity screen = Robolectric.buildActivity(AdOneSelfSplahActivity.class, adIntent).setup().get();
        // skip_time 3 s from the server
        assertEquals("Skip 3", screen.mSkipView.getText().toString());
        // The show is reported with the server's ad_id 11 and type 0.
        waitFor(() -> !BackendServer.received("ad_statistics").isEmpty());
        JsonObject shown = BackendServer.received("ad_statistics").get(0);
        assertEquals("GetOpenScreenAdsStatistics", shown.get("path").getAsString());
        JsonObject info = shown.getAsJsonObject("body").getAsJsonArray("ad_info").get(0).getAsJsonObject();
        assertEquals(11, info.get("ad_id").getAsInt());
        assertEquals(0, info.get("type").getAsInt());

        // Four seconds pass the three-second countdown, after which the screen starts the
        // launcher.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(LAUNCHER, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a tap on the ad (on a later show) is sent at once and opens its link
        AdOneSelfSplahActivity again = Robolectric.buildActivity(AdOneSelfSplahActivity.class, adIntent).setup().get();
        again.mOneselfAd.performClick();
        waitFor(() -> BackendServer.received("ad_statistics").size() >= 2);
        JsonObject clicked = BackendServer.received("ad_statistics").get(1);
        // The click goes under a different path from the show and carries type 1.
        assertEquals("open_statistics", clicked.get("path").getAsString());
        assertEquals(1, clicked.getAsJsonObject("body").getAsJsonArray("ad_info").get(0).getAsJsonObject().get("type").getAsInt());
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals("https://shop.example/open/11", web.getStringExtra("URL"));
    }

    @Test
    public void thirdPartySlotWithoutAnAdGoesOnToTheLauncher() throws Exception {
        storeStartSlotAd("O2017081605", 1);
        Intent adIntent = StartRunner.show(dispatch());
        assertEquals("com.quabedor.webusiness.view.tencent.TencentAdSplashActivity", adIntent.getComponent().getClassName());
        // the stand-in SDK reports "no ad"
        assertEquals(LAUNCHER, StartRunner.show(adIntent).getComponent().getClassName());
    }

    @Test
    public void vipUserGetsNoAd() throws Exception {
        storeStartSlotAd("0000", 0);
        ContentValues user = new ContentValues();
        user.put("godin_id", "g-vip");
        user.put("token", "t");
        AppDataStore.getInstance().insertUser_info(user);
        ContentValues vip = new ContentValues();
        vip.put("godin_id", "g-vip");
        vip.put("remain_days", 30);
        vip.put("valid_time", "2030-01-01");
        AppDataStore.insertVipInfo(vip);
        // Reloads the proxy so it reads the user and VIP rows just stored.
        AdProxyService.get().reinit();

        assertEquals(LAUNCHER, StartRunner.show(dispatch()).getComponent().getClassName());
        // nor does the clone engine, which asks through the proxy
        assertNull(AdProxyService.get().getAdInfo(-2));
        assertNotNull(AdDisplayManager.get().getAdInfo(-2));
    }

    @Test
    public void showsSavedWhileTheirUploadRunsAreKeptForTheNextOne() throws Exception {
        storeStartSlotAd("0000", 0);
        // the first show is sent at once; the next ones come while that upload is on its way
        for (int i = 0; i < 100; i++) {
            AdDisplayManager.get().uploadAddInfo(-2, 12, 0);
            Thread.sleep(2);
        }
        // Runs everything already posted to the worker thread's looper.
        shadowOf(ServiceWorkerThread.getHandler().getLooper()).idle();
        SharedPreferences queue = SettingsApplication.getInstance().getSharedPreferences("OpenAdInfos", Context.MODE_PRIVATE);
        Callable<Integer> sentAndQueued = () -> {
            // Each queued show is one preference entry, besides the "count" key.
            int shows = queue.getAll().size() - 1;   // all but "count"
            for (JsonObject upload : BackendServer.received("ad_statistics")) {
                shows += upload.getAsJsonObject("body").getAsJsonArray("ad_info").size();
            }
            return shows;
        };
        // While an upload is on its way its shows may be both sent and still queued, so the sum
        // can exceed 100; waiting until it drops to 100 or less and then asserting exactly 100
        // shows no show was lost or sent twice.
        waitFor(() -> !BackendServer.received("ad_statistics").isEmpty() && sentAndQueued.call() <= 100);
        assertEquals(100, (int) sentAndQueued.call());
    }
}
