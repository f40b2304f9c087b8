/*
 * Creates table NAME with the TEXT columns SIGNATURE and EXTRA. NAME and EXTRA hold the same
 * string, but one names the table and the other a column.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class KeyValueTable implements TableSchema {
    public static final String NAME = "b";
    public static final String SIGNATURE = "a";
    public static final String EXTRA = "b";

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + NAME + "("
                + SIGNATURE + " TEXT, " + EXTRA + " TEXT)");
    }

    @Override
    public void onUpdate(SQLiteDatabase database) {
    }
}
