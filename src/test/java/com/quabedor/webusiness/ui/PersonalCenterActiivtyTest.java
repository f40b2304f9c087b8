/*
 * Checks the personal centre's account label, masked number, unread-message dot, the screens its
 * entries open and its version check. The first test starts logged out, then logs in and inserts
 * an unread message through the messages provider. It pauses and resumes the same controller so
 * the screen picks up the changes, then logs out and resumes again. clicked() taps an entry and
 * reports either the class or the action of the intent it starts.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import app.core.AppDataStore;
import backend.BackendServer;

/** The personal centre: login state, masked number, unread dot, its entries and the version check. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActiivtyTest {
    /**
     * Rows inserted at this URI with unRead "1" make the red dot visible; tearDown deletes them
     * all so no test starts with an unread message.
     */
    private static final Uri MESSAGES = Uri.parse("content://quabedor.webusiness/messages");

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
        RuntimeEnvironment.getApplication().getContentResolver().delete(MESSAGES, null, null);
    }

    private static String clicked(PersonalCenterActiivty centre, int id) {
        centre.findViewById(id).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        // Intents that name a component are compared by class name, and those with only an action
        // by the action string, as with the share entry.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void showsLoginStateAndUnreadDotAndOpensItsEntries() throws Exception {
        ActivityController<PersonalCenterActiivty> controller = Robolectric.buildActivity(PersonalCenterActiivty.class).setup();
        final PersonalCenterActiivty centre = controller.get();
        final TextView label = centre.findViewById(R.id.account_label);
        // Logged out, the label shows please_login and the dot stays hidden, and the VIP entry
        // leads to LoginActivity.
        AccountSteps.waitFor(() -> centre.getString(R.string.please_login).equals(label.getText().toString()));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_red_circle).getVisibility());
        // logged out, the VIP entry asks for a login first
        assertEquals(LoginActivity.class.getName(), clicked(centre, R.id.vip_item_layout));

        String phone = AccountSteps.newPhone();
        AccountSteps.login(new Intent().putExtra("from", "SettingsMainActivity"), phone, "");
        ContentValues message = new ContentValues();
        message.put("title", "hello");
        message.put("unRead", "1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MESSAGES, message);

        // The centre refreshes on resume, so pausing and resuming shows the login and the new
        // message without rebuilding the activity.
        controller.pause().resume();
        final TextView number = centre.findViewById(R.id.account_number);
        AccountSteps.waitFor(() -> number.getText().toString().startsWith(phone.substring(0, 1) + "*"));
        // The mask keeps the first character, puts eight stars, then keeps everything from index
        // 9; for example, an 11-digit number 12345678901 shows as 1********01.
        assertEquals(phone.charAt(0) + "********" + phone.substring(9), number.getText().toString());
        assertEquals(AppDataStore.getInstance().getUser_info().getNickname(), label.getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_red_circle).getVisibility());

        assertEquals(UserInfoActivity.class.getName(), clicked(centre, R.id.userinfo_layout));
        assertEquals("com.quabedor.webusiness.ui.BuyVipActivity", clicked(centre, R.id.vip_item_layout));
        assertEquals("com.quabedor.webusiness.ui.mvpmessages.view.SystemMessagesActivity", clicked(centre, R.id.rl_system_message));
        assertEquals("com.quabedor.webusiness.ui.AdvancedSettingActivity", clicked(centre, R.id.rl_app_manage));
        assertEquals("com.quabedor.webusiness.subsettings.WeiXinAttentionActivity", clicked(centre, R.id.rl_idea_feedback));
        assertEquals("com.quabedor.webusiness.view.AppProtocolActivity", clicked(centre, R.id.rl_app_protocol));
        // The share entry starts its screen by action only, so its action string is what clicked()
        // returns.
        assertEquals("com.quabedor.share_private_space", clicked(centre, R.id.rl_share_friend));

        // signed out, the centre shows it on its next resume
        AccountSteps.logOut();
        controller.pause().resume();
        AccountSteps.waitFor(() -> centre.getString(R.string.please_login).equals(label.getText().toString()));
    }

    @Test
    public void versionCheckShowsTheHintAndOpensTheNewVersion() throws Exception {
        // Granted before the screen is built, so the permission already holds during setup().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final PersonalCenterActiivty centre = Robolectric.buildActivity(PersonalCenterActiivty.class).setup().get();
        AccountSteps.waitFor(() -> centre.findViewById(R.id.update_version_hint).getVisibility() == View.VISIBLE);

        centre.findViewById(R.id.rl_update_version).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.quabedor.webusiness.subsettings.NewVersionActivity", started.getComponent().getClassName());
        // The version and download path come from the server's answer and are passed on to
        // NewVersionActivity as extras.
        assertEquals("3.0", started.getStringExtra("version"));
        assertEquals("https://service.example/files/webusiness-30.apk", started.getStringExtra("downLoadPath"));
    }
}
