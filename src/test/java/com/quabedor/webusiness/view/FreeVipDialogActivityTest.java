/*
 * Checks that a newly logged-in user who is not yet VIP is shown the free-VIP offer when the
 * launcher receives the activate broadcast, and that the offer's button closes the dialog and
 * makes the account VIP. The backend server starts once for the class. AccountSteps prepares the
 * stores before each test and logs out after it, so login state does not pass from one test to the
 * next.
 */
package com.quabedor.webusiness.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.ui.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AdProxyService;
import backend.BackendServer;

/** The free-VIP offer: the launcher opens it on the "activate" broadcast, and its button activates VIP on the server. */
@RunWith(RobolectricTestRunner.class)
public class FreeVipDialogActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests in the class, while each test only prepares the stores and
        // logs out.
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

    @Test
    public void activateBroadcastOpensTheDialogWhoseButtonActivatesVip() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");   // a new user has a register gift to activate
        // Checked before the broadcast, so the later VIP state can only come from the offer's
        // button.
        assertFalse(AdProxyService.get().isVip());
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        // Each call pops one recorded start. Looping until null empties the queue, so later reads
        // see only starts that follow the broadcast.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // screens started before the broadcast
        }

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.quabedor.webusiness.ActivateVipReceiver"));
        // idleFor advances the main looper's clock by 2 seconds and runs any delayed tasks that
        // the receiver posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the launcher's own register-gift check (message 1792) may start the same offer first
        final Intent[] offer = new Intent[1];
        AccountSteps.waitFor(() -> {
            for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
                offer[0] = next;
            }
            return offer[0] != null;
        });
        assertEquals(FreeVipDialogActivity.class.getName(), offer[0].getComponent().getClassName());

        // The dialog is built from the captured intent, so it receives whatever extras the
        // launcher put in it.
        FreeVipDialogActivity dialog = Robolectric.buildActivity(FreeVipDialogActivity.class, offer[0]).setup().get();
        dialog.findViewById(R.id.useVipButton).performClick();
        assertTrue(dialog.isFinishing());
        // Activation goes through the server, so the VIP state is polled rather than read once.
        AccountSteps.waitFor(() -> AdProxyService.get().isVip());
    }
}
