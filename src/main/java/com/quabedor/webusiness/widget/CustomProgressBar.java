/*
 * The constructors chain to the horizontal style, and the third reads android:text once; setText
 * and setTextColor change the label later and redraw. onDraw lets ProgressBar draw the bar first,
 * then paints the label on top.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that doubles as a button: it draws a centered label over the
 * progress. The first label comes from android:text in the layout.
 */
public class CustomProgressBar extends ProgressBar {
    private String text;
    private Paint paint;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 sp, since scaledDensity follows the user's font size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            // Reads the platform text attribute by hand because ProgressBar has no label of its
            // own; the array is recycled right after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence label = a.getText(0);
            a.recycle();
            // Without android:text the label stays null and nothing is drawn over the bar.
            text = label == null ? null : label.toString();
        }
        // Makes the bar take clicks like a button.
        setClickable(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Centres the glyphs vertically: ascent is negative and descent positive, so ascent
            // -30, descent 8 and height 100 give a baseline of 50 + 11 = 61.
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }
}
