/*
 * Exposes the app's local SQLite tables through a content provider. A static UriMatcher maps each
 * table path under the authority to an integer code, and query, insert, update and delete switch
 * on that code to pick the table and the SQLite call. All four share one database helper that
 * onCreate obtains, so onCreate must run before any data call. The call method is a separate path:
 * it looks up a Binder by name in a service registry and returns it in a Bundle without touching
 * the database.
 */
package com.quabedor.webusiness.db;

import app.core.AppDatabase;
import app.core.ServiceRegistry;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SettingProvider extends ContentProvider{

    /**
     * Built from the same authority and path as the ads_icon entry in the matcher, so it resolves
     * to CODE_ADS_ICON in every data method.
     */
    public static final Uri ADS_ICON_INFO_URI = Uri.parse("content://quabedor.webusiness/ads_icon");//content://<authority>/<data_path>/<id>
    // 自定义ContentProvider的唯一标识
    private static final String AUTHORITY = "quabedor.webusiness";
    private static final String DB_NAME = "yourDbName.db";

    // UriMatcher类使用:在ContentProvider 中注册URI
    private static UriMatcher URI_MATCHER = null;
    /**
     * These are the values UriMatcher.match returns; a URI with no registered path yields
     * UriMatcher.NO_MATCH (-1), which no case below handles.
     */
    private static final int CODE_LOCATION_COLLECT = 0;
    // 设置URI 匹配码
    private static final int CODE_USER_INFO = 1;
    private static final int CODE_VIP_INFO = 2;
    private static final int CODE_MESSAGES = 3;
    private static final int CODE_APP_LISTS = 4;
    private static final int CODE_ADS_ICON = 5;
    private static final int CODE_VERSION_UPDATA = 6;
    private static final int CODE_QQ_GROUP_INFO = 7;

    // 定义URI
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/location");
    /**
     * Shares the value 1 with CODE_USER_INFO, so a case on either constant fires for the user_info
     * path.
     */
    private static final int CODE_USER_INFO_DIR = 1;

    // 初始化工作
    static {
        // The matcher is built once per class load and only exact paths are registered, with no
        // wildcard segments, so a URI with an appended id such as .../ads_icon/5 matches no code.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "location_collect", CODE_LOCATION_COLLECT);
        URI_MATCHER.addURI(AUTHORITY, "user_info", CODE_USER_INFO);
        URI_MATCHER.addURI(AUTHORITY, "vip_info", CODE_VIP_INFO);
        URI_MATCHER.addURI(AUTHORITY, "messages", CODE_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "app_lists", CODE_APP_LISTS);
        URI_MATCHER.addURI(AUTHORITY, "ads_icon", CODE_ADS_ICON);
        URI_MATCHER.addURI(AUTHORITY, "version_updata", CODE_VERSION_UPDATA);
        URI_MATCHER.addURI(AUTHORITY, "qq_group_info", CODE_QQ_GROUP_INFO);

    }

    private Context context;//上下文对象
    private AppDatabase databaseHelper;//数据库帮助类

    @Override
    public boolean onCreate() {
        context = getContext();
        // The null check keeps an already set helper from being replaced; the helper is built from
        // the context taken just above.
        if(databaseHelper == null) databaseHelper = AppDatabase.getInstance(context, 19);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Each query opens a readable database; the returned cursor belongs to the caller, who
        // must close it.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor=null;
        // 通过uri，提取访问路径的码，然后匹配访问路径对应的返回码，最后根据返回码使用不同的数据库操作
        switch(URI_MATCHER.match(uri)) {
            case CODE_LOCATION_COLLECT:
                // This table ignores the caller's projection and sort order and returns all
                // columns in database order.
                cursor = db.query("location_collect", null, selection, selectionArgs, null, null, null);
                break;
            case CODE_USER_INFO:
                // Ignores projection, selection, arguments and sort order and returns every user
                // row; the left join keeps users with no vip_info row, and COALESCE turns their
                // missing remain_days into -1, so a user without a matching godin_id gets
                // remain_days -1 and null valid_time, update_time and update_code.
                cursor = db.rawQuery("SELECT user_info.*, COALESCE(vip_info.remain_days,-1) AS remain_days,vip_info.valid_time,vip_info.update_time,vip_info.update_code " +
                        "FROM user_info " +
                        "LEFT JOIN vip_info " +
                        "ON user_info.godin_id= vip_info.godin_id"
                        , null);
                break;
            case CODE_VIP_INFO:
                cursor = db.query("vip_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_MESSAGES:
                cursor = db.query("messages", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_APP_LISTS:
                cursor = db.query("app_lists", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_ADS_ICON:
                cursor = db.query("ads_icon", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_VERSION_UPDATA:
                cursor = db.query("version_updata", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_QQ_GROUP_INFO:
                cursor = db.query("qq_group_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                // Unregistered paths, including ones with an extra id segment, throw here rather
                // than returning a null cursor.
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        return cursor;
    }

    /**
     * The clone engine asks for a registered service by its name (the method); the Binder comes
     * back in the Bundle under that name.
     */
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // The method name is both the registry key and the key the Binder is stored under in the
        // returned Bundle.
        IBinder service = ServiceRegistry.getService(method);
        // Names the registry does not know fall through to the base ContentProvider.call, which
        // returns null.
        if (service == null) return super.call(method, arg, extras);
        Bundle bundle = new Bundle();
        bundle.putBinder(method, service);
        return bundle;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch(URI_MATCHER.match(uri)) {
            // Because this constant equals CODE_USER_INFO, only the user_info path gets a MIME
            // type; every other path yields null.
            case CODE_USER_INFO_DIR:
                return "vnd.android.cursor.dir/user_info";
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri retUri = null;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //通过uri，提取访问路径的码，然后匹配访问路径对应的返回码，最后根据返回码使用不同的数据库操作
        long lastId;
        switch(URI_MATCHER.match(uri)) {
            case CODE_LOCATION_COLLECT:
                // db.insert returns the new row id, or -1 if SQLite rejected the row.
                lastId = db.insert("location_collect", null, values);
                break;
            // Matches the user_info path, since its code equals CODE_USER_INFO.
            case CODE_USER_INFO_DIR:
                lastId = db.insert("user_info", null, values);
                break;
            case CODE_VIP_INFO:
                lastId = db.insert("vip_info", null, values);
                // Observers of the vip_info URI are notified only after an insert that produced a
                // row.
                if(lastId != -1){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                break;
            case CODE_MESSAGES:
                lastId = db.insert("messages", null, values);
                break;
            case CODE_APP_LISTS:
                lastId = db.insert("app_lists", null, values);
                break;
            case CODE_ADS_ICON:
                // replace deletes any row that conflicts on a unique key before inserting, so
                // these three tables take a repeated key as an overwrite instead of failing.
                lastId = db.replace("ads_icon", null, values);
                break;
            case CODE_VERSION_UPDATA:
                lastId = db.replace("version_updata", null, values);
                break;
            case CODE_QQ_GROUP_INFO:
                lastId = db.replace("qq_group_info", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: "+uri);
        }
        if(lastId > 0)
            retUri = ContentUris.withAppendedId(uri, lastId);
        return retUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Stays 0 for paths with no case, including location_collect, so unlike query and insert
        // an unknown URI throws nothing here.
        int deleteCount = 0;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // 通过uri，提取访问路径的码，然后匹配访问路径对应的返回码，最后根据返回码使用不同的数据库操作
        switch(URI_MATCHER.match(uri)){
            case CODE_USER_INFO:
                // A null selection is passed straight to SQLiteDatabase.delete, which then removes
                // every row in the table.
                deleteCount = db.delete("user_info", selection, selectionArgs);
                break;
            case CODE_VIP_INFO:
                deleteCount = db.delete("vip_info", selection, selectionArgs);
                break;
            case CODE_MESSAGES:
                deleteCount = db.delete("messages", selection, selectionArgs);
                break;
            case CODE_APP_LISTS:
                deleteCount = db.delete("app_lists", selection, selectionArgs);
                break;
            case CODE_ADS_ICON:
                deleteCount = db.delete("ads_icon", selection, selectionArgs);
                break;
            case CODE_VERSION_UPDATA:
                deleteCount = db.delete("version_updata", selection, selectionArgs);
                break;
            case CODE_QQ_GROUP_INFO:
                deleteCount = db.delete("qq_group_info", selection, selectionArgs);
                break;
        }
        return deleteCount;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Paths with no case, including location_collect, report 0 updated rows.
        int updateNum = 0;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int id;
        //通过uri，提取访问路径的码，然后匹配访问路径对应的返回码，最后根据返回码使用不同的数据库操作
        switch(URI_MATCHER.match(uri)){
            case CODE_USER_INFO:
                updateNum = db.update("user_info",values,selection,selectionArgs);
                break;
            case CODE_VIP_INFO:
                // update returns a row count, never -1, so observers are always notified here.
                id = db.update("vip_info",values,selection,selectionArgs);
                if(id != -1){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                // The count reported to the caller comes from this second call with the same
                // arguments.
                updateNum = db.update("vip_info",values,selection,selectionArgs);
                break;
            case CODE_MESSAGES:
                updateNum = db.update("messages",values,selection,selectionArgs);
                break;
            case CODE_APP_LISTS:
                // With a selection the matching rows are updated in place; without one the values
                // are written through replace, and the caller gets 1 on success and 0 when replace
                // returns -1, e.g. values for a new key insert a row and report 1.
                if (selection != null) {
                    updateNum = db.update("app_lists",values,selection,selectionArgs);
                    break;
                }
                id = (int) db.replace("app_lists",null,values);
                updateNum = id == -1 ? 0 : 1;
                break;
            case CODE_ADS_ICON:
                updateNum = db.update("ads_icon",values,selection,selectionArgs);
                break;
            case CODE_VERSION_UPDATA:
                updateNum = db.update("version_updata",values,selection,selectionArgs);
                break;
            case CODE_QQ_GROUP_INFO:
                updateNum = db.update("qq_group_info",values,selection,selectionArgs);
                break;
        }
        return updateNum;
    }

}
