/*
 * Drives the app's start path under Robolectric against the replacement server and checks which
 * screen each start routes to. setUp resets the server and prepares the phone before every test,
 * and logOut clears the stored user and reinitialises the ad proxy afterwards, so each test begins
 * with a first start. The start helper fires the manifest's launcher intent and returns the class
 * of the activity it opens next. Calling it twice in one test models a first start and a later
 * one, and the later start's route depends on what the first start's job stored.
 */
package com.quabedor.webusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.quabedor.webusiness.net.bean.BuyVipWareRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AdProxyService;
import app.core.ApiUploader;
import app.core.AppDataStore;
import app.core.NetUtils;
import app.core.OrderedMap;
import app.core.SimpleNetConnection;
import app.core.WebusinessApi;
import backend.BackendServer;

/**
 * The start through the manifest's launcher activity, with the replacement server: the guide on
 * the first start, ad dispatch on a later one, the launcher straight away for a VIP user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String API = "https://service.example/webusiness/api/v1.0/";

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class; setUp only resets its state between
        // tests.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        StartRunner.phone();
    }

    @After
    public void logOut() throws Exception {
        // the provider's database and the VIP cache are statics of the sandbox
        AppDataStore.getInstance().deleteUser_info();
        // Without this cleanup, the next test's first start would find the previous user's data
        // and would not be a first start.
        AdProxyService.get().reinit();
    }

    private static String start() {
        // StartRunner.show runs the intent's activity and returns the intent that activity
        // started; each start must route on to an explicit component, or getComponent() is null
        // here and the call throws.
        Intent next = StartRunner.show(StartRunner.launcherIntent(SettingsApplication.getInstance()));
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideAndALaterStartDispatchesAds() throws Exception {
        assertEquals("com.quabedor.webusiness.ui.PrivacyGuideActivity", start());
        // the start job (message 768) ran its daily work against the server
        assertFalse(BackendServer.received("mobile_info").isEmpty());

        assertEquals("com.quabedor.webusiness.view.DispatchAdsActivity", start());
        // the first start's job stored the server's own ad for the start slot, so dispatch shows it
        Intent dispatch = new Intent().setClassName(SettingsApplication.getInstance(),
                "com.quabedor.webusiness.view.DispatchAdsActivity");
        assertEquals("com.quabedor.webusiness.view.oneself.AdOneSelfSplahActivity",
                StartRunner.show(dispatch).getComponent().getClassName());
    }

    @Test
    public void vipUserSkipsAdDispatch() throws Exception {
        // The number comes from the clock, so it differs between runs. The modulo keeps at most
        // six digits and drops leading zeros: nanoTime 1234567891 gives 567891, so the phone is
        // 13900567891.
        String phone = "13900" + (System.nanoTime() % 1000000);
        String version = SettingsApplication.getInstance().getVersion();
        String imei = SettingsApplication.getInstance().getImei();
        // LoginActivity's SMS request, then LoginController's Register through ApiUploader, which stores the user
        new SimpleNetConnection().createNet(WebusinessApi.AuthSmsApi.class)
                .getCall(new GetAuthSmsRequestBean(phone, "1", imei, version)).execute();
        OrderedMap params = new OrderedMap();
        params.add("phone_num", phone);
        params.add("smsverifycode", BackendServer.smsCode(phone));
        params.add("app_version", version);
        params.add("imei", imei);
        params.add("password", "secret1");
        // Register sends the SMS code the server recorded for this phone, so the SMS request above
        // must run first.
        new ApiUploader(NetUtils.buildJSONrequest(params), API + "Register",
                new Handler(Looper.getMainLooper()), 1, "secret1").uploadFile();
        // The token is read straight after uploadFile, so this relies on the user being stored
        // before that call returns.
        String token = AppDataStore.getInstance().getUser_info().getToken();

        // a 30-day ware bought and paid for on the server
        BuyVipWareRequestBean buy = new BuyVipWareRequestBean();
        buy.setImei(imei);
        buy.setApp_version(version);
        buy.setGodin_id(AppDataStore.getInstance().getGodinID());
        buy.setWare_id("1");
        // The token is the user name and the password is empty, encoded without line breaks. For a
        // token "abc", "abc:" encodes to "Basic YWJjOg==".
        String auth = "Basic " + Base64.encodeToString((token + ":").getBytes(), Base64.NO_WRAP);
        String order = new SimpleNetConnection().createNet(WebusinessApi.BuyVipWareApi.class)
                .getCall(buy, auth).execute().body().getBody().getOrder_number();
        // markPaid must find the order number the buy call returned, or the user never becomes
        // VIP.
        assertTrue(BackendServer.markPaid(order));

        // the first start's job learns the VIP state from the server; the next start skips dispatch
        assertEquals("com.quabedor.webusiness.ui.PrivacyGuideActivity", start());
        assertEquals("com.quabedor.webusiness.view.LauncherActivity", start());
    }
}
