/*
 * A LoadingDialog under another name: it is built with a message and adds no behaviour of its own.
 */
package app.core;

import android.content.Context;

/**
 * Progress dialog with a message, shown while a backup runs.
 */
public class BackupProgressDialog extends LoadingDialog {

    public BackupProgressDialog(Context context, String message) {
        super(context, message);
    }
}
