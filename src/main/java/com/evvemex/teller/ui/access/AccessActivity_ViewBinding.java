/*
 * Wires AccessActivity's annotated fields and click methods to the views under a given root:
 * ButterKnife.bind constructs it, it fills the fields and attaches listeners, and unbind reverses
 * both. The two clickable views are kept in their own fields so their listeners can be removed
 * later.
 */
package com.evvemex.teller.ui.access;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class AccessActivity_ViewBinding implements Unbinder {
    private AccessActivity target;

    private View viewScan;
    private View viewBack;

    public AccessActivity_ViewBinding(final AccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the layout or the view has another type.
        target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.access_bg, "field 'imageViewBg'", ImageView.class);
        target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.access_logo, "field 'imageViewLogo'", ImageView.class);
        target.tvLogoTitle = Utils.findRequiredViewAsType(source, R.id.access_logo_title, "field 'tvLogoTitle'", TextView.class);
        target.tvAccessTitle = Utils.findRequiredViewAsType(source, R.id.access_title, "field 'tvAccessTitle'", TextView.class);
        target.tvAccessDesc = Utils.findRequiredViewAsType(source, R.id.access_desc, "field 'tvAccessDesc'", TextView.class);
        // The scan button is both a field and a click target, so it is fetched untyped first, then
        // cast, and the same view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.access_button, "field 'buttonScan' and method 'onClickScan'");
        target.buttonScan = Utils.castView(view, R.id.access_button, "field 'buttonScan'", Button.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScan();
            }
        });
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
        AccessActivity target = this.target;
        // A second unbind fails fast here instead of clearing the fields of a target that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewBg = null;
        target.imageViewLogo = null;
        target.tvLogoTitle = null;
        target.tvAccessTitle = null;
        target.tvAccessDesc = null;
        target.buttonScan = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reference the activity.
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
