package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

/**
 * Binds activity_gwd_reset_password. All twelve child views are required, so every public field is
 * non-null once an instance exists.
 */
public final class ActivityGwdResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final ImageView newPasswordDelete;

  @NonNull
  public final View newPasswordDivider;

  @NonNull
  public final EditText newPasswordEt;

  @NonNull
  public final ImageView newPasswordShow;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ImageView surePasswordDelete;

  @NonNull
  public final View surePasswordDivider;

  @NonNull
  public final EditText surePasswordEt;

  @NonNull
  public final ImageView surePasswordShow;

  @NonNull
  public final TextView title;

  /**
   * Only bind() calls this, after every view has been found and checked for null.
   */
  private ActivityGwdResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView errorTip, @NonNull ImageView newPasswordDelete,
      @NonNull View newPasswordDivider, @NonNull EditText newPasswordEt,
      @NonNull ImageView newPasswordShow, @NonNull TextView sure,
      @NonNull ImageView surePasswordDelete, @NonNull View surePasswordDivider,
      @NonNull EditText surePasswordEt, @NonNull ImageView surePasswordShow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.errorTip = errorTip;
    this.newPasswordDelete = newPasswordDelete;
    this.newPasswordDivider = newPasswordDivider;
    this.newPasswordEt = newPasswordEt;
    this.newPasswordShow = newPasswordShow;
    this.sure = sure;
    this.surePasswordDelete = surePasswordDelete;
    this.surePasswordDivider = surePasswordDivider;
    this.surePasswordEt = surePasswordEt;
    this.surePasswordShow = surePasswordShow;
    this.title = title;
  }

  /**
   * Returns the layout's outermost view, not any parent it was added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwdResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwdResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so bind() receives this layout's root rather
    // than the parent group.
    View root = inflater.inflate(R.layout.activity_gwd_reset_password, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwdResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block to the throw below. Reaching the
    // return means every view was found.
    missingId: {
      // id is updated before every lookup, so the exception names the first missing view.
      // Reordering these steps changes only which name is reported.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.new_password_delete;
      ImageView newPasswordDelete = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordDelete == null) {
        break missingId;
      }

      id = R.id.new_password_divider;
      View newPasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordDivider == null) {
        break missingId;
      }

      id = R.id.new_password_et;
      EditText newPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEt == null) {
        break missingId;
      }

      id = R.id.new_password_show;
      ImageView newPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordShow == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.sure_password_delete;
      ImageView surePasswordDelete = ViewBindings.findChildViewById(rootView, id);
      if (surePasswordDelete == null) {
        break missingId;
      }

      id = R.id.sure_password_divider;
      View surePasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (surePasswordDivider == null) {
        break missingId;
      }

      id = R.id.sure_password_et;
      EditText surePasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (surePasswordEt == null) {
        break missingId;
      }

      id = R.id.sure_password_show;
      ImageView surePasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (surePasswordShow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityGwdResetPasswordBinding((ConstraintLayout) rootView, back, errorTip,
          newPasswordDelete, newPasswordDivider, newPasswordEt, newPasswordShow, sure,
          surePasswordDelete, surePasswordDivider, surePasswordEt, surePasswordShow, title);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the id in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
