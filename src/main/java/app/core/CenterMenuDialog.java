/*
 * Centered, wrap-content dialog over a caller-chosen layout that forwards clicks on the given view
 * ids to its own OnCenterItemClickListener and leaves closing the dialog to that listener. Callers
 * can also set the text of a TextView by id.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quabedor.webusiness.R;

public class CenterMenuDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int layoutId;
    private int[] clickIds;
    private OnCenterItemClickListener listener;

    public CenterMenuDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, R.style.Bottom_Dialog);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    /**
     * The lookup searches the inflated layout, so this works only after show() has run onCreate.
     * Called earlier, or with an id not in the layout, findViewById gives null and setText throws.
     */
    public void setTextContent(int id,String content) {
        TextView textView=(TextView)findViewById(id);
        textView.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(layoutId);

        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Every listed id must be in layoutId's layout, or findViewById returns null here.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterMenuDialog dialog, View view);
    }
}
