/*
 * Binds BabyResultActivity's layout. The constructor looks up each required view by id, casts it
 * and stores it in the activity's fields. It then attaches click listeners that forward to the
 * activity's handler methods, and keeps the clicked views so unbind can detach them. unbind nulls
 * the activity's fields and removes the listeners; it may run once, and a second call throws.
 */
package com.evvemex.teller.ui.baby;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.view.LoadingView;

public class BabyResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private BabyResultActivity target;
    private View viewShowResult;
    private View viewTryAgain;
    private View viewBack;

    public BabyResultActivity_ViewBinding(final BabyResultActivity target, View source) {
        this.target = target;
        target.mImageViewResult = (ImageView)Utils.findRequiredViewAsType(source, R.id.baby_result_image_content, "field 'mImageViewResult'", ImageView.class);
        // A required lookup throws, naming the quoted field or method, when the id is absent from
        // the layout.
        View view = Utils.findRequiredView(source, R.id.baby_result_show_result, "field 'mButtonShowResult' and method 'onClickShowResult'");
        target.mButtonShowResult = (Button)Utils.castView(view, R.id.baby_result_show_result, "field 'mButtonShowResult'", Button.class);
        this.viewShowResult = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the main thread's next
        // pass after a handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShowResult();
            }
        });
        view = Utils.findRequiredView(source, R.id.baby_result_try_again, "field 'mButtonShowTryAgain' and method 'onClickTryAgain'");
        target.mButtonShowTryAgain = (Button)Utils.castView(view, R.id.baby_result_try_again, "field 'mButtonShowTryAgain'", Button.class);
        this.viewTryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickTryAgain();
            }
        });
        target.mLoadingView = (LoadingView)Utils.findRequiredViewAsType(source, R.id.baby_result_loading_view, "field 'mLoadingView'", LoadingView.class);
        // The back button has a handler but no field in the activity, so only its view is kept for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'onClickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyResultActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mImageViewResult = null;
            target.mButtonShowResult = null;
            target.mButtonShowTryAgain = null;
            target.mLoadingView = null;
            // Removing the listeners stops the views from holding on to the activity.
            this.viewShowResult.setOnClickListener((View.OnClickListener)null);
            this.viewShowResult = null;
            this.viewTryAgain.setOnClickListener((View.OnClickListener)null);
            this.viewTryAgain = null;
            this.viewBack.setOnClickListener((View.OnClickListener)null);
            this.viewBack = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
