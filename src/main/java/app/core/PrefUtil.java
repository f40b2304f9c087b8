/*
 * Stateless static wrappers that look up a preference file by name on each call, using the
 * application context.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.webusiness.SettingsApplication;

import java.util.Map;

/**
 * SharedPreferences by file and key. Unlike PreferenceUtils.setValue it stores Long values, which
 * the interval checks and the once-a-day jobs keep their time stamps in.
 */
public class PrefUtil {
    /**
     * The CheckFrameUpdate status that forces a frame update, as status 1 does for CheckAppUpdate.
     */
    public static final String UPDATE_FRAME_FORCE_STATUS = "1";

    /**
     * The private file belongs to this app alone and needs the application instance to be created
     * first.
     */
    private static SharedPreferences getPreferences(String fileName) {
        return SettingsApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean setValue(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        // Only these four types are stored; any other value, such as a Float, Double or null,
        // returns false and writes nothing.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * A key stored as an Integer throws ClassCastException here, so 5 must be stored as 5L to be
     * read back as a long.
     */
    public static long getLongValue(String fileName, String key, long defValue) {
        return getPreferences(fileName).getLong(key, defValue);
    }

    public static int getIntValue(String fileName, String key, int defValue) {
        return getPreferences(fileName).getInt(key, defValue);
    }

    public static boolean getBooleanValue(String fileName, String key, boolean defValue) {
        return getPreferences(fileName).getBoolean(key, defValue);
    }

    public static String getStringValue(String fileName, String key, String defValue) {
        return getPreferences(fileName).getString(key, defValue);
    }

    public static void removeValue(String fileName, String key) {
        // The commit result is ignored, so a failed removal goes unreported.
        getPreferences(fileName).edit().remove(key).commit();
    }

    public static Map<String, ?> getAll(String fileName) {
        return getPreferences(fileName).getAll();
    }
}
