/*
 * Binds one product row: a ConstraintLayout root with eleven named children covering the product
 * image, a small icon, the title, a price view with a trend icon, a lowest-price label block and a
 * flow layout, plus spacer and divider views. Both inflate overloads build the row and then call
 * bind, which resolves every id in a fixed order and only then constructs the binding, so no field
 * is ever null. A row that lacks any of the eleven ids cannot be bound at all; bind throws instead
 * of returning a partial binding.
 */
package com.gallavan.app.amazon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.amazon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class AmazonAdapterItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final View imageBottomView;

  @NonNull
  public final SimpleDraweeView ivIcon;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivPriceTrend;

  @NonNull
  public final ConstraintLayout lowestLabelLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvLowestLabelDay;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewTitleBottom;

  private AmazonAdapterItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull FlowLayout flowLayout, @NonNull View imageBottomView,
      @NonNull SimpleDraweeView ivIcon, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull AppCompatImageView ivPriceTrend, @NonNull ConstraintLayout lowestLabelLayout,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvLowestLabelDay,
      @NonNull GWDTextView tvTitle, @NonNull View viewTitleBottom) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.flowLayout = flowLayout;
    this.imageBottomView = imageBottomView;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.ivPriceTrend = ivPriceTrend;
    this.lowestLabelLayout = lowestLabelLayout;
    this.priceTextView = priceTextView;
    this.tvLowestLabelDay = tvLowestLabelDay;
    this.tvTitle = tvTitle;
    this.viewTitleBottom = viewTitleBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmazonAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater size the root from the parent's layout params; the inflater
   * itself never attaches, and when attachToParent is true the row is added with addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static AmazonAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_adapter_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the row's root view; it is cast to ConstraintLayout when the binding is built, after all
   * lookups pass.
   */
  @NonNull
  public static AmazonAdapterItemProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups run in alphabetical id order and stop at the first miss, leaving its id
    // in id. For a row missing both iv_price_trend and tv_title, the block breaks at
    // iv_price_trend and tv_title is never searched.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.image_bottom_view;
      View imageBottomView = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_price_trend;
      AppCompatImageView ivPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceTrend == null) {
        break missingId;
      }

      // lowestLabelLayout is itself a ConstraintLayout nested in the row; tvLowestLabelDay, found
      // a few steps later, is searched from the root as well, so it is found wherever it sits in
      // the tree below the root.
      id = R.id.lowest_label_layout;
      ConstraintLayout lowestLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowestLabelLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_lowest_label_day;
      GWDTextView tvLowestLabelDay = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestLabelDay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_title_bottom;
      View viewTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleBottom == null) {
        break missingId;
      }

      return new AmazonAdapterItemProductBinding((ConstraintLayout) rootView, bottomDivider,
          flowLayout, imageBottomView, ivIcon, ivImage, ivPriceTrend, lowestLabelLayout,
          priceTextView, tvLowestLabelDay, tvTitle, viewTitleBottom);
    }
    // The message carries the resource name of the missing id; when only view_title_bottom is
    // absent, every earlier lookup succeeds and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
