/*
 * Connects five views in ConfigActivity's layout to its click handlers. For each id the
 * constructor looks up the view with findRequiredView, which throws with the given method name in
 * the message if the layout lacks it. It then keeps the view and installs a debouncing listener
 * that forwards the click to the activity. unbind undoes all of this, and because target is
 * cleared first, a second call fails fast.
 */
package com.evvemex.teller.ui.config;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class ConfigActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, where its null state marks the bindings as
   * already released.
   */
  private ConfigActivity target;

  private View backView;

  private View policyView;

  private View termsView;

  private View membershipView;

  private View feedbackView;

  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'onClickBack'");
    backView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
    // been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_policy, "method 'onClickPolicy'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_terms, "method 'onClickTerms'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_membership, "method 'onClickMembership'");
    membershipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMembership();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_feedback, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous objects that capture target, so the views no
    // longer keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    membershipView.setOnClickListener(null);
    membershipView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
