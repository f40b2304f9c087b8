package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quabedor.webusiness.bean.AppInformation;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * App and file helpers (also reached as LauncherAppInfoHelper and InteractiveAdHelper).
 */
public class AppUtils {

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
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
        if (new File(apkPathOrPackage).isFile()) {
            info = pm.getPackageArchiveInfo(apkPathOrPackage, 0);
            if (info != null && info.applicationInfo != null) {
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
        information.setAppName(applicationInfo != null ? String.valueOf(applicationInfo.loadLabel(pm)) : info.packageName);
        return information;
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
        imageView.setBackgroundDrawable(null);
        imageView.setImageDrawable(null);
        recycle(background);
        recycle(picture);
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
