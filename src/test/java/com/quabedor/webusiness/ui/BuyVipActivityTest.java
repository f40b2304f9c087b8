/*
 * Drives the VIP purchase screen under Robolectric against a BackendServer started once for the
 * class. open() builds the screen, waits for its three ware rows, checks their order and selects
 * the first; pay() clears queued intents, submits, and captures the pay intent. It can mark the
 * order paid on the server and set the next payment as paid, then runs the intent's handler
 * activity and the activity that handler starts, until the screen has its pay dialog. The two
 * tests compare that dialog's message, the VIP state and the deadline text for an unpaid and a
 * paid purchase.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.core.AdProxyService;
import backend.BackendServer;

/** Buying VIP: the ware list, the pay action through WeChat's stand-in, and the server's order status. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so all tests share one server and its accounts; each test logs
        // in with a fresh number from newPhone so orders from earlier tests don't show up.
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

    /** Opens the screen and waits for the wares, sorted by priority (descending). */
    private static BuyVipActivity open() throws Exception {
        final BuyVipActivity buyVip = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        final LinearLayout wares = buyVip.findViewById(R.id.vip_type_layout);
        // The rows are not there right after setup(), so the checks below wait until all three
        // exist; reading at once could find an empty layout and fail on getChildAt.
        AccountSteps.waitFor(() -> wares.getChildCount() == 3);
        assertEquals("365 days VIP", ((TextView) wares.getChildAt(0).findViewById(R.id.vip_type_days)).getText().toString());
        assertEquals("30 days VIP", ((TextView) wares.getChildAt(2).findViewById(R.id.vip_type_days)).getText().toString());
        // Selecting row 0, the 365-day ware, is what makes the submit label carry its price,
        // ¥90.00.
        wares.getChildAt(0).performClick();
        assertEquals("Buy  ¥90.00", ((TextView) buyVip.findViewById(R.id.submit)).getText().toString());
        return buyVip;
    }

    /** Submits the chosen ware; the pay action goes to WeChat, whose answer comes back to the screen. */
    private static void pay(final BuyVipActivity buyVip, boolean paid) throws Exception {
        // Drains every intent already queued on the shadow, so the next started activity read
        // below is the one the submit click starts. Without it payAction could be a leftover
        // intent and the action check would fail.
        while (shadowOf(buyVip).getNextStartedActivity() != null) {
            // screens the login started
        }
        buyVip.findViewById(R.id.submit).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        AccountSteps.waitFor(() -> shadowOf(buyVip).peekNextStartedActivity() != null);
        Intent payAction = shadowOf(buyVip).getNextStartedActivity();
        assertEquals("com.quabedor.start_pay_action", payAction.getAction());
        assertEquals("Sign=WXPay", ((Map<?, ?>) payAction.getSerializableExtra("parameter")).get("package"));
        // The handler is looked up through the package manager rather than named, so the test runs
        // whichever activity the manifest registers for the pay action.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(payAction, 0);
        // Both steps happen before the handler activity is built below, so the payment outcome and
        // the server's order state are already set when the app's payment flow starts.
        if (paid) {
            WXAPIFactory.setNextPaymentPaid(true);
            assertTrue(BackendServer.markPaid(buyVip.buyVipBody.getOrder_number()));
        }
        Robolectric.buildActivity(Class.forName(handler.activityInfo.name).asSubclass(Activity.class), payAction).setup();
        // The handler's answer is read from the application's shadow, not buyVip's, because that
        // is where the intent it starts is queued.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Running the answering activity brings the outcome back to buyVip; the wait then holds
        // until buyVip has created payDialog, which dialogMessage reads.
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).setup();
        AccountSteps.waitFor(() -> buyVip.payDialog != null);
    }

    private static String dialogMessage(BuyVipActivity buyVip) {
        return ((TextView) buyVip.payDialog.findViewById(R.id.pay_result_message)).getText().toString();
    }

    @Test
    public void unpaidPurchaseShowsTheFailedDialogAndGivesNoVip() throws Exception {
        BuyVipActivity buyVip = open();
        // tearDown logged out after any earlier test, so submit here opens LoginActivity instead
        // of paying.
        buyVip.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(buyVip).getNextStartedActivity().getComponent().getClassName());

        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        // A new screen is opened after logging in, so its ware list and submit button belong to
        // the logged-in session.
        buyVip = open();
        pay(buyVip, false);
        // With paid false the server order stays unpaid, so the default message shows and both the
        // VIP flag and the deadline text stay in their not-VIP form.
        assertEquals(buyVip.getString(R.string.pay_def_message), dialogMessage(buyVip));
        assertFalse(AdProxyService.get().isVip());
        assertEquals(buyVip.getString(R.string.not_vip), ((TextView) buyVip.findViewById(R.id.deadlineText)).getText().toString());
    }

    @Test
    public void paidPurchaseUpdatesVipStateAndDeadline() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        final BuyVipActivity buyVip = open();
        pay(buyVip, true);
        assertEquals(buyVip.getString(R.string.pay_succeed_message), dialogMessage(buyVip));
        final TextView deadline = buyVip.findViewById(R.id.deadlineText);
        // The deadline text updates later than the dialog appears, so it is polled rather than
        // read at once.
        AccountSteps.waitFor(() -> deadline.getText().toString().startsWith("VIP until "));
        assertTrue(AdProxyService.get().isVip());
    }
}
