/*
 * Robolectric tests of ProcessLockedDb that first point its private static lockFile at a temporary
 * file through reflection, then initialise AdsDatabase. Each access goes through getRes with a
 * callback, and the returned Result carries a code (1 on success, as asserted) and the callback's
 * data. One test probes the lock at the moment the lock file is deleted and then scans this
 * process's descriptors. The other inserts a user row and reads it back, so stored values can be
 * compared with their decrypted form.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The SD-card database: rows are stored encrypted, and an encrypted WHERE argument finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessLockedDbTest {

    @Before
    public void setUp() throws Exception {
        // The lock file's folder, /storage/emulated/0/..., is not the test machine's to create.
        setLockFile(new File(Files.createTempDirectory("lock").toFile(), "lock"));
        AdsDatabase.initDb(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the private static field; null is a valid target only because the field is static,
     * and a renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static void setLockFile(File file) throws Exception {
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        lockFile.setAccessible(true);
        lockFile.set(null, file);
    }

    @Test
    public void eachAccessLetsGoOfItsLockBeforeTheLockFileGoes() throws Exception {
        // Canonical, because the /proc/self/fd links resolve to real paths, and a temp folder
        // reached through a symlink would otherwise never match the startsWith check.
        File folder = Files.createTempDirectory("lock").toFile().getCanonicalFile();
        // One-element array so the anonymous subclass can set a flag on a local that must stay
        // effectively final.
        boolean[] heldAtDelete = {false};
        // If getRes deletes the lock file through File.delete, this override probes the lock at
        // that instant and then deletes as usual.
        setLockFile(new File(folder, "lock") {
            @Override
            public boolean delete() {
                // what another process's tryLock would meet at this moment
                try (FileChannel other = new RandomAccessFile(this, "rw").getChannel()) {
                    // Within one JVM a lock that getRes still holds makes tryLock throw
                    // OverlappingFileLockException, which sets the flag.
                    other.tryLock().release();
                } catch (OverlappingFileLockException | IOException e) {
                    heldAtDelete[0] = true;
                }
                return super.delete();
            }
        });
        // Three accesses in a row, so a lock or descriptor left over from one run would be met by
        // the next one.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, new ProcessLockedDb<Long>().getRes(db -> 0L).getResult());
        }
        assertFalse(heldAtDelete[0]);
        // no descriptor of this process is left open on the lock file
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            // Counts descriptors whose link target lies inside the temp folder; one closed during
            // the listing makes readSymbolicLink fail and is skipped as false.
            assertEquals(0, fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(folder.toPath());
                } catch (IOException e) {
                    return false;
                }
            }).count());
        }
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
            // The WHERE argument is passed as plain "g1", yet the row is still found.
            try (Cursor cursor = db.query(UserTable.NAME, null, UserTable.GODIN_ID + "=?", new String[]{"g1"}, null, null, null)) {
                cursor.moveToFirst();
                return new String[]{cursor.getString(cursor.getColumnIndex(UserTable.GODIN_ID)),
                        cursor.getString(cursor.getColumnIndex("m")), String.valueOf(cursor.getCount())};
            }
        });
        assertEquals(1, found.getResult());
        String[] row = (String[]) found.getData();
        // getCount of "1" shows exactly one matching row, not a leftover duplicate.
        assertEquals("1", row[2]);
        // The stored column differs from the plaintext but decrypts back to it, and "m" comes back
        // as a string that decrypts to the integer 30.
        assertNotEquals("g1", row[0]);
        assertEquals("g1", AesUtil.decryptAESString(row[0]));
        assertEquals(30, AesUtil.decryptAESInteger(row[1]));
    }
}
