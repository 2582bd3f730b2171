/*
 * ButterKnife binding that fills PremiumProductSelectedView's two TextView fields from the view's
 * children and clears them on unbind.
 */
package com.evvemex.teller.ui.membership.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class PremiumProductSelectedView_ViewBinding implements Unbinder {
  private PremiumProductSelectedView target;

  public PremiumProductSelectedView_ViewBinding(PremiumProductSelectedView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or is not a TextView, naming the field in
    // its message.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.vip_item_title_s, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.vip_item_desc_s, "field 'mTextViewDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the null check and the field resets
    // use the same object; a second unbind throws.
    PremiumProductSelectedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewDesc = null;
  }
}
