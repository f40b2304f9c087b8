/*
 * Describes one SQLite table, named "d", for icon ads: five TEXT columns holding the ad position,
 * remote icon URL, local icon path, jump link and an extra value. onCreate turns these constants
 * into a CREATE TABLE statement, and onUpdate does nothing.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * 推荐下方广告菜单
 * <p>
 */

public class AdsIconTable implements TableSchema {

    /**
     * 广告位置
     * eg:a1-a2
     */
    public static final String ADS_ICON_INFO_POSITION = "a";
    /**
     * 图标网络地址（URL）
     * eg和必要性和扩展：http://www.XX.com/id1
     */
    public static final String ADS_ICON_INFO_ICON_LINK = "b";
    /**
     * 图标本地地址（URL）
     * eg和必要性和扩展：本地地址
     */
    public static final String ADS_ICON_INFO_ICON_PATH = "c";
    /**
     * 跳转地址url
     * eg和必要性和扩展：跳转url串
     */
    public static final String ADS_ICON_INFO_JUMP_LINK = "d";
    /**
     * 扩展字段
     * eg和必要性和扩展：请求临时id
     */
    public static final String ADS_ICON_INFO_EXTRA = "e";

    public static final String name = "d";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every create call without failing when table d is already
        // present; in that case the existing table's columns stay as they were.
        String sql = "CREATE TABLE IF NOT EXISTS " + name + "(" + ADS_ICON_INFO_POSITION + " TEXT, " +
                ADS_ICON_INFO_ICON_LINK + " TEXT, " +
                ADS_ICON_INFO_ICON_PATH + " TEXT, " +
                ADS_ICON_INFO_JUMP_LINK + " TEXT, " +
                ADS_ICON_INFO_EXTRA + " TEXT)";
        db.execSQL(sql);
    }


    /**
     * Empty, so a column added to the constants reaches only newly created databases, since the
     * statement above skips an existing table.
     */
    @Override
    public void onUpdate(SQLiteDatabase db) {

    }
}
