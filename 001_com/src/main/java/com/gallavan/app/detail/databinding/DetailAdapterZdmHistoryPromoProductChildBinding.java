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
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Binds the detail_adapter_zdm_history_promo_product_child layout, exposing its seven required
 * child views plus the ConstraintLayout root as final fields. inflate creates the tree from the
 * layout resource and, if asked, adds it to the given parent. Either way it hands the layout root
 * to bind. bind resolves flow_layout, iv_image, top_view, tv_market, tv_price, tv_title and
 * tv_update_time in that order. It returns a binding only when all seven exist, and otherwise
 * throws naming the first one missing.
 */
public final class DetailAdapterZdmHistoryPromoProductChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final View topView;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvUpdateTime;

  /**
   * Reachable only from bind, so every field is set from a view that bind has already checked for
   * null.
   */
  private DetailAdapterZdmHistoryPromoProductChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull RoundSimpleDraweeView ivImage, @NonNull View topView,
      @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvPrice, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvUpdateTime) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.ivImage = ivImage;
    this.topView = topView;
    this.tvMarket = tvMarket;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductChildBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the inflater returns the child layout's root. An attached
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_history_promo_product_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmHistoryPromoProductChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both flow_layout and tv_price are
      // absent, flow_layout is named because the search stops at the first failure.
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

      // Declared as plain View, so any view class carrying top_view satisfies this lookup. The
      // typed lookups would throw ClassCastException on a view of the wrong class.
      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      // The root is cast directly, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DetailAdapterZdmHistoryPromoProductChildBinding((ConstraintLayout) rootView,
          flowLayout, ivImage, topView, tvMarket, tvPrice, tvTitle, tvUpdateTime);
    }
    // id still holds the failed lookup's resource id when control reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
