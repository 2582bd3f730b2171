/*
 * Looks up the player view inside a header holder's item view and stores it in the holder's
 * mVideoPlayer field. Unbind clears that field again. Unbind works only once, because it nulls the
 * target first and a second call then throws.
 */
package com.evvemex.teller.ui.main.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.teller.R;
import com.evvemex.teller.view.VideoPlayer;

public class MainAdapter$MainAdapterHeadHolder_ViewBinding implements Unbinder {
  private MainAdapter.MainAdapterHeadHolder target;

  public MainAdapter$MainAdapterHeadHolder_ViewBinding(MainAdapter.MainAdapterHeadHolder target,
      View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mVideoPlayer'", VideoPlayer.class);
  }

  @Override
  public void unbind() {
    MainAdapter.MainAdapterHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
  }
}
