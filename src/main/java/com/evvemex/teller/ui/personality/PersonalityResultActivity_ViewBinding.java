/*
 * Attaches the personality screen's two text fields and four bar views to views found in the given
 * root, and detaches them on unbind. The binding holds the activity only between those two calls.
 */
package com.evvemex.teller.ui.personality;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.palm.view.PalmResultItemView;

public class PersonalityResultActivity_ViewBinding implements Unbinder {
  private PersonalityResultActivity target;

  public PersonalityResultActivity_ViewBinding(PersonalityResultActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if its id is absent or the view is not of the
    // requested type.
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.personal_result_desc, "field 'mTextViewDesc'", TextView.class);
    target.mTextViewDetail = Utils.findRequiredViewAsType(source, R.id.personal_result_detail, "field 'mTextViewDetail'", TextView.class);
    // The four bars are stored in id order feeling, intuition, sensing, thinking, which is the
    // order in which the activity fills them.
    target.mResultItems = Utils.arrayOf(new PalmResultItemView[] { Utils.findRequiredViewAsType(source, R.id.personal_result_item_feeling, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.personal_result_item_intuition, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.personal_result_item_sensing, "field 'mResultItems'", PalmResultItemView.class), Utils.findRequiredViewAsType(source, R.id.personal_result_item_thinking, "field 'mResultItems'", PalmResultItemView.class) });
  }

  @Override
  public void unbind() {
    PersonalityResultActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDesc = null;
    target.mTextViewDetail = null;
    target.mResultItems = null;
  }
}
