/*
 * Describes the SQLite table "g" for open-screen ads: seventeen TEXT columns, a through q. They
 * hold the ad id, display count, start and end times, icon and local icon path, jump link, name,
 * advertiser, position, skip time and count, source, sort order, refresh time and count, and an
 * extra value. onCreate builds the CREATE TABLE statement from these constants, and onUpdate is
 * empty.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * 开屏广告
 * <p>
 */

public class OpenScreenAdsTable implements TableSchema {

    /**
     * 广告位置
     * eg:AD001
     */
    public static final String OPEN_SCREEN_ADS_INFO_AD_ID = "a";
    /**
     * 显示次数
     * eg和必要性和扩展：2
     */
    public static final String OPEN_SCREEN_ADS_INFO_DISPLAY_NUMBER = "b";
    /**
     * 结束时间
     * eg和必要性和扩展：2018-12-28 01:01:01
     */
    public static final String OPEN_SCREEN_ADS_INFO_END_TIME = "c";
    /**
     * 图标
     * eg和必要性和扩展：icon1
     */
    public static final String OPEN_SCREEN_ADS_INFO_ICON = "d";
    /**
     * 图标本地路径
     * eg和必要性和扩展：本地图片路径
     */
    public static final String OPEN_SCREEN_ADS_INFO_ICON_PATH = "e";
    /**
     * 跳转地址
     * eg和必要性和扩展：http://www.xx.com/id1
     */
    public static final String OPEN_SCREEN_ADS_INFO_APP_LINK = "f";
    /**
     * 名称
     * eg和必要性和扩展：深圳
     */
    public static final String OPEN_SCREEN_ADS_INFO_NAME = "g";
    /**
     * 广告商编号
     * eg和必要性和扩展：购物广告
     */
    public static final String OPEN_SCREEN_ADS_INFO_ADVERTISER_NUMBER = "h";
    /**
     * 广告位置名称
     * eg和必要性和扩展：广告位置1
     */
    public static final String OPEN_SCREEN_ADS_INFO_POSITION = "i";
    /**
     * 跳过时间
     * eg和必要性和扩展：2s
     */
    public static final String OPEN_SCREEN_ADS_INFO_SKIP_TIME = "j";
    /**
     * 跳过次数
     * eg和必要性和扩展：2
     */
    public static final String OPEN_SCREEN_ADS_INFO_SKIP_COUNT = "k";
    /**
     * 广告来源
     * eg和必要性和扩展：来源自武汉
     */
    public static final String OPEN_SCREEN_ADS_INFO_SOURCE = "l";
    /**
     * 开始时间
     * eg和必要性和扩展：2018-12-28 01:01:01
     */
    public static final String OPEN_SCREEN_ADS_INFO_START_TIME = "m";
    /**
     * 排序
     * eg和必要性和扩展：2
     */
    public static final String OPEN_SCREEN_ADS_INFO_SORT = "n";
    /**
     * 刷新时间
     * eg和必要性和扩展：30
     */
    public static final String OPEN_SCREEN_ADS_INFO_REFRESH_TIME = "o";
    /**
     * 刷新次数
     * eg和必要性和扩展：5
     */
    public static final String OPEN_SCREEN_ADS_INFO_REFRESH_COUNT = "p";
    /**
     * 扩展字段
     * eg和必要性和扩展：请求临时id
     */
    public static final String OPEN_SCREEN_ADS_INFO_EXTRA = "q";
    /**
     * 表名
     */
    public static final String name = "g";

    /**
     * Uses IF NOT EXISTS, so calling it on a database that already has table g changes nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order in the statement follows the constant letters a to q. Because the sort
        // column is TEXT, an ORDER BY on it compares strings: "10" sorts before "2" unless the
        // query casts it to an integer. Skip time and the start and end times are also text, so
        // values such as "2s" or a date-time string must be parsed by the reader.
        String sql = "CREATE TABLE IF NOT EXISTS " + name + "(" + OPEN_SCREEN_ADS_INFO_AD_ID + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_DISPLAY_NUMBER + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_END_TIME + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_ICON + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_ICON_PATH + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_APP_LINK + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_NAME + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_ADVERTISER_NUMBER + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_POSITION + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_SKIP_TIME + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_SKIP_COUNT + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_SOURCE + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_START_TIME + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_SORT + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_REFRESH_TIME + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_REFRESH_COUNT + " TEXT, " +
                OPEN_SCREEN_ADS_INFO_EXTRA + " TEXT)";

        // Any SQL error in the built string surfaces here as an SQLException thrown to the caller.
        db.execSQL(sql);
    }

    /**
     * No upgrade steps, so new columns appear only in databases created after the change.
     */
    @Override
    public void onUpdate(SQLiteDatabase db) {

    }
}
