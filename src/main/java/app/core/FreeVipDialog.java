/*
 * Dialog whose useVipButton, when tapped, asks an ActivateVipPresenter created in onCreate to run
 * onGetActivateVipMember and then closes the dialog. Tapping outside the dialog also closes it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.quabedor.webusiness.R;

public class FreeVipDialog extends Dialog {
    ActivateVipPresenter vipManager;
    Button useVipButton;


    public FreeVipDialog(@NonNull Context context) {
        super(context, R.style.Dialog_bocop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_vip);
        setCanceledOnTouchOutside(true);
        useVipButton = (Button) findViewById(R.id.useVipButton);
        vipManager = new ActivateVipPresenter();
        useVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On every tap the presenter is called first and the dialog closed second.
                vipManager.onGetActivateVipMember();
                dismiss();
            }
        });
    }
}
