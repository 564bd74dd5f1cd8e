/*
 * Connects the views of an UpdateBindPhoneActivity layout to that activity's fields and handlers,
 * using ButterKnife's Utils lookups and DebouncingOnClickListener. All the work happens once, in
 * the constructor, on the UI thread, after the layout exists under source. Each view is found by
 * id, cast to its field's type and wired to the matching target method. The two phone edit fields
 * forward every text change, and the other interactive views forward clicks.
 */
package com.gallavan.app.user.person.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class UpdateBindPhoneActivity_ViewBinding implements Unbinder {
  private TextWatcher phoneNumWatcher;

  private TextWatcher msgCodeWatcher;

  @UiThread
  public UpdateBindPhoneActivity_ViewBinding(final UpdateBindPhoneActivity target, View source) {
    // findRequiredView throws, naming the quoted description, if the id is absent, so every id
    // used here must exist in the activity's layout.
    target.mAppBar = Utils.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    View view;
    // view is reused for each lookup. It holds the raw View so the same object can be cast into a
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.edit_phone_num, "field 'mETPhoneNum' and method 'onClickEditPhoneNum'");
    target.mETPhoneNum = Utils.castView(view, R.id.edit_phone_num, "field 'mETPhoneNum'", EditText.class);
    phoneNumWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwarded from onTextChanged rather than afterTextChanged, so the handler runs on every
        // edit with the current text. castParam casts s to Editable and throws if it is not one.
        target.onClickEditPhoneNum(Utils.castParam(s, "onTextChanged", 0, "onClickEditPhoneNum", 0, Editable.class));
      }
    };
    ((TextView) view).addTextChangedListener(phoneNumWatcher);
    view = Utils.findRequiredView(source, R.id.edit_msg_code, "field 'mETMsgCode' and method 'onClickEditMsgCode'");
    target.mETMsgCode = Utils.castView(view, R.id.edit_msg_code, "field 'mETMsgCode'", EditText.class);
    msgCodeWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same pattern as the phone field: every change to the code field reaches
        // onClickEditMsgCode as an Editable.
        target.onClickEditMsgCode(Utils.castParam(s, "onTextChanged", 0, "onClickEditMsgCode", 0, Editable.class));
      }
    };
    ((TextView) view).addTextChangedListener(msgCodeWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_msg_code, "field 'mTVGetMsgCode' and method 'onClickGetMsgCode'");
    target.mTVGetMsgCode = Utils.castView(view, R.id.tv_get_msg_code, "field 'mTVGetMsgCode'", TextView.class);
    // Debounced: a second tap on any debounced view is ignored until the main thread runs its
    // queued reset, so a quick double tap calls onClickGetMsgCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetMsgCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mTVSubmit' and method 'onClickSubmit'");
    target.mTVSubmit = Utils.castView(view, R.id.submit, "field 'mTVSubmit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_num_clear, "field 'mIVClearPhoneNum' and method 'onClickPhoneNumClear'");
    target.mIVClearPhoneNum = Utils.castView(view, R.id.iv_phone_num_clear, "field 'mIVClearPhoneNum'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPhoneNumClear();
      }
    });
    // The tip and title views get typed lookups and no listener.
    target.mTVTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTVTip'", TextView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    // Stored as a plain View with no type check, unlike the TextView lookups around it.
    target.mHasBindedPhoneLayout = Utils.findRequiredView(source, R.id.has_binded_phone_layout, "field 'mHasBindedPhoneLayout'");
    // The step-two layout is both stored in a field and made clickable. As a plain View it needs
    // no castView.
    view = Utils.findRequiredView(source, R.id.step_two_layout, "field 'mStepTwoLayout' and method 'onClickTwoLayout'");
    target.mStepTwoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTwoLayout();
      }
    });
    target.mTVBindedPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mTVBindedPhoneNum'", TextView.class);
    // The update_phone and back views only get click handlers and are kept in no field of the
    // target.
    view = Utils.findRequiredView(source, R.id.update_phone, "method 'onClickUpdatePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdatePhone();
      }
    });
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
