/*
 * ButterKnife binding for MembershipCancelDialog, reached through ButterKnife.bind(this,
 * contentView). It looks up four required views and gives each one a DebouncingOnClickListener
 * that calls the matching dialog method. The views are kept in fields so that unbind can remove
 * those listeners and drop the references.
 */
package com.evvemex.teller.ui.membership.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class MembershipCancelDialog_ViewBinding implements Unbinder {
  private MembershipCancelDialog target;

  private View closeView;

  private View tryFreeView;

  private View policyView;

  private View termsView;

  public MembershipCancelDialog_ViewBinding(MembershipCancelDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, naming the method in its message.
    view = Utils.findRequiredView(source, R.id.vip_close, "method 'onClickClose'");
    closeView = view;
    // The debouncing listener holds back rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_dialog_try, "method 'onClickTryFree'");
    tryFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTryFree();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_policy, "method 'onClickPolicy'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_terms, "method 'onClickTerm'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTerm();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    tryFreeView.setOnClickListener(null);
    tryFreeView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    termsView.setOnClickListener(null);
    termsView = null;
  }
}
