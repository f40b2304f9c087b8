/*
 * SQLite helper for the eric.db file that defines the app's local tables: download log, collected
 * locations, user and VIP info, messages, launcher apps, app lists, ad data, version updates and
 * qq_group_info. Table and column names are constants on this class and its nested column classes,
 * and the CREATE statements are built by joining them, either as public SQL strings or inside the
 * create methods. One shared instance comes from getInstance. SQLiteOpenHelper runs onCreate on
 * the first open of an empty file and onUpgrade when the requested version is higher. Every
 * statement uses IF NOT EXISTS, so running one again leaves an existing table as it is.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Table name for collected locations; both createLocationCollectTable and
     * create_virtual_location build this same table.
     */
    protected final static String TABLE_LOCATION_COLLECT = "location_collect";
    /**
     * 版本更新表
     */
    public final static String TABLES_VERSION_UPDATA = "version_updata";
    /**
     * Lapp表
     */
    public final static String TABLES_NAME_LAPP = "lapp";
    /**
     * Table of package names with a state flag, holding one row per package (see
     * createAppListsTable).
     */
    public final static String TABLES_APP_LISTS = "app_lists";
    /**
     * Table of ad icons holding one row per position (see createAdsIconTable).
     */
    public static final String TABLES_NAME_ADS_ICON = "ads_icon";
    /**
     * 广告栏表
     */
    public final static String TABLES_NAME_BANNER_ADS_INFO = "banner_ads_info";
    /**
     * The banner ad table has no primary key, so several rows may share one ad_id, and callers
     * must delete or update existing rows themselves to avoid duplicates. Times are stored as
     * TEXT, and counts and flags as INTEGER.
     */
    public static final String banner_ads_info_sql = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_BANNER_ADS_INFO + "(" +
            BannerAdsColumns.BANNER_ADS_INFO_AD_ID + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_CAROUSEL + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_CAROUSEL_INTERVAL + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_DISPLAY_NUMBER + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_END_TIME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_ICON + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_ICON_PATH + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_ICON_DEST_LINK + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_NAME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_ADVERTISER_NUMBER + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_POSITION + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_SOURCE + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_START_TIME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_REFRESH_TIME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_REFRESH_COUNT + " INTEGER)";
    //互动广告
    public final static String TABLES_NAME_INTERACTIVE_ADS = "interactive_ads";
    /**
     * Reuses the banner column names, but here position and source are TEXT rather than INTEGER.
     * third_link is a literal column name with no constant in any column class, so code that reads
     * it must spell the string. Like banner_ads_info, this table has no primary key.
     */
    public static final String interactive_ads_info_sql = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_INTERACTIVE_ADS + "(" +
            BannerAdsColumns.BANNER_ADS_INFO_AD_ID + " INTEGER, " +
            BannerAdsColumns.BANNER_ADS_INFO_ICON + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_ICON_PATH + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_NAME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_POSITION + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_SOURCE + " TEXT, " +
            "third_link TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_REFRESH_TIME + " TEXT, " +
            BannerAdsColumns.BANNER_ADS_INFO_REFRESH_COUNT + " INTEGER)";


    /**
     * 开屏广告信息表
     */
    public final static String TABLES_NAME_OPEN_SCREEN_ADS_INFO = "open_screen_info";
    /**
     * Table name for messages; its columns come from MessageColumns (see createMessagesTable).
     */
    public final static String TABLES_NAME_MESSAGES = "messages";
    /**
     * 个人信息表
     */
    public final static String TABLES_NAME_USER_INFO = "user_info";
    public final static String TABLES_NAME_VIP_INFO = "vip_info";
    public final static String TABLES_NAME_QQ_GROUP_INFO = "qq_group_info";
    /**
     * 创建开屏广告表的SQL语句
     */
    public static final String open_screen_ads_info_sql = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_OPEN_SCREEN_ADS_INFO + "(" +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_AD_ID + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_DISPLAY_NUMBER + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_END_TIME + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_ICON + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_ICON_PATH + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_APP_LINK + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_NAME + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_ADVERTISER_NUMBER + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_POSITION + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_SKIP_TIME + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_SKIP_COUNT + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_SOURCE + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_START_TIME + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_SORT + " INTEGER, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_REFRESH_TIME + " TEXT, " +
            OpenScreenAdsColumns.OPEN_SCREEN_ADS_INFO_REFRESH_COUNT + " INTEGER" +
            ")";
    /**
     * Builds location_collect with the same column list as createLocationCollectTable. The two
     * must stay identical, because whichever statement runs first fixes the columns and the other
     * then does nothing.
     */
    public static final String create_virtual_location = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION_COLLECT
            + "(" + VirtualLocationColumns.VIRTUAL_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_UID + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_PCKNAME + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_COUNTRY + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_CITY + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_PROVINCE + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_ADDRESS + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_LATITUDE + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_LONGITUDE + " TEXT, "
            + VirtualLocationColumns.VIRTUAL_LOCATION_TIME + " TEXT)";
    /**
     * Passed to SQLiteOpenHelper as the file name, so the database lives in the app's private
     * databases folder under this name.
     */
    private final static String DATABASE_NAME = "eric.db";
    private static final int DATABASE_VERSION = 1;
    private static AppDatabase instance = null;

    /**
     * SQLiteOpenHelper compares this version argument, not DATABASE_VERSION, with the version
     * stored in the file when it opens it. The argument must be at least 1, or the
     * SQLiteOpenHelper constructor throws.
     */
    public AppDatabase(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    /**
     * Synchronized so that two threads cannot both build an instance. Only the first call's
     * context and version are used: after getInstance(ctx, 2), a later getInstance(ctx, 3) returns
     * the same version-2 helper and triggers no upgrade.
     */
    public static synchronized AppDatabase getInstance(Context context, int version) {
        if (instance == null) {
            instance = new AppDatabase(context, version);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the database is first opened and the
     * file has no schema version yet, and onUpgrade also calls it. If any statement throws, the
     * whole creation is rolled back.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Download log table. In SQLite, varchar(100) only gives the column TEXT affinity and does
        // not limit its length. AUTOINCREMENT keeps ids of deleted rows from being reused.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100)," +
                " threadid INTEGER, downlength INTEGER)");
        createLocationCollectTable(sqLiteDatabase);
        createUserInfoTable(sqLiteDatabase);
        createVipInfoTable(sqLiteDatabase);
        createUserInfoTable(sqLiteDatabase);
        // No table here references another, so the order of these statements has no effect on the
        // result.
        sqLiteDatabase.execSQL(open_screen_ads_info_sql);
        sqLiteDatabase.execSQL(create_virtual_location);
        sqLiteDatabase.execSQL(banner_ads_info_sql);
        sqLiteDatabase.execSQL(interactive_ads_info_sql);
        createMessagesTable(sqLiteDatabase);
        createLappTable(sqLiteDatabase);
        createAppListsTable(sqLiteDatabase);
        createAdsIconTable(sqLiteDatabase);
        createVersionUpdataTable(sqLiteDatabase);
        createQqGroupInfoTable(sqLiteDatabase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only filedownlog is dropped, so its rows are lost on each upgrade, while every other
        // table keeps its rows and its existing columns. onCreate then rebuilds filedownlog and
        // skips the tables that already exist. A column added to any other create statement
        // therefore appears only on fresh installs.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS filedownlog");
        onCreate(sqLiteDatabase);
    }

    /**
     * Protected so that subclasses can reuse it. Latitude, longitude and time are TEXT, so SQL
     * comparisons on them work on the text form unless the values are cast.
     */
    protected void createLocationCollectTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION_COLLECT
                + "(" + VirtualLocationColumns.VIRTUAL_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_UID + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_PCKNAME + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_COUNTRY + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_CITY + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_PROVINCE + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_ADDRESS + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_LATITUDE + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_LONGITUDE + " TEXT, "
                + VirtualLocationColumns.VIRTUAL_LOCATION_TIME + " TEXT)");
    }

    /**
     * 创建用户信息表
     *
     * @param sqLiteDatabase
     */
    private void createUserInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Every user_info column is TEXT, including the times, and there is no key, so each insert
        // adds a new row. Code that wants a single user row must update or delete rather than
        // insert again.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_USER_INFO + "(" +
                UserInfoColumns.GODIN_ID + " TEXT, " +
                UserInfoColumns.CREATE_TIME + " TEXT, " +
                UserInfoColumns.NICKNAME + " TEXT, " +
                UserInfoColumns.PHOTO_URL + " TEXT, " +
                UserInfoColumns.PHOTO_MD5 + " TEXT, " +
                UserInfoColumns.THEME + " TEXT, " +
                UserInfoColumns.VIRTUAL_LOCK + " TEXT, " +
                UserInfoColumns.NUMBER + " TEXT, " +
                UserInfoColumns.TOKEN + " TEXT, " +
                UserInfoColumns.PASSWORD + " TEXT, " +
                UserInfoColumns.EXPIRATION + " TEXT, " +
                UserInfoColumns.CURRENT_TIME + " TEXT)");

    }

    /**
     * 创建Lapp表
     *
     * @param sqLiteDatabase
     */
    private void createLappTable(SQLiteDatabase sqLiteDatabase) {
        // The Lapp table is keyed by an autoincrement id. pck has no UNIQUE constraint, so one
        // package can appear in several rows, and number, verson and status are all TEXT.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_LAPP + "(" +
                LauncherAppColumns.LAUNCHERAPP_ID + " INTEGER primary key autoincrement, " +
                LauncherAppColumns.LAUNCHERAPP_PCK + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_NAME + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_APP_LINK + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_LOCAL_PATH + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_NUMBER + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_VERSON + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_HIDDEN_MESSAGE + " TEXT, " +
                LauncherAppColumns.LAUNCHERAPP_STATUS + " TEXT)");

    }

    /**
     * 创建用户Vip信息表
     *
     * @param sqLiteDatabase
     */
    private void createVipInfoTable(SQLiteDatabase sqLiteDatabase) {
        // The defaults fill any column an insert leaves out: remain_days becomes -1, and
        // update_time, update_code and activate become 0. LONG is not a SQLite type name, so under
        // SQLite's affinity rules update_time gets NUMERIC affinity and integer values stay
        // integers. godin_id has no key, so rows are not unique per user.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_VIP_INFO + "(" +
                VipInfoColumns.GODIN_ID + " TEXT, " +
                VipInfoColumns.REMAIN_DAYS + " INTEGER DEFAULT -1, " +
                VipInfoColumns.VALID_TIME + " TEXT, " +
                VipInfoColumns.UPDATE_TIME + " LONG DEFAULT 0, " +
                VipInfoColumns.UPDATE_CODE + " INTEGER DEFAULT 0, " +
                VipInfoColumns.ACTIVATE + " INTEGER DEFAULT 0)");

    }

    /**
     * 创建消息表
     *
     * @param sqLiteDatabase
     */
    protected void createMessagesTable(SQLiteDatabase sqLiteDatabase) {
        // Each message gets an autoincrement ID. unRead and type are TEXT, so values written as
        // numbers are stored in their text form.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_MESSAGES + "(" +
                MessageColumns.id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MessageColumns.title + " TEXT," +
                MessageColumns.text + " TEXT," +
                MessageColumns.custom + " TEXT," +
                MessageColumns.time + " TEXT," +
                MessageColumns.url + " TEXT," +
                MessageColumns.openedActivity + " TEXT," +
                MessageColumns.key1 + " TEXT," +
                MessageColumns.value1 + " TEXT," +
                MessageColumns.key2 + " TEXT," +
                MessageColumns.value2 + " TEXT," +
                MessageColumns.key3 + " TEXT," +
                MessageColumns.value3 + " TEXT," +
                MessageColumns.unRead + " TEXT," +
                MessageColumns.type + " TEXT)");

    }

    /**
     * 创建应用列表表
     *
     * @param sqLiteDatabase
     */
    protected void createAppListsTable(SQLiteDatabase sqLiteDatabase) {
        // package is the primary key, so a second plain insert of the same package fails with a
        // constraint error; use update, replace or insertWithOnConflict to change an existing row.
        // state defaults to 0.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_APP_LISTS + "(" +
                AppListColumns.PACKAGE + " TEXT PRIMARY KEY, " +
                AppListColumns.STATE + " INTEGER DEFAULT 0)");

    }

    protected void createAdsIconTable(SQLiteDatabase sqLiteDatabase) {
        // position is INTEGER PRIMARY KEY, which SQLite makes the rowid. That gives one row per
        // position, and an insert without a position gets the next free rowid.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_ADS_ICON + "(" +
                AdsIconColumns.ADS_ICON_INFO_POSITION + " INTEGER PRIMARY KEY, " +
                AdsIconColumns.ADS_ICON_INFO_ICON_LINK + " TEXT, " +
                AdsIconColumns.ADS_ICON_INFO_ICON_PATH + " TEXT, " +
                AdsIconColumns.ADS_ICON_INFO_JUMP_LINK + " TEXT)");

    }

    protected void createVersionUpdataTable(SQLiteDatabase sqLiteDatabase) {
        // type is INTEGER PRIMARY KEY, so there is one version record per type. new_version_code
        // and state default to 0, and the message column is stored as update_message.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_VERSION_UPDATA + "(" +
                VersionUpdataColumns.TYPE + " INTEGER PRIMARY KEY, " +
                VersionUpdataColumns.NEW_VERSION_CODE + " INTEGER DEFAULT 0, " +
                VersionUpdataColumns.NEW_VERSION_NAME + " TEXT, " +
                VersionUpdataColumns.UPDATA_MESSAGE + " TEXT, " +
                VersionUpdataColumns.DOWNLOAD_URL + " TEXT, " +
                VersionUpdataColumns.STATE + " INTEGER DEFAULT 0)");

    }

    protected void createQqGroupInfoTable(SQLiteDatabase sqLiteDatabase) {
        // type is the primary key even though it is listed last, so each type holds exactly one
        // group_key and group_number.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_QQ_GROUP_INFO + "(" +
                QqGroupColumns.QQ_GROUP_KEY + " TEXT, " +
                QqGroupColumns.QQ_GROUP_NUMBER + " TEXT, " +
                QqGroupColumns.QQ_GROUP_TYPE + " INTEGER PRIMARY KEY)");

    }

    /**
     * The fields and the constructor are private, so only AppDatabase can use these names in SQL.
     * Other code has to write the column strings directly.
     */
    class UserInfoColumns {
        private final static String GODIN_ID = "godin_id";
        private final static String CREATE_TIME = "create_time";
        private final static String NICKNAME = "nickname";
        private final static String PHOTO_URL = "photo_url";
        private final static String PHOTO_MD5 = "photo_md5";
        private final static String THEME = "theme";
        private final static String VIRTUAL_LOCK = "virtual_lock";
        private static final String NUMBER = "number";
        private static final String TOKEN = "token";
        private static final String PASSWORD = "password";
        private static final String EXPIRATION = "expiration";
        private final static String CURRENT_TIME = "current_time";

        private UserInfoColumns() {
        }
    }

    /**
     * Public and static with a protected constructor, so any class can read these column names and
     * subclasses can extend the holder.
     */
    public static class VirtualLocationColumns {
        protected VirtualLocationColumns() {
        }

        public final static String VIRTUAL_LOCATION_ADDRESS = "virtual_location_address";
        public final static String VIRTUAL_LOCATION_CITY = "virtual_location_city";
        public final static String VIRTUAL_LOCATION_COUNTRY = "virtual_location_country";
        public final static String VIRTUAL_LOCATION_ID = "virtual_location_id";
        public final static String VIRTUAL_LOCATION_LATITUDE = "virtual_location_latitude";
        public final static String VIRTUAL_LOCATION_LONGITUDE = "virtual_location_longitude";
        public final static String VIRTUAL_LOCATION_PCKNAME = "virtual_location_pckname";
        public final static String VIRTUAL_LOCATION_PROVINCE = "virtual_location_province";
        public final static String VIRTUAL_LOCATION_TIME = "virtual_location_time";
        public final static String VIRTUAL_LOCATION_UID = "virtual_location_uid";
    }

    /**
     * Column names for banner_ads_info, also reused by interactive_ads. A non-static inner class
     * can hold these fields because they are compile-time string constants, and they are read as
     * AppDatabase.BannerAdsColumns.NAME without an instance. Several of the same strings, such as
     * ad_id and refresh_time, also name columns in open_screen_info.
     */
    public class BannerAdsColumns {
        /**
         * 广告ID
         */
        public static final String BANNER_ADS_INFO_AD_ID = "ad_id";
        /**
         * 是否是轮播
         */
        public static final String BANNER_ADS_INFO_CAROUSEL = "carousel";
        /**
         * 轮播时间间隔
         */
        public static final String BANNER_ADS_INFO_CAROUSEL_INTERVAL = "carousel_interval";
        /**
         * 展示次数
         */
        public static final String BANNER_ADS_INFO_DISPLAY_NUMBER = "display_number";
        /**
         * 结束时间
         */
        public static final String BANNER_ADS_INFO_END_TIME = "end_time";
        /**
         * 图标
         */
        public static final String BANNER_ADS_INFO_ICON = "icon";
        /**
         * 图标下载后保存的位置
         */
        public static final String BANNER_ADS_INFO_ICON_PATH = "icon_path";
        /**
         * 图标目标链接
         */
        public static final String BANNER_ADS_INFO_ICON_DEST_LINK = "icon_desk_link";
        /**
         * 广告栏名称
         */
        public static final String BANNER_ADS_INFO_NAME = "name";
        /**
         * 广告的唯一标识
         */
        public static final String BANNER_ADS_INFO_ADVERTISER_NUMBER = "ad_number";
        /**
         * 广告位置
         */
        public static final String BANNER_ADS_INFO_POSITION = "position";
        /**
         * 来源
         */
        public static final String BANNER_ADS_INFO_SOURCE = "source";
        /**
         * 开始时间
         */
        public static final String BANNER_ADS_INFO_START_TIME = "start_time";
        /**
         * 下次请求广告的时间
         */
        public static final String BANNER_ADS_INFO_REFRESH_TIME = "refresh_time";
        /**
         * 刷新次数
         */
        public static final String BANNER_ADS_INFO_REFRESH_COUNT = "refresh_count";
    }

    /**
     * Column names for open_screen_info. app_link, skip_time, skip_count and sort have no banner
     * counterpart, and the rest share the banner column strings.
     */
    public class OpenScreenAdsColumns {
        /**
         * 广告ID
         */
        public static final String OPEN_SCREEN_ADS_INFO_AD_ID = "ad_id";
        /**
         * 展示次数
         */
        public static final String OPEN_SCREEN_ADS_INFO_DISPLAY_NUMBER = "display_number";
        /**
         * 结束时间
         */
        public static final String OPEN_SCREEN_ADS_INFO_END_TIME = "end_time";
        /**
         * 图标
         */
        public static final String OPEN_SCREEN_ADS_INFO_ICON = "icon";
        /**
         * 图标下载后保存的位置
         */
        public static final String OPEN_SCREEN_ADS_INFO_ICON_PATH = "icon_path";
        /**
         * app下载后跳转链接
         */
        public static final String OPEN_SCREEN_ADS_INFO_APP_LINK = "app_link";
        /**
         * 广告名称
         */
        public static final String OPEN_SCREEN_ADS_INFO_NAME = "name";
        /**
         * 开屏广告的唯一标识
         */
        public static final String OPEN_SCREEN_ADS_INFO_ADVERTISER_NUMBER = "ad_number";
        /**
         * 广告位置
         */
        public static final String OPEN_SCREEN_ADS_INFO_POSITION = "position";
        /**
         * 跳过秒数
         */
        public static final String OPEN_SCREEN_ADS_INFO_SKIP_TIME = "skip_time";
        /**
         * 跳过点击最大次数
         */
        public static final String OPEN_SCREEN_ADS_INFO_SKIP_COUNT = "skip_count";
        /**
         * 来源
         */
        public static final String OPEN_SCREEN_ADS_INFO_SOURCE = "source";
        /**
         * 开始时间
         */
        public static final String OPEN_SCREEN_ADS_INFO_START_TIME = "start_time";
        /**
         * 广告的次序
         */
        public static final String OPEN_SCREEN_ADS_INFO_SORT = "sort";
        /**
         * 下次请求广告的时间
         */
        public static final String OPEN_SCREEN_ADS_INFO_REFRESH_TIME = "refresh_time";
        /**
         * 刷新次数
         */
        public static final String OPEN_SCREEN_ADS_INFO_REFRESH_COUNT = "refresh_count";
    }

    /**
     * The id constant is the upper-case string ID; SQLite matches column names case-insensitively,
     * so queries may write it in either case.
     */
    public class MessageColumns {
        public static final String id = "ID";
        public static final String title = "title";
        public static final String text = "text";
        public static final String custom = "custom";
        public static final String time = "time";
        public static final String url = "url";
        public static final String openedActivity = "openedActivity";
        public static final String key1 = "key1";
        public static final String value1 = "value1";
        public static final String key2 = "key2";
        public static final String value2 = "value2";
        public static final String key3 = "key3";
        public static final String value3 = "value3";
        public static final String unRead = "unRead";
        public static final String type = "type";
    }

    /**
     * Column names for vip_info; the default for each column is set in createVipInfoTable.
     */
    public class VipInfoColumns {
        public static final String GODIN_ID = "godin_id";
        public static final String REMAIN_DAYS = "remain_days";  //会员剩余天数
        public static final String VALID_TIME = "valid_time";    //会员到期日期
        public static final String UPDATE_TIME = "update_time";  //会员信息最后更改日期
        public static final String UPDATE_CODE = "update_code";  //会员信息状态
        public static final String ACTIVATE = "activate"; //是否激活成功
    }

    /**
     * Several names repeat strings used by other tables (name, app_link, number), which causes no
     * clash because each applies only within its own table.
     */
    public class LauncherAppColumns {
        public static final String LAUNCHERAPP_ID = "id";
        public static final String LAUNCHERAPP_PCK = "pck";
        public static final String LAUNCHERAPP_NAME = "name";
        public static final String LAUNCHERAPP_APP_LINK = "app_link";
        public static final String LAUNCHERAPP_LOCAL_PATH = "local_path";
        public static final String LAUNCHERAPP_NUMBER = "number";
        public static final String LAUNCHERAPP_VERSON = "verson";
        public static final String LAUNCHERAPP_HIDDEN_MESSAGE = "hidden_message";
        public static final String LAUNCHERAPP_STATUS = "status";
    }

    /**
     * Column names for app_lists, where package is the key and state an integer defaulting to 0.
     */
    public class AppListColumns {
        public static final String PACKAGE = "package";
        public static final String STATE = "state";
    }

    /**
     * Column names for ads_icon, where position doubles as the rowid.
     */
    public class AdsIconColumns {
        public static final String ADS_ICON_INFO_POSITION = "position";
        public static final String ADS_ICON_INFO_ICON_LINK = "icon_link";
        public static final String ADS_ICON_INFO_ICON_PATH = "icon_path";
        public static final String ADS_ICON_INFO_JUMP_LINK = "jump_link";
    }

    /**
     * Column names for version_updata; UPDATA_MESSAGE maps to the column update_message.
     */
    public class VersionUpdataColumns {
        public static final String TYPE = "type";
        public static final String NEW_VERSION_CODE = "new_version_code";
        public static final String NEW_VERSION_NAME = "new_version_name";
        public static final String UPDATA_MESSAGE = "update_message";
        public static final String DOWNLOAD_URL = "download_url";
        public static final String STATE = "state";
    }

    /**
     * Column names for qq_group_info, where type is the primary key.
     */
    public class QqGroupColumns {
        public static final String QQ_GROUP_TYPE = "type";
        public static final String QQ_GROUP_NUMBER = "group_number";
        public static final String QQ_GROUP_KEY="group_key";
    }

}
