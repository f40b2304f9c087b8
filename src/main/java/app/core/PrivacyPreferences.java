/*
 * One static accessor, so every caller shares the same preference file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.webusiness.SettingsApplication;

/**
 * The preferences that hold the account state (PHONE_NUMBER, GODIN_ID, ISLOGIN, ...).
 */
public class PrivacyPreferences {
    private static final String NAME = "privacy";

    public static SharedPreferences getSharePreference() {
        // Fetched on each call with no caching of its own, so the application instance must
        // already exist.
        return SettingsApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
