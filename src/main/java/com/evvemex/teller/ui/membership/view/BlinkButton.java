/*
 * A button that, once laid out, can run two endless effects: a soft white gradient band swept
 * diagonally across its rounded face, and a repeating horizontal shake. Both start together from
 * the first global layout, and only when ParamManager.getInstance().isAqAllowed() returns false;
 * stopAll ends both. onSizeChanged builds the shader, paint and matrix once a nonzero width is
 * known. The value animator's updates then move that matrix and invalidate, and onDraw paints the
 * band over the normal button drawing while the animating flag is set. The shake re-arms itself
 * from its end listener for as long as the shaking flag stays true.
 */
package com.evvemex.teller.ui.membership.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.util.FileUtils;

public class BlinkButton extends AppCompatButton {

    /**
     * Corner radius of the highlight rectangle, first set from FileUtils.dpToPx for 30; setRadius
     * replaces it.
     */
    private float radius;
    private RectF rect;
    private Shader shader;
    private Paint paint;
    private Matrix matrix;
    /**
     * Current gradient offset, written by the sweep animator and applied through matrix.
     */
    private float translateX, translateY;
    /**
     * Size captured on the first nonzero onSizeChanged; a width of zero means the shader has not
     * been built yet.
     */
    private int width = 0, height = 0;
    /**
     * Stops the sweep from being started twice and tells onDraw whether to paint the band.
     */
    private boolean animating = false;
    /**
     * Stays true while the shake should keep repeating; cancelShake clears it before cancelling,
     * so the end listener does not restart the shake.
     */
    private boolean shaking = false;
    private ValueAnimator animator;
    private ObjectAnimator translateAnimator;

    public BlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        translateX = translateY = 0;
        setup(context);
    }

    private void startAnimation() {
        if (animating) {
            return;
        }

        animating = true;
        if (animator != null) {
            animator.start();
        }
    }

    private void setup(Context context) {
        rect = new RectF();
        paint = new Paint();
        radius = FileUtils.dpToPx(context, 30.0F);

        initAnimator();

        // Waits for the first layout pass so the size is known before the effects start; the
        // listener removes itself, so this runs once per view.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!ParamManager.getInstance().isAqAllowed()) {
                    startAnimation();
                    scheduleShake();
                }
            }
        });
    }

    private void initAnimator() {
        // One sweep runs the fraction from 0 to 1 over 80 * 31 = 2480 ms and repeats until it is
        // cancelled.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(80 * 31);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue();
                // Sweep the highlight gradient diagonally across the button
                translateX = animatedFraction * (width * 2) - width;
                translateY = animatedFraction *height;

                // matrix and shader stay null until a nonzero size arrives, so earlier updates
                // only store the offsets.
                if (matrix != null) {
                    matrix.setTranslate(translateX, translateY);
                }

                if (shader != null) {
                    shader.setLocalMatrix(matrix);
                }

                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void stopAnimation() {
        // The flag is cleared and a redraw is requested, so the next onDraw skips the band.
        animating = false;
        if (animator != null) {
            animator.cancel();
            invalidate();
        }
    }

    private void cancelShake() {
        if (!shaking) {
            return;
        }
        shaking = false;

        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }

    private void startShake() {

        // Shake amplitude, taken from FileUtils.dpToPx for 3.
        float shift = FileUtils.dpToPx(getContext(), 3.0F);

        // TRANSLATION_X swings between -shift and +shift at fractions 0.1 to 0.9, 0.16 apart (128
        // ms of the 800 ms run), and is 0 at both ends so the button comes to rest in place.
        PropertyValuesHolder shakeFrames = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shift),
                Keyframe.ofFloat(.26f, shift),
                Keyframe.ofFloat(.42f, -shift),
                Keyframe.ofFloat(.58f, shift),
                Keyframe.ofFloat(.74f, -shift),
                Keyframe.ofFloat(.9f, shift),
                Keyframe.ofFloat(1f, 0f));

        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        translateAnimator = ObjectAnimator.ofPropertyValuesHolder(this, shakeFrames);
        translateAnimator.setDuration(800);

        // Each cycle waits 1680 ms and then shakes for 800 ms, 2480 ms in all, the same length as
        // one gradient sweep.
        translateAnimator.setStartDelay(1680);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Repeat the shake until it is cancelled
                if (shaking) {
                    startShake();
                }
            }
        });
        translateAnimator.start();
    }

    private void scheduleShake() {
        if (shaking) {
            return;
        }
        shaking = true;
        startShake();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the band lies over the text and background; a non-null
        // matrix means the shader exists.
        if (animating) {
            if (matrix != null) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the highlight rectangle matched to the measured size.
        rect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is built only once; a later size change updates rect through onMeasure but
        // keeps the first gradient geometry.
        if (width == 0) {
            width = getWidth();
            height = getHeight();
            if (width > 0) {
                // The gradient runs from (0, 0.3h) to (0.5w, 0.7h). Only the 0.5 stop has nonzero
                // alpha, so a single narrow translucent white band is drawn, and CLAMP keeps
                // transparent colour outside it.
                shader = new LinearGradient(0, height * 0.3f, width * 0.5f, height * 0.7f, new int[]{0x00FFFFFF, 0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF, 0x00FFFFFF}, new float[]{0.0f, 0.2f, 0.5f, 0.8f, 1.0f}, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                // LIGHTEN keeps the brighter of the band pixel and the button pixel, so the band
                // can only brighten the button.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                matrix = new Matrix();
                // Puts the band off to the left before the animator first moves it.
                matrix.setTranslate(-width, height);
                shader.setLocalMatrix(matrix);
                rect.set(0, 0, w, h);
            }
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Stops the sweep and the shake; the shake step does nothing if the shake was not running.
     */
    public void stopAll() {
        stopAnimation();
        cancelShake();
    }
}
