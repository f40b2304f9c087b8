/*
 * startTime shows the full count and posts countDown. countDown reposts itself each second until
 * remainingTime reaches zero, then calls SkipCompleteCallBack instead. Detaching from the window
 * removes any pending post.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.webusiness.R;

/**
 * Skip button of the splash ads: shows the seconds left and calls back when the countdown ends.
 */
public class CanJumpSkipView extends TextView {

    private static final long ONE_SECOND = 1000L;

    /**
     * Countdown of 5 seconds when setSkipTime is never called.
     */
    private int skipTime = 5;

    private int remainingTime;

    private SkipCompleteCallBack skipCompleteCallBack;

    /**
     * Counts one second down; at zero the countdown stops and the callback runs once.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // With skipTime 3 the text shows 3, then 2 and 1; at the third tick the count hits 0
            // and the callback runs instead of a fourth post, about 3 s after startTime.
            remainingTime--;
            if (remainingTime > 0) {
                showTime(remainingTime);
                postDelayed(this, ONE_SECOND);
            } else if (skipCompleteCallBack != null) {
                skipCompleteCallBack.skipCompleteCallBack();
            }
        }
    };

    public CanJumpSkipView(Context context) {
        super(context);
    }

    public CanJumpSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkipCompleteCallBack(SkipCompleteCallBack skipCompleteCallBack) {
        this.skipCompleteCallBack = skipCompleteCallBack;
    }

    /**
     * @param skipTime countdown length in seconds, used by the next startTime
     */
    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    /**
     * Starts the countdown from the skip time; a running countdown starts over.
     */
    public void startTime() {
        // Removing first keeps two countDown chains from running at once.
        removeCallbacks(countDown);
        remainingTime = skipTime;
        showTime(remainingTime);
        postDelayed(countDown, ONE_SECOND);
    }

    private void showTime(int seconds) {
        // Clamped at zero, so a zero or negative skip time shows 0, never a negative number.
        setText(getContext().getString(R.string.ad_skip_countdown, Math.max(seconds, 0)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A closed screen gets no callback.
        removeCallbacks(countDown);
        super.onDetachedFromWindow();
    }

    public interface SkipCompleteCallBack {
        void skipCompleteCallBack();
    }
}
