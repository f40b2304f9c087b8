/*
 * Listener for a click on a dialog's center item, given the dialog and view.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

public interface DialogCenterItemListener {
    void OnCenterItemClick(Dialog dialog, View view);
}
