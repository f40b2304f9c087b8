/*
 * Settings screen for the lock, the floating button, the multi-window task state and the disguise
 * launcher shortcuts. Login status is read from AppPretendDb on a worker thread, and the result is
 * then applied on the UI thread through runOnUiThread. State is split between shared preferences
 * (BUTTON_STATUS, FloatBtnStatus, FLOATBUTTON) and several content provider URIs. onCreate must
 * build the views before syncTaskState touches the multi-window toggle. onResume re-reads the
 * login state and then attaches the lock and float-ball listeners. The static shortcut helpers
 * only need a Context and send launcher install or uninstall broadcasts.
 */
package com.quabedor.webusiness.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.AppPretendInfo;
import com.quabedor.webusiness.db.AppPretendDb;
import com.quabedor.webusiness.utils.LogUtils;
import com.quabedor.webusiness.utils.MenuItemView;
import com.quabedor.webusiness.utils.SpUtils;
import com.quabedor.webusiness.utils.dialog.CommonDialog;
import com.quabedor.webusiness.view.AppHiddenActivity;

import java.io.File;
import java.util.List;

public class AdvancedSettingActivity extends Activity implements View.OnClickListener {

    private static String TAG = "AdvancedSettingActivity";
    private ImageButton backButton;
    private MenuItemView lockToggle;
    private MenuItemView floatBallToggle;
    private MenuItemView multiWindowToggle;

    /**
     * Private-password table; FloatPermissionReceiver seeds it with one row when it is empty.
     */
    private Uri privatePasswordUri = Uri
            .parse("content://com.torvetra.floatbutton.float/private_password");
    /**
     * Float item state table; updateFloatState writes 1 or 0 into its state column.
     */
    private Uri itemStateUri = Uri
            .parse("content://com.torvetra.floatbutton.float/item_state");

    /**
     * Last dialog opened by showTipDialog; the tv_sure_btn case of onClick reads its type to
     * decide what confirming means.
     */
    private CommonDialog dialog;
    private TextView resetPwdView;
    /**
     * Stored by the lock provider as the strings "true" or "false"; stays "false" until
     * refreshLockState reads a row.
     */
    private String pwdSetted = "false";
    /**
     * "open" or "close" as read from is_lockon; applyLockState clears the password only while this
     * is "open".
     */
    private String lockOn = "close";
    /**
     * Read once when the activity object is constructed, so a later change to BUTTON_STATUS shows
     * only after the activity is recreated.
     */
    private String buttonStatus = SpUtils.getPreferences().getString("BUTTON_STATUS", "close");
    /**
     * Written by worker threads before they post to the UI thread; the posted runnables and the
     * click handlers read it.
     */
    private boolean loggedIn = false;
    /**
     * Reloaded from FLOATBUTTON on every refreshLockState; "yes" means the overlay permission flow
     * has already succeeded.
     */
    private String floatButtonState;
    private LinearLayout disguiseLayout;
    /**
     * Built on the first float-ball toggle made while logged in; the dialog confirm path checks it
     * for null because it may not exist yet.
     */
    private Intent serviceIntent;
    private boolean floatBtnEnabled;

