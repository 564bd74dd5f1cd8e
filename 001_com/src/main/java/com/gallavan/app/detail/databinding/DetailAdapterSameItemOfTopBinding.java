/*
 * Binds the detail_adapter_same_item_of_top layout, a ConstraintLayout root with ten required
 * descendants, into public final fields. The inflate methods and bind share one path: inflate
 * creates the tree and optionally attaches it, then bind looks up each ID in a fixed order and
 * returns an instance only when all ten resolve. Here rebate_layout must be a GWDTextView. A
 * layout that puts a container or another widget under that ID fails binding with a
 * ClassCastException.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Instances come only from bind, because the constructor is private, and each field keeps the same
 * view for the binding's lifetime.
 */
public final class DetailAdapterSameItemOfTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  /**
   * A Guideline lays out its siblings but draws nothing. Exposing it lets callers shift that
   * position at run time.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final SimpleDraweeView ivBettag;

  /**
   * Declared as GWDTextView, so callers use text methods on it.
   */
  @NonNull
  public final GWDTextView ivMarketIcon;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  /**
   * Despite its name this is a single GWDTextView, so its content is set with text methods on this
   * one view.
   */
  @NonNull
  public final GWDTextView rebateLayout;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvMarketName;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private DetailAdapterSameItemOfTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull Guideline guideline, @NonNull AppCompatImageView ivArrow,
      @NonNull SimpleDraweeView ivBettag, @NonNull GWDTextView ivMarketIcon,
      @NonNull PriceTextView priceTextView, @NonNull FlowLayout promoFlowLayout,
      @NonNull GWDTextView rebateLayout, @NonNull GWDTextView tvDesc,
      @NonNull GWDTextView tvMarketName) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.guideline = guideline;
    this.ivArrow = ivArrow;
    this.ivBettag = ivBettag;
    this.ivMarketIcon = ivMarketIcon;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.rebateLayout = rebateLayout;
    this.tvDesc = tvDesc;
    this.tvMarketName = tvMarketName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes produce no LayoutParams at inflation time.
   */
  @NonNull
  public static DetailAdapterSameItemOfTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSameItemOfTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the new root. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.detail_adapter_same_item_of_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSameItemOfTopBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // A root that is not a ViewGroup yields null for every lookup, so the failure is reported on
      // bottom_divider, the first ID checked.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_bettag;
      SimpleDraweeView ivBettag = ViewBindings.findChildViewById(rootView, id);
      if (ivBettag == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      GWDTextView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      // If everything up to promo_flow_layout resolves but rebate_layout is absent, id holds
      // R.id.rebate_layout at the break. tv_desc and tv_market_name are never looked up.
      id = R.id.rebate_layout;
      GWDTextView rebateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebateLayout == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed. A root of another type throws
      // ClassCastException here.
      return new DetailAdapterSameItemOfTopBinding((ConstraintLayout) rootView, bottomDivider,
          guideline, ivArrow, ivBettag, ivMarketIcon, priceTextView, promoFlowLayout, rebateLayout,
          tvDesc, tvMarketName);
    }
    // The message carries the resource name of the first missing ID, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
