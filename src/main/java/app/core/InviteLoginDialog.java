/*
 * Shows the invite-login layout, whose useVipButton only closes the dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.quabedor.webusiness.R;

public class InviteLoginDialog extends Dialog implements View.OnClickListener {
    Button useVipButton;

    public InviteLoginDialog(@NonNull Context context) {
        super(context, R.style.Dialog_bocop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_login);
        useVipButton=(Button)findViewById(R.id.useVipButton);
        useVipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog whatever view is passed in; useVipButton is the only view wired to
        // this handler.
        dismiss();
    }
}
