package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsResponseBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/**
 * Register, token refresh and SetUserInfo against the replacement server, through the app's own
 * classes as LoginController, UserInfoActivity and the presenters call them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String API = "https://service.example/webusiness/api/v1.0/";
    private static int nextPhone = 1000;

    private final List<Integer> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            results.add(msg.what);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The lock file's folder, /storage/emulated/0/..., is not the test machine's to create.
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(RuntimeEnvironment.getApplication());
        AdProxyService.systemReady(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        // the provider's database is a static of the sandbox, shared with later test classes
        AppDataStore.getInstance().deleteUser_info();
    }

    private static String newPhone() {
        return "1380000" + (nextPhone++) + (System.nanoTime() % 1000);
    }

    /** LoginActivity's GetAuthSms, then LoginController's Register body; returns the handler code. */
    private int register(String phone, boolean rightCode) throws Exception {
        String version = com.quabedor.webusiness.SettingsApplication.getInstance().getVersion();
        GetAuthSmsResponseBean sms = new SimpleNetConnection().createNet(WebusinessApi.AuthSmsApi.class)
                .getCall(new GetAuthSmsRequestBean(phone, "1", "imei-1", version)).execute().body();
        assertEquals("000000", sms.getHead().getStatuscode());
        String code = BackendServer.smsCode(phone);
        // LoginActivity stores the number before it starts the login
        PrivacyPreferences.getSharePreference().edit().putString("PHONE_NUMBER", phone).commit();
        OrderedMap params = new OrderedMap();
        params.add("phone_num", phone);
        params.add("smsverifycode", rightCode ? code : (code.equals("000000") ? "111111" : "000000"));
        params.add("app_version", version);
        params.add("msg_type", "1");
        params.add("imei", "imei-1");
        params.add("market", "qi");
        params.add("password", "pw1234");
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "Register", handler, 1, "pw1234").uploadFile();
        shadowOf(Looper.getMainLooper()).idle();
        return results.remove(results.size() - 1);
    }

    @Test
    public void getAuthTokenStoresTheNewToken() throws Exception {
        String phone = newPhone();
        assertEquals(101011, register(phone, true));
        String registerToken = AppDataStore.getInstance().getUser_info().getToken();

        final String[] outcome = new String[1];
        NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
            @Override
            public void success() {
                outcome[0] = "success";
            }

            @Override
            public void failed(ApiException e) {
                outcome[0] = "failed " + e.getMessage();
            }
        });
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("success", outcome[0]);
        UserInfo user = AppDataStore.getInstance().getUser_info();
        assertNotNull(user.getToken());
        assertNotEquals(registerToken, user.getToken());
        assertEquals(phone, user.getNumber());
    }

    @Test
    public void expiredTokenIsRefreshedAndSetUserInfoRetried() throws Exception {
        String phone = newPhone();
        assertEquals(101011, register(phone, true));
        String oldToken = AppDataStore.getInstance().getUser_info().getToken();
        BackendServer.expireToken(phone);

        UserInfo user = AppDataStore.getInstance().getUser_info();
        OrderedMap params = new OrderedMap();
        params.add("godin_id", user.getGodin_id());
        params.add("imei", "imei-1");
        params.add("app_version", com.quabedor.webusiness.SettingsApplication.getInstance().getVersion());
        params.add("nick_name", "renamed");
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "SetUserInfo", handler, 2).uploadFile();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, (int) results.get(results.size() - 1));
        assertNotEquals(oldToken, AppDataStore.getInstance().getUser_info().getToken());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheWrongCodeMessage() throws Exception {
        String phone = newPhone();
        assertEquals(40005, register(phone, false));
    }

    @Test
    public void setUserInfoRefusedAgainAfterARefreshIsReportedAsFailed() throws Exception {
        assertEquals(101011, register(newPhone(), true));
        // a profile server that refuses the token three times, however often it is refreshed
        final AtomicInteger calls = new AtomicInteger();
        HttpServer profile = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        profile.createContext("/", exchange -> {
            byte[] ok = "{\"head\":{\"statuscode\":\"000000\"}}".getBytes();
            boolean refused = calls.incrementAndGet() <= 3;
            exchange.sendResponseHeaders(refused ? 401 : 200, refused ? -1 : ok.length);
            if (!refused) {
                exchange.getResponseBody().write(ok);
            }
            exchange.close();
        });
        profile.start();
        try {
            new ApiUploader("{}", "http://127.0.0.1:" + profile.getAddress().getPort() + "/webusiness/api/v1.0/SetUserInfo",
                    handler, 2).uploadFile();
        } finally {
            profile.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40013, (int) results.get(results.size() - 1));
        assertEquals(2, calls.get());
    }
}
