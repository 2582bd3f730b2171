/*
 * Binds WebLinkActivity's WebView and title TextView fields by id and routes the back button
 * through a debouncing listener to onClickBack. unbind clears the two fields, the target and the
 * listener, and throws if it is called a second time.
 */
package com.evvemex.teller.ui.config;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.teller.R;

public class WebLinkActivity_ViewBinding implements Unbinder {
  private WebLinkActivity target;

  private View backView;

  public WebLinkActivity_ViewBinding(final WebLinkActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or if that view is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mNavTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'mNavTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared while target is still set, since they can no longer be
    // reached once it is nulled.
    target.mWebView = null;
    target.mNavTitle = null;
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
