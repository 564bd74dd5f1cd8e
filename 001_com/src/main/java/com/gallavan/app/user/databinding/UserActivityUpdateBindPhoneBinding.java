/*
 * Binds the views of the user_activity_update_bind_phone resource to typed fields. inflate builds
 * the tree and calls bind, which looks up each child by ID in a fixed order and passes them to a
 * private constructor. This layout has no included sub-layouts, so every missing-view error comes
 * from this method itself. The first missing ID in lookup order is the one the error names.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

/**
 * The fields mix several view types: two EditText inputs, three plain View fields, two
 * ConstraintLayout containers, GWDTextView fields and ImageView fields. A caller gets each one
 * already typed and needs no cast.
 */
public final class UserActivityUpdateBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GWDTextView bindTitle;

  /**
   * editMsgCode and editPhoneNum are EditText fields, so their typed text is read through getText.
   */
  @NonNull
  public final EditText editMsgCode;

  @NonNull
  public final EditText editPhoneNum;

  /**
   * hasBindedPhoneLayout and stepTwoLayout are separate ConstraintLayout children of the root.
   * Showing or hiding either one is left to the caller.
   */
  @NonNull
  public final ConstraintLayout hasBindedPhoneLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPhoneNumClear;

  /**
   * The three line* fields are typed only as View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View lineAreaCode;

  @NonNull
  public final View lineMsgCode;

  @NonNull
  public final View linePhoneNum;

  @NonNull
  public final GWDTextView phoneNum;

  @NonNull
  public final ConstraintLayout stepTwoLayout;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvAreaCode;

  @NonNull
  public final GWDTextView tvGetMsgCode;

  @NonNull
  public final GWDTextView tvTip;

  @NonNull
  public final GWDTextView updatePhone;

  /**
   * Only bind calls this constructor, after every lookup succeeded. Adding a field means adding a
   * parameter here, an assignment, and a matching lookup in bind.
   */
  private UserActivityUpdateBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appbar, @NonNull ImageView back, @NonNull GWDTextView bindTitle,
      @NonNull EditText editMsgCode, @NonNull EditText editPhoneNum,
      @NonNull ConstraintLayout hasBindedPhoneLayout, @NonNull ImageView ivIcon,
      @NonNull ImageView ivPhoneNumClear, @NonNull View lineAreaCode, @NonNull View lineMsgCode,
      @NonNull View linePhoneNum, @NonNull GWDTextView phoneNum,
      @NonNull ConstraintLayout stepTwoLayout, @NonNull GWDTextView submit,
      @NonNull GWDTextView title, @NonNull GWDTextView tvAreaCode,
      @NonNull GWDTextView tvGetMsgCode, @NonNull GWDTextView tvTip,
      @NonNull GWDTextView updatePhone) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.bindTitle = bindTitle;
    this.editMsgCode = editMsgCode;
    this.editPhoneNum = editPhoneNum;
    this.hasBindedPhoneLayout = hasBindedPhoneLayout;
    this.ivIcon = ivIcon;
    this.ivPhoneNumClear = ivPhoneNumClear;
    this.lineAreaCode = lineAreaCode;
    this.lineMsgCode = lineMsgCode;
    this.linePhoneNum = linePhoneNum;
    this.phoneNum = phoneNum;
    this.stepTwoLayout = stepTwoLayout;
    this.submit = submit;
    this.title = title;
    this.tvAreaCode = tvAreaCode;
    this.tvGetMsgCode = tvGetMsgCode;
    this.tvTip = tvTip;
    this.updatePhone = updatePhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received and cast. The same object comes back on
    // every call.
    return rootView;
  }

  @NonNull
  public static UserActivityUpdateBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityUpdateBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that LayoutInflater returns the inflated root. When
    // the caller asks to attach, the view is added manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_update_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so an attached root gives the same binding
    // as a detached one.
    return bind(root);
  }

  @NonNull
  public static UserActivityUpdateBindPhoneBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so the error can name it.
    int id;
    // The labeled block lets any lookup jump straight to the single error path below without
    // repeating the message code.
    missingId: {
      // Each lookup stores its ID in id first. If, say, tv_tip and update_phone are both missing,
      // the loop breaks at tv_tip, and that ID is the one reported.
      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bind_title;
      GWDTextView bindTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindTitle == null) {
        break missingId;
      }

      id = R.id.edit_msg_code;
      EditText editMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (editMsgCode == null) {
        break missingId;
      }

      id = R.id.edit_phone_num;
      EditText editPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNum == null) {
        break missingId;
      }

      id = R.id.has_binded_phone_layout;
      ConstraintLayout hasBindedPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasBindedPhoneLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_phone_num_clear;
      ImageView ivPhoneNumClear = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneNumClear == null) {
        break missingId;
      }

      id = R.id.line_area_code;
      View lineAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (lineAreaCode == null) {
        break missingId;
      }

      id = R.id.line_msg_code;
      View lineMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (lineMsgCode == null) {
        break missingId;
      }

      id = R.id.line_phone_num;
      View linePhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (linePhoneNum == null) {
        break missingId;
      }

      id = R.id.phone_num;
      GWDTextView phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.step_two_layout;
      ConstraintLayout stepTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoLayout == null) {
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

      id = R.id.tv_area_code;
      GWDTextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_get_msg_code;
      GWDTextView tvGetMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetMsgCode == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      GWDTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.update_phone;
      GWDTextView updatePhone = ViewBindings.findChildViewById(rootView, id);
      if (updatePhone == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views, so each @NonNull field really holds
      // a view.
      return new UserActivityUpdateBindPhoneBinding((ConstraintLayout) rootView, appbar, back,
          bindTitle, editMsgCode, editPhoneNum, hasBindedPhoneLayout, ivIcon, ivPhoneNumClear,
          lineAreaCode, lineMsgCode, linePhoneNum, phoneNum, stepTwoLayout, submit, title,
          tvAreaCode, tvGetMsgCode, tvTip, updatePhone);
    }
    // Converts the numeric ID into its resource name so that the exception text identifies the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
