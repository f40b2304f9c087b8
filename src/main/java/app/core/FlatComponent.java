/*
 * A TipComponent with fixed placement that ignores the parent size.
 */
package app.core;

import android.graphics.RectF;

/**
 * Puts the tip level with the highlighted view, starting at its right edge.
 */
public class FlatComponent implements GuidanceBuilder.TipComponent {

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, GuidanceBuilder.MarginInfo marginInfo) {
        // Example: target (40, 100, 200, 160) gives left 200 and top 100, while right and bottom
        // stay 0.
        marginInfo.leftMargin = target.right;
        marginInfo.topMargin = target.top;
    }
}
