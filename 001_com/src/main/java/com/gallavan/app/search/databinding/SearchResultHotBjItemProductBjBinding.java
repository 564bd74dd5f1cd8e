/*
 * Wraps the search_result_hot_bj_item_product_bj tree: a ConstraintLayout root with a
 * RoundSimpleDraweeView, a PriceTextView and three text views, one field each. inflate builds the
 * tree and hands the root to bind. bind looks up five ids in a fixed order and throws a
 * NullPointerException with the resource name of the first absent one. Only with all five present
 * does it call the private constructor, so every public field of a returned binding is non-null.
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

public final class SearchResultHotBjItemProductBjBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView priceLabel;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvTopLabel;

  private SearchResultHotBjItemProductBjBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView priceLabel,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvTopLabel) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.priceLabel = priceLabel;
    this.priceTextView = priceTextView;
    this.tvTitle = tvTitle;
    this.tvTopLabel = tvTopLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultHotBjItemProductBjBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, and the caller places getRoot() into a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultHotBjItemProductBjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. With true, the inflater would
    // return the parent, and bind would search the parent's tree.
    View root = inflater.inflate(R.layout.search_result_hot_bj_item_product_bj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultHotBjItemProductBjBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order is iv_image, price_label, price_text_view, tv_title, tv_top_label, so a layout
    // missing both price_label and tv_title reports price_label.
    missingId: {
      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.price_label;
      GWDTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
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

      // This cast requires the layout root to be a ConstraintLayout.
      return new SearchResultHotBjItemProductBjBinding((ConstraintLayout) rootView, ivImage,
          priceLabel, priceTextView, tvTitle, tvTopLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
