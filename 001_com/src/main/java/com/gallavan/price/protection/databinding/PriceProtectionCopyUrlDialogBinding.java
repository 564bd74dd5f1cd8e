/*
 * Binds the price_protection_copy_url_dialog layout to seven typed child views and its
 * ConstraintLayout root. Either inflate overload inflates the layout and hands the root to bind.
 * bind looks each child up by ID and builds the binding through the private constructor only after
 * all seven are found, so no field of a returned binding is null.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

public final class PriceProtectionCopyUrlDialogBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot with its concrete type; the seven public fields are
   * children found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvAddFollow;

  @NonNull
  public final GWDTextView tvQueryPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View vContent;

  private PriceProtectionCopyUrlDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivClose,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvAddFollow,
      @NonNull GWDTextView tvQueryPrice, @NonNull GWDTextView tvTitle, @NonNull View vContent) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.tvAddFollow = tvAddFollow;
    this.tvQueryPrice = tvQueryPrice;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is neither attached nor given parent-derived layout
   * params.
   */
  @NonNull
  public static PriceProtectionCopyUrlDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionCopyUrlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the return value is always the layout root that bind
    // expects, never the parent; a given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.price_protection_copy_url_dialog, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionCopyUrlDialogBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the exception below, which names the missing ID.
    int id;
    // The first failed lookup in this order decides the reported ID: if iv_close and v_content are
    // both missing, the exception names iv_close.
    missingId: {
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_add_follow;
      GWDTextView tvAddFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFollow == null) {
        break missingId;
      }

      id = R.id.tv_query_price;
      GWDTextView tvQueryPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_content;
      View vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type fails the cast with
      // ClassCastException.
      return new PriceProtectionCopyUrlDialogBinding((ConstraintLayout) rootView, ivBackground,
          ivClose, ivImage, tvAddFollow, tvQueryPrice, tvTitle, vContent);
    }
    // id is the last ID tried, the one whose view was null; its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
