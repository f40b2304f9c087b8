/*
 * Changes the stored lock password through the reset screen, reading and writing it through a
 * content provider that EngineStandIn.install registers. setUp seeds "1234" before each test,
 * submit() fills the old, new and confirm fields and returns the hint text, and storedPassword()
 * reads the value back, so each test can show whether a refused submit left the password
 * unchanged.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.torvetra.virtual.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reset of the clone engine's lock password: the old one must match, the new one be 4+ long. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private static final Uri PASSWORD = Uri.parse("content://com.torvetra.floatbutton.float/private_password");
    /**
     * Application content resolver, set in setUp and shared by the insert there and by
     * storedPassword.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Installed before the insert below so the password URI has a provider to take it; every
        // test starts from "1234".
        EngineStandIn.install(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("password", "1234");
        resolver.insert(PASSWORD, values);
    }

    private String storedPassword() {
        try (Cursor cursor = resolver.query(PASSWORD, null, null, null, null)) {
            // Only the first row's first column is read, and the checks treat it as the stored
            // password.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Types into the three fields (each focused first, as a tap does) and confirms; returns the hint. */
    private static String submit(ResetPasswordActivity reset, String old, String fresh, String confirm) {
        // Ids and texts are paired by index: old password, new password, confirmation.
        int[] ids = {R.id.old_pwd_content, R.id.old_pwd_content1, R.id.old_pwd_content2};
        String[] texts = {old, fresh, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = reset.findViewById(ids[i]);
            field.requestFocus();
            field.setText(texts[i]);
        }
        reset.findViewById(R.id.confirm_btn).performClick();
        return ((TextView) reset.findViewById(R.id.pwd_hint)).getText().toString();
    }

    @Test
    public void oldPasswordMustMatchThenTheNewOneIsStored() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // A wrong old password shows old_pwd_error and leaves 1234 stored; the correct one with
        // matching new values writes 5678 and shows change_success.
        assertEquals(reset.getString(R.string.old_pwd_error), submit(reset, "9999", "5678", "5678"));
        assertEquals("1234", storedPassword());

        submit(reset, "1234", "5678", "5678");
        assertEquals("5678", storedPassword());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.change_success).getVisibility());
    }

    @Test
    public void tooShortNewPasswordIsRefused() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // "567" has three characters, one short of the four required, so pwd_short shows and
        // nothing is written.
        assertEquals(reset.getString(R.string.pwd_short), submit(reset, "1234", "567", "567"));
        assertEquals("1234", storedPassword());
    }
}
