/*
 * Wires the activity's annotated fields to views. The constructor looks each id up in the given
 * root view and stores the result on the activity. unbind clears those fields again so the
 * activity no longer references the views, and it may run only once per binding.
 */
package com.evvemex.teller.ui.palm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.palm.view.PalmResultItemView;

public class PalmResultActivity_ViewBinding implements Unbinder {
  private PalmResultActivity target;

  public PalmResultActivity_ViewBinding(PalmResultActivity target, View source) {
    this.target = target;

    // A required lookup throws, with the quoted field name in its message, if the id is missing or
    // the view has another type.
    target.mTextViewReading = Utils.findRequiredViewAsType(source, R.id.palm_result_reading, "field 'mTextViewReading'", TextView.class);
    // Array elements follow the id order luck, love, travel, health, career, which is the order in
    // which the activity fills them.
    target.mResultItems = Utils.arrayOf(new PalmResultItemView[] { Utils.findRequiredViewAsType(source, R.id.palm_result_item_luck, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.palm_result_item_love, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.palm_result_item_travel, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.palm_result_item_health, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.palm_result_item_career, "field 'mResultItems'", PalmResultItemView.class) });
  }

  @Override
  public void unbind() {
    PalmResultActivity target = this.target;
    // The target is nulled first, so a second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewReading = null;
    target.mResultItems = null;
  }
}
