/*
 * Binds the phone page's get-code button, phone field, tip, consent text and clear icon to the
 * fragment's fields by id. Taps on the get-code button go to onClickGetCode and taps on the clear
 * icon go to onClickClear, each through a debouncing listener. Every lookup is required, so a
 * layout missing one of these ids fails when binding. unbind sets every field to null, detaches
 * both listeners and refuses a second call.
 */
package com.gallavan.app.mine.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class GWDFastLoginHomeFragment_ViewBinding implements Unbinder {
  private GWDFastLoginHomeFragment target;

  private View getCodeView;
  private View clearView;

  public GWDFastLoginHomeFragment_ViewBinding(final GWDFastLoginHomeFragment target, View source) {
    this.target = target;

    // The two clickable views are looked up with findRequiredView and then cast, so a failure
    // message names both the field and the method. They are kept as getCodeView and clearView so
    // that unbind can detach their listeners.
    View view = Utils.findRequiredView(source, R.id.get_code, "field 'btnGetCode' and method 'onClickGetCode'");
    target.btnGetCode = Utils.castView(view, R.id.get_code, "field 'btnGetCode'", TextView.class);
    getCodeView = view;
    getCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickGetCode();
      }
    });
    // Views without click handlers need only a typed lookup.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'etPhoneNum'", EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tvTip'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'tvLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'ivClear' and method 'onClickClear'");
    target.ivClear = Utils.castView(view, R.id.clear_btn, "field 'ivClear'", ImageView.class);
    clearView = view;
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickClear();
      }
    });
  }

  @Override
  public void unbind() {
    GWDFastLoginHomeFragment target = this.target;
    // target is set to null first, which marks this binding as used up, so a repeated unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetCode = null;
    target.etPhoneNum = null;
    target.tvTip = null;
    target.tvLicense = null;
    target.ivClear = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
