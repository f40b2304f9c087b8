/*
 * Defines the ad-strategy table: six TEXT columns created when the database is first made.
 * AdsNetManager.getAdsIcon writes ADS_STRATEGY and treats the table as holding a single row.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class AdsStrategyTable implements TableSchema {
    public static final String name = "a";

    public static final String UPDATE_TIME_OPEN_SCREEN = "a";
    public static final String UPDATE_TIME_BANNER = "b";
    public static final String UPDATE_TIME_DEFAULT_AD = "c";
    public static final String ADS_STRATEGY = "d";
    public static final String UPDATE_TIME_ACTIVATE_CODE = "e";
    public static final String EXTRA = "f";

    @Override
    public void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS makes a repeated call leave an existing table untouched.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + name
                + "(" + UPDATE_TIME_OPEN_SCREEN + " TEXT, "
                + UPDATE_TIME_BANNER + " TEXT, "
                + UPDATE_TIME_DEFAULT_AD + " TEXT, "
                + ADS_STRATEGY + " TEXT, "
                + UPDATE_TIME_ACTIVATE_CODE + " TEXT, "
                + EXTRA + " TEXT)");
    }

    @Override
    public void onUpdate(SQLiteDatabase database) {
    }

}
