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
 * Centered dialog with a caller-chosen layout and clickable ids. Every click dismisses the dialog
 * first and then reaches the listener, so the listener never has to close it.
 */
public class CenterButtonDialog extends Dialog implements View.OnClickListener {
    private int layoutId;
    private int[] clickIds;
    private OnCenterItemClickListener listener;

    public CenterButtonDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, R.style.Bottom_Dialog);
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterButtonDialog dialog, View view);
    }
}
