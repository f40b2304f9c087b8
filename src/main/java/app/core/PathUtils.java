/*
 * Builds paths under AdConstants.APK_DIRS and creates the folders as a side effect.
 */
package app.core;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Paths on the SD card for the shared database and the ad files; each call makes the parent
 * folder when it is missing.
 */
public class PathUtils {

    private static String ensureDir(String dirName) {
        File dir = new File(AdConstants.APK_DIRS, dirName);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the folder could
            // not be made.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String ensureDbPath(String dbName) {
        // Example: ensureDbPath("a.db") makes APK_DIRS/db and returns APK_DIRS/db/a.db; the file
        // itself is not created.
        return ensureDir("db") + File.separator + dbName;
    }

    public static String ensureAdPath(String dirName) {
        return ensureDir("ads") + File.separator + dirName;
    }

    /**
     * Creates parent folders, then an empty file; an existing file is left untouched.
     * createNewFile throws IOException when the parent still doesn't exist.
     */
    public static void ensureFileCreate(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
