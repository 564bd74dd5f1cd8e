/*
 * Gathers five views from a ConstraintLayout root: a rounded image view, a price text view and
 * three custom text views. The inflate overloads build the tree and delegate to bind, which
 * resolves each child by id. bind either builds the binding through the private constructor or
 * throws naming the first id it could not find. Because bind requires all five views, a layout
 * variant lacking any of them cannot be bound with this class.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class SearchHomeHotBjItemAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvLabel;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvTopLabel;

  private SearchHomeHotBjItemAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull PriceTextView priceTextView,
      @NonNull GWDTextView tvLabel, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvTopLabel) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.priceTextView = priceTextView;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
    this.tvTopLabel = tvTopLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeHotBjItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeHotBjItemAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent only informs LayoutParams here. The root joins it through addView below,
    // which throws on a null parent.
    View root = inflater.inflate(R.layout.search_home_hot_bj_item_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeHotBjItemAdapterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Checks follow field order: iv_image, price_text_view, tv_label, tv_title, tv_top_label.
      // With only tv_title absent, the first three succeed and the message names tv_title.
      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      // The result adapts to the declared local type, so a view under this id of another class
      // throws ClassCastException here.
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_label;
      GWDTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_label;
      GWDTextView tvTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTopLabel == null) {
        break missingId;
      }

      return new SearchHomeHotBjItemAdapterBinding((ConstraintLayout) rootView, ivImage,
          priceTextView, tvLabel, tvTitle, tvTopLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
