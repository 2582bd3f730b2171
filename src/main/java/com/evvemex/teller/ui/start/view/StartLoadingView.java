/*
 * ImageView that shows the loading icon and spins it endlessly while it is attached to a window.
 * Attaching starts a 2000 ms linear rotation and detaching cancels it. The animating flag makes
 * both start and stop idempotent, so repeated calls create no second animator and do no double
 * cancel.
 */
package com.evvemex.teller.ui.start.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.evvemex.teller.R;

/**
 * Loading icon that keeps rotating while attached to a window.
 */
public class StartLoadingView extends AppCompatImageView {

    private ObjectAnimator rotationAnimator;
    /**
     * Guards startRotation and stopRotation, so the animator exists only while this flag is true.
     */
    private boolean animating;

    public StartLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadingIcon();
    }

    private void setLoadingIcon(){
        setImageResource(R.drawable.start_icon_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    public void startRotation(){
        if(animating) return;
        animating = true;
        // Rotation runs from 360 down to 0, which turns the view counter-clockwise.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 360f, 0f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Because 0 and 360 degrees look the same, restarting with a linear interpolator gives a
        // spin with no visible jump.
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    public void stopRotation(){
        if(!animating) return;
        animating = false;
        if(rotationAnimator != null){
            // Cancel leaves the rotation property at whatever angle it had reached.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}
