/*
 * setMovieResource decodes the GIF and resets the start time. Each onDraw picks the frame for the
 * time since the first draw and, while visible, schedules the next frame, so playback is a redraw
 * loop.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop, scaled to fit the view and centered.
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws through a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The resource must be a raw GIF file (res/drawable/*.gif). Playback restarts from the first
     * frame.
     */
    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Zero marks "not started"; the next onDraw takes its start time from the clock.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips a failed decode, and a zero-sized movie, which would divide by zero in the scale.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Loops by taking elapsed time modulo duration: 2500 ms into a 1000 ms GIF shows the frame
        // at 500 ms. A duration of 0 stays on time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // Fit scale keeps the aspect ratio: a 100×50 GIF in a 300×300 view scales by 3 and is
        // shifted down 75 px to centre.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
