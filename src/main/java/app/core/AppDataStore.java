/*
 * Keeps the app's stored data in three places and gives the rest of the app one object to read and
 * write them. User, membership, group and version-update rows go through the app's ContentResolver
 * at fixed content URIs. Ad tables, the launcher app list and interactive ads sit in a local
 * SQLite database that sqliteDB() opens on first use. A second store, AdsDatabase, is reached
 * through ProcessLockedDb callbacks and holds a backup copy of the user row, device identifiers
 * and ad update times. The backup methods read the user row from the provider and then write it
 * under the lock, so the provider row must already be written when they run.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.bean.AppInformation;
import com.quabedor.webusiness.bean.GroupInfo;
import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.bean.UMengVersionUpdataInfo;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.bean.VipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the two cached database handles and the static login fields, no data is kept between
 * calls, so each getter queries its source again.
 */
public class AppDataStore {

    private static final String TAG = "SQLManager";

    /**
     * Built once in the static block below; the user, membership and group methods address these
     * three URIs, and the version-update methods use versionUpdataUri.
     */
    private static final Uri USER_INFO_URI;
    public static final Uri VIP_INFO_URI;
    private static final Uri QQ_GROUP_INFO_URI;

    static {
        USER_INFO_URI = Uri.parse("content://quabedor.webusiness/user_info");
        VIP_INFO_URI = Uri.parse("content://quabedor.webusiness/vip_info");
        QQ_GROUP_INFO_URI = Uri.parse("content://quabedor.webusiness/qq_group_info");
    }

    /**
     * Set to false at the start of each isLogin call and set back to true only when a user id is
     * found, so between calls it holds the last result.
     */
    static boolean loggedIn = false;
    /**
     * Both handles start null and are filled by the first sqliteDB call, then reused for the life
     * of the singleton.
     */
    private AppDatabase dbHelper;
    private SQLiteDatabase database;

    /**
     * The version-update row is read through this URI by getVersionUpdataInfo and marked by
     * onReadVersionInfo.
     */
    Uri versionUpdataUri = Uri.parse("content://quabedor.webusiness/version_updata");

    /**
     * Written only by isLogin when it finds a non-empty id; a later isLogin that finds no user
     * leaves the old value here.
     */
    private static String loginUserId;

    /**
     * Creates the single instance on the first call, and later calls return that same object; all
     * database state hangs off it.
     */
    public static AppDataStore getInstance() {
        if (instance == null) {
            instance = new AppDataStore();
        }
        return instance;
    }

    private static AppDataStore instance;

    /**
     * Each ad, lapp and interactive-ads method goes through here, so whichever of them runs first
     * opens the database, on that caller's thread. The helper is built with the application
     * context and schema version 19, and the writable handle is cached so later calls skip the
     * open.
     */
    public final SQLiteDatabase sqliteDB() {
        if (database == null) {
            if (dbHelper == null)
                dbHelper = new AppDatabase(SettingsApplication.getInstance(), 19);
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
        }
        return database;
    }

    //---------------用户表数据--------------------------------//

