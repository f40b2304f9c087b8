/*
 * Shows a caller-chosen layout as a centered dialog that fills the screen width and wires the
 * given view ids to one click handler. On any of those clicks it closes itself and passes the
 * dialog and the clicked view to the registered DialogCenterItemListener.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quabedor.webusiness.R;

public class ActionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int layoutId;
    private int[] clickIds;
    private Window window;
    private DialogCenterItemListener listener;

    public ActionDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, R.style.DialogBase);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutId);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Each id must exist in layoutId's layout, because findViewById returns null for a missing
        // id and setting the listener would then throw.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(DialogCenterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first and the listener runs second. The listener call has no null
        // check, so setOnCenterItemClickListener must run before the user can click.
        this.dismiss();
        listener.OnCenterItemClick(this, v);
    }
}
