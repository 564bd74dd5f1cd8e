/*
 * Binds the dialog_copy_url_product layout: a ConstraintLayout root with nine required
 * descendants, namely an AppCompatImageView, a RoundSimpleDraweeView, six GWDTextView instances
 * and a plain View. The inflate overloads produce the tree and call bind. bind looks the views up
 * in a fixed order and builds the binding only if every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. Once built, the binding only exposes final
 * references.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DialogCopyUrlProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvCancel;

  @NonNull
  public final GWDTextView tvPrice;

  @NonNull
  public final GWDTextView tvPriceLabel;

  @NonNull
  public final GWDTextView tvSubmit;

  @NonNull
  public final GWDTextView tvTip;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBackground;

  /**
   * Called only from bind, after all nine lookups have succeeded.
   */
  private DialogCopyUrlProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull GWDTextView tvCancel, @NonNull GWDTextView tvPrice,
      @NonNull GWDTextView tvPriceLabel, @NonNull GWDTextView tvSubmit, @NonNull GWDTextView tvTip,
      @NonNull GWDTextView tvTitle, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.tvCancel = tvCancel;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvSubmit = tvSubmit;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyUrlProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyUrlProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params here. Attachment is a separate step, so
    // the return value stays the layout root.
    View root = inflater.inflate(R.layout.dialog_copy_url_product, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout with all nine ids in its subtree.
   */
  @NonNull
  public static DialogCopyUrlProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to that lookup's id. If tv_price and tv_tip are
    // both missing, the message names tv_price, because it is checked earlier.
    missingId: {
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

      id = R.id.tv_cancel;
      GWDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_label;
      GWDTextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      GWDTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even after
      // every child was found.
      return new DialogCopyUrlProductBinding((ConstraintLayout) rootView, ivClose, ivImage,
          tvCancel, tvPrice, tvPriceLabel, tvSubmit, tvTip, tvTitle, viewBackground);
    }
    // The failing id is resolved to its qualified "package:id/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
