/*
 * Formats the expiry notice from a string resource with the remaining days and end date. A tap
 * outside or on the OK view closes it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Tells a VIP user how many days are left and until when the membership is valid.
 */
public class VipExpireDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed as the first format argument, so the resource's first placeholder must take an
     * integer.
     */
    private int remainDays;
    private String validTime;

    public VipExpireDialog(Context context, int remainDays, String validTime) {
        super(context, R.style.Bottom_Dialog);
        this.remainDays = remainDays;
        this.validTime = validTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_expire);
        // Lets a tap outside the dialog close it as well as the OK view.
        setCanceledOnTouchOutside(true);
        TextView message = (TextView) findViewById(R.id.tv_vip_expire_message);
        // A null validTime becomes an empty string, so the text never shows the word "null".
        message.setText(getContext().getString(R.string.vip_expire_message, remainDays, validTime == null ? "" : validTime));
        findViewById(R.id.tv_vip_expire_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK view has this listener, so any click here simply closes.
        dismiss();
    }
}
