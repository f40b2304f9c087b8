// Registers the clone-engine stand-ins (another app, installed beside this one) the way the installed engine has
// them: its providers under their authorities, and its float-ball service and gesture-lock editor in the package
// manager. Only Robolectric, the host of runs and tests, needs this; it is reached by reflection because stubs/
// compiles without the test libraries. Where Robolectric is absent (a device with the real engine) it does nothing.
package com.torvetra.virtual;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.privatespace.torvetra.glauncher.EditLockActivity;
import com.privatespace.torvetra.glauncher.GestureCodeProvider;
import com.torvetra.floatbutton.FloatProvider;
import com.torvetra.floatbutton.TopWindowService;
import com.torvetra.virtual.service.BinderProvider;

import java.lang.reflect.Method;

public class EngineStandIn {

    public static void install(Context context) {
        Class<?> robolectric;
        try {
            robolectric = Class.forName("org.robolectric.Robolectric");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            Method setupProvider = robolectric.getMethod("setupContentProvider", Class.class, String.class);
            setupProvider.invoke(null, BinderProvider.class, BinderProvider.AUTHORITY);
            setupProvider.invoke(null, GestureCodeProvider.class, GestureCodeProvider.AUTHORITY);
            setupProvider.invoke(null, FloatProvider.class, FloatProvider.AUTHORITY);

            PackageManager packageManager = context.getPackageManager();
            Object shadow = Class.forName("org.robolectric.Shadows")
                    .getMethod("shadowOf", PackageManager.class).invoke(null, packageManager);
            Class<?> shadowClass = Class.forName("org.robolectric.shadows.ShadowPackageManager");
            ComponentName service = new ComponentName(TopWindowService.ENGINE_PACKAGE, TopWindowService.class.getName());
            shadowClass.getMethod("addServiceIfNotPresent", ComponentName.class).invoke(shadow, service);
            ComponentName editLock = new ComponentName(TopWindowService.ENGINE_PACKAGE, EditLockActivity.class.getName());
            shadowClass.getMethod("addActivityIfNotPresent", ComponentName.class).invoke(shadow, editLock);
            IntentFilter filter = new IntentFilter(EditLockActivity.ACTION_EDIT_LOCK);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowClass.getMethod("addIntentFilterForActivity", ComponentName.class, IntentFilter.class)
                    .invoke(shadow, editLock, filter);
        } catch (Exception e) {
            throw new IllegalStateException("cannot register the clone-engine stand-ins", e);
        }
    }
}
