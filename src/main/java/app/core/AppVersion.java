/*
 * Passes on the application object's version name to callers outside it.
 */
package app.core;

import com.quabedor.webusiness.SettingsApplication;

public class AppVersion {

    public static String getVerName() {
        return SettingsApplication.getInstance().getVersion();
    }
}
