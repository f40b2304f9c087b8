/*
 * Both public methods funnel into show. That method defers the toast to the main looper, so worker
 * threads can call them.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quabedor.webusiness.SettingsApplication;

/**
 * Toasts that may be asked for from any thread; they are shown on the main looper.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(final String text, final int duration) {
        // Posting happens even on the main thread, so the toast appears only after the current
        // message finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application instance as context, so SettingsApplication.onCreate must
                // already have run.
                Toast.makeText(SettingsApplication.getInstance(), text, duration).show();
            }
        });
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }
}
