/*
 * Static helpers that read and write key-value settings in Android SharedPreferences, reached
 * through the SettingsApplication.getInstance() singleton. Most methods use the fixed file
 * webusiness.xml, while setValue and getStringValue take the file name from the caller. The
 * fixed-file writers call commit(), which writes synchronously, and setValue uses apply(), which
 * updates memory at once and writes to disk in the background. Each getter supplies its own
 * default when a key is absent.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.webusiness.SettingsApplication;

import java.util.Set;

public class PreferenceUtils {

    private static final String TAG = "SharedPreferenceUtils";
    private static final String PREFS_FILE_NAME = "webusiness.xml";

    /**
     * Key names for values kept in the fixed preferences file.
     */
    public static String DISPATER_JUDGE_IMEI = "IMEI";
    public static String APP_VERSION="app_version";
    public static String REGISTER_SEND_VIP="register_send_vip";

    public static class AdsSettings {
        public static String name = "adsIcon";
        public static String ads_strategy = "ads_strategy";
    }

    /**
     * commit() blocks until the write reaches storage, so the caller's thread waits for disk.
     */
    public static void saveString(String k, String v) {
        SharedPreferences.Editor ed = SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        ed.putString(k, v);
        ed.commit();
    }

    /**
     * Writes to the same file as saveString, so a key saved by either one can be read by getString
     * or getfirstString.
     */
    public static void savefirstString(String k, String v) {
        SharedPreferences.Editor ed = SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        ed.putString(k, v);
        ed.commit();
    }

    public static void saveLong(String k, long v) {
        SharedPreferences.Editor ed = SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        ed.putLong(k, v);
        ed.commit();
    }

    public static String getString(String k, String v) {
        return SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(k, v);
    }

    public static String getfirstString(String k, String v) {
        return SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(k, v);
    }

    /**
     * Returns -1 for an absent key, so a missing key can be told apart from a stored 0.
     * getVersionLong returns 0 instead.
     */
    public static long getLong(String k) {
        return SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(k, -1l);
    }

    public static long getVersionLong(String k) {
        return SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(k, 0l);
    }

    public static void saveBoolean(String k, boolean v) {
        SharedPreferences.Editor ed = SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        ed.putBoolean(k, v);
        ed.commit();
    }

    /**
     * Defaults to true for an absent key, so a flag reads as set until false has been saved.
     */
    public static boolean getBoolean(String k) {
        return SettingsApplication.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(k, true);
    }

    /**
     * 保存数据
     *
     * @param fileName 要保存的文件名
     * @param userKey  键
     * @param value    值
     * @return true 表示保存成功
     */
    public static boolean setValue(String fileName, String userKey,
                                   Object value) {
        // A null value is rejected before the file is opened, and no write happens.
        if (value == null) {
            return false;
        }

        SharedPreferences settings = SettingsApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (settings != null) {
            // Only Integer, String, Boolean and Set values are stored, and any other type, such as
            // Long or Float, returns false without writing. Each branch opens its own editor and
            // calls apply(), so true means the write was queued, not that it reached disk.
            if (value instanceof Integer) {
                settings.edit().putInt(userKey, (Integer) value).apply();
            } else if (value instanceof String) {
                settings.edit().putString(userKey, (String) value).apply();
            } else if (value instanceof Boolean) {
                settings.edit().putBoolean(userKey, (Boolean) value).apply();
            } else if (value instanceof Set<?>) {
                settings.edit().putStringSet(userKey, (Set<String>) value).apply();
            } else {
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * 获取字符串数据
     *
     * @param fileName 文件名
     * @param userKey  键
     * @param str      默认值
     * @return 文件名为空时返回 null
     */
    public static String getStringValue(String fileName, String userKey, String str) {
        // A null file name yields null rather than the default str, so callers must handle null
        // even when they pass a non-null default.
        SharedPreferences pref = getPreferences(fileName);
        return pref == null ? null : pref.getString(userKey, str);
    }

    /**
     * Returns null only for a null name, and otherwise the named private file under the
     * application context.
     */
    private static SharedPreferences getPreferences(String fileName) {
        return fileName == null ? null : SettingsApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
