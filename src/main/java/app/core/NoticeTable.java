package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * 公告表
 * <p>
 */

public class NoticeTable implements TableSchema {

    /**
     * 类型：字符串String 必选：是 示例值：1010000
     * 描述：唯一id
     */
    public static final String NOTICE_INFO_ID = "a";
    /**
     * 类型：字符串String 必选：是 示例值：活动公告
     * 描述：公告标题
     */
    public static final String NOTICE_INFO_TITLE = "b";
    /**
     * 类型：字符串String 必选：是 示例值：测试活动，敬请期待
     * 描述：公告内容
     */
    public static final String NOTICE_INFO_CONTENT = "c";
    /**
     * 类型：字符串String 必选：是 示例值：文章备注
     * 描述：公告备注
     */
    public static final String NOTICE_INFO_REMARKS = "d";
    /**
     * 类型：字符串String 必选：是 示例值：xxx
     * 描述：公告操作员
     */
    public static final String NOTICE_INFO_OPERATOR = "e";
    /**
     * 类型：字符串String 必选：是 示例值：开始时间
     * 描述：开始时间
     */
    public static final String NOTICE_INFO_START_TIME = "f";
    /**
     * 类型：字符串String 必选：是 示例值：2018-12-21 00:00:00
     * 描述：结束时间
     */
    public static final String NOTICE_INFO_END_TIME = "g";
    /**
     * 类型：字符串String 必选：是 示例值：请求服务器的时间
     * 描述：本地请求服务器的时间
     */
    public static final String NOTICE_INFO_REQUEST_SERVER_TIME = "h";
    /**
     * 类型：字符串String 必选：是 示例值：显示时间
     * 描述：显示时间
     */
    public static final String NOTICE_INFO_SHOW_TIME = "i";
    /**
     * 类型：字符串String 必选：是 示例值：1
     * 描述：公告标识id，数值最大的为最新公告
     */
    public static final String NOTICE_INFO_FLAG_ID = "j";
    /**
     * 类型：字符串String 必选：是 示例值：1
     * 描述：本次公告最大的id，后台会根据用户当前最大的id返回动态比当前id大的公告
     */
    public static final String NOTICE_INFO_MAX_ID = "k";
    /**
     * 类型：字符串String 必选：是
     * 描述：扩展字段
     */
    public static final String NOTICE_INFO_EXTRA = "l";
    /**
     * 表名
     */
    public static final String name = "f";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // FLAG_ID and MAX_ID are TEXT as well. NoticePresenter writes them with String.valueOf and
        // matches MAX_ID as a string in its WHERE clauses, so "1" and "01" would not match.
        String sql = "CREATE TABLE IF NOT EXISTS " + name + "(" + NOTICE_INFO_ID + " TEXT, " +
                NOTICE_INFO_TITLE + " TEXT, " +
                NOTICE_INFO_CONTENT + " TEXT, " +
                NOTICE_INFO_REMARKS + " TEXT, " +
                NOTICE_INFO_OPERATOR + " TEXT, " +
                NOTICE_INFO_START_TIME + " TEXT, " +
                NOTICE_INFO_END_TIME + " TEXT, " +
                NOTICE_INFO_REQUEST_SERVER_TIME + " TEXT, " +
                NOTICE_INFO_SHOW_TIME + " TEXT, " +
                NOTICE_INFO_FLAG_ID + " TEXT, " +
                NOTICE_INFO_MAX_ID + " TEXT, " +
                NOTICE_INFO_EXTRA + " TEXT)";
        // When an old notice exists, NoticePresenter clears this table before inserting a newer
        // one. EXTRA is never filled by its insert.
        db.execSQL(sql);
    }

    @Override
    public void onUpdate(SQLiteDatabase db) {

    }

}
