// Stand-in for the clone engine's gesture-lock provider (another app; authority
// com.privatespace.torvetra.glauncher.gesturecode, table "gesture" = PersonalCenterPresenter.URI). One row with
// pwd, pwd_setted ("true"/"false") and is_lockon ("open"/"close"): query answers it, update keeps the columns it is
// given. The row lives in the stand-in's own prefs. A run registers it with EngineStandIn.install.
package com.privatespace.torvetra.glauncher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class GestureCodeProvider extends ContentProvider {

    public static final String AUTHORITY = "com.privatespace.torvetra.glauncher.gesturecode";
    public static final Uri GESTURE_URI = Uri.parse("content://" + AUTHORITY + "/gesture");
    private static final String[] COLUMNS = {"pwd", "pwd_setted", "is_lockon"};
    private static final String[] DEFAULTS = {"", "false", "close"};

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("engine_gesture", Context.MODE_PRIVATE);
    }

    private static boolean isGesture(Uri uri) {
        return "gesture".equals(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isGesture(uri)) {
            return null;
        }
        SharedPreferences prefs = prefs();
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        Object[] row = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            row[i] = prefs.getString(COLUMNS[i], DEFAULTS[i]);
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isGesture(uri)) {
            return 0;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (String column : COLUMNS) {
            if (values.containsKey(column)) {
                editor.putString(column, values.getAsString(column));
            }
        }
        editor.commit();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
