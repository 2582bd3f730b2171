/*
 * Fills the four view fields of a MainAdapterItemHolder from its item view, so that holder's bind
 * can set the background, icon, title and description directly, and clears those fields again on
 * unbind.
 */
package com.evvemex.teller.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public final class MainAdapter$MainAdapterItemHolder_ViewBinding implements Unbinder {
  private MainAdapter.MainAdapterItemHolder target;

  public MainAdapter$MainAdapterItemHolder_ViewBinding(MainAdapter.MainAdapterItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another class, so a broken layout shows up as soon as the holder is built.
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.home_item_bg, "field 'viewBg'", RelativeLayout.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.home_item_icon, "field 'imageIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.home_item_title, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.home_item_desc, "field 'textDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking the target into a local and nulling the field first makes a second unbind throw
    // instead of clearing the fields twice.
    MainAdapter.MainAdapterItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBg = null;
    target.imageIcon = null;
    target.textTitle = null;
    target.textDesc = null;
  }
}
