/*
 * A LightShape that draws its step's rectangle in solid white into the hole bitmap.
 */
package app.core;

import android.graphics.BlurMaskFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A rectangular highlight with edges blurred by blurRadius pixels (0 for sharp edges).
 */
public class RectShape implements GuidanceBuilder.LightShape {
    private final float blurRadius;

    public RectShape(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    @Override
    public void shape(Bitmap bitmap, GuidanceBuilder.Step step) {
        // Only the drawn area matters for the mask; anti-aliasing softens the edges even when
        // blurRadius is 0.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (blurRadius > 0) {
            // NORMAL blurs both inside and outside the edge, so the hole fades over blurRadius
            // pixels across the border.
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        // The rectangle is in the layer's coordinates, so the bitmap must use that frame too.
        new Canvas(bitmap).drawRect(step.rectF, paint);
    }
}
