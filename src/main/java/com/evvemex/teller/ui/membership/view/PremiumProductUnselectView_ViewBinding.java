/*
 * ButterKnife binding that assigns PremiumProductUnselectView's single title field from its
 * children and sets it back to null on unbind.
 */
package com.evvemex.teller.ui.membership.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class PremiumProductUnselectView_ViewBinding implements Unbinder {
  private PremiumProductUnselectView target;

  public PremiumProductUnselectView_ViewBinding(PremiumProductUnselectView target, View source) {
    this.target = target;

    // Fails if vip_item_title_d is missing or is not a TextView.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.vip_item_title_d, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumProductUnselectView target = this.target;
    // Throws on a second unbind, once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
  }
}
