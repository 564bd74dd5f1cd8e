/*
 * Wires LogoutActivity's layout to its members. It looks up tv_sure and app_bar by id into tvSure
 * and appBar, and routes clicks on tv_sure to onClickLogout and clicks on come_back to
 * onClickComeBack.
 */
package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LogoutActivity_ViewBinding implements Unbinder {
  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClickLogout'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely, so a
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.come_back, "method 'onClickComeBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComeBack();
      }
    });
  }

  /**
   * Nothing is released here; the activity's fields keep their view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
