package com.quabedor.webusiness.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider's user_info and vip_info, read and written as AppDataStore does (same URIs, the
 * same upsert with no where clause, the same columns).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingProviderTest {
    private static final Uri USER_INFO_URI = Uri.parse("content://quabedor.webusiness/user_info");
    private static final Uri VIP_INFO_URI = Uri.parse("content://quabedor.webusiness/vip_info");

    private int remainDays(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(USER_INFO_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("g1", cursor.getString(cursor.getColumnIndex("godin_id")));
            return cursor.getInt(cursor.getColumnIndex("remain_days"));
        }
    }

    @Test
    public void userWithoutVipRowIsNotVipAndVipInfoJoinsTheUser() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues user = new ContentValues();
        user.put("godin_id", "g1");
        user.put("token", "t1");
        resolver.insert(USER_INFO_URI, user);

        // AppDataStore.checkIsVip counts remain_days >= 0 as VIP
        assertEquals(-1, remainDays(resolver));

        ContentValues vip = new ContentValues();
        vip.put("godin_id", "g1");
        vip.put("remain_days", 30);
        vip.put("valid_time", "2030-01-01");
        resolver.insert(VIP_INFO_URI, vip);

        assertEquals(30, remainDays(resolver));
        try (Cursor cursor = resolver.query(VIP_INFO_URI, null, "godin_id = ?", new String[]{"g1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("2030-01-01", cursor.getString(cursor.getColumnIndex("valid_time")));
        }
    }
}
