/*
 * Draws a translucent mask over the whole view, cuts see-through holes in it for the guidance
 * steps, and places each step's inflated hint layout by that step's margins. In one-by-one mode
 * only the current step is shown, and next() moves through the list until the last step, after
 * which guide.remove() is called. Otherwise every step is shown at once. Each layout pass rebuilds
 * the mask: drawMask asks the guide to update, each step's lightShape paints into a hole bitmap,
 * and the hint views are then re-placed from the steps' margins.
 */
package com.quabedor.webusiness.highlight.view;

import app.core.GuidanceBuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class HighLightView extends FrameLayout {

    /**
     * DST_OUT keeps the destination only where the source is transparent, so whatever the shapes
     * paint opaque becomes a clear hole in the mask.
     */
    private final static PorterDuffXfermode DST_OUT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final static int DEFAULT_PADDING = 6;
    private final static int DEFAULT_RADIUS = 15;
    /**
     * 单个还是一起
     */
    private final boolean showOneByOne;

    private LayoutInflater inflater;

    /**
     * 遮罩颜色
     */
    private int maskColor = 0xCC000000;
    /**
     * 引导层
     */
    private GuidanceBuilder guide;
    private List<GuidanceBuilder.Step> steps;

    private GuidanceBuilder.Step currentStep;
    /**
     * 当前指示的下标
     */
    private int currentIndex = -1;

    private Paint paint;
    private Bitmap overlayBitmap;
    private Bitmap holeBitmap;

    public HighLightView(Context context, GuidanceBuilder guide, int maskColor, List<GuidanceBuilder.Step> steps, boolean showOneByOne) {
        super(context);
        this.guide = guide;
        inflater = LayoutInflater.from(context);
        this.steps = steps;
        this.maskColor = maskColor;
        this.showOneByOne = showOneByOne;
        // FrameLayout skips onDraw by default, and without this the mask bitmap would never be
        // painted.
        setWillNotDraw(false);
        // Must run after steps and showOneByOne are assigned, because it ends by showing the first
        // step.
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);      //防抖
        paint.setAntiAlias(true);       //抗锯齿
        paint.setStyle(Paint.Style.FILL);       //设置填充
        showNextStep();
    }

    /**
     * 下一步
     */
    private void showNextStep() {
        if (showOneByOne) {
            // Example with three steps: -1 becomes 0, 0 becomes 1, 1 becomes 2, and a call at 2
            // removes the guide instead of advancing. With an empty list the first call already
            // meets the last-index test, since size minus one is -1.
            if (currentIndex >= -1 && currentIndex <= steps.size() - 1) {
                if (currentIndex == steps.size() - 1) {
                    guide.remove();
                    return;
                }
                currentIndex++;
            } else {
                // Any index outside -1..size-1 restarts at the first step.
                currentIndex = 0;
            }
            currentStep = steps.get(currentIndex);
            // Only one hint view exists at a time in this mode, which layoutStepViews relies on
            // when it reads child 0. Adding it requests a new layout, so the mask is redrawn for
            // the new step.
            clearViews();
            addStepView(currentStep);
        } else {
            // All hint views are added once and in list order, so child i matches steps.get(i) in
            // layoutStepViews.
            for (GuidanceBuilder.Step step : steps) {
                addStepView(step);//添加布局至子布局
            }
        }
    }

    private void clearViews() {
        removeAllViews();
    }

    /**
     * 添加布局
     *
     * @param step 当前步骤
     */
    private void addStepView(GuidanceBuilder.Step step) {
        // Inflating with this view as the parent but not attaching it gives the view
        // FrameLayout.LayoutParams, which the cast below needs.
        View view = inflater.inflate(step.layoutId, this, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();//获取布局的参数
        if (lp != null) {
            // The cast truncates float margins, for example 12.9 becomes 12.
            lp.leftMargin = (int) step.marginInfo.leftMargin;
            lp.topMargin = (int) step.marginInfo.topMargin;
            lp.rightMargin = (int) step.marginInfo.rightMargin;
            lp.bottomMargin = (int) step.marginInfo.bottomMargin;
            // Example: right 20 and bottom 0 give RIGHT|TOP, so FrameLayout then ignores the left
            // and bottom margins.
            if (lp.rightMargin != 0) lp.gravity = Gravity.RIGHT;
            else lp.gravity = Gravity.LEFT;
            if (lp.bottomMargin != 0) lp.gravity |= Gravity.BOTTOM;
            else lp.gravity |= Gravity.TOP;
            addView(view, lp);
        }
    }
    /**
     * 下一步，由外部调用
     */
    public void next() {
        // In all-at-once mode every step is already shown, so calls are ignored.
        if (showOneByOne) {
            showNextStep();
        }
    }

    /**
     * 画出提示框
     */
    private void drawMask() {
        // New bitmaps are allocated on every layout pass, and a zero measured width or height
        // makes createBitmap throw.
        overlayBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.drawColor(maskColor);//填充背景
        // 挖一个洞
        paint.setXfermode(DST_OUT_XFERMODE);
        // 重新计算Views的位置
        guide.updateInfo();
        // Starts fully transparent, so only what the shapes paint cuts into the mask.
        holeBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (showOneByOne) {
            drawHighlight(currentStep);
        } else {
            for (GuidanceBuilder.Step step : steps) {
                drawHighlight(step);
            }
        }
        // Wherever the hole bitmap is opaque the mask is erased; a half-transparent shape pixel
        // only thins the mask there.
        overlayCanvas.drawBitmap(holeBitmap, 0, 0, paint);
    }



    /**
     * 绘制高亮
     *
     * @param step 要高亮的步骤
     */
    private void drawHighlight(GuidanceBuilder.Step step) {
        step.lightShape.shape(holeBitmap, step);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured against the full offered size whatever the parent's spec mode, and
        // margins are not subtracted here.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are first placed with their current params. Then drawMask refreshes the guide,
        // and layoutStepViews applies any changed margins, whose setLayoutParams requests one more
        // pass.
        super.onLayout(changed, left, top, right, bottom);
        drawMask();
        // 计算子view的位置
        layoutStepViews();
    }

    private void layoutStepViews() {
        if (showOneByOne) {
            View view = getChildAt(0);
            FrameLayout.LayoutParams lp = computeLayoutParams(view, currentStep);
            if (lp != null) view.setLayoutParams(lp);
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                FrameLayout.LayoutParams lp = computeLayoutParams(view, steps.get(i));
                if (lp != null) {
                    view.setLayoutParams(lp);
                }
            }
        }
    }

    private FrameLayout.LayoutParams computeLayoutParams(View view, GuidanceBuilder.Step step) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Margins are compared after the same int truncation used when applying them, so a change
        // only in the fraction counts as unchanged.
        boolean diff = lp.leftMargin != (int) step.marginInfo.leftMargin
                || lp.topMargin != (int) step.marginInfo.topMargin
                || lp.rightMargin != (int) step.marginInfo.rightMargin
                || lp.bottomMargin != (int) step.marginInfo.bottomMargin;
        if (diff) {
            lp.leftMargin = (int) step.marginInfo.leftMargin;
            lp.topMargin = (int) step.marginInfo.topMargin;
            lp.rightMargin = (int) step.marginInfo.rightMargin;
            lp.bottomMargin = (int) step.marginInfo.bottomMargin;
            if (lp.rightMargin != 0) lp.gravity = Gravity.RIGHT;
            else lp.gravity = Gravity.LEFT;
            if (lp.bottomMargin != 0) lp.gravity |= Gravity.BOTTOM;
            else lp.gravity |= Gravity.TOP;
            // The params object is edited in place and returned. Returning null when nothing
            // changed stops the extra layout pass from repeating forever.
            return lp;
        } else return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.overlayBitmap != null) {
            canvas.drawBitmap(this.overlayBitmap, 0, 0, null);
        }
        // The mask is painted first and children draw after onDraw, so hint views appear above it.
        super.onDraw(canvas);
    }

    public boolean isLast() {
        // With three steps this is true at index 2, and the next call then removes the guide. In
        // all-at-once mode currentIndex stays -1, so it is true only for an empty list.
        return currentIndex == steps.size() - 1;
    }
}
