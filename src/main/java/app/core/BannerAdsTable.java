/*
 * Describes the SQLite table "c" for banner ads: sixteen TEXT columns, a through p, for the ad id,
 * carousel images and interval, display and refresh counts, start and end times, icon data, name,
 * advertiser, position, source and an extra value. onCreate assembles the CREATE TABLE statement
 * from these constants and runs it, and onUpdate does nothing.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * banner广告
 * <p>
 */

public class BannerAdsTable implements TableSchema {

    /**
     * 广告位置
     * eg:a1-a2
     */
    public static final String BANNER_ADS_INFO_AD_ID = "a";
    /**
     * 轮播图片，图片使用^分割
     * eg和必要性和扩展：url1^url2^url3
     */
    public static final String BANNER_ADS_INFO_CAROUSEL = "b";
    /**
     * 轮播间隔，毫秒
     * eg和必要性和扩展：3000
     */
    public static final String BANNER_ADS_INFO_CAROUSEL_INTERVAL = "c";
    /**
     * 显示次数
     * eg和必要性和扩展：2
     */
    public static final String BANNER_ADS_INFO_DISPLAY_NUMBER = "d";
    /**
     * 结束时间
     * eg和必要性和扩展：2018-12-28 01:01:01
     */
    public static final String BANNER_ADS_INFO_END_TIME = "e";
    /**
     * 图标
     * eg和必要性和扩展：icon1
     */
    public static final String BANNER_ADS_INFO_ICON = "f";
    /**
     * 图标跳转地址
     * eg和必要性和扩展：http://www.xx.com/id1
     */
    public static final String BANNER_ADS_INFO_ICON_DEST_LINK = "h";
    /**
     * 图标本地地址
     * eg和必要性和扩展：本地地址
     */
    public static final String BANNER_ADS_INFO_ICON_PATH = "g";
    /**
     * 名称
     * eg和必要性和扩展：深圳
     */
    public static final String BANNER_ADS_INFO_NAME = "i";
    /**
     * 广告商编号
     * eg和必要性和扩展：购物广告
     */
    public static final String BANNER_ADS_INFO_ADVERTISER_NUMBER = "j";
    /**
     * 广告位置名称
     * eg和必要性和扩展：广告位置1
     */
    public static final String BANNER_ADS_INFO_POSITION = "k";
    /**
     * 广告来源
     * eg和必要性和扩展：来源自武汉
     */
    public static final String BANNER_ADS_INFO_SOURCE = "l";
    /**
     * 开始时间
     * eg和必要性和扩展：2018-12-28 01:01:01
     */
    public static final String BANNER_ADS_INFO_START_TIME = "m";
    /**
     * 刷新时间
     * eg和必要性和扩展：30
     */
    public static final String BANNER_ADS_INFO_REFRESH_TIME = "n";
    /**
     * 刷新次数
     * eg和必要性和扩展：5
     */

    public static final String BANNER_ADS_INFO_REFRESH_COUNT = "o";
    /**
     * 扩展字段
     * eg和必要性和扩展：请求临时id
     */
    public static final String BANNER_ADS_INFO_EXTRA = "p";
    /**
     * Table names are single letters like the column names. This class takes "c"; the other schema
     * classes use a, b and d through h.
     */
    public static final String name = "c";

    /**
     * Runs a single CREATE TABLE IF NOT EXISTS, so a second call on the same database leaves table
     * c and its rows untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are listed in letter order. Icon path (g) therefore comes before icon
        // destination link (h), even though the constants are declared the other way round. Every
        // column is TEXT, so numbers such as a 3000 ms carousel interval or a display count of 2
        // are stored and returned as strings, and the reader must parse them.
        String sql = "CREATE TABLE IF NOT EXISTS " + name + "(" + BANNER_ADS_INFO_AD_ID + " TEXT, " +
                BANNER_ADS_INFO_CAROUSEL + " TEXT, " +
                BANNER_ADS_INFO_CAROUSEL_INTERVAL + " TEXT, " +
                BANNER_ADS_INFO_DISPLAY_NUMBER + " TEXT, " +
                BANNER_ADS_INFO_END_TIME + " TEXT, " +
                BANNER_ADS_INFO_ICON + " TEXT, " +
                BANNER_ADS_INFO_ICON_PATH + " TEXT, " +
                BANNER_ADS_INFO_ICON_DEST_LINK + " TEXT, " +
                BANNER_ADS_INFO_NAME + " TEXT, " +
                BANNER_ADS_INFO_ADVERTISER_NUMBER + " TEXT, " +
                BANNER_ADS_INFO_POSITION + " TEXT, " +
                BANNER_ADS_INFO_SOURCE + " TEXT, " +
                BANNER_ADS_INFO_START_TIME + " TEXT, " +
                BANNER_ADS_INFO_REFRESH_TIME + " TEXT, " +
                BANNER_ADS_INFO_REFRESH_COUNT + " TEXT, " +
                BANNER_ADS_INFO_EXTRA + " TEXT)";

        // execSQL throws android.database.SQLException if the built statement is invalid, for
        // example when two constants share a letter and produce a duplicate column name.
        db.execSQL(sql);
    }

    /**
     * Left empty, so changing the column set here has no effect on a table that already exists.
     */
    @Override
    public void onUpdate(SQLiteDatabase db) {

    }
}
