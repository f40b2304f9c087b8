/*
 * Opens the database at the path from PathUtils.ensureDbPath rather than the app's default
 * database folder, and caches the open handle. When the stored version differs from the requested
 * one, it runs onCreate or onUpgrade inside a transaction. Subclasses supply schema creation,
 * upgrades and closing; reset forgets the cached handle without closing it.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public abstract class BaseDatabaseHelper {
    private SQLiteDatabase database;
    private final Context context;
    private final SQLiteDatabase.CursorFactory factory;
    private boolean opening;
    private static final String TAG = BaseDatabaseHelper.class.getSimpleName();
    private final String name;
    private final int version;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return openDatabase(false);
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return openDatabase(true);
        }
    }

    /**
     * Returns the cached handle when it is open and suits the request; a read-only handle asked
     * for writing falls through to a fresh open. Failures return null instead of throwing, except
     * for a recursive call.
     */
    private SQLiteDatabase openDatabase(boolean writable) {
        SQLiteDatabase db = null;
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!writable || !database.isReadOnly()) {
                // The database is already open for business.
                return database;
            }
        }

        // Guards against onCreate or onUpgrade asking for the database while it is still being
        // opened.
        if (opening) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        try {
            opening = true;

            if (context == null || TextUtils.isEmpty(name)) {
                Logger.e(TAG, "context or database name is null");
                return null;
            }

            db = SQLiteDatabase.openOrCreateDatabase(PathUtils.ensureDbPath(name), factory);

            // if db is null, that means error happen
            if (db == null) {
                Logger.e(TAG, "cannot create %s db", name);
                return null;
            }

            final int version = db.getVersion();
            // A new file reads version 0, runs onCreate and is set to 1. A file stored at 2 with 1
            // requested only logs the downgrade, and the handle is still returned.
            if (version != this.version) {
                if (db.isReadOnly()) {
                    Logger.e(TAG, "Can't upgrade read-only database from version " +
                            db.getVersion() + " to " + this.version + ": " + name);
                    return null;
                }

                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version > this.version) {
                        Logger.e(TAG, "Can't downgrade database from version " +
                                version + " to " + this.version);
                    } else if (version < this.version) {
                        onUpgrade(db, version, this.version);
                    }
                    // The version is only ever raised, never lowered.
                    if (version < this.version) {
                        db.setVersion(this.version);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            database = db;
            return db;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            opening = false;
            // close a database that was opened but not kept
            if (db != null && db != database) {
                db.close();
            }
        }

    }

    /**
     * Opens an existing file read-write, skipping the cache, the recursion guard and the version
     * check.
     */
    protected SQLiteDatabase openDatabaseDirect() {
        return SQLiteDatabase.openDatabase(PathUtils.ensureDbPath(name), factory, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Does not close the cached handle; the subclass's closeDatabase is responsible for that.
     */
    protected void reset() {
        opening = false;
        database = null;
    }

    protected abstract void onCreate(SQLiteDatabase database);

    protected abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    protected abstract void closeDatabase();
}
