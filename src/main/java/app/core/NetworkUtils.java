/*
 * Static lookups that ask the connectivity service afresh on each call and cache nothing.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quabedor.webusiness.SettingsApplication;

/**
 * Network state: netMode gives -1 for no connection, 0 for mobile and 1 for Wi-Fi.
 */
public class NetworkUtils {

    /**
     * Returns null both without the service and without an active network, so callers treat the
     * two alike.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(SettingsApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Uses the application context, so it needs no caller context.
     */
    public static int netMode() {
        return netMode(activeNetwork(SettingsApplication.getInstance()));
    }

    public static int netMode(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi gives 0; ethernet, for example, reports as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
