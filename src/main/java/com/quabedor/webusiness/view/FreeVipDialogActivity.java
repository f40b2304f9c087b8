/*
 * A dialog-style screen with a single button that asks ActivateVipPresenter to activate VIP
 * membership and then closes.
 */
package com.quabedor.webusiness.view;

import app.core.ActivateVipPresenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.quabedor.webusiness.R;

public class FreeVipDialogActivity extends Activity {
    Button useVipButton;
    ActivateVipPresenter vipActivator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_vip);
        useVipButton = (Button) findViewById(R.id.useVipButton);
        vipActivator = new ActivateVipPresenter();
        useVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish follows the call directly, with no check of any result.
                vipActivator.onGetActivateVipMember();
                finish();
            }
        });
    }
}
