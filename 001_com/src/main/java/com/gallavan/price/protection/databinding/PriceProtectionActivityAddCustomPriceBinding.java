/*
 * View binding for the add-custom-price screen. inflate builds the layout and hands its root to
 * bind, which finds the twelve required child views by id and stores them in final fields. A
 * binding is therefore either complete or never created: a missing view aborts with a
 * NullPointerException naming its resource id. getRoot returns the ConstraintLayout root under
 * which the children were found.
 */
package com.gallavan.price.protection.databinding;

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

import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;

public final class PriceProtectionActivityAddCustomPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GWDTextView clearText;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final ImageView image;

  @NonNull
  public final GWDLoadingLayout loadingLayout;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView tip;

  @NonNull
  public final ImageView titleIv;

  @NonNull
  public final View topView;

  @NonNull
  public final GWDTextView tvErrorTip;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private PriceProtectionActivityAddCustomPriceBinding(@NonNull ConstraintLayout rootView,
                                                       @NonNull RelativeLayout appBar, @NonNull ImageView back,
                                                       @NonNull GWDTextView clearText, @NonNull View divider,
                                                       @NonNull EditText edittext, @NonNull ImageView image,
                                                       @NonNull GWDLoadingLayout loadingLayout, @NonNull GWDTextView submit,
                                                       @NonNull GWDTextView tip, @NonNull ImageView titleIv,
                                                       @NonNull View topView, @NonNull GWDTextView tvErrorTip) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.clearText = clearText;
    this.divider = divider;
    this.edittext = edittext;
    this.image = image;
    this.loadingLayout = loadingLayout;
    this.submit = submit;
    this.tip = tip;
    this.titleIv = titleIv;
    this.topView = topView;
    this.tvErrorTip = tvErrorTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivityAddCustomPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivityAddCustomPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand, so the binding's root is
    // the inflated view and not the parent. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.price_protection_activity_add_custom_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivityAddCustomPriceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends the lookup.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor to the error
    // path, with id still holding the view that was not found.
    missingId: {
      id = R.id.appBar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear_text;
      GWDTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tip;
      GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title_iv;
      ImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      GWDTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new PriceProtectionActivityAddCustomPriceBinding((ConstraintLayout) rootView, appBar,
          back, clearText, divider, edittext, image, loadingLayout, submit, tip, titleIv, topView,
          tvErrorTip);
    }
    // For example, if back is present but clear_text is missing, id is R.id.clear_text at this
    // point, so the message names that resource and no later view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
