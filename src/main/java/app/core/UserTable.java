/*
 * Describes the SQLite table "h" for user and VIP state: twenty TEXT columns, a through t. They
 * hold the user id, profile fields, number, token, password, expiry and server time, plus the VIP
 * fields that VipStatusManager rewrites. onCreate builds the CREATE TABLE statement from these
 * constants.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * user表
 * <p>
 */

public class UserTable implements TableSchema {

    /**
     * 类型：字符串String 必选：是 示例值：1010000
     * 描述：用户id；
     */
    public static final String GODIN_ID = "a";

    /**
     * 创建时间
     */
    public static final String CREATE_TIME = "b";

    /**
     * 昵称
     */
    public static final String NICK_NAME = "c";

    /**
     * 头像MD5
     */
    public static final String PHOTO_MD5 = "d";

    /**
     * 头像地址
     */
    public static final String PHOTO_URL = "e";

    /**
     * 主题
     */
    public static final String THEME = "f";

    /**
     * 虚拟锁
     */
    public static final String VIRTUAL_LOCK = "g";

    /**
     * Column h. The table name NAME is also "h", which SQLite allows because table and column
     * names are looked up separately.
     */
    public static final String NUMBER = "h";


    /**
     * 类型：字符串String 必选：是 示例值：111111
     * 描述：用户密码;
     */
    public static final String PASSWORD = "j";

    /**
     * 类型：字符串String 必选：是 示例值：111111
     * 描述：用户Token;
     */
    public static final String TOKEN = "i";
    /**
     * 类型：字符串String 必选：是 示例值：2019-01-04 00:00:00
     * 描述：用户过期时间;
     */
    public static final String EXPIRATION = "k";
    /**
     * 服务器当前时间
     */
    public static final String CURRENT_TIME = "l";
    /**
     * vip剩余时间
     */
    public static final String REMAIN_DAYS = "m";
    /**
     * vip有效时间
     */
    public static final String VALID_TIME = "n";
    /**
     * vip更新时间
     */
    public static final String UPDATE_TIME = "o";
    /**
     * vip更新标识，0：未更新
     */
    public static final String UPDATE_CODE = "p";
    /**
     * vip是否激活 1为激活 0为未激活
     */
    public static final String ACTIVATE = "q";
    /**
     * 是否更新VIP信息 1为待更新 0为已更新
     */
    public static final String VIP_INFO_UPDATE = "r";
    /**
     * 分享获取vip时间
     */
    public static final String SHARE_TIME = "s";
    /**
     * 扩展字段
     * eg和必要性和扩展：null
     */
    public static final String EXTRA = "t";

    /**
     * 表名
     */
    public static final String NAME = "h";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Photo URL (e) is listed before photo MD5 (d), and token (i) before password (j), so the
        // physical column order differs from letter order. Code that reads by column index rather
        // than by name must follow this statement's order.
        String sql = "CREATE TABLE IF NOT EXISTS " + NAME + "(" + GODIN_ID + " TEXT, " +
                CREATE_TIME + " TEXT, " +
                NICK_NAME + " TEXT, " +
                PHOTO_URL + " TEXT, " +
                PHOTO_MD5 + " TEXT, " +
                THEME + " TEXT, " +
                VIRTUAL_LOCK + " TEXT, " +
                NUMBER + " TEXT, " +
                TOKEN + " TEXT, " +
                PASSWORD + " TEXT, " +
                EXPIRATION + " TEXT, " +
                CURRENT_TIME + " TEXT, " +
                REMAIN_DAYS + " TEXT, " +
                VALID_TIME + " TEXT, " +
                UPDATE_TIME + " TEXT, " +
                UPDATE_CODE + " TEXT, " +
                ACTIVATE + " TEXT, " +
                VIP_INFO_UPDATE + " TEXT, " +
                SHARE_TIME + " TEXT, " +
                EXTRA + " TEXT)";

        // Creates the table only when table h is absent; an existing table keeps its old columns.
        db.execSQL(sql);
    }

    /**
     * Empty, so any column added later reaches only tables created fresh.
     */
    @Override
    public void onUpdate(SQLiteDatabase db) {

    }

}
