/*
 * Lazily creates one shared SQLiteOpenHelper for app_pretend.db on the application context. Its
 * single table is keyed by package name and stores a disguise name and an icon path. Lookups and
 * deletes go by package, while isLoggedIn only forwards to AppDataStore and never touches this
 * database.
 */
package com.quabedor.webusiness.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppPretendInfo;

import app.core.AppDataStore;

/**
 * The disguises of apps (the name and icon an app is shown under), one row per package, and the login check of the
 * advanced settings.
 */
public class AppPretendDb extends SQLiteOpenHelper {

    private static final String TABLE = "pretend_info";
    /**
     * Created on the first getInstance call; the synchronized getter ensures that only one helper
     * exists across threads.
     */
    private static AppPretendDb instance;

    private AppPretendDb(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would leave the existing table
        // exactly as it is.
        super(context, "app_pretend.db", null, 1);
    }

    public static synchronized AppPretendDb getInstance() {
        if (instance == null) {
            instance = new AppPretendDb(SettingsApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package column is the primary key, so each package has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (package TEXT PRIMARY KEY, pretend_name TEXT, icon_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True while a user is logged in, as the rest of the app reads it (the user row of the settings provider).
     */
    public static boolean isLoggedIn(Context context) {
        return AppDataStore.isLogin(context);
    }

    public AppPretendInfo queryPretendInfo(String packageName) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"pretend_name", "icon_path"},
                "package = ?", new String[]{packageName}, null, null, null);
        try {
            // Returns null when no row matches, and either column of a found row may itself be
            // null.
            return cursor.moveToFirst() ? new AppPretendInfo(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            cursor.close();
        }
    }

    public void deletePretendInfo(String packageName) {
        // Deleting a package that has no row removes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "package = ?", new String[]{packageName});
    }
}
