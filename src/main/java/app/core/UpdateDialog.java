/*
 * Sets the caller's layout on creation, fills the optional content text and routes clicks on the
 * listed ids to one callback. Closing the dialog is left to that callback.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Update dialog with a caller-chosen layout and clickable ids. The content text goes into
 * tv_update_content when the layout has it. Clicks reach the callback and never dismiss.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private int layoutId;
    private int[] clickIds;
    private String content;
    private DialogCenterItemCallback listener;

    public UpdateDialog(Activity activity, int layoutId, int[] listenerIds, String content) {
        super(activity, R.style.Bottom_Dialog);
        this.layoutId = layoutId;
        // The array is kept by reference and read in onCreate.
        this.clickIds = listenerIds;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so every lookup below must follow it.
        setContentView(layoutId);
        View contentView = findViewById(R.id.tv_update_content);
        // instanceof is also false for null, so a layout without tv_update_content simply gets no
        // text.
        if (contentView instanceof TextView) {
            ((TextView) contentView).setText(content);
        }
        for (int id : clickIds) {
            // Every listed id must be in the layout; otherwise findViewById returns null and this
            // call throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(DialogCenterItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored and the dialog stays open.
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }
}
