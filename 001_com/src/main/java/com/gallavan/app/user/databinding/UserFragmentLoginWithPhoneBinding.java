/*
 * Maps the user_fragment_login_with_phone layout, whose root is a LinearLayout, to typed fields:
 * two EditTexts, two image views, two plain Views, five GWDTextViews and a nested
 * UserLoginBottomLayoutBinding for an included sub-layout. Both inflate overloads funnel into
 * bind. bind looks up each child id, wraps the included view by calling
 * UserLoginBottomLayoutBinding.bind on it, and builds the holder only after every step succeeds. A
 * missing id leaves the labeled block and becomes a NullPointerException that carries the id's
 * resource name.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserFragmentLoginWithPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editMsgCode;

  @NonNull
  public final ImageView ivClearText;

  /**
   * line and lineMsgCode are held as base View, so only View methods apply to them without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineMsgCode;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvGetMsgCode;

  @NonNull
  public final GWDTextView tvLoginWithPwd;

  @NonNull
  public final GWDTextView tvTip;

  /**
   * Holds a binding object, not a raw View. Callers work with the included layout through that
   * object's own fields.
   */
  @NonNull
  public final UserLoginBottomLayoutBinding userLoginBottomLayout;

  /**
   * Called only from bind once every plain lookup and the nested bind have returned, so the nested
   * binding is already complete when stored.
   */
  private UserFragmentLoginWithPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull EditText editAccount, @NonNull EditText editMsgCode,
      @NonNull ImageView ivClearText, @NonNull View line, @NonNull View lineMsgCode,
      @NonNull GWDTextView submit, @NonNull GWDTextView title, @NonNull GWDTextView tvGetMsgCode,
      @NonNull GWDTextView tvLoginWithPwd, @NonNull GWDTextView tvTip,
      @NonNull UserLoginBottomLayoutBinding userLoginBottomLayout) {
    this.rootView = rootView;
    this.back = back;
    this.editAccount = editAccount;
    this.editMsgCode = editMsgCode;
    this.ivClearText = ivClearText;
    this.line = line;
    this.lineMsgCode = lineMsgCode;
    this.submit = submit;
    this.title = title;
    this.tvGetMsgCode = tvGetMsgCode;
    this.tvLoginWithPwd = tvLoginWithPwd;
    this.tvTip = tvTip;
    this.userLoginBottomLayout = userLoginBottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentLoginWithPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentLoginWithPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only, while attachment happens through addView below. A
    // null parent is therefore allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.user_fragment_login_with_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentLoginWithPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked alphabetically from back to user_login_bottom_layout. If tv_tip and submit
    // are both missing, id holds R.id.submit at the break, because submit comes first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_msg_code;
      EditText editMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (editMsgCode == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_msg_code;
      View lineMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (lineMsgCode == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_get_msg_code;
      GWDTextView tvGetMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetMsgCode == null) {
        break missingId;
      }

      id = R.id.tv_login_with_pwd;
      GWDTextView tvLoginWithPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithPwd == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      GWDTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The included layout's root is found like any other child, with its id coming from the
      // include in this layout.
      id = R.id.user_login_bottom_layout;
      View userLoginBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLoginBottomLayout == null) {
        break missingId;
      }
      // Runs only after the included view was found. The returned wrapper, not the View, is passed
      // to the constructor.
      UserLoginBottomLayoutBinding binding_userLoginBottomLayout = UserLoginBottomLayoutBinding.bind(userLoginBottomLayout);

      // The cast needs a LinearLayout root. A root of another type raises ClassCastException here
      // after all lookups have passed.
      return new UserFragmentLoginWithPhoneBinding((LinearLayout) rootView, back, editAccount,
          editMsgCode, ivClearText, line, lineMsgCode, submit, title, tvGetMsgCode, tvLoginWithPwd,
          tvTip, binding_userLoginBottomLayout);
    }
    // Only reached through a break, so id always holds the id that failed, and getResourceName
    // renders it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
