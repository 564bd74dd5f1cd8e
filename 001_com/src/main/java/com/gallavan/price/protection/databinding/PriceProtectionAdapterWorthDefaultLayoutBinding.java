/*
 * Connects the view tree of the price_protection_adapter_worth_default_layout resource to sixteen
 * typed child fields plus the root, so callers reach each child without their own ID lookups. Both
 * inflate overloads feed into bind, and bind is the only caller of the private constructor. bind
 * either returns a binding in which every field refers to a found view or throws, so no field of a
 * built instance is ever null. The binding keeps no state beyond these view references.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

public final class PriceProtectionAdapterWorthDefaultLayoutBinding implements ViewBinding {
  /**
   * The layout root, handed out by getRoot; it is the same view that bind searched for every child
   * below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once from the child with the matching ID, so it stays tied
   * to that view object for the binding's whole life.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivWorthOutHeader;

  @NonNull
  public final GWDTextView nowPrice;

  @NonNull
  public final GWDTextView orderPrice;

  @NonNull
  public final View topDivider;

  @NonNull
  public final GWDTextView tvDate;

  @NonNull
  public final GWDTextView tvDownInfo;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvWorthApplyBtn;

  @NonNull
  public final GWDTextView tvWorthCycleDistanceDay;

  @NonNull
  public final View viewOutTag;

  @NonNull
  public final ConstraintLayout worthDefaultDescLayout;

  @NonNull
  public final ConstraintLayout worthDownInfoLayout;

  /**
   * Reached only from bind, after every argument has passed its null check, so the constructor
   * itself checks nothing.
   */
  private PriceProtectionAdapterWorthDefaultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivCheck,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull AppCompatImageView ivWorthOutHeader,
      @NonNull GWDTextView nowPrice, @NonNull GWDTextView orderPrice, @NonNull View topDivider,
      @NonNull GWDTextView tvDate, @NonNull GWDTextView tvDownInfo,
      @NonNull GWDTextView tvMarketName, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvWorthApplyBtn, @NonNull GWDTextView tvWorthCycleDistanceDay,
      @NonNull View viewOutTag, @NonNull ConstraintLayout worthDefaultDescLayout,
      @NonNull ConstraintLayout worthDownInfoLayout) {
    this.rootView = rootView;
    this.container = container;
    this.ivCheck = ivCheck;
    this.ivImage = ivImage;
    this.ivWorthOutHeader = ivWorthOutHeader;
    this.nowPrice = nowPrice;
    this.orderPrice = orderPrice;
    this.topDivider = topDivider;
    this.tvDate = tvDate;
    this.tvDownInfo = tvDownInfo;
    this.tvMarketName = tvMarketName;
    this.tvTitle = tvTitle;
    this.tvWorthApplyBtn = tvWorthApplyBtn;
    this.tvWorthCycleDistanceDay = tvWorthCycleDistanceDay;
    this.viewOutTag = viewOutTag;
    this.worthDefaultDescLayout = worthDefaultDescLayout;
    this.worthDownInfoLayout = worthDownInfoLayout;
  }

  /**
   * Returns ConstraintLayout rather than View, so callers get the root's concrete type without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from one and is not attached; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PriceProtectionAdapterWorthDefaultLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionAdapterWorthDefaultLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: with true, LayoutInflater returns
    // the parent instead of the layout root, and bind would then search and cast the wrong view. A
    // non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.price_protection_adapter_worth_default_layout, parent, false);
    // Attaching is done here instead; parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionAdapterWorthDefaultLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the exception below, which names the missing ID.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only one ID is reported even
    // when several are absent: with both tv_date and tv_title gone, id holds R.id.tv_date when the
    // break runs.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_worth_out_header;
      AppCompatImageView ivWorthOutHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivWorthOutHeader == null) {
        break missingId;
      }

      id = R.id.now_price;
      GWDTextView nowPrice = ViewBindings.findChildViewById(rootView, id);
      if (nowPrice == null) {
        break missingId;
      }

      id = R.id.order_price;
      GWDTextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_date;
      GWDTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_down_info;
      GWDTextView tvDownInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownInfo == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_worth_apply_btn;
      GWDTextView tvWorthApplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthApplyBtn == null) {
        break missingId;
      }

      id = R.id.tv_worth_cycle_distance_day;
      GWDTextView tvWorthCycleDistanceDay = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthCycleDistanceDay == null) {
        break missingId;
      }

      id = R.id.view_out_tag;
      View viewOutTag = ViewBindings.findChildViewById(rootView, id);
      if (viewOutTag == null) {
        break missingId;
      }

      id = R.id.worth_default_desc_layout;
      ConstraintLayout worthDefaultDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDefaultDescLayout == null) {
        break missingId;
      }

      id = R.id.worth_down_info_layout;
      ConstraintLayout worthDownInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDownInfoLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new PriceProtectionAdapterWorthDefaultLayoutBinding((ConstraintLayout) rootView,
          container, ivCheck, ivImage, ivWorthOutHeader, nowPrice, orderPrice, topDivider, tvDate,
          tvDownInfo, tvMarketName, tvTitle, tvWorthApplyBtn, tvWorthCycleDistanceDay, viewOutTag,
          worthDefaultDescLayout, worthDownInfoLayout);
    }
    // id still holds the ID whose lookup returned null; getResourceName turns it into
    // package:type/entry text, so a missing iv_check yields a name ending in id/iv_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
