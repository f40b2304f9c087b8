/*
 * Callers chain the setters and addHighLight, then call show(), which measures every step through
 * updateInfo before it builds one HighLightView and adds it to the decor view. A tap on that layer
 * runs the ClickCallback and then removes the layer when autoRemove is on. Steps, settings and the
 * layer live in this builder, so one builder manages at most one layer at a time.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.webusiness.highlight.view.HighLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide layer over an activity: a dark mask with a hole cut around each highlighted
 * view and a tip layout placed next to it. The layer covers the window's decor view and shows
 * all steps at once.
 */
public class GuidanceBuilder {
    private static final int MASK_COLOR = 0xCC000000;

    private final Activity activity;
    private final List<Step> steps = new ArrayList<>();
    /**
     * Defaults to true, so without a call the first tap closes the guide.
     */
    private boolean autoRemove = true;
    /**
     * Defaults to true: the layer blocks touches unless told otherwise.
     */
    private boolean intercept = true;
    private ClickCallback clickCallback;
    /**
     * Non-null only while a layer exists; show() does nothing when it is set, and remove() clears
     * it.
     */
    private HighLightView lightView;

    public GuidanceBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * When true, a tap on the layer removes it after the click callback.
     */
    public GuidanceBuilder autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /**
     * When true, the layer takes every touch, so nothing under it reacts. When false, touches
     * reach the views below and the layer stays until remove().
     */
    public GuidanceBuilder intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /**
     * Highlights the view viewId of the activity with shape, and shows layoutId where component
     * puts it.
     */
    public GuidanceBuilder addHighLight(int viewId, int layoutId, LightShape shape, TipComponent component) {
        // Steps keep the order they were added in, and nothing stops the same viewId from being
        // added twice.
        Step step = new Step();
        step.viewId = viewId;
        step.layoutId = layoutId;
        step.lightShape = shape;
        step.component = component;
        steps.add(step);
        return this;
    }

    public GuidanceBuilder setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * Adds the layer to the decor view. The step positions are computed first, so each tip view
     * starts with its margins.
     */
    public void show() {
        if (lightView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Must run before the layer is made so the margins are ready; a target not yet laid out
        // has width and height 0 at this point and gets a zero-size hole.
        updateInfo();
        // Gets the live steps list, so a later updateInfo() changes the rectangles this layer
        // holds.
        lightView = new HighLightView(activity, this, MASK_COLOR, steps, false);
        lightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before removal, so it can still see the layer attached.
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    remove();
                }
            }
        });
        // Must follow setOnClickListener, which makes a view clickable; setting this first would
        // be undone by that call.
        lightView.setClickable(intercept);
        // MATCH_PARENT makes the layer as large as the decor view, the same frame updateInfo
        // measures against.
        decor.addView(lightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        // The parent check lets remove() run before show() or twice without error.
        if (lightView != null && lightView.getParent() != null) {
            ((ViewGroup) lightView.getParent()).removeView(lightView);
        }
        lightView = null;
    }

    /**
     * Recomputes each step's highlight rectangle (in the decor view's coordinates) and its tip
     * margins. A view that is missing gives an empty rectangle at the origin.
     */
    public void updateInfo() {
        View decor = activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        // Subtracting the decor's window position puts each rectangle in the layer's own
        // coordinates. Example: target at window (50, 300) and decor at (0, 0) give left 50, top
        // 300.
        decor.getLocationInWindow(decorLocation);
        for (Step step : steps) {
            View target = activity.findViewById(step.viewId);
            if (target == null) {
                // The empty rectangle is (0, 0, 0, 0), so its tip is still placed, relative to the
                // top-left corner.
                step.rectF.setEmpty();
            } else {
                int[] location = new int[2];
                target.getLocationInWindow(location);
                float left = location[0] - decorLocation[0];
                float top = location[1] - decorLocation[1];
                step.rectF.set(left, top, left + target.getWidth(), top + target.getHeight());
            }
            // A new MarginInfo on each call keeps margins from an earlier call out of components
            // that set only some sides, as FlatComponent sets only left and top.
            step.marginInfo = new MarginInfo();
            // With no component every margin stays 0.
            if (step.component != null) {
                step.component.place(step.rectF, decor.getWidth(), decor.getHeight(), step.marginInfo);
            }
        }
    }

    /**
     * Called on a tap on the layer, before any automatic removal.
     */
    public interface ClickCallback {
        void onClick();
    }

    /**
     * Cuts the highlight of a step into the hole bitmap; what is drawn opaque becomes see-through
     * in the mask.
     */
    public interface LightShape {
        void shape(Bitmap bitmap, Step step);
    }

    /**
     * Places a step's tip layout relative to the highlighted rectangle by filling in the margins.
     * A non-zero right or bottom margin anchors the tip to that side of the layer.
     */
    public interface TipComponent {
        void place(RectF target, int parentWidth, int parentHeight, MarginInfo marginInfo);
    }

    /**
     * Filled by TipComponent.place in the layer's pixel coordinates; sides left alone stay 0.
     */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * Built by addHighLight; rectF and marginInfo are rewritten by each updateInfo() and handed to
     * the layer through the steps list.
     */
    public static class Step {
        public int viewId;
        public int layoutId;
        public RectF rectF = new RectF();
        public MarginInfo marginInfo = new MarginInfo();
        public LightShape lightShape;
        public TipComponent component;
    }
}
