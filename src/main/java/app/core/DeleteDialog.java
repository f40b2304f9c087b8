/*
 * Builds its view only on first show, wiring both buttons to one caller-owned listener. The dialog
 * itself neither dismisses nor tells the buttons apart, so the listener has to do both.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Confirmation dialog with a title, a message and the buttons delete_cancel and delete_sure.
 * Both clicks go to the listener given to setOnClickListener, which also closes the dialog.
 */
public class DeleteDialog extends Dialog {
    private String title;
    private String message;
    /**
     * Read only in onCreate, so setOnClickListener must come before the first show(); a later call
     * never reaches the buttons, and a null listener leaves taps doing nothing.
     */
    private View.OnClickListener listener;

    public DeleteDialog(Context context, String title, String message) {
        super(context, R.style.Bottom_Dialog);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        TextView titleView = (TextView) findViewById(R.id.delete_title);
        // A null or empty title removes the title view from the layout (GONE) rather than showing
        // a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.delete_message)).setText(message);
        // Both buttons share this listener, so it must check v.getId() against delete_cancel and
        // delete_sure to know which was tapped.
        findViewById(R.id.delete_cancel).setOnClickListener(listener);
        findViewById(R.id.delete_sure).setOnClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
