/*
 * Thin wrappers over android.util.Log: info writes at info level, while debug and log both write
 * at debug level.
 */
package com.quabedor.webusiness.utils;

import android.util.Log;

public class LogUtils {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
