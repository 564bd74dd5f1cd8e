/*
 * Connects the rank activity to its views. The web view, title and app bar are found by id in the
 * source and stored in the activity's fields, and a tap on the back view calls onClickBack through
 * DebouncedClickListener.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.webview.GWDWebView;

import viewbinder.DebouncedClickListener;
import viewbinder.ViewFinder;

public class RankActivity_ViewBinding implements Unbinder {
  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    // The typed lookups are given the class each field expects, here GWDWebView and TextView.
    target.mWebView = ViewFinder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", GWDWebView.class);
    target.mTVTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    View view;
    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
