/*
 * A Dialog built from resource ids, with a single button that calls an optional listener and
 * closes.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Shows the outcome of a payment (an icon and a message); its button tells the listener and closes.
 */
public class PayResultDialog extends Dialog implements View.OnClickListener {
    /**
     * A string resource id, passed to setText(int).
     */
    private int messageId;
    /**
     * A drawable resource id shown through setImageResource.
     */
    private int imageId;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onDialogConfirm();
    }

    public PayResultDialog(Context context, int messageId, int imageId, OnConfirmListener listener) {
        super(context, R.style.Dialog_bocop);
        this.messageId = messageId;
        this.imageId = imageId;
        // May be null; the button then only closes the dialog.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_result);
        ((ImageView) findViewById(R.id.pay_result_image)).setImageResource(imageId);
        ((TextView) findViewById(R.id.pay_result_message)).setText(messageId);
        findViewById(R.id.pay_result_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogConfirm();
        }
        // Runs after the listener, so the dialog is still showing while the listener runs.
        dismiss();
    }
}
