/*
 * Runs the app's background work the way the app reaches it: a launcher start of DodgerActivity,
 * or a message sent to ServiceWorkerThread's handler, after which runWorker drains the worker
 * looper and then the main looper. Each test checks the effect at BackendServer, in AppDataStore
 * or the content provider, in files under external storage, or through the provider's Binder.
 * setUp resets the server log and the clock and points the database lock at a fresh folder. logOut
 * clears the stored user and the Binder's cache so that tests stay independent.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.EditText;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean;
import com.quabedor.webusiness.ui.UserInfoActivity;
import com.quabedor.webusiness.view.DodgerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import backend.BackendServer;
import okhttp3.OkHttpClient;

/**
 * The worker thread's jobs as the program reaches them (DodgerActivity's start message 768, the
 * messages 512 and 1792), the crash handler, the reconnect receiver and the engine's Binder,
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Base address that logIn posts its Register request to.
     */
    private static final String API = "https://service.example/webusiness/api/v1.0/";

    /**
     * Action codes of posted AppEvents, filled only while the test has registered itself on
     * EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Forgets the requests of earlier tests, so received() lists only what this test caused.
        BackendServer.reset();
        // the jobs stamp with the machine's time and DateUtils.isToday reads Robolectric's clock
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Marks external storage as mounted, so jobs that write files under it, such as the agent
        // and remain files, can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = SettingsApplication.getInstance();
        // Puts a fixed ANDROID_ID into the secure settings before every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // the lock file's folder, /storage/emulated/0/..., is a phone's, not this machine's to create
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        // A new temporary folder for each test; the field is static, hence set(null, ...).
        lockFile.set(null, new File(Files.createTempDirectory("storage").toFile(), "lock"));
    }

    @After
    public void logOut() throws Exception {
        // the provider's database and the Binder's cache are statics of the sandbox
        AppDataStore.getInstance().deleteUser_info();
        AdProxyService.get().reinit();
        // Only the register-gift test registers on EventBus, yet this unregister runs after every
        // test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        // Stores the action number so a test can check that an event was posted.
        events.add(event.getAction());
    }

    /** A start as the home screen makes it, then the worker thread's jobs run out. */
    private static void start() {
        // setup() takes the activity through create, start and resume, as a real launch does,
        // which hands the start work to the worker.
        Robolectric.buildActivity(DodgerActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        runWorker();
    }

    private static void runWorker() {
        // Worker first, then main, so anything the worker's jobs post to the main thread also runs
        // within this same call.
        shadowOf(ServiceWorkerThread.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 polls 25 ms apart, about 5 s, idling the main looper each time so that
        // results posted there arrive; the final assertion fails if the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /** LoginActivity's SMS request and LoginController's Register, which stores the user. */
    private static String logIn(String phone) throws Exception {
        String version = SettingsApplication.getInstance().getVersion();
        String imei = SettingsApplication.getInstance().getImei();
        // execute() runs the call synchronously, so the server has issued the code before smsCode
        // reads it.
        new SimpleNetConnection().createNet(WebusinessApi.AuthSmsApi.class)
                .getCall(new GetAuthSmsRequestBean(phone, "1", imei, version)).execute();
        OrderedMap params = new OrderedMap();
        params.add("phone_num", phone);
        params.add("smsverifycode", BackendServer.smsCode(phone));
        params.add("app_version", version);
        params.add("imei", imei);
        params.add("password", "secret1");
        // Replies go to a plain main-looper handler with no handleMessage; the tests read the user
        // that Register stores instead.
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "Register",
                new Handler(Looper.getMainLooper()), 1, "secret1").uploadFile();
        return phone;
    }

    private static String newPhone() {
        // The remainder has no leading zeros, so the number can come out shorter: a remainder of
        // 42 gives "1360042".
        return "13600" + (System.nanoTime() % 1000000);
    }

    /** A boolean call through the Binder that the clone engine gets from the app's provider. */
    private static boolean ask(int code) throws Exception {
        // The provider's call returns a Bundle that holds the Binder under the same name.
        IBinder binder = SettingsApplication.getInstance().getContentResolver()
                .call(Uri.parse("content://quabedor.webusiness"), "LocalServiceManager", null, null)
                .getBinder("LocalServiceManager");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token comes first, and the transaction carries no further arguments.
        data.writeInterfaceToken(AdServiceStub.DESCRIPTOR);
        binder.transact(code, data, reply, 0);
        // readException rethrows an exception the service wrote into the reply; otherwise the
        // boolean follows as an int, with non-zero meaning true.
        reply.readException();
        boolean answer = reply.readInt() != 0;
        data.recycle();
        reply.recycle();
        return answer;
    }

    @Test
    public void startSendsDeviceDataAndStoresGroupIconAndVipState() throws Exception {
        logIn(newPhone());
        start();
        // Both the device data and the statistics went out during the start.
        assertFalse(BackendServer.received("mobile_info").isEmpty());
        assertFalse(BackendServer.received("statistics").isEmpty());

        // The group row stored by the start, read back through the provider.
        Cursor group = SettingsApplication.getInstance().getContentResolver()
                .query(Uri.parse("content://quabedor.webusiness/qq_group_info"), null, null, null, null);
        assertTrue(group.moveToFirst());
        assertEquals("100200300", group.getString(group.getColumnIndex("group_number")));
        group.close();

        File agent = new File(Environment.getExternalStorageDirectory(), "quabedor/ag/ag1");
        // The agent file is written after the start returns, so the test polls until the file is
        // non-empty.
        await(() -> agent.length() > 0);

        // the server knows this user as not VIP
        VipInfoBean vip = AppDataStore.getInstance().getUserVipInfo(AppDataStore.getInstance().getGodinID());
        // The stored record holds -1 remaining days for this user, and the service reports no VIP.
        assertEquals(-1, vip.getRemain_days());
        assertFalse(AdProxyService.get().isVip());
    }

    @Test
    public void firstHandlerCallsFromTwoThreadsShareOneWorker() throws Exception {
        // a process whose worker thread has not started yet
        Field thread = ServiceWorkerThread.class.getDeclaredField("handlerThread");
        Field handler = ServiceWorkerThread.class.getDeclaredField("handler");
        thread.setAccessible(true);
        handler.setAccessible(true);
        // A new, unstarted HandlerThread and a null handler put the class back into its first-use
        // state.
        thread.set(null, new HandlerThread("service"));
        handler.set(null, null);
        // The barrier releases both callers together, so their first getHandler calls overlap.
        CyclicBarrier together = new CyclicBarrier(2);
        ExecutorService callers = Executors.newFixedThreadPool(2);
        Callable<Handler> first = () -> {
            together.await();
            return ServiceWorkerThread.getHandler();
        };
        Future<Handler> one = callers.submit(first);
        Future<Handler> other = callers.submit(first);
        // Both threads must get the very same Handler, meaning only one worker was created.
        assertSame(one.get(), other.get());
        callers.shutdown();
    }

    @Test
    public void bannerWrittenAgainReplacesTheFile() throws Exception {
        // the engine's banner slot holds an ad, as the banner sync stores it
        ContentValues ad = new ContentValues();
        // A banner row whose icon sits under BANNER_DIRS, the same folder the written file goes
        // to.
        ad.put("ad_id", 31);
        ad.put("position", AdConstants.BANNER_FENSHEN);
        ad.put("source", 0);
        ad.put("display_number", 5);
        ad.put("icon_path", AdConstants.BANNER_DIRS + "/31.png");
        ad.put("icon_desk_link", "https://shop.example/banner/31");
        AppDataStore.getInstance().insertBannerAdsInfo(ad);
        // init runs after the insert, and again after the delete below, so the manager works from
        // the current rows.
        AdDisplayManager.get().init();
        try {
            File banner = new File(AdConstants.BANNER_DIRS, "banner.parcel");
            ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.WRITE_BANNER);
            runWorker();
            // The second write leaves the length unchanged: the file is rewritten, not appended
            // to.
            long once = banner.length();
            assertTrue(once > 0);
            ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.WRITE_BANNER);
            runWorker();
            assertEquals(once, banner.length());
        } finally {
            AppDataStore.getInstance().deleteBannerAdsInfo();
            AdDisplayManager.get().init();
        }
    }

    @Test
    public void secondStartTheSameDayCallsNoDailyJobAgain() throws Exception {
        start();
        assertFalse(BackendServer.received("mobile_info").isEmpty());
        // The server log is emptied between the two starts, so only the second start's requests
        // are checked.
        BackendServer.reset();
        start();
        // The day stamps left by the first start stop the second one from sending device data
        // again.
        assertTrue(BackendServer.received("mobile_info").isEmpty());
    }

    @Test
    public void registerGiftIsOfferedAndItsLastDaysRaiseTheWarning() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        // Collects the actions of the two local broadcasts the worker sends.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("com.quabedor.webusiness.ActivateVipReceiver");
        filter.addAction("com.quabedor.webusiness.vipchange");
        LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).registerReceiver(receiver, filter);
        // Registers this test so that onEvent records posted AppEvents.
        EventBus.getDefault().register(this);

        logIn(newPhone());
        // LauncherActivity's message: the server holds the register gift, still to be activated
        ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.LAUNCHER_SENDVIP);
        runWorker();
        assertTrue(broadcasts.contains("com.quabedor.webusiness.ActivateVipReceiver"));

        // ActivateVipPresenter activates the 3-day gift
        String token = AppDataStore.getInstance().getUser_info().getToken();
        // The token, a colon and an empty password, encoded in Base64 without line breaks, form a
        // Basic authorization header.
        new SimpleNetConnection().createNet(WebusinessApi.ActivateVipMemberApi.class).getCall(
                new BaseRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(),
                        AppDataStore.getInstance().getGodinID()),
                "Basic " + Base64.encodeToString((token + ":").getBytes(), Base64.NO_WRAP)).execute();

        File remain = new File(Environment.getExternalStorageDirectory(), "quabedor/remain");
        // Deleted so that the later length check proves a start wrote the file again.
        remain.delete();
        start();
        // The start after activation announced the VIP change, and the Binder now answers isVip as
        // true.
        assertTrue(broadcasts.contains("com.quabedor.webusiness.vipchange"));
        assertTrue(ask(AdServiceStub.TRANSACTION_isVip));
        // a start hands the clones the VIP record that a start before it stored
        start();
        assertTrue(remain.length() > 0);

        DailyJobManager.get().checkVipWarn();
        // Idling the main looper lets an event that checkVipWarn posts there reach onEvent before
        // the check.
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains(13));
        LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).unregisterReceiver(receiver);
    }

    @Test
    public void crashReachesTheServer() throws Exception {
        // The crash handler is installed as the process's default uncaught-exception handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // as on a phone since Android 10, the telephony device id is refused to the app
        shadowOf((TelephonyManager) SettingsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // what uncaughtException does before it ends the process
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        // handleException is private, so it is reached by reflection and given an exception
        // carrying a known message.
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom in a test"));
        // The report is sent later, so the test polls BackendServer's log for it.
        await(() -> !BackendServer.received("exception_log").isEmpty());
        // The body content of the first exception_log request must hold the exception's message.
        String content = BackendServer.received("exception_log").get(0).getAsJsonObject("body").get("content").getAsString();
        assertTrue(content.contains("boom in a test"));
    }

    @Test
    public void pendingNicknameGoesOutOnReconnect() throws Exception {
        String phone = logIn(newPhone());
        // the profile screen's confirm while offline keeps the nickname for later
        ConnectivityManager connectivity = (ConnectivityManager)
                SettingsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network means the device counts as offline for the profile screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.nick)).setText("RenamedOffline");
        profile.findViewById(R.id.affirm).performClick();
        // Confirming while offline closes the screen at once and keeps the nickname for later.
        assertTrue(profile.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast triggers the pending send; it is delivered on the main
        // looper, which is idled next.
        SettingsApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The pending nickname is emptied, not removed: the assertion expects an empty string
        // rather than the null default.
        assertEquals("", PrivacyPreferences.getSharePreference().getString("NICKNAME_TEMP", null));
        // logging in again brings the server's profile
        await(() -> "RenamedOffline".equals(logInAgain(phone)));
    }

    private static String logInAgain(String phone) throws Exception {
        // Logging in again stores the server's profile, and idling the main looper lets the
        // reply's handling finish before the nickname is read.
        logIn(phone);
        ShadowLooper.idleMainLooper();
        return AppDataStore.getInstance().getUser_info().getNickname();
    }

    @Test
    public void binderAnswersFromTheStoredUser() throws Exception {
        logIn(newPhone());
        // Register resets the Binder's cache; a user with no VIP record is not VIP
        assertTrue(ask(AdServiceStub.TRANSACTION_isUserLogin));
        assertFalse(ask(AdServiceStub.TRANSACTION_isVip));
        // after a sign-out the engine's reinit makes the next answer read the store again
        AppDataStore.getInstance().deleteUser_info();
        // The answer to the reinit transaction is ignored; the call is made only to clear the
        // cached state.
        ask(AdServiceStub.TRANSACTION_reinit);
        assertFalse(ask(AdServiceStub.TRANSACTION_isUserLogin));
    }

    @Test
    public void failedStatisticsUploadKeepsTheRows() throws Exception {
        // The event is stored on the worker, which runWorker drains before the upload is tried.
        StatisticsManager.get().statisticsEvent("page_one");
        runWorker();
        // the statistics host is out of reach: no open connection, and a proxy that answers nothing
        Field client = BaseRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.UPLOAD_NOW);
            runWorker();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        Cursor rows = AppDataStore.getInstance().queryUserStatistics();
        // The failed upload kept its rows, and BackendServer received nothing.
        assertTrue(rows.getCount() > 0);
        rows.close();
        assertTrue(BackendServer.received("statistics").isEmpty());

        ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.UPLOAD_NOW);
        runWorker();
        // The second upload delivers the stored event, and only after that are the rows deleted.
        assertTrue(BackendServer.received("statistics").get(0).toString().contains("page_one"));
        rows = AppDataStore.getInstance().queryUserStatistics();
        assertEquals(0, rows.getCount());
        rows.close();
    }
}
