/*
 * SQLite helper for the db_statistics file, which holds one user_statistics table of serial
 * number, package name, page name and start and end times. A single shared instance is built from
 * the application object, with the app's version code used as the database version. Creation and
 * upgrade both run the same CREATE TABLE IF NOT EXISTS statement.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabedor.webusiness.SettingsApplication;

public class StatisticsDatabase extends SQLiteOpenHelper {
    /**
     * 用户页码统计信息表
     */
    public final static String TABLE_NAME_USER_STATISTICS = "user_statistics";

    /**
     * 创建用户统计表的SQL语句
     */
    static class UserStatisticsSql {

        private UserStatisticsSql() {

        }

        private static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_STATISTICS + "(" +
                UserStatisticsColumns.SERIAL_NUMBER + " INTEGER, " +
                UserStatisticsColumns.PACKAGE_NAME + " TEXT, " +
                UserStatisticsColumns.PAGENAME + " TEXT, " +
                UserStatisticsColumns.STARTTIME + " TEXT, " +
                UserStatisticsColumns.ENDTIME + " TEXT)";

    }

    /**
     * 定义数据库名
     */
    private final static String DATABASE_NAME = "db_statistics";

    private static StatisticsDatabase instance = null;

    public StatisticsDatabase(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    public static synchronized StatisticsDatabase getInstance() {
        if (instance == null) {
            // Because the version code serves as the schema version, each higher version code
            // makes SQLiteOpenHelper call onUpgrade once on the next open; SQLiteOpenHelper
            // rejects versions below 1.
            instance = new StatisticsDatabase(SettingsApplication.getInstance(), DeviceUtil.getVersionCode(SettingsApplication.getInstance()));
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(UserStatisticsSql.TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // IF NOT EXISTS leaves an existing table and its rows as they are. An upgrade therefore
        // only creates the table when it is missing and never changes its columns.
        sqLiteDatabase.execSQL(UserStatisticsSql.TABLE_SQL);
    }

    public static class UserStatisticsColumns {
        public final static String SERIAL_NUMBER = "serial_number";
        public final static String PACKAGE_NAME = "package_name";
        public final static String PAGENAME = "pagename";
        public final static String STARTTIME = "starttime";
        public final static String ENDTIME = "endtime";
    }
}
