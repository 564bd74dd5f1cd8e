/*
 * Binds UpdatePasswordActivity's views by id to the activity's fields and handlers with
 * ButterKnife's Utils helpers, all inside the constructor, which expects the inflated layout under
 * source and runs on the UI thread. Three edit fields get text watchers that pass the changed
 * Editable to the target. The get-code, submit and back views get debounced click handlers. The
 * watchers are kept in fields of this binding object.
 */
package com.gallavan.app.user.person.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private TextWatcher msgCodeWatcher;

  private TextWatcher newPsdWatcher;

  private TextWatcher sureNewPsdWatcher;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    // Every lookup below is required: a missing id makes Utils throw with the quoted field or
    // method name, so the layout and the activity must stay in step.
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    // phone_num is only displayed, so it gets a typed lookup and no listener.
    target.mTVPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mTVPhoneNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mTVGetCode' and method 'onClickGetMsgCode'");
    target.mTVGetCode = Utils.castView(view, R.id.get_code, "field 'mTVGetCode'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetMsgCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_code, "field 'mETMsgCode' and method 'onMsgCodeEditTextChaned'");
    target.mETMsgCode = Utils.castView(view, R.id.msg_code, "field 'mETMsgCode'", EditText.class);
    // These watchers forward from afterTextChanged, so each handler sees the text after the edit
    // is applied and gets the Editable directly, with no castParam.
    msgCodeWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        target.onMsgCodeEditTextChaned(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(msgCodeWatcher);
    view = Utils.findRequiredView(source, R.id.new_psd, "field 'mETNewPsd' and method 'onPWDEditTextChaned'");
    target.mETNewPsd = Utils.castView(view, R.id.new_psd, "field 'mETNewPsd'", EditText.class);
    // The new-password and confirm fields each have their own watcher and handler, so the target
    // hears about each field separately.
    newPsdWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        target.onPWDEditTextChaned(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(newPsdWatcher);
    view = Utils.findRequiredView(source, R.id.sure_new_psd, "field 'mETSureNewPsd' and method 'onSurePWDEditTextChaned'");
    target.mETSureNewPsd = Utils.castView(view, R.id.sure_new_psd, "field 'mETSureNewPsd'", EditText.class);
    sureNewPsdWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        target.onSurePWDEditTextChaned(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(sureNewPsdWatcher);
    // Submit is debounced, so a rapid double tap reaches onClickSubmit once.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mTVSubmit' and method 'onClickSubmit'");
    target.mTVSubmit = Utils.castView(view, R.id.submit, "field 'mTVSubmit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    // Back is only wired to its handler and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
