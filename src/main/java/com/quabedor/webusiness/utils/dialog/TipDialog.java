/*
 * Shows a title and a message given as string resource ids, set when onCreate runs, with one
 * confirm button handled by the dialog's own onClick.
 */
package com.quabedor.webusiness.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Dialog with a title, a message and a button that closes it.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    private int titleId;
    private int messageId;

    /**
     * Both ids must name string resources, since TextView.setText(int) looks them up and fails on
     * an unknown id.
     */
    public TipDialog(Context context, int titleId, int messageId) {
        super(context, R.style.Dialog_bocop);
        this.titleId = titleId;
        this.messageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tip_title)).setText(titleId);
        ((TextView) findViewById(R.id.tip_message)).setText(messageId);
        findViewById(R.id.tip_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tip_confirm is wired to this listener, so every click that arrives here closes the
        // dialog.
        dismiss();
    }
}