    private RelativeLayout mainLayout;
    private View stateBar;
    /**
     * Registered only once the background login check completes, so it can still be null at
     * onDestroy.
     */
    private FloatPermissionReceiver permissionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advanced_setting);

        // Must run first: it looks up multiWindowToggle, which the next two calls use.
        initViews();

        syncTaskState();

        setupMultiWindowToggle();

    }

    private void initViews() {
        stateBar = findViewById(R.id.state_bar);
        // getStatusBarHeight returns 0 when the platform dimen is missing, which collapses the
        // spacer bar.
        int barHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, barHeight);
        stateBar.setLayoutParams(params);
        //modify layout
        mainLayout = (RelativeLayout) findViewById(R.id.advanceMain);
        // Lets content draw under the status bar; the state_bar spacer, sized to the status bar
        // height, pushes the real content below it.
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //悬浮球
        disguiseLayout = (LinearLayout) findViewById(R.id.disguise);
        floatBallToggle = (MenuItemView) findViewById(R.id.floatball_toggle_btn);
        lockToggle = (MenuItemView) findViewById(R.id.toggle_button);
        resetPwdView = (TextView) findViewById(R.id.reset_pwd);
        resetPwdView.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.image_back);
        multiWindowToggle = (MenuItemView) findViewById(R.id.toggle_multiwindow);
        backButton.setOnClickListener(this);
        floatBtnEnabled = SpUtils.getPreferences().getBoolean("FloatBtnStatus", false);
        // The login check goes through AppPretendDb off the UI thread; initFloatButton is then
        // posted back because it touches views and registers a receiver.
        new Thread() {
            @Override
            public void run() {
                AppPretendDb.getInstance();
                loggedIn = AppPretendDb.isLoggedIn(AdvancedSettingActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the activity was destroyed while the thread ran, so no
                        // receiver is registered that onDestroy has already passed over.
                        if (!isDestroyed()) {
                            initFloatButton();
                        }
                    }
                });
            }
        }.start();
    }

    private void initFloatButton() {
        // The disguise section appears only when BUTTON_STATUS is "open", and the float toggle
        // starts on only if FloatBtnStatus is also true.
        if (buttonStatus.equals("open")) {
            disguiseLayout.setVisibility(View.VISIBLE);
            if (floatBtnEnabled) {
                floatBallToggle.initToggleState(true);
            }
        }
        // Listens for the permission result broadcast that FloatPermissionReceiver handles.
        IntentFilter filter = new IntentFilter(
                "com.torvetra.floatbutton.permission");
        permissionReceiver = new FloatPermissionReceiver();
        registerReceiver(permissionReceiver, filter);
    }

    private void syncTaskState() {
        ContentResolver resolver = getContentResolver();
        Bundle bundle = null;
        // If the provider is absent or the call throws, the exception is printed, bundle stays
        // null and the toggle keeps its layout state.
        try {
            Uri uri = Uri.parse("content://torvetra.virtual.service.BinderProvider");
            bundle = resolver.call(uri, "getTaskState", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundle != null) {
            String taskState = bundle.getString("taskState");
            // Task state "0" switches the toggle on and "1" switches it off; a missing key or any
            // other value, for example "2", leaves the toggle as it is.
            if ("0".equals(taskState)) {
                multiWindowToggle.toggleOn();
            } else if ("1".equals(taskState)) {
                multiWindowToggle.toggleOff();
            }

            LogUtils.info(TAG, "taskState：" + taskState);
        }
    }

    private void setupMultiWindowToggle() {

        multiWindowToggle.setOnToggleChangedlistener(new MenuItemView.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean toggleState) {
                // The inverse of syncTaskState: on sends "0" and off sends "1" as the call
                // argument.
                if (toggleState) {
                    getContentResolver().call(Uri.parse("content://torvetra.virtual.service.BinderProvider"), "setTaskState", "0", null);
                } else {
                    getContentResolver().call(Uri.parse("content://torvetra.virtual.service.BinderProvider"), "setTaskState", "1", null);
                }
                LogUtils.info(TAG, "taskState turn state：" + toggleState);
            }
        });
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when no dimen with that name exists, so the result stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login may have changed while away, for example after LoginActivity opened from the tip
        // dialog, so it is re-checked before the lock toggle is refreshed.
        new Thread() {
            @Override
            public void run() {
                AppPretendDb.getInstance();
                loggedIn = AppPretendDb.isLoggedIn(AdvancedSettingActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLockState();
                    }
                });
            }

        }.start();
    }

    private void refreshLockState() {
        // The lock provider is queried only when logged in; otherwise pwdSetted and the toggle
        // keep their previous values.
        if (loggedIn) {
            Cursor cursor = getContentResolver().query(
                    PersonalCenterActiivty.LOCK_URI, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and both columns hold strings; an empty cursor
                // leaves the defaults "false" and "close".
                if (cursor.moveToNext()) {
                    pwdSetted = cursor.getString(cursor
                            .getColumnIndex("pwd_setted"));
                    lockOn = cursor
                            .getString(cursor.getColumnIndex("is_lockon"));
                }
                cursor.close();
            }
            // The toggle reflects whether a password is set, not is_lockon.
            if (pwdSetted.equals("true")) {
                lockToggle.toggleOn();
            } else {
                lockToggle.toggleOff();
            }
        }
        // Reloaded on every resume, so a permission granted since the last visit is picked up
        // here.
        floatButtonState = SpUtils.getPreferences().getString("FLOATBUTTON", "no");

        // The lock listener checks login again on a worker thread before applyLockState runs on
        // the UI thread with the new switch position.
        lockToggle
                .setOnToggleChangedlistener(new MenuItemView.OnToggleChangedListener() {
                    @Override
                    public void onToggleChanged(boolean checked) {
                        new Thread() {
                            @Override
                            public void run() {
                                AppPretendDb.getInstance();
                                loggedIn = AppPretendDb
                                        .isLoggedIn(AdvancedSettingActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyLockState(checked);
                                    }
                                });

                            }

                        }.start();

                    }
                });
        floatBallToggle
                .setOnToggleChangedlistener(new MenuItemView.OnToggleChangedListener() {

                    @Override
                    public void onToggleChanged(boolean checked) {
                        // When logged out, a type-0 dialog offers login and the switch is put back
                        // to its previous position.
                        if (!loggedIn) {
                            showTipDialog(getResources().getString(
                                    R.string.ensure_login), 0);

                            floatBallToggle.setToggleState(!checked);
                        } else {
                            // Targets a service class inside another package by explicit
                            // component.
                            serviceIntent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.torvetra.torvetra_private_space",
                                    "com.torvetra.floatbutton.TopWindowService"
                            );
                            serviceIntent.setComponent(comp);
                            if (checked) {
                                SpUtils.getPreferences().edit().putBoolean("FloatBtnStatus", true).commit();
                                // On API 23 and above, before FLOATBUTTON is "yes", the listed
                                // brands get a type-1 permission dialog whose confirm starts the
                                // service later. Other brands start it at once. Example: API 26,
                                // FLOATBUTTON "no", brand "Honor" lowercases to "honor" and shows
                                // the dialog. A null brand does nothing.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (floatButtonState.equals("no")) {
                                        String brand = Build.BRAND;
                                        if (brand != null) {
                                            if (brand.toLowerCase().equals("xiaomi") || brand.toLowerCase().equals("honor") ||
                                                    brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("meizu")) {
                                                showTipDialog(getResources().getString(R.string.permission), 1);
                                            } else {
                                                startService(serviceIntent);
                                                updateFloatState(1);
                                            }
                                        }
                                    } else {
                                        startService(serviceIntent);
                                        updateFloatState(1);
                                    }
                                } else {
                                    startService(serviceIntent);
                                    updateFloatState(1);
                                }
                            } else {
                                // Turning off stops the service and writes state 0; FLOATBUTTON
                                // keeps its value, so a later switch-on skips the permission
                                // dialog.
                                SpUtils.getPreferences().edit().putBoolean("FloatBtnStatus", false).commit();
                                stopService(serviceIntent);
                                updateFloatState(0);
                            }
                        }
                    }
                });
    }

    private void applyLockState(boolean isChecked) {

        if (isChecked) {
            // Switching on while logged out shows the login dialog and forces the toggle back off.
            if (!loggedIn) {
                showTipDialog(
                        getResources().getString(R.string.ensure_login), 0);
                lockToggle.toggleOff();
            } else {
                // With no password yet, the gesture-lock editor opens by its action string; if a
                // password exists, nothing else happens.
                if (pwdSetted.equals("false")) {
                    System.out.println("=======refresh3手势锁========");
                    startActivity(new Intent("com.torvetra.editlock"));
                }
            }
        } else {
            ContentValues values = new ContentValues();
            if (values != null) {
                values.clear();
            }
            // Switching off erases the stored password and lock flag only when the lock was open;
            // otherwise the provider is left untouched.
            if (lockOn.equals("open")) {
                values.put("pwd", "");
                values.put("pwd_setted", "false");
                values.put("is_lockon", "close");
                getContentResolver().update(PersonalCenterActiivty.LOCK_URI, values,
                        null, null);
                // Updated locally so the next switch-on opens the editor again; lockOn keeps
                // "open" until refreshLockState reads the provider again.
                pwdSetted = "false";
            }

        }

    }

    private boolean hasShortcutPermission() {
        // Before API 23 there are no runtime permissions, so install-time grants count as held.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int permission = checkSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT");
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                // Request code 100 creates the shortcut only if the first result is granted; an
                // empty result array, as on a cancelled request, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createDisguiseShortcut(AdvancedSettingActivity.this);
                }
                break;
        }
    }

    /**
     * create shorcut in launcher
     *
     * @param context
     */
    public static void createDisguiseShortcut(Context context) {
        // Shortcut target: the DisguiseActivity class inside this app's package, with a custom
        // action and the default category.
        Intent appIntent = new Intent();
        appIntent.setClassName(context.getPackageName(),
                "com.torvetra.settings.ui.DisguiseActivity");
        appIntent.setAction("com.torvetra.disguiseActivity");
        appIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources()
                .getString(R.string.disguiser_name));
        // Asks the launcher not to add a second copy if the shortcut already exists.
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                context, R.mipmap.disguise_logo);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // Also carries the _virtual_permission extra set to true, as the other shortcut broadcasts
        // here do.
        intent.putExtra("_virtual_permission", true);
        context.sendBroadcast(intent);
    }

    public static void removeDisguiseShortcut(Context context) {
        /* also remove the disguised app's shortcut, then the disguiseActivity shortcut */
        removeAppShortcut(context, "com.torvetra.xavatarplus");

        // Rebuilt with the same class, action and category as createDisguiseShortcut, because the
        // uninstall broadcast identifies the shortcut by this intent together with its name.
        Intent appIntent = new Intent();
        appIntent.setClassName(context.getPackageName(),
                "com.torvetra.settings.ui.DisguiseActivity");
        appIntent.setAction("com.torvetra.disguiseActivity");
        appIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent removeIntent = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context
                .getResources().getString(R.string.disguiser_name));
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);

        context.sendBroadcast(removeIntent);
    }

    /**
     * 删除伪装应用的桌面快捷方式
     *
     * @param context
     * @param packageName
     */
    private static void removeAppShortcut(Context context, String packageName) {
        // Launcher intent limited to the given package, matching how a launcher icon for that app
        // is built.
        Intent appIntent = new Intent("android.intent.action.MAIN");
        appIntent.addCategory("android.intent.category.LAUNCHER");
        appIntent.setPackage(packageName);

        appIntent.putExtra("_virtual_permission", true);

        String pretendName = null;

        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(appIntent, 0);
        if (null != resolveInfos && resolveInfos.size() > 0) {
            // Each pass overwrites the class name, so the last resolved activity wins; with no
            // match the intent keeps only the package.
            for (int i = 0; i < resolveInfos.size(); i++) {
                appIntent.setClassName(
                        resolveInfos.get(i).activityInfo.applicationInfo.packageName,
                        resolveInfos.get(i).activityInfo.name);
            }
        }

        // If a pretend record exists, its name is used, its icon file is deleted and the record
        // itself is removed, so this call consumes the record.
        AppPretendInfo appPretendInfo = AppPretendDb.getInstance().queryPretendInfo(packageName);
        if (appPretendInfo != null) {
            LogUtils.debug(TAG, "===============appPretendInfo============"
                    + appPretendInfo.toString());
            // name
            pretendName = appPretendInfo.getPretendName();
            // icon path
            String iconPath = appPretendInfo.getIconPath();
            if (iconPath != null) {
                File iconFile = new File(iconPath);
                if (iconFile.isFile() && iconFile.exists()) {
                    iconFile.delete();
                }
            }
            AppPretendDb.getInstance().deletePretendInfo(packageName);

        }
        // Falls back to the installed app label; if the package is not installed, the exception is
        // printed and the name stays null.
        if (pretendName == null) {
            try {
                pretendName = context.getPackageManager()
                        .getApplicationInfo(packageName, 0)
                        .loadLabel(context.getPackageManager()).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // The uninstall broadcast pairs the rebuilt launcher intent with the name the shortcut was
        // shown under.
        Intent removeAppShortCut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeAppShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        removeAppShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, pretendName);
        removeAppShortCut.putExtra("_virtual_permission", true);
        removeAppShortCut.putExtra("duplicate", false);
        context.sendBroadcast(removeAppShortCut);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the background login check never reached initFloatButton, in which case
        // nothing was registered.
        if (permissionReceiver != null) {
            unregisterReceiver(permissionReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            // Opens the hidden-apps screen only when logged in; otherwise shows the type-0 login
            // dialog.
            case R.id.rl_app_hidden:

                if (!loggedIn) {
                    showTipDialog(
                            getResources().getString(R.string.ensure_login), 0);
                } else {
                    startActivity(new Intent(this, AppHiddenActivity.class));
                }
                break;
            case R.id.reset_pwd:
                if (!loggedIn) {
                    showTipDialog(
                            getResources().getString(R.string.ensure_login), 0);
                } else {
                    startActivity(new Intent(this, ResetPasswordActivity.class));
                }
                break;
            // Records ISSURE as true in preferences.
            case R.id.confirm:
                SpUtils.getPreferences().edit().putBoolean("ISSURE", true)
                        .commit();
                break;
            // The confirm button belongs to the last tip dialog, whose type decides the action: 0
            // opens login, and 1 starts the float service that the permission dialog deferred.
            case R.id.tv_sure_btn:
                dialog.dismiss();
                switch (dialog.getType()) {
                    case 0:
                        startActivity(new Intent(this, LoginActivity.class));
                        break;
                    case 1:
                        if (serviceIntent != null) {
                            startService(serviceIntent);
                            updateFloatState(1);
                        }
                        break;
                }
                break;
        }
    }

    private void updateFloatState(int value) {
        // State 1 also records FLOATBUTTON as "yes", so later switch-ons skip the permission
        // dialog; state 0 leaves that preference alone.
        if (value == 1) {
            SpUtils.getPreferences().edit().putString("FLOATBUTTON", "yes").commit();
        }
        ContentValues values = new ContentValues();
        values.put("state", value);
        // No selection is passed, so the state value applies to whatever rows the provider's
        // update covers.
        getContentResolver().update(itemStateUri, values, null, null);
    }

    private void showTipDialog(String text, int index) {
        // Replaces the previous dialog; the index becomes the type that onClick reads back when
        // confirm is pressed.
        dialog = new CommonDialog(this, text, index);
        dialog.setClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    class FloatPermissionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(
                        "com.torvetra.floatbutton.permission")) {
                    // "yes" records the permission and, if the password table has no rows, inserts
                    // one default password row so the table is never left empty.
                    if (intent.getStringExtra("permission").equals("yes")) {
                        SpUtils.getPreferences().edit().putString("FLOATBUTTON", "yes")
                                .commit();
                        Cursor cursor = getContentResolver().query(
                                privatePasswordUri, null, null, null, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            ContentValues values = new ContentValues();
                            values.put("password", "多喝热水");
                            getContentResolver().insert(privatePasswordUri,
                                    values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } else if (intent.getStringExtra("permission").equals("no")) {
                        SpUtils.getPreferences().edit().putString("FLOATBUTTON", "no")
                                .commit();
                        floatBallToggle.toggleOff();
                    }
                }
            }
        }
    }

}
