/*
 * Tip placement for the guidance overlay: it writes margins into the shared MarginInfo from the
 * highlighted view's bounds.
 */
package app.core;

import android.graphics.RectF;

/**
 * Puts the tip just above the highlighted view, anchored by its bottom edge. Its left edge sits
 * offsetRatio widths of the view to the left of the view's centre (never off the left side).
 */
public class BottomTipComponent implements GuidanceBuilder.TipComponent {
    private final float offsetRatio;

    public BottomTipComponent(float offsetRatio) {
        this.offsetRatio = offsetRatio;
    }

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, GuidanceBuilder.MarginInfo marginInfo) {
        // For a target from x 100 to 300 with a ratio of 0.5, the centre 200 minus 100 gives a
        // left margin of 100.
        marginInfo.leftMargin = Math.max(0f, target.centerX() - target.width() * offsetRatio);
        // This is the distance from the parent's bottom up to the target's top, so the tip's
        // bottom edge meets the target's top.
        marginInfo.bottomMargin = Math.max(0f, parentHeight - target.top);
    }
}
