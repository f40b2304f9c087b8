/*
 * Stateless static getters. Some use the application instance from SettingsApplication and others
 * the caller's context, so the first group needs the application to be created before use. Network
 * and operator lookups return null when the system service or the connection is absent, and
 * callers must check for that.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quabedor.webusiness.SettingsApplication;

/**
 * Device facts for requests and statistics, read from the application context.
 */
public class DeviceUtil {

    /**
     * Immutable triple built only by getNetWorkType: access is "wifi" or "mobile", and the other
     * two are the system's type and subtype names.
     */
    public static class NetworkType {
        private final String access;
        private final String networkType;
        private final String subtype;

        NetworkType(String access, String networkType, String subtype) {
            this.access = access;
            this.networkType = networkType;
            this.subtype = subtype;
        }

        public String getAccess() {
            return access;
        }

        public String getNetworkType() {
            return networkType;
        }

        public String getSubtype() {
            return subtype;
        }
    }

    /**
     * The telephony device id, or the Android id where the device id is unavailable or refused.
     */
    public static String getDeviceId() {
        Context context = SettingsApplication.getInstance();
        String id = null;
        try {
            // SystemInfoUtils may return null or an empty string as well as throw; each of these
            // ends in the fallback below.
            id = SystemInfoUtils.getDeviceId(context);
        } catch (RuntimeException e) {
            // refused without the phone-state permission
        }
        // Empty counts as missing too, so the Android id also replaces an empty device id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getMacAddress() {
        return SystemInfoUtils.getMacAddress(SettingsApplication.getInstance());
    }

    public static int getVersionCode(Context context) {
        return SystemInfoUtils.getVersionCode(context);
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenDisplay(Context context) {
        // Read from resources rather than a window, so any context works and no activity is
        // needed.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static NetworkType getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the method returns null rather than an
        // empty NetworkType.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        // Every type other than Wi-Fi, ethernet included, is reported as "mobile".
        String access = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        return new NetworkType(access, info.getTypeName(), info.getSubtypeName());
    }

    public static String getCpuName() {
        // The build's hardware name as set by the system image, not a measured CPU model.
        return Build.HARDWARE;
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null only when the telephony service is missing; otherwise it is whatever name the
        // system reports.
        return manager == null ? null : manager.getNetworkOperatorName();
    }
}
