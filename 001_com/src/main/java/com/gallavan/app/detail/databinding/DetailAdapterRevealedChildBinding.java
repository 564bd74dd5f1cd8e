/*
 * Binds the detail_adapter_revealed_child layout, a ConstraintLayout root with eleven required
 * descendants, into one object with a typed public field for each view. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated root to bind. Both
 * paths end in bind, which looks up every ID in a fixed order and builds an instance only once all
 * eleven are found. The instance holds no other state, so it can be kept with the root it wraps
 * and reused for that root's lifetime.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

/**
 * Instances come only from bind, because the constructor is private. Every public field is final
 * and set once, so the view references never change for the life of the binding.
 */
public final class DetailAdapterRevealedChildBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPriceEdit;

  @NonNull
  public final RoundSimpleDraweeView personHeaderImage;

  @NonNull
  public final RoundSimpleDraweeView pricePicture;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvDate;

  @NonNull
  public final GWDTextView tvNickName;

  @NonNull
  public final GWDTextView tvPictureFailure;

  @NonNull
  public final GWDTextView tvPictureLoading;

  @NonNull
  public final GWDTextView tvPriceLoading;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View viewPricePlaceholder;

  private DetailAdapterRevealedChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivPriceEdit,
      @NonNull RoundSimpleDraweeView personHeaderImage,
      @NonNull RoundSimpleDraweeView pricePicture, @NonNull PriceTextView priceTextView,
      @NonNull GWDTextView tvDate, @NonNull GWDTextView tvNickName,
      @NonNull GWDTextView tvPictureFailure, @NonNull GWDTextView tvPictureLoading,
      @NonNull GWDTextView tvPriceLoading, @NonNull View viewPricePlaceholder) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivPriceEdit = ivPriceEdit;
    this.personHeaderImage = personHeaderImage;
    this.pricePicture = pricePicture;
    this.priceTextView = priceTextView;
    this.tvDate = tvDate;
    this.tvNickName = tvNickName;
    this.tvPictureFailure = tvPictureFailure;
    this.tvPictureLoading = tvPictureLoading;
    this.tvPriceLoading = tvPriceLoading;
    this.viewPricePlaceholder = viewPricePlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build LayoutParams from, so layout_* attributes
   * on the root tag are dropped until a container supplies its own.
   */
  @NonNull
  public static DetailAdapterRevealedChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true; otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static DetailAdapterRevealedChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching. The parent is used only to build the root's
    // LayoutParams, and the call then returns the inflated root rather than the parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.detail_adapter_revealed_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as its root is a ConstraintLayout that holds
   * all eleven IDs. ViewBindings.findChildViewById searches the root's children and their
   * subtrees, not the root itself.
   */
  @NonNull
  public static DetailAdapterRevealedChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // The labeled block lets every failed lookup jump to the error path with a single break.
    // Control can leave the block only through a break, because its last statement returns.
    missingId: {
      // Each id is assigned before its lookup so that, on a break, it names the view that failed.
      // For example, if both tv_date and tv_nick_name are absent, the break after tv_date fires
      // first and the message names tv_date.
      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_price_edit;
      AppCompatImageView ivPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceEdit == null) {
        break missingId;
      }

      id = R.id.person_header_image;
      RoundSimpleDraweeView personHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (personHeaderImage == null) {
        break missingId;
      }

      id = R.id.price_picture;
      RoundSimpleDraweeView pricePicture = ViewBindings.findChildViewById(rootView, id);
      if (pricePicture == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      GWDTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      GWDTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_picture_failure;
      GWDTextView tvPictureFailure = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureFailure == null) {
        break missingId;
      }

      id = R.id.tv_picture_loading;
      GWDTextView tvPictureLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureLoading == null) {
        break missingId;
      }

      id = R.id.tv_price_loading;
      GWDTextView tvPriceLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLoading == null) {
        break missingId;
      }

      id = R.id.view_price_placeholder;
      View viewPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPricePlaceholder == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A root of any other type fails here with
      // ClassCastException rather than with the missing-view message.
      return new DetailAdapterRevealedChildBinding((ConstraintLayout) rootView, ivLock, ivPriceEdit,
          personHeaderImage, pricePicture, priceTextView, tvDate, tvNickName, tvPictureFailure,
          tvPictureLoading, tvPriceLoading, viewPricePlaceholder);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // shows a readable name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
