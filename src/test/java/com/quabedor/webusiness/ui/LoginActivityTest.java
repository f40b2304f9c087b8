/*
 * Logs in through the login screen via AccountSteps and checks what the app stores and which
 * screen it opens next. One test reads the stored user, the ISLOGIN preference and the VIP info
 * kept per godin id. Another checks the toasts that refuse a wrong code and an empty code. The
 * third logs in with another account's ID as invite code and expects the launcher and the upload
 * toast.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.bean.VipInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppDataStore;
import app.core.PrivacyPreferences;
import backend.BackendServer;

/** Login with phone and SMS code from the replacement server, through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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

    @Test
    public void loginStoresUserAndVipStateAndReturnsToThePersonalCentre() throws Exception {
        String phone = AccountSteps.newPhone();
        // The "from" extra set to SettingsMainActivity leads the login to PersonalCenterActiivty,
        // checked at the end; without it the launcher opens, as the invite test shows.
        LoginActivity login = AccountSteps.login(new Intent().putExtra("from", "SettingsMainActivity"), phone, "");

        UserInfo user = AppDataStore.getInstance().getUser_info();
        // The stored user must carry the typed number, and ISLOGIN must be true.
        assertEquals(phone, user.getNumber());
        assertTrue(PrivacyPreferences.getSharePreference().getBoolean("ISLOGIN", false));
        // a new user is not VIP yet: the server's answer is stored as remain_days -1, update_code 1
        VipInfoBean vip = AppDataStore.getInstance().getUserVipInfo(user.getGodin_id());
        assertEquals(-1, vip.getRemain_days());
        assertEquals(1, vip.getUpdate_code());
        assertEquals(PersonalCenterActiivty.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() throws Exception {
        String phone = AccountSteps.newPhone();
        LoginActivity login = AccountSteps.typeLogin(new Intent(), phone, false, "");
        // The wrong code is refused with a toast, the screen stays open and no user is stored.
        AccountSteps.waitFor(() -> login.getString(R.string.wrong_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AppDataStore.getInstance().getUser_info());

        Thread.sleep(2100); // the login button passes one tap in 2 s
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText("");
        // The empty-code toast is read at once after the click, without waiting, so this refusal
        // is shown synchronously.
        login.findViewById(R.id.registBtn).performClick();
        assertEquals(login.getString(R.string.verifycode_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteCodeIsSentAndTheLauncherOpens() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        String inviter = AppDataStore.getInstance().getUser_info().getGodin_id();
        AccountSteps.logOut();

        // The first account's godin id serves as the invite code for the second new account.
        LoginActivity login = AccountSteps.login(new Intent(), AccountSteps.newPhone(), inviter);
        assertEquals("com.quabedor.webusiness.view.LauncherActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AccountSteps.waitFor(() -> "邀请码上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
