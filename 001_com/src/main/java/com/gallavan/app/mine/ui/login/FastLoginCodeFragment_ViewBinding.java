/*
 * Binds FastLoginCodeFragment's code view, license label and login button, and attaches debouncing
 * click listeners for login and back. unbind clears the fields and listeners and may run only
 * once.
 */
package com.gallavan.app.mine.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.mine.widget.GWDMsgCodeView;

public class FastLoginCodeFragment_ViewBinding implements Unbinder {
  /**
   * unbind nulls this, and a second unbind call detects that.
   */
  private FastLoginCodeFragment target;

  /**
   * Kept so unbind can remove the login listener after tvLogin is cleared.
   */
  private View loginView;

  private View backView;

  public FastLoginCodeFragment_ViewBinding(final FastLoginCodeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes these lookups throw, and the message names
    // the field.
    target.msgCodeView = Utils.findRequiredViewAsType(source, R.id.gwd_msg_code_view, "field 'msgCodeView'", GWDMsgCodeView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'tvLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'tvLogin' and method 'onClickLogin'");
    target.tvLogin = Utils.castView(view, R.id.login, "field 'tvLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    // The back view is looked up only for its click listener; no fragment field stores it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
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
    FastLoginCodeFragment target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any later use of them must check for
    // null.
    target.msgCodeView = null;
    target.tvLicense = null;
    target.tvLogin = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    loginView.setOnClickListener(null);
    loginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
