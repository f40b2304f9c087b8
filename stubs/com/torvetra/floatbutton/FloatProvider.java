// Stand-in for the clone engine's float-ball provider (another app; authority com.torvetra.floatbutton.float).
// Two tables, as this app uses them: "private_password" (no row until one is inserted; column password; update
// changes the row that exists) and "item_state" (one row, column state, 0 until told). The data lives in the
// stand-in's own prefs. A run registers it with EngineStandIn.install.
package com.torvetra.floatbutton;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class FloatProvider extends ContentProvider {

    public static final String AUTHORITY = "com.torvetra.floatbutton.float";
    private static final String PASSWORD_TABLE = "private_password";
    private static final String STATE_TABLE = "item_state";
    private static final String PASSWORD = "password";
    private static final String STATE = "state";

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("engine_float", Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        SharedPreferences prefs = prefs();
        if (PASSWORD_TABLE.equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{PASSWORD});
            if (prefs.contains(PASSWORD)) {
                cursor.addRow(new Object[]{prefs.getString(PASSWORD, "")});
            }
            return cursor;
        }
        if (STATE_TABLE.equals(table)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{STATE});
            cursor.addRow(new Object[]{prefs.getInt(STATE, 0)});
            return cursor;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!PASSWORD_TABLE.equals(uri.getLastPathSegment()) || !values.containsKey(PASSWORD)) {
            return null;
        }
        prefs().edit().putString(PASSWORD, values.getAsString(PASSWORD)).commit();
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = uri.getLastPathSegment();
        SharedPreferences prefs = prefs();
        if (PASSWORD_TABLE.equals(table) && prefs.contains(PASSWORD) && values.containsKey(PASSWORD)) {
            prefs.edit().putString(PASSWORD, values.getAsString(PASSWORD)).commit();
            return 1;
        }
        if (STATE_TABLE.equals(table) && values.containsKey(STATE)) {
            prefs.edit().putInt(STATE, values.getAsInteger(STATE)).commit();
            return 1;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
