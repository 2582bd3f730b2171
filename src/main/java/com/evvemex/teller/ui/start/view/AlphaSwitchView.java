/*
 * Two full-size ImageViews are stacked in this layout. Each cycle fades the top one out from the
 * icon at iconIndex while the bottom one fades in with the following icon, both over 2000 ms. When
 * the fade-out ends, its listener advances iconIndex and calls startCycle again, so the loop
 * continues until stopAnimations removes that listener. With three icons, index 0 fades face out
 * and palm in, 1 fades palm out and baby in, 2 fades baby out and face in, and 3 repeats index 0.
 * Attaching to a window starts the loop and detaching stops it.
 */
package com.evvemex.teller.ui.start.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvemex.teller.R;

/**
 * Cross-fades the start icons in an endless loop.
 */
public class AlphaSwitchView extends RelativeLayout {

    /**
     * Order sets the sequence; the modulo in startCycle wraps past the last entry, so the array
     * can change length freely.
     */
    private static final int[] icons = new int[]{R.drawable.start_icon_face, R.drawable.start_icon_palm, R.drawable.start_icon_baby};

    /**
     * Added first, so it sits underneath and receives the icon that fades in.
     */
    private ImageView currentImage;
    /**
     * Added second, so it draws on top and holds the icon that fades out.
     */
    private ImageView nextImage;

    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Only increases; startCycle reduces it with modulo rather than resetting it.
     */
    private int iconIndex = 0;

    public AlphaSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageViews(context);
    }

    /**
     * Alpha is set to 0 before starting so the new icon never flashes at full opacity before the
     * first frame.
     */
    private void fadeInIcon(int res) {
        currentImage.setImageResource(res);
        currentImage.setAlpha(0.0f);
        fadeInAnimator = ObjectAnimator.ofFloat(currentImage, "alpha", 0f, 1.0f);
        fadeInAnimator.setDuration(2000);
        fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        fadeInAnimator.start();
    }

    /**
     * Both views share one MATCH_PARENT params object, so the two icons overlap exactly.
     */
    private void initImageViews(Context context) {
        currentImage = new ImageView(context);
        nextImage = new ImageView(context);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(currentImage, params);
        addView(nextImage, params);
    }

    /**
     * Alpha is forced to 1 because the previous cycle left this view fully transparent.
     */
    private void fadeOutIcon(int res) {
        nextImage.setImageResource(res);
        nextImage.setAlpha(1.0f);
        fadeOutAnimator = ObjectAnimator.ofFloat(nextImage, "alpha", 1.0f, 0f);
        fadeOutAnimator.setDuration(2000);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the fade-out drives the loop; both animators share the 2000 ms duration, so
                // the fade-in has finished by then too.
                ++iconIndex;
                startCycle();
            }
        });
        fadeOutAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    public void startCycle(){
        // Cancelling first means a repeat call, such as from onAttachedToWindow while running,
        // replaces the animators instead of running two loops.
        stopAnimations();
        int fadeOut = icons[iconIndex % icons.length];
        int fadeIn = icons[(iconIndex + 1) % icons.length];
        fadeOutIcon(fadeOut);
        fadeInIcon(fadeIn);
    }

    /**
     * Safe to call when nothing runs, because each animator is null-checked and then nulled.
     */
    public void stopAnimations(){
        if(fadeInAnimator != null){
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        if(fadeOutAnimator != null){
            // Its end listener would start the next cycle.
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }
}
