/*
 * Binds the membership screen by finding each annotated view by id and assigning it to the
 * matching activity field. For the close, continue, year, month, restore, policy and terms views
 * it also installs a click listener that calls the matching activity method. Each clickable view
 * is kept in its own field so unbind can remove its listener after nulling the activity's view
 * fields. Unbind works once; a second call throws.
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
import com.evvemex.teller.ui.membership.view.PremiumProductSelectedView;
import com.evvemex.teller.ui.membership.view.PremiumProductUnselectView;
import com.evvemex.teller.view.VideoPlayer;

public class MemberShipActivity_ViewBinding implements Unbinder {
  private MemberShipActivity target;

  private View viewClose;

  private View viewContinue;

  private View viewYear;

  private View viewRestore;

  private View viewMonth;

  private View viewPolicy;

  private View viewTerms;

  /**
   * source is the root view searched by id; target is final because each click listener captures
   * it.
   */
  public MemberShipActivity_ViewBinding(final MemberShipActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if an id is missing or the view's class
    // differs, so the layout must contain all ten ids.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.vip_video_content, "field 'mPlayerView'", VideoPlayer.class);
    View view;
    // Finding the view first and casting it separately lets the same view be stored in the field
    // and also get a click listener.
    view = Utils.findRequiredView(source, R.id.vip_close, "field 'mBtnClose' and method 'onClickClose'");
    target.mBtnClose = Utils.castView(view, R.id.vip_close, "field 'mBtnClose'", Button.class);
    viewClose = view;
    // A click that follows right after an accepted one is dropped, so a quick double tap calls the
    // activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_button_continue, "field 'mButtonAq' and method 'onClickContinue'");
    target.mButtonAq = Utils.castView(view, R.id.vip_button_continue, "field 'mButtonAq'", BlinkButton.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    // The selected month and year rows get no listener; only the unselected rows switch plans.
    target.pSelectedMonthView = Utils.findRequiredViewAsType(source, R.id.vip_month_s, "field 'pSelectedMonthView'", PremiumProductSelectedView.class);
    view = Utils.findRequiredView(source, R.id.vip_year_d, "field 'pUnselectedYearView' and method 'onClickYear'");
    target.pUnselectedYearView = Utils.castView(view, R.id.vip_year_d, "field 'pUnselectedYearView'", PremiumProductUnselectView.class);
    viewYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_month_d, "field 'pUnselectedMonthView' and method 'onClickMonth'");
    target.pUnselectedMonthView = Utils.castView(view, R.id.vip_month_d, "field 'pUnselectedMonthView'", PremiumProductUnselectView.class);
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonth();
      }
    });
    target.pSelectedYearView = Utils.findRequiredViewAsType(source, R.id.vip_year_s, "field 'pSelectedYearView'", PremiumProductSelectedView.class);
    view = Utils.findRequiredView(source, R.id.vip_restore, "field 'mTvRestore' and method 'onClickRestore'");
    target.mTvRestore = Utils.castView(view, R.id.vip_restore, "field 'mTvRestore'", TextView.class);
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestore();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_policy, "field 'mTvPolicy' and method 'onClickPolicy'");
    target.mTvPolicy = Utils.castView(view, R.id.vip_policy, "field 'mTvPolicy'", TextView.class);
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_terms, "field 'mTvTerms' and method 'onClickTerms'");
    target.mTvTerms = Utils.castView(view, R.id.vip_terms, "field 'mTvTerms'", TextView.class);
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms();
      }
    });
  }

  @Override
  public void unbind() {
    // The activity's view fields are cleared first. Then each stored clickable view has its
    // listener removed, which drops the listener's reference to the activity.
    MemberShipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mBtnClose = null;
    target.mButtonAq = null;
    target.pSelectedMonthView = null;
    target.pUnselectedYearView = null;
    target.pUnselectedMonthView = null;
    target.pSelectedYearView = null;
    target.mTvRestore = null;
    target.mTvPolicy = null;
    target.mTvTerms = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewYear.setOnClickListener(null);
    viewYear = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewRestore.setOnClickListener(null);
    viewRestore = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
  }
}
