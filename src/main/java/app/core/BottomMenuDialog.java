/*
 * Bottom-styled dialog that inflates a caller-chosen layout and routes clicks on the given view
 * ids to an optional DialogCenterItemCallback. It can also fill in text on views from an
 * id-to-string map. Clicks do not close the dialog; the callback decides whether to.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabedor.webusiness.R;

import java.util.HashMap;

public class BottomMenuDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int layoutId;
    private int[] clickIds;
    private DialogCenterItemCallback listener;
    public void setOnCenterItemClickListener(DialogCenterItemCallback listener) {
        this.listener = listener;
    }

    public BottomMenuDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, R.style.Bottom_Dialog);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    private HashMap<Integer, String> textMap;

    /**
     * The map is read only in onCreate, which runs on the first show(), so it must be set before
     * then to take effect.
     */
    public void setHashMap(HashMap<Integer, String> hashMap) {
        this.textMap = hashMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        if (textMap != null) {
            for (int id : textMap.keySet()) {
                View view = findViewById(id);
                // Views that are not TextViews, and ids missing from the layout (which give null),
                // are skipped without error.
                if (view instanceof TextView) {
                    ((TextView) view).setText(textMap.get(id));
                } else if (view instanceof Button) {
                    ((Button) view).setText(textMap.get(id));
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }
}
