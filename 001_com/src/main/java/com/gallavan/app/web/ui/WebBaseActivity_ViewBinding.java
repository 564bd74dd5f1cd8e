/*
 * A ButterKnife binding for WebBaseActivity. The constructor assigns mWebView from R.id.webview,
 * throwing if that view is missing, and, when R.id.refresh_icon exists, attaches a debouncing
 * click listener that calls onRefreshWeb. unbind undoes both once, and a second call throws
 * IllegalStateException.
 */
package com.gallavan.app.web.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.webview.GWDWebView;

public class WebBaseActivity_ViewBinding implements Unbinder {
  private WebBaseActivity target;

  public WebBaseActivity_ViewBinding(WebBaseActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", GWDWebView.class);
    View refreshIcon = source.findViewById(R.id.refresh_icon);
    if (refreshIcon != null) {
      this.refreshIcon = refreshIcon;
      // The debouncing listener ignores rapid repeat taps, so one burst of taps reloads once.
      refreshIcon.setOnClickListener(new DebouncingClickListener() {
        @Override
        public void doClick(View view) {
          target.onRefreshWeb(view);
        }
      });
    }
  }

  @Override
  public void unbind() {
    WebBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind hits the check above and throws.
    this.target = null;

    target.mWebView = null;

    if (refreshIcon != null) {
      refreshIcon.setOnClickListener(null);
      refreshIcon = null;
    }
  }

  /**
   * The icon is kept so unbind can remove its listener. It stays null when the layout has no
   * refresh view.
   */
  private View refreshIcon;
}
