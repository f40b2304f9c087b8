/*
 * Dialog shell that inflates a given layout, centred and sized to its content, and sends clicks on
 * the listed view ids to one listener.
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

/**
 * Centered dialog sized to its content, with a caller-chosen layout and clickable ids. A click
 * never dismisses it: the listener runs while the dialog is still showing and closes it itself.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    private int layoutId;
    private int[] clickIds;
    private CenterItemClickListener listener;

    public CenterDialog(Context context, int layoutId, int[] listenerIds) {
        // Uses the Bottom_Dialog style, while onCreate sets the window's gravity to centre.
        super(context, R.style.Bottom_Dialog);
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so the ids are wired here in onCreate and not in
        // the constructor.
        setContentView(layoutId);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // WRAP_CONTENT on both sides overrides the window size the theme would give.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every id must be in the layout, because findViewById returns null for a missing one and
        // setOnClickListener then throws. A null array throws too.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * May be set after show(): the listener is read at click time.
     */
    public void setOnCenterItemClickListener(CenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface CenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
