/*
 * Static helpers used across the app: package lookups and signature checks through the
 * application's PackageManager, install and download intents, foreground and accessibility checks,
 * and file, bitmap, text and date utilities. Most reach a context through
 * SettingsApplication.getInstance(), so the application object must exist first. Lookup failures
 * are returned as null, false or -1 rather than thrown.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppInformation;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * App and file helpers.
 */
public class AppUtils {

    /**
     * True when the package is installed and signed with the same certificates as the reference package.
     */
    public static boolean checkSigntures(String packageName, String referencePackage) {
        PackageManager pm = SettingsApplication.getInstance().getPackageManager();
        // The && short-circuits, so a package that isn't installed returns false without any
        // signature comparison.
        return isAppInstalled(SettingsApplication.getInstance(), packageName)
                && pm.checkSignatures(packageName, referencePackage) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false before PackageManager is asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return SettingsApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The installed clones (private spaces 01 to 05 signed as this app is), in slot order.
     */
    public static List<PackageInfo> getInstallSpaceApp() {
        // Probes the five fixed slot names in order, 01 to 05. A slot is added only when its
        // package is installed and its signature matches this app's, so the list has between zero
        // and five entries.
        List<PackageInfo> spaces = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            String packageName = "com.torvetra.torvetra_private_space0" + i;
            if (checkSigntures(packageName, SettingsApplication.getInstance().getPackageName())) {
                spaces.add(getPackageInfo(packageName));
            }
        }
        return spaces;
    }

    /**
     * Opens the system installer for the APK; the result comes back with request code 500.
     */
    public static void installForResult(Activity activity, String apkPath) {
        activity.startActivityForResult(installIntent(apkPath), 500);
    }

    public static void install(String apkPath) {
        Intent intent = installIntent(apkPath);
        // NEW_TASK is needed because the application context, not an Activity, starts the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SettingsApplication.getInstance().startActivity(intent);
    }

    private static Intent installIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Hands the APK to the system DownloadManager, saving it at the top of external storage; the
     * id and the file name are kept for DownloadCompleteReceiver, which opens the installer.
     */
    public static void onDownload(Context context, String url) {
        // The file is named after the URL's MD5, so the same URL always maps to the same file, and
        // any earlier file of that name is deleted first.
        String apkName = MD5(url) + ".apk";
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), apkName);
        deleteFile(apk.getPath());
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(apk));
        request.setMimeType("application/vnd.android.package-archive");
        long id = ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Only the latest download's id and name are kept. A second call before the first finishes
        // overwrites them.
        PrivacyPreferences.getSharePreference().edit().putLong("download_id", id).putString("apk_name", apkName).apply();
    }

    public static void turnToWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can open the URL, the error is printed and the call returns quietly.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True while this app's process is the foreground one.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Process names are compared with the package name, so only the app's main process
                // counts; a process whose name adds a colon suffix does not match.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The ad id of an interactive-ad entry ("com.guding.interactive.&lt;ad_id&gt;"), or -1 for any other package.
     */
    public static int getInteractiveAdId(String packageName) {
        String prefix = "com.guding.interactive.";
        // For example, the prefix followed by "42" gives 42, the prefix followed by "x" gives -1
        // through NumberFormatException, and null gives -1.
        if (packageName != null && packageName.startsWith(prefix)) {
            try {
                return Integer.parseInt(packageName.substring(prefix.length()));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static String formatMB(float bytes) {
        // 1572864 bytes gives "1.50M". Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    public static String MD5(String text) {
        return Md5Utils.MD5(text);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A random whole number from min to max, as text.
     */
    public static String getRandom(int min, int max) {
        // nextInt(max - min + 1) makes max inclusive, so min 1 and max 3 give 1, 2 or 3. A max
        // below min makes the bound zero or negative, and nextInt throws IllegalArgumentException.
        return String.valueOf(min + new Random().nextInt(max - min + 1));
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted. Directories and missing paths return false.
        return file.isFile() && file.delete();
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are printed and swallowed, so finally blocks can call this
                // without a try of their own.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when an accessibility service of this app is enabled in the system settings.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists enabled services as package/class names joined by colons, so looking
        // for this package followed by a slash finds the app's services.
        return services != null && services.contains(context.getPackageName() + "/");
    }

    /**
     * Package and label of an APK file, or of the installed package of that name.
     */
    public static AppInformation getAppInformation(Context context, String apkPathOrPackage) {
        if (TextUtils.isEmpty(apkPathOrPackage)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        // An existing file path is read as an APK archive; anything else is looked up as an
        // installed package name.
        if (new File(apkPathOrPackage).isFile()) {
            info = pm.getPackageArchiveInfo(apkPathOrPackage, 0);
            if (info != null && info.applicationInfo != null) {
                // Archive info comes without source paths, and loadLabel needs them to read the
                // APK's resources, so the file path is set on both.
                info.applicationInfo.sourceDir = apkPathOrPackage;
                info.applicationInfo.publicSourceDir = apkPathOrPackage;
            }
        } else {
            try {
                info = pm.getPackageInfo(apkPathOrPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
        }
        if (info == null) {
            return null;
        }
        AppInformation information = new AppInformation();
        information.setPackageName(info.packageName);
        ApplicationInfo applicationInfo = info.applicationInfo;
        // Falls back to the package name when the info has no ApplicationInfo.
        information.setAppName(applicationInfo != null ? String.valueOf(applicationInfo.loadLabel(pm)) : info.packageName);
        return information;
    }

    /**
     * The text with each character from start up to (not including) end replaced by mark, e.g.
     * replace(1, 9, "13800001234", "*") gives "1********34".
     */
    public static String replace(int start, int end, String text, String mark) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Positions outside the text simply never match. A mark of several characters makes
            // the result longer than the input.
            builder.append(i >= start && i < end ? mark : String.valueOf(text.charAt(i)));
        }
        return builder.toString();
    }

    /**
     * The server's time "yyyy-MM-dd HH:mm:ss" in the given pattern; the text itself when it isn't one.
     */
    public static String getWantDate(String time, String pattern) {
        try {
            // Locale.US fixes the digits and month names whatever the device locale is. Text that
            // doesn't match the input pattern raises ParseException and is returned unchanged.
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Saves the avatar as a PNG named after the time in the app's files folder; returns its path,
     * or null when it can't be written.
     */
    public static String onSavePhoto(Context context, Bitmap bitmap, long time) {
        // The same time value always gives the same name, so saving again with it overwrites the
        // earlier file.
        File file = new File(context.getFilesDir(), "photo_" + time + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            closeCloseable(out);
        }
    }

    /**
     * Opens QQ's join-group page for the group key; false when QQ can't take it.
     */
    public static boolean joinQQGroup(Context context, String key) {
        // The group key is appended after the already-encoded k= parameter, so it must be URL-safe
        // as passed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Detaches the view's background and picture and frees their bitmaps.
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable background = imageView.getBackground();
        Drawable picture = imageView.getDrawable();
        // Both drawables are detached before their bitmaps are recycled, so the view never draws a
        // recycled bitmap.
        imageView.setBackgroundDrawable(null);
        imageView.setImageDrawable(null);
        recycle(background);
        recycle(picture);
    }

    private static void recycle(Drawable drawable) {
        // Only bitmaps inside BitmapDrawables are recycled. Other drawables are left to the
        // garbage collector, and a bitmap that is already recycled is skipped.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
