/*
 * Shared constants: integer ad positions and display-state codes passed to the ad service,
 * external-storage folder paths, and string keys for intents and preferences.
 */
package app.core;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/**
 * Ad positions, ad display states, folders and intent extras.
 */
public class AdConstants {
    /** Open-screen positions, as AdDisplayManager.getAdInfo reads them. */
    public static final int AD_SYSTEM = -2;
    public static final int AD_WEBUSINESS = -1;
    /** Banner positions. */
    public static final int BANNER_OPTIMIZE = 0;
    public static final int BANNER_LAUNCHER = 1;
    public static final int BANNER_FENSHEN = 2;
    /** Display states, as AdDisplayManager.uploadAddInfo reads them. */
    public static final int AD_SHOW_SUCCESS = 0;
    public static final int AD_REALE_CLICK = 1;
    public static final int AD_SHOW_FAILED = -1;
    public static final int AD_REQUEST_FAILED = -2;

    /**
     * Resolved once, when the class loads, from the external storage root. BANNER_DIRS builds on
     * it, so both paths point inside the same folder.
     */
    public static final String APK_DIRS = Environment.getExternalStorageDirectory().getPath() + File.separator + "quabedor";
    public static final String BANNER_DIRS = APK_DIRS + File.separator + "Banner";
    public static final String VIRTUAL_NUM = "_virtual_num";
    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final Collection<String> APP_NAMES = Arrays.asList("\u5fae\u4fe1");

    public static final String BACKUPS = "backups";
    public static final String pkg = "pkg";
}
