/*
 * Finds the fragment's submit button by id in the inflated view and wires it to onClickSubmit
 * through a debouncing listener. The lookup throws if the id is absent, and unbind does nothing.
 */
package com.gallavan.price.protection.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

public class LoginFragment_ViewBinding implements Unbinder {
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
