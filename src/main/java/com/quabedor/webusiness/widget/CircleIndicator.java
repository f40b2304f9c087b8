package com.quabedor.webusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quabedor.webusiness.R;

/**
 * A row of dots, one per page of the bound pager, with the current page's dot in another colour.
 */
public class CircleIndicator extends View {
    private ViewPager viewPager;
    private int selectedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call after the pager has its adapter. The page listener is added beside the pager's own.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selectedPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 3;
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(
                    i == selectedPosition ? R.color.misc_button : R.color.misc_button_cancel));
            canvas.drawCircle(startX + i * gap, centerY, radius, paint);
        }
    }
}
