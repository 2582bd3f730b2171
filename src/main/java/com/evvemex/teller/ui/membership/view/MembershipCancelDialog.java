/*
 * A fixed-size dialog built from dialog_membership_please whose clicks are wired by ButterKnife
 * and passed on to an optional MembershipCancelListener. Close dismisses the dialog and then calls
 * onClose, and the try button only calls onTryFree. The policy and terms entries open
 * WebLinkActivity with a title string and a fixed web address.
 */
package com.evvemex.teller.ui.membership.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.config.WebLinkActivity;
import com.evvemex.teller.util.FileUtils;

public class MembershipCancelDialog extends Dialog {
    MembershipCancelListener listener;
    Context context;

    public MembershipCancelDialog(Context context) {
        super(context, R.style.FaceMysteryDialog);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_membership_please, null);
        setContentView(contentView);
        // Binds the @OnClick methods below to views inside contentView, so those view ids must
        // exist in that layout.
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        // The transparent window background lets only the layout's own shape show; the window is
        // then sized to dpToPx of 300 by 505.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = FileUtils.dpToPx(context, 300.0F);
        lp.height = FileUtils.dpToPx(context, 505.0F);
        window.setAttributes(lp);
    }

    @OnClick(R.id.vip_close)
    public void onClickClose() {
        dismiss();
        // The listener may be unset, so it is null-checked on every click.
        if (listener != null) {
            listener.onClose();
        }
    }

    @OnClick(R.id.vip_policy)
    public void onClickPolicy() {
        WebLinkActivity.start(context, context.getString(R.string.membership_policy), "https://app.example/privacy-policy");
    }

    @OnClick(R.id.vip_terms)
    public void onClickTerm() {
        WebLinkActivity.start(context, context.getString(R.string.membership_terms), "https://app.example/terms-of-use");
    }

    @OnClick(R.id.vip_dialog_try)
    public void onClickTryFree() {
        // The dialog stays open here; dismissing it is left to the listener.
        if (listener != null) {
            listener.onTryFree();
        }
    }

    public void setListener(MembershipCancelListener listener) {
        this.listener = listener;
    }

    public interface MembershipCancelListener {
        void onClose();
        void onTryFree();
    }
}
