/*
 * Paints one guidance step's highlight into the given bitmap as an opaque white rounded rectangle,
 * bounded by the step's rectF, with both corner radii equal.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A highlight with rounded corners of the given radius in pixels.
 */
public class RoundRectShape implements GuidanceBuilder.LightShape {
    private final int radius;

    public RoundRectShape(int radius) {
        this.radius = radius;
    }

    @Override
    public void shape(Bitmap bitmap, GuidanceBuilder.Step step) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A radius of 0 gives square corners; anti-aliasing softens the curved edges against the
        // bitmap.
        new Canvas(bitmap).drawRoundRect(step.rectF, radius, radius, paint);
    }
}