    public UserInfo getUser_info() {

        // Reads only the first row of the provider's user table. A failure while reading any
        // column, such as a column the provider doesn't return, is swallowed, and the method then
        // returns null rather than a half-filled object.
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setGodin_id(cursor.getString(cursor.getColumnIndex("godin_id")));
                userInfo.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
                userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                userInfo.setPhoto_md5(cursor.getString(cursor.getColumnIndex("photo_md5")));
                userInfo.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));
                userInfo.setTheme(cursor.getString(cursor.getColumnIndex("theme")));
                userInfo.setVirtual_lock(cursor.getString(cursor.getColumnIndex("virtual_lock")));
                userInfo.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                userInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
                userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                userInfo.setExpiration(cursor.getString(cursor.getColumnIndex("expiration")));
                userInfo.setCurrent_time(cursor.getString(cursor.getColumnIndex("current_time")));
                // remain_days and update_code are read as ints and update_time as a long; the
                // other columns stay strings.
                userInfo.setRemain_days(cursor.getInt(cursor.getColumnIndex("remain_days")));
                userInfo.setValid_time(cursor.getString(cursor.getColumnIndex("valid_time")));
                userInfo.setUpdate_time(cursor.getLong(cursor.getColumnIndex("update_time")));
                userInfo.setUpdate_code(cursor.getInt(cursor.getColumnIndex("update_code")));

                // The return happens inside try, so the finally block below still closes the
                // cursor.
                return userInfo;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Leaves remain_days, valid_time, update_time and update_code out of the written values, so on
     * the update path those columns keep what they held.
     */
    public void insertUser_info(String godin_id, String create_time, String nickname,
                                String photo_url, String photo_md5, String theme,
                                String virtual_lock, String token,
                                String password, String expiration,
                                String current_time) {
        ContentValues values_user_info = new ContentValues();

        values_user_info.put("godin_id", godin_id);
        values_user_info.put("create_time", create_time);
        values_user_info.put("nickname", nickname);
        values_user_info.put("photo_url", photo_url);
        values_user_info.put("photo_md5", photo_md5);
        values_user_info.put("theme", theme);
        values_user_info.put("virtual_lock", virtual_lock);
        // The number column comes from the PHONE_NUMBER preference and not from a parameter; when
        // that preference is missing, an empty string is stored.
        SharedPreferences preferences = PrivacyPreferences.getSharePreference();
        String phoneNumber = preferences.getString("PHONE_NUMBER", "");
        values_user_info.put("number", phoneNumber);
        values_user_info.put("token", token);
        values_user_info.put("password", password);
        values_user_info.put("expiration", expiration);
        values_user_info.put("current_time", current_time);

        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        // The user table is treated as a single row: with no rows the values are inserted,
        // otherwise every row is updated, because the selection is null. If the provider returns a
        // null cursor, nothing is written.
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    contentResolver.insert(USER_INFO_URI, values_user_info);
                } else {
                    contentResolver.update(USER_INFO_URI, values_user_info, null, null);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Updates only rows whose godin_id equals userId. A null values or null userId makes the call
     * do nothing, and provider failures are dropped without notice.
     */
    public void updateUserInfo(ContentValues values, String userId) {
        if (values != null && userId != null) {
            ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();

            try {
                contentResolver.update(USER_INFO_URI, values, "godin_id=?", new String[]{userId});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same insert-or-update rule as the longer overload, but it writes the caller's ContentValues
     * unchanged, so the columns it touches are exactly the ones the caller filled.
     */
    public void insertUser_info(ContentValues values) {
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    contentResolver.insert(USER_INFO_URI, values);
                } else {
                    contentResolver.update(USER_INFO_URI, values, null, null);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * AdProxyService is reinitialised even when there was no row to delete.
     */
    public void deleteUser_info() {
        // Deletes every user row when at least one exists; an empty table or a null cursor skips
        // the delete.
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null) {
               if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                   contentResolver.delete(USER_INFO_URI, null, null);
               }
            }
        } catch (Exception e) {
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // Runs after the finally block, so it runs even if the query or delete threw. Only
            // RemoteException is caught here; other exceptions from this call reach the caller.
            AdProxyService.get().reinit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the user row holds a non-empty godin_id; a sign-out (the row gone) reads false.
     */
    public static boolean isLogin(Context context) {

        // Uses the caller's Context for the resolver, unlike the other user methods that use the
        // application instance. Clearing the flag first means a failed query or a missing row
        // returns false.
        loggedIn = false;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null) {
                if((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                    String userId = cursor.getString(cursor.getColumnIndex("godin_id"));
                    if (userId != null && !"".equals(userId)) {
                        loginUserId = userId;
                        loggedIn = true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return loggedIn;
    }

    /**
     * Turns an empty godin_id into null, so callers need only a null check to tell that no user is
     * stored.
     */
    public String getGodinID() {

        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        String userId = null;
        try {
            cursor = contentResolver.query(USER_INFO_URI, null, null, null, null);
            if (cursor != null ) {
                if((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                    userId = cursor.getString(cursor.getColumnIndex("godin_id"));
                    if (userId == null || "".equals(userId)) {
                        userId = null;
                    }
                }
            }
        } catch (Exception e) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return userId;
    }


    /**
     * Returns true whenever a membership row exists for the current id, whatever its remain_days.
     * An AppEvent with action 13 is posted on the default EventBus only when remain_days is 0, 1
     * or 2. For example, 2 posts and returns true, 3 returns true without posting, and -1 also
     * returns true without posting.
     */
    public boolean checkVip() {
        VipInfoBean vipInfoBean = getUserVipInfo(getGodinID());

        if (vipInfoBean != null) {
            if (vipInfoBean.getRemain_days() <= 2 && vipInfoBean.getRemain_days() > -1) {
                AppEvent appEvent = new AppEvent();
                appEvent.setObj(vipInfoBean);
                appEvent.setAction(13);
                EventBus.getDefault().post(appEvent);
            }

            return true;
        }

        return false;
    }

    /**
     * Reads the first membership row whose godin_id matches; with no match, a null cursor or any
     * read failure it returns null.
     */
    public VipInfoBean getUserVipInfo(String userId) {

        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(VIP_INFO_URI, null, "godin_id = ?", new String[]{userId}, null);
            if (cursor != null) {
               if (cursor.moveToFirst()) {
                   VipInfoBean vipInfoBean = new VipInfoBean();
                   vipInfoBean.setGodin_id(cursor.getString(cursor.getColumnIndex("godin_id")));
                   vipInfoBean.setRemain_days(cursor.getInt(cursor.getColumnIndex("remain_days")));
                   vipInfoBean.setValid_time(cursor.getString(cursor.getColumnIndex("valid_time")));
                   vipInfoBean.setUpdate_time(cursor.getLong(cursor.getColumnIndex("update_time")));
                   vipInfoBean.setUpdate_code(cursor.getInt(cursor.getColumnIndex("update_code")));

                   return vipInfoBean;
               }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Static, so callers can use it without the singleton. It follows the same single-row rule as
     * the user table: insert when empty, otherwise update every row.
     */
    public static void insertVipInfo(ContentValues values) {
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(VIP_INFO_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    contentResolver.insert(VIP_INFO_URI, values);
                } else {
                    contentResolver.update(VIP_INFO_URI, values, null, null);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * The int type is turned into a string for the selection argument. Only the first matching row
     * is mapped, so duplicate rows of one type return just one of them.
     */
    public GroupInfo queryQQGroupByType(int type) {
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(QQ_GROUP_INFO_URI, null, "type =?", new String[]{type + ""}, null);

            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setGroup_key(cursor.getString(cursor.getColumnIndex("group_key")));
                    groupInfo.setGroup_number(cursor.getString(cursor.getColumnIndex("group_number")));
                    groupInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));

                    return groupInfo;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }


    //---------------开屏广告表数据--------------------------------//

    public Cursor queryOpenScreenAdsInfo() {

        // Returns an open cursor over every open-screen ad row; the caller owns it and must close
        // it.
        return sqliteDB().query("open_screen_info", null, null, null, null,
                null, null);
    }

    /**
     * After the table is cleared, reinit and then init are called on AdDisplayManager, in that
     * order.
     */
    public void deleteOpenScreenAdsInfo() {
        sqliteDB().delete("open_screen_info", null, null);
        AdDisplayManager.get().reinit();
        AdDisplayManager.get().init();

    }


    public void insertOpenScreenAdsInfo(ContentValues values) {

        sqliteDB().insert("open_screen_info", null, values);
    }

    /**
     * Clears the whole ads_icon table; no other method here reads or writes ads_icon.
     */
    public void deleteDefultAdsInfo() {
        sqliteDB().delete("ads_icon", null, null);
    }

    /**
     * Matches on ad_id converted to a string, so only the row with that id changes; an unknown id
     * changes nothing.
     */
    public void updateOpenScreenAdsInfo(ContentValues values, int adId) {

        sqliteDB().update("open_screen_info", values, "ad_id=?", new String[]{String.valueOf(adId)});
    }

    //---------------banner广告表数据--------------------------------//

    public Cursor queryBannerAdsInfo() {

        // Returns an open cursor over every banner row; the caller must close it.
        return sqliteDB().query("banner_ads_info", null, null, null, null,
                null, null);
    }

    public void deleteBannerAdsInfo() {
        sqliteDB().delete("banner_ads_info", null, null);
    }

    public void insertBannerAdsInfo(ContentValues values) {

        sqliteDB().insert("banner_ads_info", null, values);
    }

    //---------------互动广告表数据--------------------------------//

    public void insertInteractiveAdsInfo(ContentValues values) {
        // Plain insert with no duplicate check; queryInteractiveAdsInfoByPosition returns every
        // row, so duplicates show up twice.
        sqliteDB().insert("interactive_ads", null, values);
    }

    public Cursor queryInteractiveAdsInfo() {
        // Returns an open cursor over all interactive ads; the caller must close it.
        return sqliteDB().query("interactive_ads", null, null, null, null,
                null, null);
    }

    public void deleteInteractiveAdsInfo() {
        sqliteDB().delete("interactive_ads", null, null);
    }

    public void updateInteractiveAdsInfo(ContentValues values, int adId) {
        sqliteDB().update("interactive_ads", values, "ad_id=?", new String[]{String.valueOf(adId)});
    }



    public Cursor queryOpenScreenAdInfosByPosition(int position) {
        // Both by-position queries return open cursors that the caller must close;
        // getOpenScreenAds and getBannerAds close theirs.
        return sqliteDB().query("open_screen_info", null, "position=?", new String[]{String.valueOf(position)}, null, null, null);
    }

    public Cursor queryBannerAdInfosByPosition(int position) {
        return sqliteDB().query("banner_ads_info", null, "position=?", new String[]{String.valueOf(position)}, null, null, null);
    }


    public void updateBannerAdsInfo(ContentValues values, int adId) {

        sqliteDB().update("banner_ads_info", values, "ad_id=?", new String[]{String.valueOf(adId)});
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers must
     * check for null. Otherwise it builds one AdInfo per row, with isSreen and carousel fixed at 0
     * for open-screen ads.
     */
    public ArrayList<AdInfo> getOpenScreenAds(int position) {
        ArrayList<AdInfo> source = new ArrayList<>();
        Cursor cursor = queryOpenScreenAdInfosByPosition(position);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            } else {
                AdInfo adInfo;
                // The cursor starts before the first row, so moveToNext visits every row, the
                // first included.
                while (cursor.moveToNext()) {
                    adInfo = new AdInfo();
                    adInfo.setAdId(cursor.getInt(cursor.getColumnIndex("ad_id")));
                    adInfo.setIsTorvetra(cursor.getInt(cursor.getColumnIndex("source")));
                    adInfo.setIsSreen(0);
                    adInfo.setAdvertiserNumber(cursor.getString(cursor.getColumnIndex("ad_number")));
                    adInfo.setSkip_time(cursor.getInt(cursor.getColumnIndex("skip_time")));
                    adInfo.setDisplay_number(cursor.getInt(cursor.getColumnIndex("display_number")));
                    adInfo.setCarousel(0);
                    adInfo.setLocalIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
                    adInfo.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    adInfo.setSkipCount(cursor.getInt(cursor.getColumnIndex("skip_count")));
                    adInfo.setAppLink(cursor.getString(cursor.getColumnIndex("app_link")));
                    adInfo.setRefreshTime(cursor.getString(cursor.getColumnIndex("refresh_time")));
                    adInfo.setRefreshCount(cursor.getInt(cursor.getColumnIndex("refresh_count")));

                    source.add(adInfo);
                }
                if (cursor != null) {
                    cursor.close();
                }
                return source;
            }
        }


        return null;
    }

    /**
     * Rows with source 0 are merged into one AdInfo that carries arrays of ids, icon paths and
     * links. Rows with any other source each become their own AdInfo. Returns null when the cursor
     * is null or empty.
     */
    public ArrayList<AdInfo> getBannerAds(int position) {

        ArrayList<AdInfo> source = new ArrayList<>();
        AdInfo adInfo;
        Cursor cursor = queryBannerAdInfosByPosition(position);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            } else {
                adInfo = new AdInfo();
                ArrayList<Integer> adIdList = new ArrayList<>();
                ArrayList<String> iconPathList = new ArrayList<>();
                ArrayList<String> iconDestLinksList = new ArrayList<>();
                ArrayList<String> refreshTimeList = new ArrayList<>();
                ArrayList<Integer> refreshCountList = new ArrayList<>();
                boolean isFirst = true;
                // The first source-0 row sets the shared fields of the merged AdInfo; each
                // source-0 row, the first included, adds its id, path and link. For example, rows
                // (source 0, id 5), (source 2, id 7), (source 0, id 9) give the list [AdInfo 7,
                // merged AdInfo with ids {5, 9}].
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("source")) == 0) {
                        if (isFirst) {


                            adInfo.setIsTorvetra(cursor.getInt(cursor.getColumnIndex("source")));
                            adInfo.setIsSreen(1);
                            adInfo.setCarousel(cursor.getInt(cursor.getColumnIndex("carousel")));
                            adInfo.setCarousel_interval(cursor.getInt(cursor.getColumnIndex("carousel_interval")));
                            adInfo.setAdvertiserNumber(cursor.getString(cursor.getColumnIndex("ad_number")));
                            adInfo.setDisplay_number(cursor.getInt(cursor.getColumnIndex("display_number")));
                            isFirst = false;
                        }

                        adIdList.add(cursor.getInt(cursor.getColumnIndex("ad_id")));
                        iconPathList.add(cursor.getString(cursor.getColumnIndex("icon_path")));
                        iconDestLinksList.add(cursor.getString(cursor.getColumnIndex("icon_desk_link")));
                        refreshTimeList.add(cursor.getString(cursor.getColumnIndex("refresh_time")));
                        refreshCountList.add(cursor.getInt(cursor.getColumnIndex("refresh_count")));
                    } else {
                        AdInfo otherAdInfo = new AdInfo();
                        otherAdInfo.setAdId(cursor.getInt(cursor.getColumnIndex("ad_id")));
                        otherAdInfo.setIsTorvetra(cursor.getInt(cursor.getColumnIndex("source")));
                        otherAdInfo.setIsSreen(1);
                        otherAdInfo.setAdvertiserNumber(cursor.getString(cursor.getColumnIndex("ad_number")));
                        otherAdInfo.setDisplay_number(cursor.getInt(cursor.getColumnIndex("display_number")));

                        source.add(otherAdInfo);

                    }
                }
                // The merged AdInfo is added after all the other-source entries, and only if at
                // least one source-0 row was seen, so a list made only of other sources has no
                // merged entry.
                if (adIdList.size() > 0) {
                    int[] adIds = new int[adIdList.size()];
                    String[] iconPaths = new String[iconPathList.size()];
                    String[] iconDestLinks = new String[iconDestLinksList.size()];
                    String[] refreshTimes = new String[refreshTimeList.size()];
                    int[] refreshCounts = new int[refreshCountList.size()];
                    for (int i = 0; i < adIdList.size(); i++) {
                        adIds[i] = adIdList.get(i);
                        iconPaths[i] = iconPathList.get(i);
                        iconDestLinks[i] = iconDestLinksList.get(i);
                        refreshTimes[i] = refreshTimeList.get(i);
                        refreshCounts[i] = refreshCountList.get(i);
                    }
                    adInfo.setAdIds(adIds);
                    adInfo.setLocalBannerPath(iconPaths);
                    adInfo.setIcon_dest_link(iconDestLinks);
                    source.add(adInfo);
                }
                if (cursor != null) {
                    cursor.close();
                }

                return source;
            }
        }
        return null;
    }

    //-----------------------用户安装app数据库操作--------------------------------------------
    public ArrayList<LauncherApp> queryLauncherAppList(){
        // Never returns null: with no rows, or a null cursor, the list is empty. Rows come back
        // sorted by the number column.
        ArrayList<LauncherApp> list = new ArrayList<LauncherApp>();
        Cursor cursor = sqliteDB().query("lapp",null,null,null,null,null,"number");

        if (cursor != null){
            while (cursor.moveToNext()){
                LauncherApp app = new LauncherApp();
                fillLauncherApp(cursor, app);
                list.add(app);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Reads from the cursor's current row, so the caller must have moved it onto a row first.
     */
    private void fillLauncherApp(Cursor cursor, LauncherApp app) {
        app.setPck(cursor.getString(cursor.getColumnIndex("pck")));
        app.setName(cursor.getString(cursor.getColumnIndex("name")));
        app.setApp_link(cursor.getString(cursor.getColumnIndex("app_link")));
        app.setLocal_path(cursor.getString(cursor.getColumnIndex("local_path")));
        app.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        app.setNumber(cursor.getString(cursor.getColumnIndex("number")));
        app.setVerson(cursor.getString(cursor.getColumnIndex("verson")));
        app.setHidden_message(cursor.getString(cursor.getColumnIndex("hidden_message")));
    }


    public LauncherApp queryLauncherApp(String status){
        LauncherApp app = null;
        // The loop with break runs at most once, so the result is the matching row with the lowest
        // id, or null.
        Cursor cursor = sqliteDB().query("lapp",null,"status = ?",new String[]{status},null,null,"id");
        if (cursor != null){
            while (cursor.moveToNext()){
                app = new LauncherApp();
                fillLauncherApp(cursor, app);
                break;
            }
            cursor.close();
        }

        return app;
    }


    public LauncherApp queryLauncherAppByNumber(String number){
        LauncherApp app = null;
        // Returns the first row whose number matches, in no set order, or null when no row
        // matches.
        Cursor cursor = sqliteDB().query("lapp",null,"number = ?",new String[]{number},null,null,null);
        if (cursor != null){
            while (cursor.moveToNext()){
                app = new LauncherApp();
                fillLauncherApp(cursor, app);
                break;
            }
            cursor.close();
        }

        return app;
    }

    /***
     * 判断是否包含程序
     * @param pck
     * @return
     */
    public boolean isHasLauncherApp(String pck){
        // Only checks whether some row has this pck; the cursor is closed whether or not one was
        // found.
        boolean result = false;
        Cursor cursor = sqliteDB().query("lapp",null,"pck = ?",new String[]{pck},null,null,null);
        if (cursor != null && cursor.getCount() > 0){
            result = true;
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    public void insertLauncherApp(LauncherApp app) {
        ContentValues values = new ContentValues();
        fillContentValues(app,values);
        sqliteDB().insert("lapp",null,values);
    }

    /**
     * Each null field is stored as an empty string, so rows written through this method never hold
     * null in these columns. A lookup such as "number = ?" then matches "" rather than missing a
     * null value.
     */
    private void fillContentValues(LauncherApp app,ContentValues values) {
        values.put("pck", app.getPck() == null ? "" : app.getPck());
        values.put("name", app.getName() == null ? "" : app.getName());
        values.put("app_link", app.getApp_link() == null ? "" : app.getApp_link());
        values.put("local_path", app.getLocal_path() == null ? "" : app.getLocal_path());
        values.put("status", app.getStatus() == null ? "" : app.getStatus());
        values.put("number",app.getNumber() == null ? "" : app.getNumber());
        values.put("verson",app.getVerson() == null ? "" : app.getVerson());
        values.put("hidden_message",app.getHidden_message() == null ? "" : app.getHidden_message());
    }

    /***
     * 更新一个pck
     * @param app
     */
    public void updateLauncherApp(LauncherApp app){
        // Insert-or-update keyed by the app's own pck: a matching row gets all fields overwritten,
        // otherwise a new row is inserted.
        Cursor cursor = sqliteDB().query("lapp",null,"pck=?",new String[]{app.getPck()},null,null,null);

        if (cursor != null &&  cursor.getCount() > 0){
            ContentValues values = new ContentValues();
            fillContentValues(app,values);
            sqliteDB().update("lapp",values,"pck=?",new String[]{app.getPck()});
            cursor.close();
        }else
        {
            insertLauncherApp(app);
            if (cursor != null)
                cursor.close();
        }

    }


    /**
     * 更新版本号
     * @param app
     */
    public void updateLauncherAppVersionCode(LauncherApp app){
        // Changes only the verson column, and only when a row with this pck exists; it never
        // inserts.
        Cursor cursor = sqliteDB().query("lapp",null,"pck=?",new String[]{app.getPck()},null,null,null);

        if (cursor != null &&  cursor.getCount() > 0){
            ContentValues values = new ContentValues();
            values.put("verson", app.getVerson() == null ? "" : app.getVerson());
            sqliteDB().update("lapp",values,"pck=?",new String[]{app.getPck()});
        }

        if (cursor != null)
            cursor.close();

    }

    /**
     * 更新安装app的状态
     * @param pkg
     */
    public void updateLauncherAppStatus(String pkg){
        // Sets status to "2", the same value saveLauncherApp gives new entries. A package with no
        // row is left alone.
        Cursor cursor = sqliteDB().query("lapp",null,"pck=?",new String[]{pkg},null,null,null);

        if (cursor != null &&  cursor.getCount() > 0){
            ContentValues values = new ContentValues();
            values.put("status", "2");
            sqliteDB().update("lapp",values,"pck=?",new String[]{pkg});
        }
        if (cursor != null)
            cursor.close();

    }

    /**
     * Overwrites the row found by the given pck with all of app's fields, its own pck included, so
     * that row's key becomes app's package. If no row has pck, app is inserted as a new row.
     */
    public void updateLauncherApp(LauncherApp app,String pck){
        Cursor cursor = sqliteDB().query("lapp",null,"pck=?",new String[]{pck},null,null,null);

        if (cursor != null &&  cursor.getCount() > 0){
            ContentValues values = new ContentValues();
            fillContentValues(app,values);
            sqliteDB().update("lapp",values,"pck=?",new String[]{pck});
            cursor.close();
        }else
        {
            insertLauncherApp(app);
            if (cursor != null)
                cursor.close();
        }

    }

    public void deleteLauncherApp(String pck) {
        // A null pck skips the delete, so the call never reaches a null selection argument.
        if (pck != null)
         sqliteDB().delete("lapp","pck=?",new String[]{pck});
    }

    /**
     * Reads the package name and label from the APK at appApkPath. A known package is updated in
     * place. A new package is inserted when no status-"1" row exists, or when the table holds
     * fewer than 5 rows. Otherwise the new package replaces the status-"1" row with the lowest id.
     * For example, 5 rows with one status-"1" row means that row becomes the new app. All
     * exceptions are swallowed.
     */
    public void saveLauncherApp(String appApkPath,String path,String link,String action,String verson) {
        try{
            AppInformation information = AppUtils.getAppInformation(SettingsApplication.getInstance(),appApkPath);
            if (information != null){
                LauncherApp app = new LauncherApp();
                app.setPck(information.getPackageName());
                app.setName(information.getAppName());
                app.setLocal_path(path);
                app.setStatus("2");
                app.setApp_link(link);
                app.setNumber(action);
                app.setVerson(verson);
                app.setHidden_message("2"); //默认不隐藏
                if (isHasLauncherApp(information.getPackageName())){
                    updateLauncherApp(app);
                }else {

                    // The status-"1" row found here is the one that may be overwritten below,
                    // keyed by its pck.
                    LauncherApp placeholder = AppDataStore.getInstance().queryLauncherApp("1");
                    if (placeholder == null){
                        insertLauncherApp(app);
                    }else {
                        int size = queryLauncherAppList().size();
                        if (size < 5 ){
                            insertLauncherApp(app);
                        }else {
                            updateLauncherApp(app, placeholder.getPck());
                        }

                    }
                }

            }
        }catch (Exception e){}

    }

    /**
     * Unlike the APK overload, there is no row-count check: when a status-"1" row exists it is
     * always replaced, even if the table has fewer than 5 rows.
     */
    public void saveLauncherApp(LauncherApp app) {

        try{

            if (isHasLauncherApp(app.getPck())){
                updateLauncherApp(app);
            }else {

                LauncherApp placeholder = AppDataStore.getInstance().queryLauncherApp("1");
                if (placeholder == null){
                    insertLauncherApp(app);
                }else {
                    updateLauncherApp(app, placeholder.getPck());
                }
            }
        }catch (Exception e){}

    }

    public String getNumber() {
        // Tries the slot strings "1" to "5" in order and returns the first that no row holds in
        // its number column. For example, with 1, 2 and 4 taken it returns "3"; with all five
        // taken it returns "-1".
        for (int i= 1;i < 6 ;i++){
           Cursor cursor = sqliteDB().query("lapp",null,"number = ?",new String[]{i+""},null,null,null);
           boolean free = cursor ==  null || cursor.getCount() <= 0;
           if (cursor != null)
               cursor.close();
           if (free){
               return  ""+i;
           }
        }
        return  "-1";
    }

    /**
     * True only when hidden_message is exactly "1". A missing row, any other value or a failed
     * query gives false.
     */
    public boolean getisHiddenMessageByPck(String pck) {
        boolean isHidden = false;
        try {
            Cursor cursor = sqliteDB().query("lapp",null,"pck = ?",new String[]{pck},null,null,null);
            if (cursor != null && cursor.moveToNext()){
                String hiddenMessage = cursor.getString(cursor.getColumnIndex("hidden_message"));
                if (!TextUtils.isEmpty(hiddenMessage) && "1".equals(hiddenMessage)){
                    isHidden = true;
                }else {
                    isHidden = false;
                }
            }
            if (cursor != null)
                cursor.close();
        }catch (Exception e){}

        return isHidden;
    }
    /**
     * Stores "1" for hidden and "2" for shown, the values getisHiddenMessageByPck reads back. A
     * package with no row is not inserted.
     */
    public void updateHiddenMessageStatusBy(String packagename,boolean hidden) {

        try {
            Cursor cursor = sqliteDB().query("lapp",null,"pck = ?",new String[]{packagename},null,null,null);
            if (cursor != null && cursor.getCount() > 0){
                ContentValues values = new ContentValues();
                if (hidden){
                    values.put("hidden_message", "1");
                }else {
                    values.put("hidden_message", "2");
                }
                sqliteDB().update("lapp",values,"pck=?",new String[]{packagename});
            }
            if (cursor != null)
                cursor.close();
        }catch (Exception e){}

    }

    /**
     * Returns only the pck values of rows with the given status, as an empty list when none match.
     */
    public ArrayList<String> queryInstallsLauncherAppList(String status) {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = sqliteDB().query("lapp",null,"status = ?",new String[]{status},null,null,null);

        if (cursor != null){
            while (cursor.moveToNext()){
                String pkg = cursor.getString(cursor.getColumnIndex("pck"));

                list.add(pkg);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Keeps only rows whose state column is 1 and returns their package column, in the provider's
     * row order.
     */
    public List<String> getWhiteListApp(){
        String urlStr = "content://quabedor.webusiness/app_lists";
        Uri uri = Uri.parse(urlStr);
        ContentResolver resolver =  SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(uri,null,null,null,null);
        List<String> packageNames = new ArrayList<>();

        while (cursor.moveToNext()){
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            if (state == 1){
                String packageName =cursor.getString(cursor.getColumnIndex("package"));
                packageNames.add(packageName);
            }
        }
        cursor.close();

        return packageNames;
    }

     public void insertUserStatistics(ContentValues values) {
        // The statistics rows live in the StatisticsDatabase singleton, not in the database opened
        // by sqliteDB.
        StatisticsDatabase.getInstance().getWritableDatabase().insert("user_statistics",null,values);
     }

    public void deleteUserStatistics() {
        StatisticsDatabase.getInstance().getWritableDatabase().delete("user_statistics",null,null);
    }

    public void deleteUserStatisticsBySerialNumber(int sn) {
        // Removes every row whose serial_number is at or below sn, leaving the rows after it.
        StatisticsDatabase.getInstance().getWritableDatabase().delete("user_statistics","serial_number<=?",new String[]{sn+""});
    }

    public Cursor queryUserStatistics(){
        return StatisticsDatabase.getInstance().getWritableDatabase().query("user_statistics",null,null,null,null,null,null);
    }

    /**
     * When several rows share the ad number, the loop overwrites adInfo on each row, so the last
     * row returned wins. With no match it returns null.
     */
    public AdInfo queryOpenScreenAdInfosByNumber(String adNumber) {
        AdInfo adInfo = null;
        Cursor cursor = sqliteDB().query("open_screen_info", null, "ad_number=?", new String[]{String.valueOf(adNumber)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();

        } else {
            while (cursor.moveToNext()) {
                adInfo = new AdInfo();
                adInfo.setAdId(cursor.getInt(cursor.getColumnIndex("ad_id")));
                adInfo.setIsTorvetra(cursor.getInt(cursor.getColumnIndex("source")));
                adInfo.setIsSreen(0);
                adInfo.setAdvertiserNumber(cursor.getString(cursor.getColumnIndex("ad_number")));
                adInfo.setSkip_time(cursor.getInt(cursor.getColumnIndex("skip_time")));
                adInfo.setDisplay_number(cursor.getInt(cursor.getColumnIndex("display_number")));
                adInfo.setCarousel(0);
                adInfo.setLocalIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
                adInfo.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                adInfo.setSkipCount(cursor.getInt(cursor.getColumnIndex("skip_count")));
                adInfo.setAppLink(cursor.getString(cursor.getColumnIndex("app_link")));
                adInfo.setRefreshTime(cursor.getString(cursor.getColumnIndex("refresh_time")));
                adInfo.setRefreshCount(cursor.getInt(cursor.getColumnIndex("refresh_count")));

            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return adInfo;
    }

    /**
     * 升级版本信息的存储
     * @return
     */
    public UMengVersionUpdataInfo getVersionUpdataInfo() {
        // Never returns null: when no row has type 1 and state 0, a blank UMengVersionUpdataInfo
        // comes back. After onReadVersionInfo moves those rows to state 1, this method returns the
        // blank object until a new state-0 row is stored.
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        UMengVersionUpdataInfo versionUpdataInfo = new UMengVersionUpdataInfo();
        try {
            cursor = contentResolver.query(versionUpdataUri, null, "type=? AND state=?", new String[]{"1","0"}, null);
            if (cursor != null) {
               if (cursor.moveToFirst()){
                   versionUpdataInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                   versionUpdataInfo.setVersionName(cursor.getString(cursor.getColumnIndex("new_version_name")));
                   versionUpdataInfo.setVersionCode(cursor.getInt(cursor.getColumnIndex("new_version_code")));
                   versionUpdataInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                   versionUpdataInfo.setUpdateMsg(cursor.getString(cursor.getColumnIndex("update_message")));
                   versionUpdataInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
               }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return versionUpdataInfo;
    }

    /**
     * Moves every row with state 0 to state 1, the state getVersionUpdataInfo no longer selects.
     * Provider exceptions are not caught here.
     */
    public void onReadVersionInfo() {
        ContentValues values = new ContentValues();
        values.put("state",1);
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        contentResolver.update(versionUpdataUri,values,"state=?",new String[]{"0"});
    }

    public void insertQQGroup(ContentValues values) {
        ContentResolver contentResolver = SettingsApplication.getInstance().getContentResolver();
        // Plain insert with no check for an existing row of the same type; queryQQGroupByType then
        // returns only the first.
        contentResolver.insert(QQ_GROUP_INFO_URI, values);

    }

    /**
     * Maps interactive ads into LauncherApp objects so the launcher list can show them. Each one
     * gets status "1", third_link as its link, and a made-up pck built from a fixed prefix plus
     * ad_id. An empty ads_source filters by position only.
     */
    public ArrayList<LauncherApp> queryInteractiveAdsInfoByPosition(String position, String ads_source) {
        ArrayList<LauncherApp> adsList = new ArrayList<>();
        Cursor cursor = null;
        if (TextUtils.isEmpty(ads_source)){
            cursor = sqliteDB().query("interactive_ads", null, "position = ?", new String[]{position}, null, null, null);
        }else{
            cursor = sqliteDB().query("interactive_ads", null, "position=? and source=?", new String[]{position, ads_source}, null, null, null);
        }
        if (cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                LauncherApp app = new LauncherApp();
                app.setName(cursor.getString(cursor.getColumnIndex("name")));
                app.setApp_link(cursor.getString(cursor.getColumnIndex("third_link")));
                String iconpath = cursor.getString(cursor.getColumnIndex("icon_path"));
                app.setStatus("1");
                app.setPck("com.guding.interactive." + cursor.getInt(cursor.getColumnIndex("ad_id")));

                // Both branches add the app; the only difference is that local_path is set when
                // icon_path is non-empty and left unset otherwise.
                if (TextUtils.isEmpty(iconpath)) {
                    adsList.add(app);
                }else{
                    //显示广告
                    app.setLocal_path(iconpath);
                    adsList.add(app);
                }

            }
        }
        if (cursor != null)
            cursor.close();
        return adsList;
    }



    /**
     * Judged from the user row's remain_days being 0 or more, not from the membership row that
     * checkVip uses, so the two methods can disagree.
     */
    public boolean checkIsVip(){
        UserInfo userInfo = getInstance().getUser_info();
        if (userInfo != null && userInfo.getRemain_days() >= 0){
            return true;
        }else {
            return  false;
        }
    }

    /**
     * 备份用户信息
     * @param values
     */
    public void insertSDUserInfo(ContentValues values){
        // Writes values into backup table "h" under ProcessLockedDb, updating every row when rows
        // exist and inserting otherwise. The follow-up depends on what getRes reports: 0 runs the
        // same write again once, 1000 ms later on the ServiceWorkerThread handler; -1 rebuilds the
        // backup on the thread pool through localBackupsSDUserInfo.
        try{
            Result res = new ProcessLockedDb<Long>().getRes(new DbAction<Long>() {
                @Override
                public Long invoke(AdsDatabase db) {
                    // The cursor is closed before the update runs, so no read is left open during
                    // the write.
                    Cursor cursor = db.query("h",null,null,null,null,null,null);
                    if (cursor != null && cursor.getCount() != 0){
                        cursor.close();
                        db.update("h",values,null,null);
                    }else {
                        db.insert("h",null,values);
                        if (cursor != null)
                            cursor.close();
                    }

                    return null;
                }
            });

            if (res != null)
            if (res.getResult() == 0){
                // The delayed write captures the same values object, so the later write stores
                // what values holds when the task runs.
                ServiceWorkerThread.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProcessLockedDb<Integer> processLockedDb = new ProcessLockedDb<>();
                        processLockedDb.getRes(new DbAction<Integer>() {
                            @Override
                            public Integer invoke(AdsDatabase db) {
                                Cursor cursor = db.query("h",null,null,null,null,null,null);
                                if (cursor != null && cursor.getCount() != 0){
                                    cursor.close();
                                    db.update("h",values,null,null);
                                }else {
                                    db.insert("h",null,values);
                                    if (cursor != null)
                                        cursor.close();
                                }

                                return null;
                            }
                        });
                    }
                },1 * 1000);
            }else if (res.getResult() == -1){
                // Runs on a pool thread because localBackupsSDUserInfo resets AdsDatabase and
                // reads the provider, which would otherwise block the caller.
                ThreadPools.getService().execute(new Runnable() {
                    @Override
                    public void run() {
                        localBackupsSDUserInfo();
                    }
                });
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Update only: when table "h" has no row, nothing is written, and the getRes result is
     * ignored.
     */
    public void updateSdUserIconInfo(ContentValues values){
        try{

            ProcessLockedDb<Object> processLockedDb =  new ProcessLockedDb<>();
            processLockedDb.getRes(new DbAction<Object>() {
                @Override
                public Object invoke(AdsDatabase db) {

                    db.update("h",values,null,null);

                    return null;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 删除备份的用户信息
     */
    public void deleteSDUserInfo() {
        // Clears every row of backup table "h" under the process lock; exceptions are printed and
        // not passed on.
        try{

            ProcessLockedDb<Object> processLockedDb =  new ProcessLockedDb<>();
            processLockedDb.getRes(new DbAction<Object>() {
                @Override
                public Object invoke(AdsDatabase db) {

                    db.delete("h",null,null);

                    return null;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same insert-or-update and follow-up steps as insertSDUserInfo, but the callback returns the
     * update count or the insert row id, and the delayed second write is an update only.
     */
    public void updateSDVipInfo(ContentValues values) {
        try{
            ProcessLockedDb<Object> processLockedDb =  new ProcessLockedDb<>();
            Result res = processLockedDb.getRes(new DbAction<Object>() {
                @Override
                public Object invoke(AdsDatabase db) {

                    Cursor cursor = db.query("h",null,null,null,null,null,null);
                    int result;
                    if (cursor != null && cursor.getCount() != 0){
                        cursor.close();
                        result =  db.update("h",values,null,null);
                    }else {
                        // SQLiteDatabase.insert returns a long row id, or -1 on failure; intValue
                        // turns it into the int that getRes hands back.
                        result =  db.insert("h",null,values).intValue();
                        if (cursor != null)
                            cursor.close();
                    }

                    return result;
                }
            });

            if (res != null){

                if (res.getResult() == -1){
                    ThreadPools.getService().execute(new Runnable() {
                        @Override
                        public void run() {
                            localBackupsSDUserInfo();
                        }
                    });
                }else if (res.getResult() == 0){
                    ServiceWorkerThread.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProcessLockedDb<Object> processLockedDb = new ProcessLockedDb<>();
                            processLockedDb.getRes(new DbAction<Object>() {
                                @Override
                                public Object invoke(AdsDatabase db) {

                                    db.update("h",values, null, null);
                                    return null;
                                }
                            });
                        }
                    },1 * 1000);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Works on a database handle the caller passes in and takes no lock itself; exceptions are
     * printed and ignored.
     */
    public void updateinitSDVipInfo(ContentValues values,AdsDatabase db) {
        try{
            db.update("h",values, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //更新T的数据
    public void updateSDTokenInfo(final ContentValues values) {
        // Update only, like updateSdUserIconInfo, but it follows up the way updateSDVipInfo does:
        // -1 triggers a full local backup and 0 repeats the update after 1000 ms.
        try{
            ProcessLockedDb<Object> processLockedDb =  new ProcessLockedDb<>();
            Result res = processLockedDb.getRes(new DbAction<Object>() {
                @Override
                public Object invoke(AdsDatabase db) {

                    db.update("h",values, null, null);
                    return null;
                }
            });

            if (res != null){
                if (res.getResult() == -1){
                    ThreadPools.getService().execute(new Runnable() {
                        @Override
                        public void run() {
                            localBackupsSDUserInfo();
                        }
                    });
                }else if (res.getResult() == 0){
                    ServiceWorkerThread.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProcessLockedDb<Object> processLockedDb = new ProcessLockedDb<>();
                            processLockedDb.getRes(new DbAction<Object>() {
                                @Override
                                public Object invoke(AdsDatabase db) {

                                    db.update("h",values, null, null);
                                    return null;
                                }
                            });
                        }
                    },1 * 1000);
                }

            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * querySDVipUpdate passes column r through AesUtil.decryptAESInteger, so value must be in the
     * form that method reads; it is stored unchanged here.
     */
    public void updateSDVipUpdate(String value, AdsDatabase db) {
        try{

            ContentValues values = new ContentValues();
            values.put("r",value);
            db.update("h",values, null, null);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * True only when r decrypts to an integer above 0. No row, an empty table or an exception all
     * give false.
     */
    public boolean querySDVipUpdate(AdsDatabase db) {
        boolean vipState = false;
        try {
            Cursor cursor = db.query("h",new String[]{"r"},null,null,null,null,null);
            if (cursor != null && (cursor.getCount()>0 && cursor.moveToFirst())){
                String rs = cursor.getString(cursor.getColumnIndex("r"));
                int r = AesUtil.decryptAESInteger(rs);
                if (r > 0){
                    vipState = true;
                }else {
                    vipState = false;
                }

            }else {
                vipState = false;
            }

            if (cursor != null)
                cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return  vipState;
    }
//----------激活码---------------------------

    public boolean setActivateCodeImei(final String imei) {

        // Stores the given imei in column "a" of table "e", along with the Android ID in "d" when
        // it is non-empty, the MAC address in "b" and Build.FINGERPRINT in "f". A failure while
        // reading these identifiers is swallowed, so the row is still written with "a" and any
        // values already put. Returns true for any getRes result other than -1. A -1 result, or a
        // null Result, returns false, and -1 also starts a local backup.
        try{

            ProcessLockedDb<Integer> processLockedDb =  new ProcessLockedDb<>();
            Result res1 = processLockedDb.getRes(new DbAction<Integer>() {
                @Override
                public Integer invoke(AdsDatabase db) {

                    Cursor cursor = db.query("e",new String[]{"a"},null,null,null,null,null);
                    int result;
                    if (cursor != null && cursor.getCount() != 0){
                        cursor.close();
                        ContentValues values = new ContentValues();
                        values.put("a",imei);
                        try{
                            String me = Settings.System.getString(SettingsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (!TextUtils.isEmpty(me))
                            values.put("d", me);

                            values.put("b", DeviceUtil.getMacAddress());
                            values.put("f", Build.FINGERPRINT);
                        }catch (Throwable t){}

                        result = db.update("e",values,null,null);
                    }else {

                        ContentValues values = new ContentValues();
                        // The insert path passes imei through String.valueOf, so a null imei is
                        // stored as the text "null" here, while the update path above stores null.
                        values.put("a",String.valueOf(imei));
                        try{
                            String me = Settings.System.getString(SettingsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (!TextUtils.isEmpty(me))
                                values.put("d", me);
                            values.put("b", DeviceUtil.getMacAddress());
                            values.put("f", Build.FINGERPRINT);
                        }catch (Throwable t){}

                        result =  db.insert("e",null,values).intValue();
                        if (cursor != null)
                            cursor.close();
                    }

                    return result;
                }
            });

            if (res1 != null){

                if (res1.getResult() == -1){
                    ThreadPools.getService().execute(new Runnable() {
                        @Override
                        public void run() {
                            localBackupsSDUserInfo();
                        }
                    });
                }else {
                    return true;
                }

            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取开屏广告更新的时间
     * @param db
     */
    public static long getOpenScreenAdsUpdateTime(AdsDatabase db) {
        // Reads column "a" of the first row of table "a" and decrypts it as a long; an empty table
        // or a null cursor gives 0.
        long result = 0;
        Cursor cursor = db.query("a",null,null,null,null,null,null);
        if (cursor != null && cursor.getCount() > 0){
            if(cursor.moveToFirst()){
                String updateTime = cursor.getString(cursor.getColumnIndex("a"));
                result = AesUtil.decryptAESLong(updateTime);
            }

            cursor.close();
        }else {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /***
     * 设置表中开屏广更新时间
     */
    public static Integer setOpenScreenAdsUpdateTime(AdsDatabase db,String updateTime) {

        // Stores updateTime unchanged, and getOpenScreenAdsUpdateTime decrypts it, so the string
        // must be in the form decryptAESLong reads. Returns the updated row count, or the new row
        // id as an int.
        Cursor cursor = db.query("a",null,null,null,null,null,null);
        int result;
        if (cursor != null && cursor.getCount() != 0){
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("a",updateTime);
            result = db.update("a",values,null,null);
        }else {

            ContentValues values = new ContentValues();
            values.put("a",updateTime);
            result =  db.insert("a",null,values).intValue();
            if (cursor != null)
                cursor.close();
        }

        return result;
    }


    /**
     * 获取默认广告更新的时间
     *
     * @param db
     * @return
     */
    public static long getDefaultAdsUpdateTime(AdsDatabase db) {
        // Shares the single row of table "a" with the open-screen time but reads column "c"; an
        // empty table gives 0.
        long result = 0;
        Cursor cursor = db.query("a", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String updateTime = cursor.getString(cursor.getColumnIndex("c"));
                result = AesUtil.decryptAESLong(updateTime);
            }
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /***
     * 设置表中默认广告更新时间
     */
    public static Integer setDefaultAdsUpdateTime(AdsDatabase db, String updateTime) {

        // Updating touches only column "c", so the open-screen time in "a" survives. An insert
        // into an empty table creates a row with only "c" set.
        Cursor cursor = db.query("a", null, null, null, null, null, null);
        int result;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("c", updateTime);
            result = db.update("a", values, null, null);
        } else {
            ContentValues values = new ContentValues();
            values.put("c", updateTime);
            result = db.insert("a", null, values).intValue();
            if (cursor != null)
                cursor.close();
        }

        return result;
    }



    public boolean backupsSDUserInfo(){
        try{
            // The ads database is reset before anything is written, so the backup rows are rebuilt
            // from the current provider data.
            AdsDatabase.resetDb(SettingsApplication.getInstance());

            UserInfo userInfo = getInstance().getUser_info();
            if (userInfo != null){
                // The backup is written only when the token request reports success; failed does
                // nothing, so no backup row is written from this path.
                NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                    @Override
                    public void success() {

                        // Reads the user row again inside success, so the backup holds whatever
                        // the row contains when the callback runs, not the copy read before the
                        // request.
                        UserInfo userInfo = getInstance().getUser_info();
                        if (userInfo != null){

                            ContentValues values = new ContentValues();
                            values.put("a",userInfo.getGodin_id());
                            values.put("b",userInfo.getCreate_time());
                            values.put("c",userInfo.getNickname());
                            // Photo_url goes to column "e" and photo_md5 to "d"; the number fields
                            // are stored as strings. localBackupsSDUserInfo uses the same
                            // letter-to-field mapping.
                            values.put("e",userInfo.getPhoto_url());
                            values.put("d",userInfo.getPhoto_md5());
                            values.put("f",userInfo.getTheme());
                            values.put("g",userInfo.getVirtual_lock());
                            values.put("h",userInfo.getNumber());
                            values.put("i",userInfo.getToken());
                            values.put("j",userInfo.getPassword());
                            values.put("k",userInfo.getExpiration());
                            values.put("l",userInfo.getCurrent_time());
                            values.put("m",userInfo.getRemain_days() + "");
                            values.put("n",userInfo.getValid_time());
                            values.put("o",userInfo.getUpdate_time() + "");
                            values.put("p",userInfo.getUpdate_code() + "");

                            getInstance().insertSDUserInfo(values);
                        }
                    }

                    @Override
                    public void failed(ApiException e) {

                    }
                });

            }

            // The return value comes from writing the device identifiers and does not depend on
            // the token request or the user-row backup.
            return setActivateCodeImei(SettingsApplication.getInstance().getImei());

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same backup as backupsSDUserInfo but without a token request: after the reset, the current
     * user row is copied at once through insertSDUserInfo, then the identifiers are written.
     */
    public boolean localBackupsSDUserInfo() {
        try {
            AdsDatabase.resetDb(SettingsApplication.getInstance());
            UserInfo userInfo = getInstance().getUser_info();
            if (userInfo != null) {
                ContentValues values = new ContentValues();
                values.put("a", userInfo.getGodin_id());
                values.put("b", userInfo.getCreate_time());
                values.put("c", userInfo.getNickname());
                values.put("e", userInfo.getPhoto_url());
                values.put("d", userInfo.getPhoto_md5());
                values.put("f", userInfo.getTheme());
                values.put("g", userInfo.getVirtual_lock());
                values.put("h", userInfo.getNumber());
                values.put("i", userInfo.getToken());
                values.put("j", userInfo.getPassword());
                values.put("k", userInfo.getExpiration());
                values.put("l", userInfo.getCurrent_time());
                values.put("m", userInfo.getRemain_days() + "");
                values.put("n", userInfo.getValid_time());
                values.put("o", userInfo.getUpdate_time() + "");
                values.put("p", userInfo.getUpdate_code() + "");

                AppDataStore.getInstance().insertSDUserInfo(values);
            }

            return setActivateCodeImei(SettingsApplication.getInstance().getImei());
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }





}
