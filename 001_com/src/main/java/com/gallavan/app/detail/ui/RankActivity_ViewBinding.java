/*
 * Binds RankActivity's web view, title and app bar fields to views found by id in the source view,
 * and attaches onClickBack to the back view through a debouncing listener. Each lookup is
 * required, so a missing view makes binding fail.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.webview.GWDWebView;

public class RankActivity_ViewBinding implements Unbinder {
  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", GWDWebView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }
  /**
   * The binding stores no view references, so unbind has nothing to clear.
   */
  @CallSuper
  public void unbind() {}
}
