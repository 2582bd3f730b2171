/*
 * Binds CameraActivity's layout. The constructor finds each required view by id, casts it into the
 * activity's fields, and attaches debouncing click listeners for back, switch and shutter that
 * call the activity's handlers. It keeps those three views so unbind can remove their listeners.
 * unbind clears every bound field and may run only once.
 */
package com.evvemex.teller.ui.cam;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.google.android.cameraview.CameraView;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;
    /**
     * Views that have click handlers, kept so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewSwitch;
    private View viewShot;

    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;
        target.mTextViewTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'mTextViewTitle'", TextView.class);
        target.mCameraView = (CameraView)Utils.findRequiredViewAsType(source, R.id.cam_camera, "field 'mCameraView'", CameraView.class);
        // Back and switch are both stored as fields and forward their clicks.
        View view = Utils.findRequiredView(source, R.id.navigation_left_button, "field 'mButtonBack' and method 'onClickBack'");
        target.mButtonBack = (Button)Utils.castView(view, R.id.navigation_left_button, "field 'mButtonBack'", Button.class);
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation_right_button, "field 'mButtonSwitch' and method 'onClickSwitch'");
        target.mButtonSwitch = (Button)Utils.castView(view, R.id.navigation_right_button, "field 'mButtonSwitch'", Button.class);
        this.viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSwitch();
            }
        });
        target.mImageViewCover = (ImageView)Utils.findRequiredViewAsType(source, R.id.cam_cover, "field 'mImageViewCover'", ImageView.class);
        // Header and bottom bar are bound as plain Views with no cast; CameraActivity reads their
        // heights when cropping.
        target.mViewHead = Utils.findRequiredView(source, R.id.relative_layout_1, "field 'mViewHead'");
        target.mViewBottom = Utils.findRequiredView(source, R.id.linear_layout_1, "field 'mViewBottom'");
        target.mTextViewSuggestion = (TextView)Utils.findRequiredViewAsType(source, R.id.cam_suggestion, "field 'mTextViewSuggestion'", TextView.class);
        // The shutter has only a handler, no field in the activity.
        view = Utils.findRequiredView(source, R.id.cam_shot, "method 'onClickShot'");
        this.viewShot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShot();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local keeps it usable after this.target is set to null.
        CameraActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mTextViewTitle = null;
            target.mCameraView = null;
            target.mButtonBack = null;
            target.mButtonSwitch = null;
            target.mImageViewCover = null;
            target.mViewHead = null;
            target.mViewBottom = null;
            target.mTextViewSuggestion = null;
            // Removing the listeners stops the views from holding on to the activity.
            this.viewBack.setOnClickListener((View.OnClickListener)null);
            this.viewBack = null;
            this.viewSwitch.setOnClickListener((View.OnClickListener)null);
            this.viewSwitch = null;
            this.viewShot.setOnClickListener((View.OnClickListener)null);
            this.viewShot = null;
        } else {
            // A second unbind reaches this point.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
