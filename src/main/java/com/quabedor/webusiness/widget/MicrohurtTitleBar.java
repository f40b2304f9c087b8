/*
 * Adds only setTitleClickListener to RelativeLayout. The children are looked up by id under this
 * bar on every call, so call it after the layout has been inflated.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quabedor.webusiness.R;

/**
 * Title bar whose children system_back and tv_title are declared inside it in the layout.
 */
public class MicrohurtTitleBar extends RelativeLayout {

    public MicrohurtTitleBar(Context context) {
        super(context);
    }

    public MicrohurtTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both the back control and the title get the listener. Either child may be absent.
     */
    public void setTitleClickListener(OnClickListener listener) {
        View back = findViewById(R.id.system_back);
        if (back != null) {
            back.setOnClickListener(listener);
        }
        // The same listener serves both children; it can tell them apart by the clicked view's id.
        View title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setOnClickListener(listener);
        }
    }
}
