/*
 * Binds the user_fragment_login_with_pwd layout under a LinearLayout root: a CheckBox, two
 * EditTexts, a RecyclerView, four image views, two plain Views, four GWDTextViews and a nested
 * UserLoginBottomLayoutBinding wrapping an included sub-layout. inflate creates the view tree and
 * passes it to bind. bind performs fifteen id lookups in alphabetical order, then wraps the
 * included view by calling UserLoginBottomLayoutBinding.bind on it. Only after all of that does
 * bind invoke the private constructor, so every public field is non-null whenever an instance
 * exists. Any unresolved id ends the sequence early and is reported by its resource name in a
 * NullPointerException.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserFragmentLoginWithPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Held as CheckBox, so the view under cb_pwd must be that class or a subclass for its checked
   * state to be read without a cast.
   */
  @NonNull
  public final CheckBox cbPwd;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editPwd;

  /**
   * A RecyclerView reference only. Its adapter and layout manager are not set here, so the code
   * that uses this binding must attach them.
   */
  @NonNull
  public final RecyclerView emailRecyclerView;

  @NonNull
  public final GWDTextView forgetPassword;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final ImageView ivEditPwdClear;

  /**
   * lineAccount and linePwd are plain Views, so only base View methods apply to them without a
   * cast.
   */
  @NonNull
  public final View lineAccount;

  @NonNull
  public final View linePwd;

  @NonNull
  public final GWDTextView loginBtn;

  @NonNull
  public final ImageView loginIcon;

  @NonNull
  public final GWDTextView tip;

  @NonNull
  public final GWDTextView tvLoginWithPwd;

  @NonNull
  public final UserLoginBottomLayoutBinding userLoginBottomLayout;

  /**
   * Parameter order follows the alphabetical lookup order in bind, with the nested binding last.
   * Each argument is stored as given.
   */
  private UserFragmentLoginWithPwdBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull CheckBox cbPwd, @NonNull EditText editAccount, @NonNull EditText editPwd,
      @NonNull RecyclerView emailRecyclerView, @NonNull GWDTextView forgetPassword,
      @NonNull ImageView ivClearText, @NonNull ImageView ivEditPwdClear, @NonNull View lineAccount,
      @NonNull View linePwd, @NonNull GWDTextView loginBtn, @NonNull ImageView loginIcon,
      @NonNull GWDTextView tip, @NonNull GWDTextView tvLoginWithPwd,
      @NonNull UserLoginBottomLayoutBinding userLoginBottomLayout) {
    this.rootView = rootView;
    this.back = back;
    this.cbPwd = cbPwd;
    this.editAccount = editAccount;
    this.editPwd = editPwd;
    this.emailRecyclerView = emailRecyclerView;
    this.forgetPassword = forgetPassword;
    this.ivClearText = ivClearText;
    this.ivEditPwdClear = ivEditPwdClear;
    this.lineAccount = lineAccount;
    this.linePwd = linePwd;
    this.loginBtn = loginBtn;
    this.loginIcon = loginIcon;
    this.tip = tip;
    this.tvLoginWithPwd = tvLoginWithPwd;
    this.userLoginBottomLayout = userLoginBottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentLoginWithPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root's layout_ attributes are not turned into LayoutParams
    // until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentLoginWithPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the explicit addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.user_fragment_login_with_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentLoginWithPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The fifteen plain lookups run from back to tv_login_with_pwd, and the included layout is
    // checked last. If both edit_pwd and tip were missing, the message would name edit_pwd,
    // because it is reached first and the block exits there.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cb_pwd;
      CheckBox cbPwd = ViewBindings.findChildViewById(rootView, id);
      if (cbPwd == null) {
        break missingId;
      }

      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_pwd;
      EditText editPwd = ViewBindings.findChildViewById(rootView, id);
      if (editPwd == null) {
        break missingId;
      }

      id = R.id.email_recycler_view;
      RecyclerView emailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emailRecyclerView == null) {
        break missingId;
      }

      id = R.id.forget_password;
      GWDTextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.iv_edit_pwd_clear;
      ImageView ivEditPwdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPwdClear == null) {
        break missingId;
      }

      id = R.id.line_account;
      View lineAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineAccount == null) {
        break missingId;
      }

      id = R.id.line_pwd;
      View linePwd = ViewBindings.findChildViewById(rootView, id);
      if (linePwd == null) {
        break missingId;
      }

      id = R.id.login_btn;
      GWDTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_icon;
      ImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.tip;
      GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tv_login_with_pwd;
      GWDTextView tvLoginWithPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithPwd == null) {
        break missingId;
      }

      // The included layout's root must be found under this id before it can be wrapped. A miss
      // reports user_login_bottom_layout like any other absent child.
      id = R.id.user_login_bottom_layout;
      View userLoginBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLoginBottomLayout == null) {
        break missingId;
      }
      // Wraps the found included view. The constructor receives this binding object, never the raw
      // View.
      UserLoginBottomLayoutBinding binding_userLoginBottomLayout = UserLoginBottomLayoutBinding.bind(userLoginBottomLayout);

      // The cast requires a LinearLayout root. Any other root type throws ClassCastException here,
      // after every lookup has already succeeded.
      return new UserFragmentLoginWithPwdBinding((LinearLayout) rootView, back, cbPwd, editAccount,
          editPwd, emailRecyclerView, forgetPassword, ivClearText, ivEditPwdClear, lineAccount,
          linePwd, loginBtn, loginIcon, tip, tvLoginWithPwd, binding_userLoginBottomLayout);
    }
    // Converts the failing numeric id to its package:id/entry name, so the exception message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
