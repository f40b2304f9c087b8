/*
 * Keeps one process-wide SQLite database, named after the device brand, that holds the ad, notice,
 * user, key-value and device-info tables. Every lookup argument and every written value is
 * AES-encrypted before it reaches SQLite. initDb must run before getInstance returns anything.
 * openGuardedDatabase then opens the file under the instance lock and reports whether it can be
 * used through a Result code of 1 or -1. The query, insert, update and delete methods act only on
 * the handle that openGuardedDatabase opened; without it they return null or 0.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Set;

public class AdsDatabase extends BaseDatabaseHelper implements DatabaseOps {
    /**
     * Static fields are set up when the class loads, before any constructor runs, so dbName
     * already has its value when this path is built.
     */
    private File dbFile = new File(PathUtils.ensureDbPath(dbName));
    private SQLiteDatabase database;
    private static AdsDatabase instance = null;
    private static Context appContext;
    private static final int PREFS_MODE_UNUSED = 1;
    private static final String PREFS_NAME = "first";
    private static final String KEY_FIRST_LOAD = "first_load";
    /**
     * Holds -1 until the stored flag has been read. 0 means the file may still be created, and 1
     * means the file must already exist.
     */
    private int firstLoad = -1;
    /**
     * A device with an empty brand string falls back to the fixed name.
     */
    private static final String dbName = TextUtils.isEmpty(Build.BRAND) ? "vx" : Build.BRAND;

    private AdsDatabase(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    static AdsDatabase getInstance() {
        return instance;
    }

    /**
     * Only the first call has any effect; later calls keep the first context and instance.
     */
    public static void initDb(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new AdsDatabase(context, dbName, 1);
        }
    }

    /**
     * Unlike initDb, this replaces appContext on every call. It clears both the base helper's
     * cached handle and this class's handle, so the next open goes through getWritableDatabase
     * again. It also stores the first-load flag as 0 (apply writes asynchronously), which lets the
     * file be created once more.
     */
    public static void resetDb(Context context) {
        if (instance != null) {
            instance.reset();
            instance.database = null;
            instance.firstLoad = -1;
        } else {
            instance = new AdsDatabase(context, dbName, 1);
        }

        appContext = context;
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_FIRST_LOAD, 0).apply();
    }

    /**
     * The base helper calls this only when the file's stored version is 0, and inside its
     * transaction, so the eight tables are created together or not at all.
     */
    @Override
    protected void onCreate(SQLiteDatabase database) {
        /**
         *初始化广告策略表结构
         */
        new AdsStrategyTable().onCreate(database);
        /**
         *初始化条幅广告表结构
         */
        new BannerAdsTable().onCreate(database);
        /**
         *初始化图标广告表结构
         */
        new AdsIconTable().onCreate(database);
        /**
         *初始化开屏广告表结构
         */
        new OpenScreenAdsTable().onCreate(database);
        /**
         *初始化消息表结构
         */
        new NoticeTable().onCreate(database);
        /**
         *初始化用户信息表结构
         */
        new UserTable().onCreate(database);
        /**
         * 信息表结构
         */
        new KeyValueTable().onCreate(database);
        /**
         * 信息表结构
         */
        new DeviceInfoTable().onCreate(database);
    }

    /**
     * The version passed to the constructor is always 1, so a newer stored version never arises
     * from this class.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns this instance with code 1 when the database can be used, or null with -1 when the
     * file is required but absent. For the fixed package, a fresh install reads flag 0, stores 1
     * and lets getWritableDatabase create the file. After a process restart the flag reads 1, so a
     * deleted file yields -1. The in-memory firstLoad stays 0 for the rest of this process.
     */
    Result<AdsDatabase> openGuardedDatabase() {
        synchronized (this) {
            //首次加载时允许创建数据库文件，其余情况下数据库文件缺失则返回不可用
            if (database == null) {
                if (TextUtils.equals(appContext.getPackageName(), "com.quabedor.webusiness")) {
                    if (firstLoad == -1) {
                        if (appContext != null) {
                            firstLoad = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_FIRST_LOAD, 0);
                        } else {
                            firstLoad = 0;
                        }
                    }

                    if (firstLoad == 0) {
                        if (appContext != null) {
                            appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_FIRST_LOAD, 1).apply();
                        }
                    } else if (firstLoad == 1 && !dbFile.exists()) {
                        return new Result<>(null, -1);
                    }
                } else if (!dbFile.exists()) {
                    return new Result<>(null, -1);
                }
            } else if (!dbFile.exists()) {
                return new Result<>(null, -1);
            }

            // The handle may have been closed by closeDatabase after the previous action, so it is
            // reopened here.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            return new Result<>(instance, 1);
        }
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        Cursor cursor = null;
        if (database != null) {
            // The caller's array is overwritten with ciphertext. A match is found only if
            // encrypting the same input again gives the same output as the stored value.
            encryptArgs(selectionArgs);
            cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return cursor;
    }

    @Override
    public Integer delete(String table, String whereClause, String[] whereArgs) {
        int result = 0;
        if (database != null) {
            encryptArgs(whereArgs);
            result = database.delete(table, whereClause, whereArgs);
        }
        return result;
    }

    @Override
    public Long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns 0 when there is no handle, which is distinct from SQLite's -1 on a failed
        // insert.
        long result = 0L;
        if (database != null) {
            encryptValues(values);
            result = database.insert(table, nullColumnHack, values);
        }
        return result;
    }

    @Override
    public Integer update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int result = 0;
        if (database != null) {
            encryptValues(values);
            encryptArgs(whereArgs);
            result = database.update(table, values, whereClause, whereArgs);
        }
        return result;
    }

    /**
     * Encrypts in place. Every element must be non-null, because getBytes is called on each one.
     */
    private void encryptArgs(String[] whereArgs) {
        if (whereArgs == null || whereArgs.length <= 0) {
            return;
        }
        for (int i = 0; i < whereArgs.length; ++i) {
            whereArgs[i]=AesUtil.byteToString(AesUtil.encryptAES(whereArgs[i].getBytes()));
        }
    }

    /**
     * Replaces each non-null value with an encrypted string; numbers are first turned into text
     * with String.valueOf. Null values are left unchanged, and any exception is printed and
     * swallowed before the write goes ahead.
     */
    private void encryptValues(ContentValues values) {
        try {
            if (values == null || values.size() <= 0) {
                return;
            }

            Set<String> keys = values.keySet();
            for (String key : keys) {
                if (values.get(key) instanceof String) {
                    values.put(key, AesUtil.byteToString(AesUtil.encryptAES(((String) values.get(key)).getBytes())));
                }else if (values.get(key) instanceof byte[]) {
                    values.put(key, AesUtil.byteToString(AesUtil.encryptAES((byte[]) values.get(key))));
                }else if (values.get(key) != null) {
                    String text = String.valueOf(values.get(key));
                    values.put(key, AesUtil.byteToString(AesUtil.encryptAES(text.getBytes())));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes only this class's handle. The base helper still caches its own reference, and
     * openDatabase discards it once it sees that the handle is closed.
     */
    @Override
    protected void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

}
