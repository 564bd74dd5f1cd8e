/*
 * Holds typed references to one item layout's root, price view and title view so callers can reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind can also take a root
 * inflated elsewhere; it resolves every required child once, fails on the first absent one, and
 * stores the results in final fields.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself rather than
   * searching for a child with this id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.priceTextView = priceTextView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters; attaching happens separately
    // below, so the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.detail_dialog_adapter_search_hot_bj_normal_item_big_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so a break out of the labelled block reports the first
    // missing view; with price_text_view present and tv_title absent, the message names tv_title.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      return new DetailDialogAdapterSearchHotBjNormalItemBigLayoutBinding((ConstraintLayout) rootView,
          container, priceTextView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
