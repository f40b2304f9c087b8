/*
 * Keeps the decoded bitmap together with the sample size it was decoded at, so every crop
 * computation can work in full-image coordinates. getCropPoints builds the centred square in those
 * coordinates, and getCroppedImageAsync hands the points, bitmap and sample size to a
 * CropImageTask. onDraw divides the same points back down and maps them through the image matrix
 * to draw the frame. setImageBitmap(bitmap, sampleSize) must be called before a crop, since both
 * paths read the bitmap.
 */
package com.quabedor.webusiness.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.CropImageTask;

/**
 * Shows the picture fitted to the view with the crop window, the largest centred square, drawn
 * over it; cropping runs in a CropImageTask that hands its result back to onCropResult.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropImageTask.CropResult result);
    }

    /**
     * Stroke-only white paint, 4 px wide, used to outline the crop square.
     */
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    /**
     * A value of 1 means the bitmap is at full resolution.
     */
    private int sampleSize = 1;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER decides the image matrix that onDraw uses to place the frame over the
        // picture.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    /** The picture, decoded at sampleSize from the full image. */
    public void setImageBitmap(Bitmap bitmap, int sampleSize) {
        this.bitmap = bitmap;
        this.sampleSize = sampleSize;
        // Calls the plain ImageView overload so the picture is actually displayed.
        setImageBitmap(bitmap);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** The crop window's corners in the full image's coordinates. */
    private float[] getCropPoints() {
        // Example: a 1000 x 750 bitmap at sample 2 gives side = 1500, left = (2000 - 1500) / 2 =
        // 250 and top = 0, so the corners are (250,0), (1750,0), (1750,1500) and (250,1500).
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * sampleSize;
        float left = (bitmap.getWidth() * sampleSize - side) / 2;
        float top = (bitmap.getHeight() * sampleSize - side) / 2;
        // The corners run clockwise from top-left as x,y pairs, so indexes 4 and 5 hold the
        // bottom-right corner.
        return new float[]{left, top, left + side, top, left + side, top + side, left, top + side};
    }

    public void getCroppedImageAsync(int outputWidth, int outputHeight) {
        // Each call starts a new task; CropImageActivity avoids overlapping crops by disabling its
        // done button.
        new CropImageTask(this, bitmap, getCropPoints(), sampleSize, true, outputWidth, outputHeight,
                null, Bitmap.CompressFormat.PNG, 100).execute();
    }

    public void onCropResult(CropImageTask.CropResult result) {
        // If no listener is set, the result is dropped.
        if (listener != null) {
            listener.onCropImageComplete(this, result);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] points = getCropPoints();
        // Dividing by sampleSize returns to bitmap pixels; for example (250,0)-(1750,1500) becomes
        // (125,0)-(875,750), which the image matrix then scales into view space.
        RectF frame = new RectF(points[0] / sampleSize, points[1] / sampleSize,
                points[4] / sampleSize, points[5] / sampleSize);
        // Copies the matrix so the translate does not alter the view's own matrix; padding is
        // added because the image matrix does not include it.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
