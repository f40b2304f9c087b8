// Stand-in for the clone engine's BinderProvider (another app, installed beside this one; authority
// torvetra.virtual.service.BinderProvider). It serves only the calls this app makes (AdvancedSettingActivity):
// call("setTaskState", "0"|"1") keeps the multi-window state and call("getTaskState") answers it in Bundle "taskState".
// The state lives in the stand-in's own prefs. A run registers it with EngineStandIn.install.
package com.torvetra.virtual.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class BinderProvider extends ContentProvider {

    public static final String AUTHORITY = "torvetra.virtual.service.BinderProvider";
    private static final String KEY_TASK_STATE = "taskState";
    /** "0" = multi-window on, "1" = off; the engine starts with it off. */
    private static final String DEFAULT_TASK_STATE = "1";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SharedPreferences prefs = getContext().getSharedPreferences("engine_binder", Context.MODE_PRIVATE);
        if ("setTaskState".equals(method)) {
            prefs.edit().putString(KEY_TASK_STATE, arg).commit();
        } else if (!"getTaskState".equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TASK_STATE, prefs.getString(KEY_TASK_STATE, DEFAULT_TASK_STATE));
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
