/*
 * Edits the nickname and avatar on the user-info screen and proves they reached the BackendServer
 * by logging in again and reading the stored user. The avatar path runs the picker result into
 * CropImageActivity and hands the cropper's result back by hand. confirm() sets the nickname, taps
 * affirm and waits until the screen finishes. The second test expires the server token first and
 * expects the save to succeed with a new token stored.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.cropImage.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.core.AppDataStore;
import backend.BackendServer;

/** User info: the nickname and the cropped avatar go to the server (SetUserInfo). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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

    private static UserInfoActivity confirm(UserInfoActivity info, String nickname) throws Exception {
        ((EditText) info.findViewById(R.id.nick)).setText(nickname);
        info.findViewById(R.id.affirm).performClick();
        // Finishing marks the end of the save, so confirm waits for it before the tests read the
        // store or log in again.
        AccountSteps.waitFor(info::isFinishing);
        return info;
    }

    @Test
    public void nicknameAndCroppedAvatarReachTheServer() throws Exception {
        String phone = AccountSteps.newPhone();
        AccountSteps.login(new Intent(), phone, "");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        info.findViewById(R.id.iv_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(info.getCacheDir(), "picture.png");
        // A 400x300 solid-blue bitmap saved as PNG in the cache dir; its file URI answers the
        // picker.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result leads the screen to start the cropper with the chosen image, read as
        // the next started activity.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(info).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        // The cropper finishes after crop_done; its OK code and result intent are then handed back
        // to info by hand.
        AccountSteps.waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        confirm(info, "Renamed");

        // logging in again, the server hands back the new nickname and the uploaded photo
        AccountSteps.logOut();
        // Logging in again fetches the user from the server, so the nickname and photo URL checked
        // below come from the server, not only from local state.
        AccountSteps.login(new Intent(), phone, "");
        UserInfo user = AppDataStore.getInstance().getUser_info();
        assertEquals("Renamed", user.getNickname());
        assertTrue(user.getPhoto_url(), user.getPhoto_url().startsWith("https://service.example/files/photo-"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheNicknameSaved() throws Exception {
        String phone = AccountSteps.newPhone();
        AccountSteps.login(new Intent(), phone, "");
        String oldToken = AppDataStore.getInstance().getUser_info().getToken();
        // After this the server refuses the token the app holds; the save below still succeeds,
        // and a token different from the old one ends up stored.
        BackendServer.expireToken(phone);

        confirm(Robolectric.buildActivity(UserInfoActivity.class).setup().get(), "Refreshed");
        UserInfo user = AppDataStore.getInstance().getUser_info();
        assertEquals("Refreshed", user.getNickname());
        assertNotEquals(oldToken, user.getToken());
    }
}
