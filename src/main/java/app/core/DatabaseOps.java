/*
 * Mirrors the four SQLiteDatabase CRUD signatures with boxed return types so AdsDatabase can
 * encrypt arguments before passing them on.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseOps {
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    Integer delete(String table, String whereClause, String[] whereArgs);
    Long insert(String tableName, String nullColumnHack, ContentValues initialValues);
    Integer update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
