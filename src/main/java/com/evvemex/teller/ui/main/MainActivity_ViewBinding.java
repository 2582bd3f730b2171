/*
 * Binds MainActivity's RecyclerView field and puts a debouncing click listener on the config
 * button that forwards to onClickConfig. unbind clears the field, the target and the listener, and
 * throws if it is called twice.
 */
package com.evvemex.teller.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View configView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field in its message, if the layout has no RecyclerView with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home_config, "method 'onClickConfig'");
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfig();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target = null;

    // Removing the listener drops the reference it captured to the activity.
    configView.setOnClickListener(null);
    configView = null;
  }
}
