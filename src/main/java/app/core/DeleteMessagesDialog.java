/*
 * The dialog is its own click handler, so no caller code runs on Cancel. The optional
 * OnDeleteListener is the only way out of the Delete button.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.quabedor.webusiness.R;

/**
 * Asks before the chosen system messages are deleted. Delete calls the listener and closes the
 * dialog; Cancel only closes it.
 */
public class DeleteMessagesDialog extends Dialog implements View.OnClickListener {
    /**
     * May stay null; then Delete behaves like Cancel and only closes the dialog.
     */
    private OnDeleteListener listener;

    public DeleteMessagesDialog(Activity activity) {
        super(activity, R.style.MiscDialog);
    }

    /**
     * May be set after show(): the listener is read when Delete is tapped.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_messages);
        findViewById(R.id.delete_cancel).setOnClickListener(this);
        findViewById(R.id.delete_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold: Cancel never calls the listener, and Delete with no listener
        // set is ignored.
        if (v.getId() == R.id.delete_sure && listener != null) {
            listener.deleteMessages();
        }
        // Runs for every click, so each button closes the dialog whether or not the listener ran.
        dismiss();
    }

    public interface OnDeleteListener {
        void deleteMessages();
    }
}
