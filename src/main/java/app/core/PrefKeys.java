/*
 * Static fields that copy names from PreferenceUtils and TimeIntervalChecker, so callers can find
 * them all in one place.
 */
package app.core;

/**
 * Preference file names and keys shared by several classes.
 */
public class PrefKeys {
    /**
     * These values are copied when PrefKeys is first loaded; a later change to the source fields
     * is not seen here.
     */
    public static String name = PreferenceUtils.AdsSettings.name;
    public static String ads_strategy = PreferenceUtils.AdsSettings.ads_strategy;
    public static String job = TimeIntervalChecker.job;

    public static class DeviceInfoKeys {
        public static String name = "deviceInfo";
        public static String uploadDeviceInfo = "uploadDeviceInfo";
    }
}
