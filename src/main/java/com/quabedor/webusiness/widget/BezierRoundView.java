/*
 * attach2ViewPage makes the view the pager's listener. onPageScrolled keeps scrollPosition in step
 * with the swipe, and onDraw turns that position into a head dot, a shrinking tail dot and a path
 * between them. currentPage serves only to tell the callback the swipe direction. With no pager or
 * adapter, nothing is drawn.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.core.PageSelectedCallback;

/**
 * Page dots of the privacy guide. The selected dot moves with the swipe and stays joined to the
 * dot it leaves by a Bezier neck; each selected page is handed on to a PageSelectedCallback.
 */
public class BezierRoundView extends View implements ViewPager.OnPageChangeListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path neckPath = new Path();

    private final float radius;

    private final float spacing;

    private ViewPager viewPager;

    private PageSelectedCallback pageSelectedCallback;

    private int currentPage;

    /**
     * Page index plus the swipe offset, e.g. 1.5 halfway between pages 1 and 2.
     */
    private float scrollPosition;

    public BezierRoundView(Context context) {
        this(context, null);
    }

    public BezierRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 4 dp and centre spacing 20 dp, in pixels; at density 2 that is 8 px and 40 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 20 * density;
        dotPaint.setColor(Color.argb(128, 255, 255, 255));
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * Starting scrollPosition at the pager's current item puts the selected dot on the right page
     * before any scroll.
     */
    public void attach2ViewPage(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        scrollPosition = currentPage;
        invalidate();
    }

    public void setOnPageSelected(PageSelectedCallback pageSelectedCallback) {
        this.pageSelectedCallback = pageSelectedCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position + positionOffset;
        invalidate();
    }

    /**
     * Tells the callback whether the new page lies left of the previous one.
     */
    @Override
    public void onPageSelected(int position) {
        // Compares with the previous page, so it must come before currentPage is overwritten.
        boolean left = position < currentPage;
        currentPage = position;
        if (pageSelectedCallback != null) {
            pageSelectedCallback.onPageSelected(left, position);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    /**
     * Centres the row on the view: 3 dots with spacing 40 in a width of 200 land at x 60, 100 and
     * 140.
     */
    private float dotX(int index, int count) {
        return getWidth() / 2f + (index - (count - 1) / 2f) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one spacing per page (at least one) plus padding, and two dot diameters of
        // height; resolveSize lets the parent's spec cap or override these.
        int width = (int) (Math.max(getPageCount(), 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(dotX(i, count), centerY, radius, dotPaint);
        }
        // from is the dot being left, clamped to the last index; scrollPosition 1.25 gives from 1
        // and fraction 0.25.
        int from = Math.min((int) Math.floor(scrollPosition), count - 1);
        float fraction = scrollPosition - from;
        float fromX = dotX(from, count);
        // The head moves linearly toward the next dot, or stays put on the last one; going from 60
        // toward 100 at fraction 0.25 it sits at 70.
        float headX = fromX + (dotX(Math.min(from + 1, count - 1), count) - fromX) * fraction;
        // The tail shrinks as the head leaves, to 0.75 of the radius at fraction 0.25; at rest
        // only the head is drawn.
        float tailRadius = radius * (1 - fraction);
        canvas.drawCircle(headX, centerY, radius, selectedPaint);
        if (fraction > 0) {
            canvas.drawCircle(fromX, centerY, tailRadius, selectedPaint);
            float middleX = (fromX + headX) / 2;
            neckPath.reset();
            // Neck outline: an upper curve from tail top to head top, pulled toward a control
            // point 0.3 radius above the centre line at middleX, then down the head's side and
            // back along the mirrored lower curve, so it is thinnest midway.
            neckPath.moveTo(fromX, centerY - tailRadius);
            neckPath.quadTo(middleX, centerY - radius * 0.3f, headX, centerY - radius);
            neckPath.lineTo(headX, centerY + radius);
            neckPath.quadTo(middleX, centerY + radius * 0.3f, fromX, centerY + tailRadius);
            neckPath.close();
            canvas.drawPath(neckPath, selectedPaint);
        }
    }
}
