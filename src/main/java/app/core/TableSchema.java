/*
 * Hooks each table class implements to create its table and handle schema updates.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public interface TableSchema {

    void onCreate(SQLiteDatabase db);

    void onUpdate(SQLiteDatabase db);
}
