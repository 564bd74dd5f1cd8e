/*
 * Binds the detail_adapter_search_hot_bj_info_layout layout and exposes seven of its views, an
 * image pager with its count label, a price view, a SKU list and title, review and site-count
 * texts, as public final fields. inflate produces the view and hands it to bind, which resolves
 * every field from the root's descendants in a fixed order. Construction happens only through
 * bind, so each field is non-null once a binding exists; the views themselves are left
 * unconfigured for the caller to fill.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailAdapterSearchHotBjInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final GWDTextView imageViewPagerCount;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final RecyclerView skuRecyclerView;

  @NonNull
  public final GWDTextView tvReview;

  @NonNull
  public final GWDTextView tvSiteCount;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterSearchHotBjInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager imageViewPager, @NonNull GWDTextView imageViewPagerCount,
      @NonNull PriceTextView priceTextView, @NonNull RecyclerView skuRecyclerView,
      @NonNull GWDTextView tvReview, @NonNull GWDTextView tvSiteCount,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.imageViewPager = imageViewPager;
    this.imageViewPagerCount = imageViewPagerCount;
    this.priceTextView = priceTextView;
    this.skuRecyclerView = skuRecyclerView;
    this.tvReview = tvReview;
    this.tvSiteCount = tvSiteCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSearchHotBjInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSearchHotBjInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params for the root; attachToRoot is false so the
    // returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.detail_adapter_search_hot_bj_info_layout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which makes a non-null parent a precondition of
      // this overload.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSearchHotBjInfoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so whichever check breaks leaves id set to that
    // view. Example: if image_view_pager and image_view_pager_count are found but price_text_view
    // is not, id ends as R.id.price_text_view and the four later lookups never run.
    missingId: {
      id = R.id.image_view_pager;
      ViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.image_view_pager_count;
      GWDTextView imageViewPagerCount = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPagerCount == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.sku_recycler_view;
      RecyclerView skuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skuRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_review;
      GWDTextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tv_site_count;
      GWDTextView tvSiteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven views were found, so the binding is built with them in constructor order; the
      // root must be a ConstraintLayout for the cast to succeed.
      return new DetailAdapterSearchHotBjInfoLayoutBinding((ConstraintLayout) rootView, imageViewPager,
          imageViewPagerCount, priceTextView, skuRecyclerView, tvReview, tvSiteCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
