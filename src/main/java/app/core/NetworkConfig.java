/*
 * Compile-time constants for a release build of a networking library: identifier, build type, two
 * debug flags, version, server base address, API path prefix and a pay channel flag.
 */
package app.core;

public final class NetworkConfig {
    public static final String APPLICATION_ID = "com.acmesoft.networklib";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String ServerAddress = "http://www.acmesoft.example";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean isDebug = true;
    public static final String apiVersion = "/api/v1.2/";
    public static final boolean payChannel = false;
}
