/*
 * setViewPager stores the pager and adds a listener that only invalidates on page selection.
 * onMeasure and onDraw read the page count and current item from the pager each time, so the view
 * keeps no page state of its own. Without a pager or adapter the count is 0 and nothing is drawn.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the attached ViewPager; the current page's dot is filled blue.
 */
public class CircleIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private final float spacing;

    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        // Radius is 4 dp and centre spacing 16 dp, converted to pixels by screen density.
        spacing = 16 * density;
        dotPaint.setColor(Color.parseColor("#BDBDBD"));
        selectedPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Call after the pager has its adapter; the dots follow the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // Re-measures, since the width depends on the page count that is only known now.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 4 pages at density 2 this asks for 128 px of width and 32 px of height, plus
        // padding.
        int width = (int) (Math.max(getPageCount(), 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Row centred on the view: 3 dots spaced 32 px in a 200 px width sit at x 68, 100 and
            // 132.
            float x = getWidth() / 2f + (i - (count - 1) / 2f) * spacing;
            // Reaching the loop means count > 0, which implies viewPager is set.
            canvas.drawCircle(x, centerY, radius, i == viewPager.getCurrentItem() ? selectedPaint : dotPaint);
        }
    }
}
