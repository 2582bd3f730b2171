/*
 * Links ScanActivity to its layout, ButterKnife style. The constructor looks up each required view
 * by id, stores it in the matching package-private field of the activity, and wires the navigation
 * button to onClickBack through a debouncing listener that ignores rapid repeat clicks. unbind
 * reverses this: it nulls the activity's view fields, detaches the click listener and clears its
 * own reference, so it may run only once. The view ids and field names here must stay in step with
 * the annotations in ScanActivity.
 */
package com.evvemex.teller.ui.scan;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View backButtonView;

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewBg = Utils.findRequiredViewAsType(source, R.id.scan_image_bg, "field 'mImageViewBg'", ImageView.class);
    target.mImageContentSingle = Utils.findRequiredViewAsType(source, R.id.scan_image_content_single, "field 'mImageContentSingle'", ImageView.class);
    target.mImageContent1 = Utils.findRequiredViewAsType(source, R.id.scan_image_content_1, "field 'mImageContent1'", ImageView.class);
    target.mImageContent2 = Utils.findRequiredViewAsType(source, R.id.scan_image_content_2, "field 'mImageContent2'", ImageView.class);
    target.viewContentOne = Utils.findRequiredView(source, R.id.scan_content_one, "field 'viewContentOne'");
    target.viewContentTwo = Utils.findRequiredView(source, R.id.scan_content_two, "field 'viewContentTwo'");
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind finds target already cleared and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBg = null;
    target.mImageContentSingle = null;
    target.mImageContent1 = null;
    target.mImageContent2 = null;
    target.viewContentOne = null;
    target.viewContentTwo = null;

    // Removing the listener drops the anonymous class's hold on the activity through target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
