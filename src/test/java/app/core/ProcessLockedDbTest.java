package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The SD-card database: rows are stored encrypted, and an encrypted WHERE argument finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessLockedDbTest {

    @Before
    public void setUp() throws Exception {
        // The lock file's folder, /storage/emulated/0/..., is not the test machine's to create.
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(RuntimeEnvironment.getApplication());
    }

    @Test
    public void encryptedRowRoundTripsAndIsFoundByEncryptedArgument() {
        Result inserted = new ProcessLockedDb<Long>().getRes(db -> {
            ContentValues values = new ContentValues();
            values.put(UserTable.GODIN_ID, "g1");
            values.put("m", 30);
            return db.insert(UserTable.NAME, null, values);
        });
        assertEquals(1, inserted.getResult());

        Result found = new ProcessLockedDb<String[]>().getRes(db -> {
            try (Cursor cursor = db.query(UserTable.NAME, null, UserTable.GODIN_ID + "=?", new String[]{"g1"}, null, null, null)) {
                cursor.moveToFirst();
                return new String[]{cursor.getString(cursor.getColumnIndex(UserTable.GODIN_ID)),
                        cursor.getString(cursor.getColumnIndex("m")), String.valueOf(cursor.getCount())};
            }
        });
        assertEquals(1, found.getResult());
        String[] row = (String[]) found.getData();
        assertEquals("1", row[2]);
        assertNotEquals("g1", row[0]);
        assertEquals("g1", AesUtil.decryptAESString(row[0]));
        assertEquals(30, AesUtil.decryptAESInteger(row[1]));
    }
}
