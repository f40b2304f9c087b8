/*
 * Returns the app-private preferences file named settings, reached through
 * SettingsApplication.getInstance(), so it can only be used once that instance is available.
 */
package com.quabedor.webusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.webusiness.SettingsApplication;

/**
 * The preferences of the advanced settings (floating button and task states).
 */
public class SpUtils {
    private static final String NAME = "settings";

    public static SharedPreferences getPreferences() {
        return SettingsApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
