/*
 * Gathers device and app identity strings. getUserAgent joins OS version, vendor, device model, a
 * device number and the current time; the device number is the telephony device id, else the Wi-Fi
 * MAC address, else a single space. The remaining helpers format times with a shared
 * year-to-second pattern and read the package version name and code.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quabedor.webusiness.SettingsApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemInfoUtils {
    /**
     * 获取User_Agent
     */
    public static String getUserAgent(Context context) {
        String userAgent="";
        // Fields are split by semicolons, but the device number follows the model with no
        // separator: OS 9, vendor V, model M, number 123 and time 1000 give Android;9;V-M123;1000;
        // with a trailing semicolon.
        userAgent = "Android" + ";"
                + SettingsApplication.getInstance().getOSVersion() + ";"
                + SettingsApplication.getInstance().getVendor() + "-"
                + SettingsApplication.getInstance().getDevice() +  getDeviceNo(context) + ";"
                + System.currentTimeMillis() + ";";
        return userAgent;
    }

    public static String getDeviceNo(Context context) {
        // Each lookup runs twice, once to test and once to return; the single-space fallback keeps
        // the text null out of the user agent.
        return !TextUtils.isEmpty(getDeviceId(context))?getDeviceId(context):
                (!TextUtils.isEmpty(getMacAddress(context))?getMacAddress(context):" ");
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm=null;
        tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is not available.
        return tm != null
                ? tm.getDeviceId() : null;
    }

    public static String getMacAddress(Context context) {
        WifiManager wm=null;
        wm=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Null is returned when either the Wi-Fi service or its connection info is missing.
        if (wm != null){
            WifiInfo info = wm.getConnectionInfo();
            return  info != null && info.getMacAddress()!= null
                    ? info.getMacAddress():null;
        }

        return  null;
    }

    /**
     * Shared by getDefaultFormat; the pattern gives 14 digits from year to second in the default
     * time zone.
     */
    public static final SimpleDateFormat sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String getDefaultFormat() {
        return getDateFormat(sequenceFormat);
    }

    public static String getDateFormat(DateFormat pattern) {
        return getDateFormat(System.currentTimeMillis(), pattern);
    }

    /**
     * Formats any epoch-millisecond time with the given format; the two shorter overloads pass in
     * the current time.
     */
    public static String getDateFormat(final long datetime, DateFormat pattern) {
        return pattern.format(new Date(datetime));
    }

    public static String getVersion(Context c) {
        PackageInfo pi = null;
        try {
            pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    public static int getVersionCode(Context context) {
        // Stays 1 when context is null or the package lookup fails.
        int versionCode = 1;
        if (context != null) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }
}
