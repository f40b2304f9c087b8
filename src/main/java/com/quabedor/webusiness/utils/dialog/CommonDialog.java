/*
 * Builds a confirm dialog whose text and int type are fixed at construction. onCreate lays out
 * dialog_common and wires both buttons, and the caller's listener, if set before the OK tap,
 * decides what OK does.
 */
package com.quabedor.webusiness.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Shows a text with Cancel and OK. Cancel closes the dialog; OK (id tv_sure_btn) goes to the
 * caller's click listener, which reads getType to know what the dialog was asking.
 */
public class CommonDialog extends Dialog {
    private String text;
    /**
     * The dialog never reads this itself; it is only handed back through getType.
     */
    private int type;
    private View.OnClickListener clickListener;

    public CommonDialog(Context context, String text, int type) {
        super(context, R.style.MiscDialog);
        this.text = text;
        this.type = type;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_dialog_text)).setText(text);
        findViewById(R.id.tv_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open, so the listener must dismiss it if it
                // should close.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    // Without a listener, OK acts like Cancel.
                    dismiss();
                }
            }
        });
    }
}
