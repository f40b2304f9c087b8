package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.privatespace.torvetra.glauncher.EditLockActivity;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.db.AppPretendDb;
import com.quabedor.webusiness.utils.SpUtils;
import com.quabedor.webusiness.view.AppHiddenActivity;
import com.torvetra.floatbutton.TopWindowService;
import com.torvetra.virtual.EngineStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import backend.BackendServer;

/** The advanced settings: the engine's multi-window, gesture-lock and float-ball switches, its entries, the login gate. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {
    private static final Uri ITEM_STATE = Uri.parse("content://com.torvetra.floatbutton.float/item_state");
    private static final Uri PASSWORD = Uri.parse("content://com.torvetra.floatbutton.float/private_password");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This holds the screen that is currently open so open() can destroy it; it is null when no
     * screen is open.
     */
    private ActivityController<AdvancedSettingActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AccountSteps.prepareStores();
        EngineStandIn.install(app);
    }

    @After
    public void tearDown() {
        AccountSteps.logOut();
    }

    /** Opens the screen as the personal centre does and lets its login look-ups finish. */
    private AdvancedSettingActivity open() throws Exception {
        if (controller != null) {
            // The old screen is torn down first, so only one screen's receivers are registered at
            // a time.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(AdvancedSettingActivity.class, new Intent(app, AdvancedSettingActivity.class)).setup();
        AccountSteps.waitFor(() -> shadowOf(app).hasReceiverForIntent(new Intent(TopWindowService.ACTION_PERMISSION)));
        // Ten rounds of 20 ms idle the main looper, so results posted after the registration land
        // before any switch is read.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    private static boolean checked(AdvancedSettingActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private String column(Uri uri, String name) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // This returns null when the table has no row; the column is looked up by name.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(name)) : null;
        }
    }

    private void logIn() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        // Drains the started-activity queue, so later getNextStartedActivity calls see only the
        // activities this screen starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login screen's own route on
        }
    }

    @Test
    public void multiWindowSwitchIsKeptByTheEngine() throws Exception {
        // the screen is closed while its login look-up still waits for the database, before it registered its receiver
        synchronized (AppPretendDb.class) {
            controller = Robolectric.buildActivity(AdvancedSettingActivity.class).setup();
            assertFalse(checked(controller.get(), R.id.toggle_multiwindow));
            controller.get().findViewById(R.id.toggle_multiwindow).performClick();
            controller.pause().stop().destroy();
            controller = null;
        }

        AdvancedSettingActivity screen = open();
        // The reopened screen reads the engine's state, so the click made on the destroyed screen
        // shows up here as checked.
        assertTrue(checked(screen, R.id.toggle_multiwindow));
        screen.findViewById(R.id.toggle_multiwindow).performClick();
        assertFalse(checked(open(), R.id.toggle_multiwindow));
    }

    @Test
    public void gestureLockIsSetInTheEngineAndClearedHere() throws Exception {
        logIn();
        AdvancedSettingActivity first = open();
        assertFalse(checked(first, R.id.toggle_button));
        // Turning the lock on hands off to the engine's edit screen instead of setting a password
        // here.
        first.findViewById(R.id.toggle_button).performClick();
        AccountSteps.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent edit = shadowOf(first).getNextStartedActivity();
        assertEquals(EditLockActivity.ACTION_EDIT_LOCK, edit.getAction());

        EditLockActivity lock = Robolectric.buildActivity(EditLockActivity.class, edit).setup().get();
        // The form is the first child of the content view. Child 1 is the password field and child
        // 2 the control that saves it.
        ViewGroup form = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("2580");
        // Saving the password in the engine is what makes the next screen show the lock as on.
        form.getChildAt(2).performClick();

        AdvancedSettingActivity screen = open();
        assertTrue(checked(screen, R.id.toggle_button));
        screen.findViewById(R.id.toggle_button).performClick();
        // Clearing finishes off the main thread, so the test waits for pwd_setted to read "false".
        // After that the lock must read "close" and the password must be the empty string.
        AccountSteps.waitFor(() -> "false".equals(column(PersonalCenterActiivty.LOCK_URI, "pwd_setted")));
        assertEquals("close", column(PersonalCenterActiivty.LOCK_URI, "is_lockon"));
        assertEquals("", column(PersonalCenterActiivty.LOCK_URI, "pwd"));
    }

    @Test
    public void floatBallStartsTheEngineServiceAndSetsThePassword() throws Exception {
        logIn();
        // commit() writes synchronously, so the screen opened below already sees BUTTON_STATUS and
        // the overlay permission.
        SpUtils.getPreferences().edit().putString("BUTTON_STATUS", "open").commit();
        ShadowSettings.setCanDrawOverlays(true);
        AdvancedSettingActivity screen = open();
        assertFalse(checked(screen, R.id.floatball_toggle_btn));
        screen.findViewById(R.id.floatball_toggle_btn).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TopWindowService.class.getName(), service.getComponent().getClassName());
        // The state row is written on the click itself, before the service has run.
        assertEquals("1", column(ITEM_STATE, "state"));
        // the engine's service answers that it may draw over other apps
        Robolectric.buildService(TopWindowService.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The password row exists only once the service has answered.
        assertNotNull(column(PASSWORD, "password"));

        screen = open();
        assertTrue(checked(screen, R.id.floatball_toggle_btn));
        screen.findViewById(R.id.floatball_toggle_btn).performClick();
        // Switching off stops the same service and writes state "0".
        assertEquals(TopWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("0", column(ITEM_STATE, "state"));
    }

    @Test
    public void loggedOutUserGetsTheLoginDialog() throws Exception {
        AdvancedSettingActivity screen = open();
        screen.findViewById(R.id.toggle_button).performClick();
        // The dialog appears only after the login look-up the click started, so the test waits for
        // it.
        AccountSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(checked(screen, R.id.toggle_button));
        // While the dialog is up the switch stays off and nothing is started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        dialog.findViewById(R.id.tv_sure_btn).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the other entries stop at the same dialog
        screen.findViewById(R.id.reset_pwd).performClick();
        screen.findViewById(R.id.rl_app_hidden).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Neither entry starts anything while the user is logged out; the login dialog stays
        // showing instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetPasswordAndHiddenAppsOpenForALoggedInUser() throws Exception {
        logIn();
        AdvancedSettingActivity screen = open();
        screen.findViewById(R.id.reset_pwd).performClick();
        // Once the user is logged in, both entries start their screens straight away, with no
        // dialog.
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_app_hidden).performClick();
        assertEquals(AppHiddenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
