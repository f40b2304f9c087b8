/*
 * Exercises the free-VIP web page's JavaScript bridge by calling the object registered under
 * "FreeVIP" directly, then waiting for the toast, started activity or VIP state that each call
 * leads to. open() logs in a new user, loads the page, takes the bridge object from the WebView's
 * shadow and drains queued intents, so that waitForStarted() sees only what the bridge starts. The
 * screenshot tests also run CommendScreenActivity and hand its result back, and one test checks
 * which URLs the WebViewClient keeps in the WebView.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabedor.share.FreeVipShareActivity;
import com.quabedor.share.ShareActivity;
import com.quabedor.webusiness.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.core.AdProxyService;
import app.core.AppDataStore;
import backend.BackendServer;

/** The free-VIP page's bridge "FreeVIP", called as the page calls it; each job posts ac_func to the server. */
@RunWith(RobolectricTestRunner.class)
public class FreeVipActivityTest {
    /**
     * JSON share payload for invite and shareForVip; its share_link is what the invite intent must
     * carry as share_url.
     */
    private static final String SHARE = "{\"share_title\":\"T\",\"share_icon\":\"https://service.example/files/avatar-default.png\","
            + "\"share_link\":\"https://vip.example/s\",\"share_description\":\"D\"}";

    private FreeVipActivity page;
    /**
     * The object the WebView holds under "FreeVIP"; the tests call its methods as the page would,
     * with 1 as the first argument each time.
     */
    private FreeVipActivity bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AccountSteps.prepareStores();
    }

    @After
    public void tearDown() {
        AccountSteps.logOut();
    }

    /** Logs a new user in and opens the page as the launcher's tile does. */
    private void open() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        Intent intent = new Intent().putExtra("url", "https://vip.example/webusiness/share/ay/");
        page = Robolectric.buildActivity(FreeVipActivity.class, intent).setup().get();
        // The cast fails if the object registered under that name is not a FreeVipActivity.
        bridge = (FreeVipActivity) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("FreeVIP");
        // Clears the intents that login and setup queued, so waitForStarted() returns the bridge's
        // own intent.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // screens the login started
        }
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast counts, so each step of a test waits for a text different from the
        // step before; a repeated text would pass at once on the old toast.
        AccountSteps.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent waitForStarted() throws Exception {
        AccountSteps.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void dailyAttendanceActivatesTheGrantedVipOnceADay() throws Exception {
        open();
        // The first call grants VIP and shows the sent toast; an immediate second call is refused
        // with the failure toast.
        bridge.dailyAttendance(1);
        AccountSteps.waitFor(() -> AdProxyService.get().isVip());
        waitForToast("免费会员已发送");
        bridge.dailyAttendance(1);
        waitForToast("签到失败，请重试");
    }

    @Test
    public void inviteCodeIsTakenOnceAndRefusalsAreShown() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        // The inviter is a separate account whose ID is kept before logging out, so that open()
        // logs in as a different user who can enter it.
        String inviter = AppDataStore.getInstance().getGodinID();
        AccountSteps.logOut();
        open();
        // Three calls in order: an unknown code is refused, the inviter's code is accepted, and
        // the same code again is refused as already entered.
        bridge.uploadInviteCode(1, "99999999");
        waitForToast("邀请码不存在");
        bridge.uploadInviteCode(1, inviter);
        waitForToast("操作成功");
        bridge.uploadInviteCode(1, inviter);
        waitForToast("已经填写过邀请码");
    }

    @Test
    public void fiveStarScreenshotIsPreviewedAndSentAsBase64() throws Exception {
        open();
        File png = new File(Files.createTempDirectory("shot").toFile(), "shot.png");
        // Only the .png file name and the exact bytes matter below: the suffix must come back as
        // ".png" and the Base64 must match the file's bytes.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        bridge.uploadFiveStar(1, "market");
        Intent pick = waitForStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answering the picker with the file's URI makes the page start the preview for that file.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent preview = waitForStarted();
        CommendScreenActivity commend = Robolectric.buildActivity(CommendScreenActivity.class, preview).setup().get();
        commend.findViewById(R.id.tv_sure).performClick();
        Intent result = shadowOf(commend).getResultIntent();
        // Both sides use NO_WRAP, so the expected string and the extra compare without line
        // breaks.
        assertEquals(Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.NO_WRAP), result.getStringExtra("imageBase64"));
        assertEquals(".png", result.getStringExtra("suffix"));
        // Robolectric does not route a finished activity's result to its caller, so the preview's
        // result code and intent are handed back to page by hand.
        shadowOf(page).receiveResult(preview, shadowOf(commend).getResultCode(), result);
        waitForToast("上传成功，正在审核中。。。");
    }

    @Test
    public void sharingForVipActivatesTheGrantedVip() throws Exception {
        open();
        // invite starts ShareActivity with the page's link; shareForVip starts
        // FreeVipShareActivity, and VIP is granted only after that screen's send button is
        // clicked, as the isVip checks before and after show.
        bridge.invite(1, SHARE);
        Intent invite = waitForStarted();
        assertEquals(ShareActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("https://vip.example/s", invite.getStringExtra("share_url"));

        bridge.shareForVip(1, SHARE);
        Intent share = waitForStarted();
        assertEquals(FreeVipShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(AdProxyService.get().isVip());
        Robolectric.buildActivity(FreeVipShareActivity.class, share).setup().get().findViewById(R.id.share_send).performClick();
        AccountSteps.waitFor(() -> AdProxyService.get().isVip());
    }

    @Test
    public void onlyTheActivitySitesHttpsPagesLoadWithTheBridge() throws Exception {
        open();
        WebView view = (WebView) page.findViewById(R.id.webview);
        // The WebView must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // An https URL on the activity site is loaded in the WebView; the second URL only carries
        // the site's name in its path, so it is not loaded and is handed to another activity with
        // that URL as its data.
        client.shouldOverrideUrlLoading(view, "https://vip.example/webusiness/share/rules");
        assertEquals("https://vip.example/webusiness/share/rules", shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "https://other.example/vip.example/page");
        assertEquals("https://vip.example/webusiness/share/rules", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://other.example/vip.example/page", waitForStarted().getDataString());
    }

    @Test
    public void screenshotWithoutAnExtensionIsSentWithoutASuffix() throws Exception {
        // The file name has no dot, so the suffix extra is empty; this test needs no login because
        // it runs CommendScreenActivity on its own.
        File shot = new File(Files.createTempDirectory("shot").toFile(), "shot");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        CommendScreenActivity commend = Robolectric.buildActivity(CommendScreenActivity.class,
                new Intent().setData(Uri.fromFile(shot))).setup().get();
        commend.findViewById(R.id.tv_sure).performClick();
        assertEquals("", shadowOf(commend).getResultIntent().getStringExtra("suffix"));
    }
}
