/*
 * Exercises the agent page's JavaScript bridge, the object its WebView registers under "agent",
 * for a fresh user logged in against the replacement server. Calls the page would make from its
 * bridge thread go through onBridgeThread, which runs them on a new thread while the main looper
 * keeps running. startAs plays the system's part for intents the page fires, building the activity
 * they name or resolve to. The tests cover buying a key set and saving its keys, copying to the
 * clipboard and sharing images, routing links in the WebView client, and a key-set query the
 * server refuses.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabedor.webusiness.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The agent page's bridge "agent", called as the page calls it (on the bridge's own thread). */
@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {
    private AgentActivity page;
    private AgentActivity bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AccountSteps.prepareStores();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        page = Robolectric.buildActivity(AgentActivity.class).setup().get();
        // getJavascriptInterface returns the object the page added under "agent"; the tests call
        // its methods directly instead of from JavaScript.
        bridge = (AgentActivity) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("agent");
        // Drains the activities the login started, so the page's own starts come first in the
        // queue later on.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // screens the login started
        }
    }

    @After
    public void tearDown() {
        AccountSteps.logOut();
    }

    private static <T> T onBridgeThread(Callable<T> call) throws Exception {
        // FutureTask keeps the call's result or exception, and task.get() hands either one back.
        final FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Polling with waitFor, instead of blocking in task.get(), lets the main looper run, so
        // work the call posts there gets processed.
        AccountSteps.waitFor(task::isDone);
        return task.get();
    }

    private static void startAs(Intent intent) throws Exception {
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An explicit component wins; otherwise the class comes from resolveActivity's match. If
        // nothing resolves, handler is null and this throws.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : handler.activityInfo.name;
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void unpaidKeySetIsListedAsInactiveAndSavedToTheKeyFile() throws Exception {
        // The amount 3000 is shown as a total of 30.0, one hundredth of it.
        bridge.selectKeySetId("1", 3000f);
        AccountSteps.waitFor(() -> page.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        assertEquals("总计：￥30.0", ((TextView) page.findViewById(R.id.tv_total_price)).getText().toString());
        page.findViewById(R.id.tv_pay).performClick();
        AccountSteps.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent payAction = shadowOf(page).getNextStartedActivity();
        assertEquals("com.quabedor.start_pay_action", payAction.getAction());
        startAs(payAction);
        // Runs the activity that the pay action started in turn.
        startAs(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AccountSteps.waitFor(() -> true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_pay).getVisibility());

        String keys = onBridgeThread(() -> bridge.getKeySet("1"));
        // A key is "K" followed by digits, with the inactive status. Three of them and zero active
        // means the key set was never paid for.
        String key = "\\{\"key_id\":\"(K\\d+)\",\"status\":\"未激活\"\\}";
        Matcher m = Pattern.compile("\\{\"keys\":\\[" + key + "," + key + "," + key + "\\],\"total\":3,\"active\":0,\"notActive\":3\\}").matcher(keys);
        assertTrue(keys, m.matches());
        AccountSteps.waitFor(() -> page.findViewById(R.id.tv_download_txt).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_download_txt).performClick();
        File keyFile = new File(Environment.getExternalStorageDirectory(), "quabedor/1.txt");
        // The file lists the totals first, then each key, a tab and its status, in the order
        // getKeySet returned them, each line ending in \r\n.
        assertEquals("总计：3\r\n已激活：0\r\n未激活：3\r\n" + m.group(1) + "\t未激活\r\n" + m.group(2) + "\t未激活\r\n" + m.group(3) + "\t未激活\r\n",
                new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void copiesGoToTheClipboardAndTransmitSharesTheImagesToWeChat() throws Exception {
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        bridge.copyKey("K1");
        assertEquals("K1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        bridge.copycontent("text");
        assertEquals("text", clip.getPrimaryClip().getItemAt(0).getText().toString());

        ResolveInfo timeline = new ResolveInfo();
        timeline.activityInfo = new ActivityInfo();
        timeline.activityInfo.packageName = "com.tencent.mm";
        timeline.activityInfo.name = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        // A WeChat timeline activity is registered for image ACTION_SEND, so transmit finds a
        // share target.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), timeline);
        onBridgeThread(() -> {
            // transmit copies the text, saves the image under quabedor/transmit with its file name
            // kept, and starts a chooser around a share aimed at the timeline activity.
            bridge.transmit("copy", new String[]{"https://service.example/files/avatar-default.png"});
            return null;
        });
        assertEquals("copy", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(timeline.activityInfo.name, share.getComponent().getClassName());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "quabedor/transmit/avatar-default.png").getPath(), image.getPath());
    }

    @Test
    public void onlyTheShopsPagesLoadInPlaceAndOtherLinksGoOut() {
        WebView view = (WebView) page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String goods = "https://shop.example/webusiness/share/r_goods/1";
        client.shouldOverrideUrlLoading(view, goods);
        assertEquals(goods, shadowOf(view).getLastLoadedUrl());
        // This host only begins like the shop's, so the link still leaves the page as an activity
        // with the URL as its data.
        client.shouldOverrideUrlLoading(view, "https://shop.example.other.example/vssq/1");
        assertEquals(goods, shadowOf(view).getLastLoadedUrl());
        assertEquals("https://shop.example.other.example/vssq/1", shadowOf(page).getNextStartedActivity().getDataString());
        // a link that no app on the phone opens leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(view, "weixin://dl/business");
        assertEquals(goods, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aRefusedKeySetQueryListsNoKeysOfTheLastOne() throws Exception {
        // A fresh user owns no keys: an empty list with all counts at zero.
        assertEquals("{\"keys\":[],\"total\":0,\"active\":0,\"notActive\":0}", onBridgeThread(() -> bridge.getKeySet("1")));
        BackendServer.reset(); // the server no longer knows the user
        // Once the server no longer knows the user, the query returns null instead of repeating
        // the last result.
        assertNull(onBridgeThread(() -> bridge.getKeySet("1")));
    }
}
