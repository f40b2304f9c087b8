package app.core;

import android.content.Context;

/**
 * Progress dialog with a message, shown while a backup runs.
 */
public class UpdateDialog2 extends LoadingDialog {

    public UpdateDialog2(Context context, String message) {
        super(context, message);
    }
}
