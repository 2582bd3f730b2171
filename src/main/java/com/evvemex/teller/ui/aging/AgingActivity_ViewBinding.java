/*
 * Connects AgingActivity's annotated fields and click handlers to views found under a root: the
 * constructor fills eight fields and attaches four click listeners, and unbind nulls those fields
 * and detaches the listeners. The four clicked views are kept in fields of their own, because
 * unbind clears target's fields first and still needs the views afterwards.
 */
package com.evvemex.teller.ui.aging;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.view.LoadingView;
import com.motionportrait.mpaging.AvatarView;

public class AgingActivity_ViewBinding implements Unbinder {
    private AgingActivity target;

    private View viewTakePhoto;
    private View viewShowResult;
    private View viewChooseAge;
    private View viewBack;

    public AgingActivity_ViewBinding(final AgingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field or method when its id is
        // missing or the view has another type, so a layout lacking any of these ids fails at bind
        // time.
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.aging_view, "field 'mAvatarView'", AvatarView.class);
        target.mTextDemo = Utils.findRequiredViewAsType(source, R.id.aging_demo, "field 'mTextDemo'", TextView.class);
        target.mTextAgeTitle = Utils.findRequiredViewAsType(source, R.id.aging_choose_title, "field 'mTextAgeTitle'", TextView.class);
        // Views that are both fields and click targets are looked up once, cast for the field, and
        // saved for unbind under a separate name.
        view = Utils.findRequiredView(source, R.id.aging_button, "field 'mButtonTakePhoto' and method 'onClickUpload'");
        target.mButtonTakePhoto = Utils.castView(view, R.id.aging_button, "field 'mButtonTakePhoto'", Button.class);
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpload();
            }
        });
        view = Utils.findRequiredView(source, R.id.aging_show_result, "field 'mButtonShowResult' and method 'onClickShowResult'");
        target.mButtonShowResult = Utils.castView(view, R.id.aging_show_result, "field 'mButtonShowResult'", Button.class);
        viewShowResult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowResult();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.aging_loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mViewCover = Utils.findRequiredViewAsType(source, R.id.aging_avatar_cover, "field 'mViewCover'", TextView.class);
        // mChooseView is declared as a plain View, so no cast is needed here.
        view = Utils.findRequiredView(source, R.id.aging_choose_view, "field 'mChooseView' and method 'onClickChooseAge'");
        target.mChooseView = view;
        viewChooseAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChooseAge();
            }
        });
        // The back button is only a click target, so no field of target refers to it and viewBack
        // is the only reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        AgingActivity target = this.target;
        // Fails fast on a second unbind, since the saved views below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
        target.mTextDemo = null;
        target.mTextAgeTitle = null;
        target.mButtonTakePhoto = null;
        target.mButtonShowResult = null;
        target.mLoadingView = null;
        target.mViewCover = null;
        target.mChooseView = null;

        // Each listener's anonymous class holds target, so removing it leaves the views with no
        // path back to the activity.
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
        viewShowResult.setOnClickListener(null);
        viewShowResult = null;
        viewChooseAge.setOnClickListener(null);
        viewChooseAge = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
