/*
 * Draws a drawable as a full-width horizontal band that sweeps down and back up the view in an
 * endless loop. Attaching to a window calls start, which builds a ValueAnimator that ping-pongs an
 * int between 0 and 1000 over 2 seconds per direction. Each update stores the value in progress
 * and invalidates, and onDraw maps progress to the band's top edge. Detaching calls stop, and the
 * isRunning flag makes repeated start or stop calls do nothing.
 */
package com.evvemex.teller.ui.cam.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evvemex.teller.R;

public class CamScanView extends View {
    /**
     * Loaded once in the constructor; its bounds are reset on every draw, so it only ever shows at
     * the current band position.
     */
    private Drawable icon;
    private boolean isRunning;
    private int progress;
    private ValueAnimator animator;

    public CamScanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadIcon(context);
    }

    private void loadIcon(Context context) {
        icon = context.getResources().getDrawable(R.drawable.cam_scan_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so drawing is skipped until the view has real
        // dimensions.
        if (w == 0 || h == 0) return;
        // The scan line is 24/240 of the width high and moves from top to bottom as progress goes 0..1000
        int size = w * 24 / 240;
        // Multiplying before dividing keeps integer precision: with w=240 and h=500, size is 24,
        // progress 500 gives y=476*500/1000=238, and progress 1000 gives y=476, so the band's
        // bottom meets the view's bottom edge.
        int y = (h - size) * progress / 1000;
        icon.setBounds(0, y, w, y + size);
        icon.draw(canvas);
    }

    public void start() {
        // Without this guard a second attach or an outside start call would create a second
        // animator, and the first would never be cancelled.
        if (isRunning) return;
        isRunning = true;

        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(2000);
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(new LinearInterpolator());
        // Reverse mode with infinite repeats runs the value 0 to 1000 and then 1000 back to 0, so
        // one full down-and-up cycle takes 4 seconds.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (!isRunning) return;
        isRunning = false;

        if (animator != null) {
            // Cancelling stops further updates, but progress keeps its last value, so a later draw
            // shows the band where it stopped.
            animator.cancel();
            animator = null;
        }
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast works because ofInt yields Integer values; invalidate schedules onDraw with
            // the new position.
            progress = (int) animation.getAnimatedValue();
            invalidate();
        }
    };
}
