/*
 * Variant of CenterDialog that closes itself on every click and reports to a listener type of its
 * own.
 */
package app.core;

import android.content.Context;
import android.view.View;

/**
 * A CenterDialog whose every click dismisses the dialog first and then reaches the listener, so
 * the listener never has to close it.
 */
public class CenterButtonDialog extends CenterDialog {
    /**
     * Separate from CenterDialog's listener. Setting the parent's listener has no effect here,
     * because this onClick never calls super.
     */
    private OnCenterItemClickListener listener;

    public CenterButtonDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, layoutId, listenerIds);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // dismiss runs first, so the listener already sees a closed dialog.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterButtonDialog dialog, View view);
    }
}
