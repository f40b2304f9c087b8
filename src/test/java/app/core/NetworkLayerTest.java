/*
 * Exercises Register, token refresh and SetUserInfo through SimpleNetConnection, ApiUploader and
 * NetProtocol. It reads the outcome from the codes ApiUploader sends to a main-looper handler and
 * from the user that AppDataStore keeps. Two tests bring in a local HttpServer, either as the
 * SetUserInfo address or, by reflection, as the token service, so the server refuses or answers
 * with unreadable text. Each test redirects the process lock and initialises the database first,
 * and logOut deletes the stored user afterwards.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Register, token refresh and SetUserInfo against the replacement server, through the app's own
 * classes as LoginController, UserInfoActivity and the presenters call them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String API = "https://service.example/webusiness/api/v1.0/";
    /**
     * A static counter shared by all tests in the class, so each phone number gets a different
     * middle part.
     */
    private static int nextPhone = 1000;

    private final List<Integer> results = new ArrayList<>();
    /**
     * Records every message code ApiUploader sends; messages arrive only when a test idles the
     * main looper.
     */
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

    /**
     * The counter comes first, then the nanoTime remainder: counter 1000 and remainder 42 give
     * "1380000100042", and the remainder's length varies.
     */
    private static String newPhone() {
        return "1380000" + (nextPhone++) + (System.nanoTime() % 1000);
    }

    /** LoginActivity's GetAuthSms, then LoginController's Register body; returns the handler code. */
    private int register(String phone, boolean rightCode) throws Exception {
        String version = com.quabedor.webusiness.SettingsApplication.getInstance().getVersion();
        // A synchronous call whose body must carry a success head before the issued code is read.
        GetAuthSmsResponseBean sms = new SimpleNetConnection().createNet(WebusinessApi.AuthSmsApi.class)
                .getCall(new GetAuthSmsRequestBean(phone, "1", "imei-1", version)).execute().body();
        assertEquals("000000", sms.getHead().getStatuscode());
        String code = BackendServer.smsCode(phone);
        // LoginActivity stores the number before it starts the login
        PrivacyPreferences.getSharePreference().edit().putString("PHONE_NUMBER", phone).commit();
        OrderedMap params = new OrderedMap();
        params.add("phone_num", phone);
        // The wrong code is whichever of the two constants differs from the issued one, so it can
        // never match by chance.
        params.add("smsverifycode", rightCode ? code : (code.equals("000000") ? "111111" : "000000"));
        params.add("app_version", version);
        params.add("msg_type", "1");
        params.add("imei", "imei-1");
        params.add("market", "qi");
        params.add("password", "pw1234");
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "Register", handler, 1, "pw1234").uploadFile();
        // The upload has finished by this point, and idling the main looper delivers its message
        // to handler.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the last code received and removes it; if no code arrived, remove(-1) throws.
        return results.remove(results.size() - 1);
    }

    /** NetProtocol's token refresh, as the presenters call it; returns what its callback heard. */
    private static String refreshToken() throws Exception {
        // A one-element array, so the anonymous callback can write the outcome.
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
        // Polls up to 200 times, 25 ms apart, idling the main looper so a callback posted there
        // can run; null means no callback came.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    /** A server on this machine that answers 401 to the first refusals calls, then 200 with body. */
    private static HttpServer server(final AtomicInteger calls, final int refusals, String body) throws Exception {
        final byte[] bytes = body.getBytes();
        // Port 0 lets the system pick a free port, which callers read from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With refusals 3, calls 1 to 3 get 401, and the fourth call and later ones get 200
            // with the body.
            boolean refused = calls.incrementAndGet() <= refusals;
            // A length of -1 sends the 401 with no body.
            exchange.sendResponseHeaders(refused ? 401 : 200, refused ? -1 : bytes.length);
            if (!refused) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void getAuthTokenStoresTheNewToken() throws Exception {
        String phone = newPhone();
        // 101011 is the code register reports when the right SMS code is sent.
        assertEquals(101011, register(phone, true));
        String registerToken = AppDataStore.getInstance().getUser_info().getToken();

        assertEquals("success", refreshToken());
        UserInfo user = AppDataStore.getInstance().getUser_info();
        assertNotNull(user.getToken());
        // The refresh stored a different token but kept the user's number.
        assertNotEquals(registerToken, user.getToken());
        assertEquals(phone, user.getNumber());
    }

    @Test
    public void expiredTokenIsRefreshedAndSetUserInfoRetried() throws Exception {
        String phone = newPhone();
        assertEquals(101011, register(phone, true));
        String oldToken = AppDataStore.getInstance().getUser_info().getToken();
        // From here on, the server refuses the token that Register issued.
        BackendServer.expireToken(phone);

        UserInfo user = AppDataStore.getInstance().getUser_info();
        OrderedMap params = new OrderedMap();
        params.add("godin_id", user.getGodin_id());
        params.add("imei", "imei-1");
        params.add("app_version", com.quabedor.webusiness.SettingsApplication.getInstance().getVersion());
        params.add("nick_name", "renamed");
        // No password argument here, unlike the Register upload.
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "SetUserInfo", handler, 2).uploadFile();
        shadowOf(Looper.getMainLooper()).idle();

        // The upload still ends with code 1 after the refresh and retry, and the stored token has
        // changed.
        assertEquals(1, (int) results.get(results.size() - 1));
        assertNotEquals(oldToken, AppDataStore.getInstance().getUser_info().getToken());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheWrongCodeMessage() throws Exception {
        String phone = newPhone();
        // A wrong SMS code makes register report 40005.
        assertEquals(40005, register(phone, false));
    }

    @Test
    public void setUserInfoRefusedAgainAfterARefreshIsReportedAsFailed() throws Exception {
        assertEquals(101011, register(newPhone(), true));
        // a profile server that refuses the token three times, however often it is refreshed
        AtomicInteger calls = new AtomicInteger();
        HttpServer profile = server(calls, 3, "{\"head\":{\"statuscode\":\"000000\"}}");
        try {
            // The server is stopped before the main looper is idled, so every call to it happens
            // inside uploadFile.
            new ApiUploader("{}", "http://127.0.0.1:" + profile.getAddress().getPort() + "/webusiness/api/v1.0/SetUserInfo",
                    handler, 2).uploadFile();
        } finally {
            profile.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40013, (int) results.get(results.size() - 1));
        // Two calls: the first refusal led to one refresh and one retry, and the second refusal
        // ended the upload with 40013.
        assertEquals(2, calls.get());
    }

    @Test
    public void unreadableTokenReplyReachesTheCallbackAsAFailure() throws Exception {
        assertEquals(101011, register(newPhone(), true));
        HttpServer tokens = server(new AtomicInteger(), 0, "<html>maintenance</html>");
        // The static token service is swapped for one pointed at the HTML server, whose reply Gson
        // cannot read as JSON.
        Field service = ApiUploader.class.getDeclaredField("httpService");
        service.setAccessible(true);
        service.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + tokens.getAddress().getPort())
                .addConverterFactory(GsonConverterFactory.create()).build().create(AuthService.class));
        try {
            assertTrue(String.valueOf(refreshToken()).startsWith("failed"));
        } finally {
            // The field is reset to null and the server stopped even if the assertion fails.
            service.set(null, null);
            tokens.stop(0);
        }
    }

    @Test
    public void netUtilsBuildValidPacketsAndRequestPaths() throws Exception {
        // A proxy address becomes an http URL with a trailing slash, here for an https target.
        assertEquals("http://10.0.0.1:3128/", NetUtils.setHttpProxy("https://service.example", "10.0.0.1:3128"));
        // a head without a body, and a body whose last key is empty, still make JSON
        new org.json.JSONObject(NetUtils.buildJSONPacketBody(new String[]{"imei"}, new Object[]{"imei-1"}, null, null));
        new org.json.JSONObject(NetUtils.buildJSONPacketBody(null, null,
                new String[]{"imei", "app_version", ""}, new Object[]{"imei-1", "1.0", "unused"}));
    }
}
