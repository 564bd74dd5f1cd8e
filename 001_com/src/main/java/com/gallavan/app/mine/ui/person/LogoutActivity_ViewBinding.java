package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds tvSure and appBar and wires both click handlers. A missing view or a wrong type throws.
 */
public class LogoutActivity_ViewBinding implements Unbinder {
  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, 2131231773, "field 'tvSure' and method 'onClickLogout'");
    target.tvSure = Utils.castView(view, 2131231773, "field 'tvSure'", TextView.class);
    // The debouncing listener drops a click that arrives right after another one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, 2131230831, "field 'appBar'", RelativeLayout.class);
    // The back view gets only a click handler, not a field.
    view = Utils.findRequiredView(source, 2131230949, "method 'onClickComeBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComeBack();
      }
    });
  }
}
