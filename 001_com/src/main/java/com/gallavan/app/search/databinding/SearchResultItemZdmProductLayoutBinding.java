/*
 * Binds search_result_item_zdm_product_layout, whose root is bound as a LinearLayout holding seven
 * required child views. inflate builds the layout and always routes through bind. bind can also be
 * called directly on a root that was already inflated. bind resolves the children one at a time
 * and constructs the holder only after all seven are found, so each public field is non-null for
 * the whole life of the binding. getRoot returns the view to display.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class SearchResultItemZdmProductLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvPriceInfo;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvUpdateTime;

  private SearchResultItemZdmProductLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FlowLayout flowLayout,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvMarketName,
      @NonNull GWDTextView tvPriceInfo, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvUpdateTime) {
    this.rootView = rootView;
    this.container = container;
    this.flowLayout = flowLayout;
    this.ivImage = ivImage;
    this.tvMarketName = tvMarketName;
    this.tvPriceInfo = tvPriceInfo;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemZdmProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemZdmProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false yields layout parameters suited to parent without adding
    // the root to it. The addView below does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.search_result_item_zdm_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemZdmProductLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The block breaks out as soon as a lookup returns null, leaving id set to that view's ID. For
    // example, if tv_price_info is absent, the first four lookups succeed and id holds
    // R.id.tv_price_info. tv_title and tv_update_time are never searched, and the exception names
    // tv_price_info.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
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

      id = R.id.tv_update_time;
      GWDTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of any other type throws ClassCastException here,
      // after every child lookup has already succeeded.
      return new SearchResultItemZdmProductLayoutBinding((LinearLayout) rootView, container,
          flowLayout, ivImage, tvMarketName, tvPriceInfo, tvTitle, tvUpdateTime);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
