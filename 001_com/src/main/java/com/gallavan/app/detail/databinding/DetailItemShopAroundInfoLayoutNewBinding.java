/*
 * Binds the shop-around info layout, which holds a price text view, three text views and a
 * ViewPager. All of them are exposed as final fields after a single lookup. inflate creates the
 * tree from the layout resource and passes it to bind. Bind searches for the five children in a
 * fixed order and builds the holder only when all five are present. Otherwise it throws with the
 * resource name of the first one missing.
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
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailItemShopAroundInfoLayoutNewBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout returned by getRoot; none of the public fields refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvCount;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private DetailItemShopAroundInfoLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvCount,
      @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.priceTextView = priceTextView;
    this.tvCount = tvCount;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemShopAroundInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemShopAroundInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new root instead of the parent. Attaching
    // is done explicitly afterward and requires parent to be non-null.
    View root = inflater.inflate(R.layout.detail_item_shop_around_info_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemShopAroundInfoLayoutNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in the order price_text_view, tv_count, tv_desc, tv_title, view_pager. If
      // both tv_desc and view_pager are missing, only tv_desc is reported.
      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new DetailItemShopAroundInfoLayoutNewBinding((ConstraintLayout) rootView, priceTextView,
          tvCount, tvDesc, tvTitle, viewPager);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
