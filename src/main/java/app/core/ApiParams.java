/*
 * Groups preference file names with their keys. Each nested class holds one file's name and the
 * keys read from that file; BannerConfig names a file only.
 */
package app.core;

/**
 * Preference file names and keys for the device token and the ad display counts.
 */
public class ApiParams {

    public static class DeviceInfoConfig {
        public static String name = "deviceInfo";
        public static String token = "token";
    }

    public static class AdInfoConfig {
        public static String name = "adInfo";
        public static String showAdNumber = "showAdNumber";
    }

    public static class BannerConfig {
        public static String name = "bannerInfo";
    }
}
