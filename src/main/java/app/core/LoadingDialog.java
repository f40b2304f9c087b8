/*
 * A themed Dialog whose only setting is its message.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Small progress dialog showing a spinner and the given message until the caller dismisses it.
 */
public class LoadingDialog extends Dialog {
    /**
     * Fixed at construction with no setter, so the text cannot change while the dialog shows.
     */
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.Dialog_bocop);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message)).setText(message);
    }
}
