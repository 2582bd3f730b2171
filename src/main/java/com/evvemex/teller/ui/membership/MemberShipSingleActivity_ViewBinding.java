/*
 * Binds the membership screen's views for ButterKnife. The constructor looks up each required view
 * under the given root, casts it and stores it in the activity's fields, and attaches debounced
 * click listeners to close, continue and restore that call the activity's handlers. The three
 * clickable views are kept here so that unbind can detach their listeners and clear every field.
 */
package com.evvemex.teller.ui.membership;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.membership.view.BlinkButton;
import com.evvemex.teller.view.VideoPlayer;

public class MemberShipSingleActivity_ViewBinding implements Unbinder {
    private MemberShipSingleActivity target;

    private View closeView;
    private View continueView;
    private View restoreView;

    public MemberShipSingleActivity_ViewBinding(MemberShipSingleActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mPlayerView = Utils.findRequiredViewAsType(view, R.id.vip_video_content, "field 'mPlayerView'", VideoPlayer.class);
        closeView = Utils.findRequiredView(view, R.id.vip_close, "field 'mBtnClose' and method 'onClickClose'");
        target.mBtnClose = Utils.castView(closeView, R.id.vip_close, "field 'mBtnClose'", Button.class);
        // DebouncingOnClickListener collapses rapid repeated taps into a single onClickClose call.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });

        continueView = Utils.findRequiredView(view, R.id.vip_button_continue, "field 'mButtonAq' and method 'onClickContinue'");
        target.mButtonAq = Utils.castView(continueView, R.id.vip_button_continue, "field 'mButtonAq'", BlinkButton.class);
        continueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickContinue();
            }
        });

        restoreView = Utils.findRequiredView(view, R.id.vip_restore, "field 'mTvRestore' and method 'onClickRestore'");
        target.mTvRestore = Utils.castView(restoreView, R.id.vip_restore, "field 'mTvRestore'", TextView.class);
        restoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRestore();
            }
        });

        // The terms view gets no click listener; its taps are handled by the spans set on its
        // text.
        target.mTvTerms = Utils.findRequiredViewAsType(view, R.id.vip_terms, "field 'mTvTerms'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberShipSingleActivity target = this.target;
        // A second unbind returns here, because the first one cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mPlayerView = null;
        target.mBtnClose = null;
        target.mButtonAq = null;
        target.mTvRestore = null;
        target.mTvTerms = null;

        // Removing the listeners means the views no longer hold references back to the activity
        // through these anonymous classes.
        closeView.setOnClickListener(null);
        closeView = null;
        continueView.setOnClickListener(null);
        continueView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
    }

}
