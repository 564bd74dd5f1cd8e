/*
 * Holds the ConstraintLayout root and six required child views of the
 * detail_adapter_zdm_info_with_promo layout as final, non-null fields. inflate turns the layout
 * resource into a view tree, attaches it to a parent only on request, and passes the layout root
 * to bind. bind looks up flow_layout, image_view_pager_count, shadow_layout, tv_price_info,
 * tv_title and view_pager in turn. It either returns a full binding or throws a
 * NullPointerException naming the first id not found.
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
import com.gallavan.core.view.flow.FlowLayout;
import com.lihang.ShadowLayout;

public final class DetailAdapterZdmInfoWithPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final GWDTextView imageViewPagerCount;

  /**
   * Typed as the library ShadowLayout class. A different view class under shadow_layout fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final GWDTextView tvPriceInfo;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * The ViewPager is only located here. Its adapter is left for the caller to set.
   */
  @NonNull
  public final ViewPager viewPager;

  private DetailAdapterZdmInfoWithPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull GWDTextView imageViewPagerCount,
      @NonNull ShadowLayout shadowLayout, @NonNull GWDTextView tvPriceInfo,
      @NonNull GWDTextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.imageViewPagerCount = imageViewPagerCount;
    this.shadowLayout = shadowLayout;
    this.tvPriceInfo = tvPriceInfo;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmInfoWithPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with layout params taken only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmInfoWithPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment means root is the layout root even when a parent is given. A
    // non-null parent with attachToParent false only supplies layout params.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_info_with_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmInfoWithPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failing lookup ends the block. If image_view_pager_count is missing, id holds that
    // id, and shadow_layout, tv_price_info, tv_title and view_pager are never searched.
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.image_view_pager_count;
      GWDTextView imageViewPagerCount = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPagerCount == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_price_info;
      GWDTextView tvPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceInfo == null) {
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

      // The root is cast, so a layout whose top view is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new DetailAdapterZdmInfoWithPromoBinding((ConstraintLayout) rootView, flowLayout,
          imageViewPagerCount, shadowLayout, tvPriceInfo, tvTitle, viewPager);
    }
    // The resource name, in the form package:id/entry, is used in place of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
