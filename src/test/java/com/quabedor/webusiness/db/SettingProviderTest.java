/*
 * Stores and reads the provider's data through AppDataStore and through a plain ContentResolver.
 * The first test inserts a user row, then a vip_info row with the same godin_id, and checks that
 * the user's VIP state and remaining days follow that row. The second test checks the row counts
 * that app_lists updates report and the white list that results. The @After deletes the user
 * because the provider's data outlives a single test.
 */
package com.quabedor.webusiness.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.core.AppDataStore;

/**
 * The provider's user_info and vip_info, stored and read through AppDataStore: the user row takes
 * its VIP days from vip_info, and a user without VIP info is not VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingProviderTest {

    @After
    public void logOut() {
        AppDataStore.getInstance().deleteUser_info();
    }

    @Test
    public void userWithoutVipInfoIsNotVipAndVipInfoJoinsTheUser() {
        AppDataStore store = AppDataStore.getInstance();
        ContentValues user = new ContentValues();
        user.put("godin_id", "g1");
        user.put("token", "t1");
        store.insertUser_info(user);

        assertEquals("g1", store.getUser_info().getGodin_id());
        // No vip_info row exists for g1 yet, so the user must not count as VIP.
        assertFalse(store.checkIsVip());

        ContentValues vip = new ContentValues();
        vip.put("godin_id", "g1");
        vip.put("remain_days", 30);
        vip.put("valid_time", "2030-01-01");
        // The join is by godin_id: a row for any id other than "g1" would leave the user non-VIP
        // and remain_days unset.
        AppDataStore.insertVipInfo(vip);

        assertTrue(store.checkIsVip());
        assertEquals(30, store.getUser_info().getRemain_days());
        assertEquals("2030-01-01", store.getUserVipInfo("g1").getValid_time());
    }

    private static ContentValues app(String pkg, int state) {
        ContentValues values = new ContentValues();
        // With a null package the values carry only the state, so the update must rely on its
        // selection to find the row.
        if (pkg != null) values.put("package", pkg);
        values.put("state", state);
        return values;
    }

    @Test
    public void appListUpdatesCountTheRowsAndKeepToTheSelection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri apps = Uri.parse("content://quabedor.webusiness/app_lists");
        // Updating a package that is not yet listed still reports one row.
        assertEquals(1, resolver.update(apps, app("p.a", 1), null, null));
        assertEquals(1, resolver.update(apps, app("p.b", 1), null, null));
        // The selection limits the change to p.a, which drops to state 0. getWhiteListApp then
        // lists only p.b, the package left at state 1.
        assertEquals(1, resolver.update(apps, app(null, 0), "package=?", new String[]{"p.a"}));
        assertEquals(Collections.singletonList("p.b"), AppDataStore.getInstance().getWhiteListApp());
    }
}
