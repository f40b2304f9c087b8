/*
 * Compile-time constants for a release build of a database library: identifier, build type, flags,
 * version, server base address and API path prefix.
 */
package app.core;

public final class DatabaseConfig {
    public static final String APPLICATION_ID = "com.acmesoft.sdcarddatabaselib";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String ServerAddress = "https://corpapp.example";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String apiVersion = "/webusiness/api/v1.0/";
}
