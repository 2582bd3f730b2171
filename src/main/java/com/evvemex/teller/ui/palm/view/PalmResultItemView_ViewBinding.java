/*
 * Connects the item view's three fields to the children of its inflated layout and clears them on
 * unbind, which throws if called a second time.
 */
package com.evvemex.teller.ui.palm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class PalmResultItemView_ViewBinding implements Unbinder {
  private PalmResultItemView target;

  public PalmResultItemView_ViewBinding(PalmResultItemView target, View source) {
    this.target = target;

    target.mTextViewPercent = Utils.findRequiredViewAsType(source, R.id.palm_result_percent, "field 'mTextViewPercent'", TextView.class);
    // The progress bar is looked up as a plain View, so no type check applies to it; only its
    // layout params and background are changed.
    target.mViewProgress = Utils.findRequiredView(source, R.id.palm_result_progress, "field 'mViewProgress'");
    target.mTextViewIndex = Utils.findRequiredViewAsType(source, R.id.palm_result_index, "field 'mTextViewIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    PalmResultItemView target = this.target;
    // Clearing target before the fields makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewPercent = null;
    target.mViewProgress = null;
    target.mTextViewIndex = null;
  }
}
