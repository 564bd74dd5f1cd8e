/*
 * Gives typed, non-null access to the nine required child views of the hjxb_adapter_item_product
 * layout. inflate builds the tree from that layout and passes it to bind. bind fetches flow_layout
 * through tv_title in order and throws on the first id that is absent, so a returned binding never
 * holds a null field. getRoot hands back the top ConstraintLayout.
 */
package com.gallavan.app.hjxb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.hjxb.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class HjxbAdapterItemProductBinding implements ViewBinding {
  /**
   * Kept private; callers reach the top view only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvDateTime;

  @NonNull
  public final GWDTextView tvGo;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvPriceInfo;

  @NonNull
  public final GWDTextView tvTitle;

  private HjxbAdapterItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull ConstraintLayout priceLayout, @NonNull PriceTextView priceTextView,
      @NonNull GWDTextView tvDateTime, @NonNull GWDTextView tvGo, @NonNull GWDTextView tvMarket,
      @NonNull GWDTextView tvPriceInfo, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.ivImage = ivImage;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
    this.tvDateTime = tvDateTime;
    this.tvGo = tvGo;
    this.tvMarket = tvMarket;
    this.tvPriceInfo = tvPriceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HjxbAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form that inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HjxbAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the addView below does it instead, so root is
    // the inflated layout either way. A non-null parent still shapes the layout params.
    View root = inflater.inflate(R.layout.hjxb_adapter_item_product, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HjxbAdapterItemProductBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so the failure message can name it.
    int id;
    // For example, if flow_layout, iv_image and price_layout resolve but price_text_view does not,
    // the block ends with id at R.id.price_text_view and that name goes into the exception.
    missingId: {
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

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      GWDTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_go;
      GWDTextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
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

      // Reached only when all nine lookups succeeded; a root that is not a ConstraintLayout fails
      // with ClassCastException here.
      return new HjxbAdapterItemProductBinding((ConstraintLayout) rootView, flowLayout, ivImage,
          priceLayout, priceTextView, tvDateTime, tvGo, tvMarket, tvPriceInfo, tvTitle);
    }
    // Looks up the readable resource name of the missing id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
