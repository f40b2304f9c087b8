/*
 * Only setTitleClickListener adds behaviour: it looks up both ids among the bar's descendants and
 * gives each the same listener, so call it after the layout is inflated.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quabedor.webusiness.R;

/**
 * A title bar whose children, declared in the layout, are the back view (system_back) and the
 * title (tv_title); a tap on either goes to the title click listener.
 */
public class CustomTitleBar extends RelativeLayout {

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        int[] ids = {R.id.system_back, R.id.tv_title};
        for (int id : ids) {
            View child = findViewById(id);
            // A missing child is skipped, so a layout may leave either one out.
            if (child != null) {
                child.setOnClickListener(listener);
            }
        }
    }
}
