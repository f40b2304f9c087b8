package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * 设备信息
 * <p>
 */

public class DeviceInfoTable implements TableSchema {

    /**
     * 类型：字符串String 必选：是 示例值：000009090099
     * 描述：设备的IMEI
     */
    public static final String IMEI = "a";
    /**
     * 类型：字符串String 必选：是 示例值：11:22:33:44:55
     * 描述：设备的mac地址
     */
    public static final String MAC_ADDRESS = "b";
    /**
     * 类型：字符串String 必选：是 示例值：11:22:33:44:55
     * 描述：设备的bluetooth地址
     */
    public static final String BLUETOOTH = "c";
    /**
     * 类型：字符串String 必选：是 示例值：7FC9AC84-686F-40CC-92EB-90BE4B6D6538
     * 描述：设备的ios-idfv/android-androidid(16进制)编号原值
     */
    public static final String ANDROIDID = "d";
    /**
     * 类型：字符串String 必选：是 示例值：7FC9AC84-686F-40CC-92EB-90BE4B6D6538
     * 描述：设备的utdid/ios-idfv/android-androidid(16进制)编号原值
     */
    public static final String UTDID = "e";
    /**
     * 类型：字符串String 必选：是 示例值：7FC9AC84686F40CC92EB90BE4B6D6538
     * 描述：设备的utdid/ios-idfv/android-androidid/mac地址(16进制32位，去除‘-’、‘：’)编号经过MD5运算
     */
    public static final String FINGERPRINT = "f";
    /**
     * 类型：JSON Object 必选：是 示例值：{... 服务端定
     * 描述：. 同app_base}
     */
    public static final String EXTRA = "g";

    /**
     * 表名
     */
    public static final String NAME = "e";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so EXTRA's JSON object is kept in its string form.
        String sql = "CREATE TABLE IF NOT EXISTS " + NAME + "(" + IMEI + " TEXT, " +
                MAC_ADDRESS + " TEXT, " +
                BLUETOOTH + " TEXT, " +
                ANDROIDID + " TEXT, " +
                NAME + " TEXT, " +
                FINGERPRINT + " TEXT, " +
                EXTRA + " TEXT)";
        // IF NOT EXISTS leaves an existing table untouched, and onUpdate adds nothing later.
        db.execSQL(sql);
    }


    @Override
    public void onUpdate(SQLiteDatabase db) {

    }

}
