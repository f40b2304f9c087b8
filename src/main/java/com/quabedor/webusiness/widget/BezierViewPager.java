/*
 * Adds nothing to ViewPager; both constructors only pass through, so layouts can name this class
 * and get plain ViewPager behaviour.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the privacy guide; BezierRoundView shows its page.
 */
public class BezierViewPager extends ViewPager {

    public BezierViewPager(Context context) {
        super(context);
    }

    public BezierViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
