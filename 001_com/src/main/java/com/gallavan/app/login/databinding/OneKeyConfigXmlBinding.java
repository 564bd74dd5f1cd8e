/*
 * Binds the one-key login configuration layout and exposes its ten ID-bound children as final
 * fields, next to the ConstraintLayout root. inflate builds the tree with the parent only
 * supplying layout params, attaches it on request and hands it to bind. bind looks each child up
 * by ID in a fixed order and either constructs the binding with all of them or throws naming the
 * first ID it could not find, so a constructed binding never holds a null view.
 */
package com.gallavan.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.login.OtherLoginViewNew;
import com.gallavan.app.login.R;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set once.
 */
public final class OneKeyConfigXmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The guideline is looked up like any other child, so a layout without it makes bind fail even
   * though it only anchors other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivLoginIcon;

  @NonNull
  public final GWDLoadingLayout loadingLayout;

  /**
   * The lookup's generic result is cast to this custom view type on assignment, so a view of
   * another class under the same ID throws ClassCastException.
   */
  @NonNull
  public final OtherLoginViewNew otherLoginViewNew;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvOperator;

  @NonNull
  public final GWDTextView tvOtherPhoneLogin;

  @NonNull
  public final GWDTextView tvPwdLogin;

  @NonNull
  public final GWDTextView tvTip;

  private OneKeyConfigXmlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull Guideline guideline, @NonNull ImageView ivLoginIcon,
      @NonNull GWDLoadingLayout loadingLayout, @NonNull OtherLoginViewNew otherLoginViewNew,
      @NonNull GWDTextView title, @NonNull GWDTextView tvOperator,
      @NonNull GWDTextView tvOtherPhoneLogin, @NonNull GWDTextView tvPwdLogin,
      @NonNull GWDTextView tvTip) {
    this.rootView = rootView;
    this.back = back;
    this.guideline = guideline;
    this.ivLoginIcon = ivLoginIcon;
    this.loadingLayout = loadingLayout;
    this.otherLoginViewNew = otherLoginViewNew;
    this.title = title;
    this.tvOperator = tvOperator;
    this.tvOtherPhoneLogin = tvOtherPhoneLogin;
    this.tvPwdLogin = tvPwdLogin;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneKeyConfigXmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeyConfigXmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_key_config_xml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyConfigXmlBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it holds the ID that was
    // missing; for example, if tv_operator is absent, the children before it were found and the
    // message names tv_operator.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_login_icon;
      ImageView ivLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginIcon == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.other_login_view_new;
      OtherLoginViewNew otherLoginViewNew = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginViewNew == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      GWDTextView tvOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tv_other_phone_login;
      GWDTextView tvOtherPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_pwd_login;
      GWDTextView tvPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      GWDTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast to ConstraintLayout only
      // here, after the children were found.
      return new OneKeyConfigXmlBinding((ConstraintLayout) rootView, back, guideline, ivLoginIcon,
          loadingLayout, otherLoginViewNew, title, tvOperator, tvOtherPhoneLogin, tvPwdLogin,
          tvTip);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
