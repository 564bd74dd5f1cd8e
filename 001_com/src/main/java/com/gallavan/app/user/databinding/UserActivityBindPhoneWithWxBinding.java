/*
 * Binding class for the bind-phone screen layout that inflates user_activity_bind_phone_with_wx
 * and exposes its twelve id-tagged child views as typed, non-null fields. Both inflate overloads
 * end in bind, which looks up every view by id and passes the results to the private constructor.
 * Callers get a complete binding or an exception, never one with a missing field. getRoot hands
 * back the top-level ConstraintLayout, which the caller then sets as the screen's content view.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserActivityBindPhoneWithWxBinding implements ViewBinding {
  /**
   * Only getRoot exposes this field. bind casts whatever view it receives to ConstraintLayout, so
   * the layout's top element must be one, or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor. It is non-null because bind
   * reaches the constructor only after every lookup succeeded.
   */
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatEditText editMsgCode;

  @NonNull
  public final AppCompatEditText editPhoneNum;

  @NonNull
  public final GWDTextView hasAccount;

  @NonNull
  public final View msgCodeLine;

  @NonNull
  public final GWDTextView phoneNumLabel;

  @NonNull
  public final View phoneNumLine;

  @NonNull
  public final GWDTextView tvGetMsgCode;

  @NonNull
  public final GWDTextView tvLoginWithEmail;

  @NonNull
  public final GWDTextView tvLoginWithPhonenum;

  @NonNull
  public final GWDTextView tvSubmit;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field non-null.
   */
  private UserActivityBindPhoneWithWxBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatEditText editMsgCode, @NonNull AppCompatEditText editPhoneNum,
      @NonNull GWDTextView hasAccount, @NonNull View msgCodeLine,
      @NonNull GWDTextView phoneNumLabel, @NonNull View phoneNumLine,
      @NonNull GWDTextView tvGetMsgCode, @NonNull GWDTextView tvLoginWithEmail,
      @NonNull GWDTextView tvLoginWithPhonenum, @NonNull GWDTextView tvSubmit) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editMsgCode = editMsgCode;
    this.editPhoneNum = editPhoneNum;
    this.hasAccount = hasAccount;
    this.msgCodeLine = msgCodeLine;
    this.phoneNumLabel = phoneNumLabel;
    this.phoneNumLine = phoneNumLine;
    this.tvGetMsgCode = tvGetMsgCode;
    this.tvLoginWithEmail = tvLoginWithEmail;
    this.tvLoginWithPhonenum = tvLoginWithPhonenum;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root element are not turned into LayoutParams
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static UserActivityBindPhoneWithWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityBindPhoneWithWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed even though attachment is handled separately. LayoutInflater then
    // builds the root's LayoutParams from the parent type without adding the view.
    View root = inflater.inflate(R.layout.user_activity_bind_phone_with_wx, parent, false);
    // A true attachToParent requires a non-null parent, despite the @Nullable annotation, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view among rootView's children in a fixed order. The first one not
   * found stops the search, and no binding is created.
   */
  @NonNull
  public static UserActivityBindPhoneWithWxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // break missingId jumps past the return to the code that reports the failure, with id still
    // holding the resource id that failed. For example, if tv_get_msg_code is absent, the three
    // lookups after it never run.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit_msg_code;
      AppCompatEditText editMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (editMsgCode == null) {
        break missingId;
      }

      id = R.id.edit_phone_num;
      AppCompatEditText editPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNum == null) {
        break missingId;
      }

      id = R.id.has_account;
      GWDTextView hasAccount = ViewBindings.findChildViewById(rootView, id);
      if (hasAccount == null) {
        break missingId;
      }

      id = R.id.msg_code_line;
      View msgCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (msgCodeLine == null) {
        break missingId;
      }

      id = R.id.phone_num_label;
      GWDTextView phoneNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumLabel == null) {
        break missingId;
      }

      id = R.id.phone_num_line;
      View phoneNumLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumLine == null) {
        break missingId;
      }

      id = R.id.tv_get_msg_code;
      GWDTextView tvGetMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetMsgCode == null) {
        break missingId;
      }

      id = R.id.tv_login_with_email;
      GWDTextView tvLoginWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithEmail == null) {
        break missingId;
      }

      id = R.id.tv_login_with_phonenum;
      GWDTextView tvLoginWithPhonenum = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithPhonenum == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast is unchecked here, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      return new UserActivityBindPhoneWithWxBinding((ConstraintLayout) rootView, actionBar, back,
          editMsgCode, editPhoneNum, hasAccount, msgCodeLine, phoneNumLabel, phoneNumLine,
          tvGetMsgCode, tvLoginWithEmail, tvLoginWithPhonenum, tvSubmit);
    }
    // getResourceName turns the numeric id into "package:type/entry" form, so the message reads
    // like "...: <package>:id/tv_submit". It throws Resources.NotFoundException instead if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
