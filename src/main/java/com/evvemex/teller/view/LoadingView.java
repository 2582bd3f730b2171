/*
 * Centers one spinner in a frame that, once shown, covers its area. Because it is clickable, it
 * takes the touches meant for views beneath it. hide() takes it out of layout again.
 */
package com.evvemex.teller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-area busy indicator, hidden until show() is called.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the frame swallows taps while visible, so buttons behind the spinner
        // cannot be pressed during loading.
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
