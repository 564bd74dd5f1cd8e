/*
 * Holds typed references to the views of the detail_collect_price_layout layout, whose root is a
 * LinearLayout. Callers either let an inflate method build the view tree or pass an existing tree
 * to bind. Both paths end in bind, which looks up each required child by id and hands them all to
 * the private constructor. Every field is final and set once there, so a binding stays tied to the
 * one tree it was built from. A tree lacking any required id makes bind throw instead of returning
 * a partly filled binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.FollowRebateView;
import com.gallavan.app.detail.widget.PromoPlanViewNew;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailCollectPriceLayoutBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot, which returns it as a LinearLayout rather than a plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CouponView couponAdapterView;

  @NonNull
  public final FollowRebateView followRebateView;

  @NonNull
  public final HorizontalScrollView onePromoDescScrollLayout;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final ConstraintLayout promoInfoLayout;

  @NonNull
  public final LinearLayout promoPlanLayout;

  @NonNull
  public final PromoPlanViewNew promoPlanView;

  @NonNull
  public final GWDTextView promoPriceLabel;

  @NonNull
  public final PriceTextView promoPriceTextView;

  @NonNull
  public final GWDTextView tvFavorable;

  @NonNull
  public final GWDTextView tvOnePromoDesc;

  @NonNull
  public final View viewOnePromoLine;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found.
   */
  private DetailCollectPriceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CouponView couponAdapterView, @NonNull FollowRebateView followRebateView,
      @NonNull HorizontalScrollView onePromoDescScrollLayout,
      @NonNull FlowLayout promoFlowLayout, @NonNull ConstraintLayout promoInfoLayout,
      @NonNull LinearLayout promoPlanLayout, @NonNull PromoPlanViewNew promoPlanView,
      @NonNull GWDTextView promoPriceLabel, @NonNull PriceTextView promoPriceTextView,
      @NonNull GWDTextView tvFavorable, @NonNull GWDTextView tvOnePromoDesc,
      @NonNull View viewOnePromoLine) {
    this.rootView = rootView;
    this.couponAdapterView = couponAdapterView;
    this.followRebateView = followRebateView;
    this.onePromoDescScrollLayout = onePromoDescScrollLayout;
    this.promoFlowLayout = promoFlowLayout;
    this.promoInfoLayout = promoInfoLayout;
    this.promoPlanLayout = promoPlanLayout;
    this.promoPlanView = promoPlanView;
    this.promoPriceLabel = promoPriceLabel;
    this.promoPriceTextView = promoPriceTextView;
    this.tvFavorable = tvFavorable;
    this.tvOnePromoDesc = tvOnePromoDesc;
    this.viewOnePromoLine = viewOnePromoLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCollectPriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams and the view is
    // not attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCollectPriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets LayoutParams of the parent's type. Attaching is left
    // to the next step, which calls addView on parent directly, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_collect_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCollectPriceLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below. The lookups run in a
    // fixed order, so only the first missing id is reported: if promo_flow_layout is absent, id is
    // R.id.promo_flow_layout at the break, even when later ids are missing too.
    missingId: {
      id = R.id.coupon_adapter_view;
      // findChildViewById gives null when no view under rootView has this id. The result is
      // assigned as a CouponView, so a view of another class with this id fails with
      // ClassCastException instead of taking the break.
      CouponView couponAdapterView = ViewBindings.findChildViewById(rootView, id);
      if (couponAdapterView == null) {
        break missingId;
      }

      id = R.id.follow_rebate_view;
      FollowRebateView followRebateView = ViewBindings.findChildViewById(rootView, id);
      if (followRebateView == null) {
        break missingId;
      }

      id = R.id.one_promo_desc_scroll_layout;
      HorizontalScrollView onePromoDescScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (onePromoDescScrollLayout == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_info_layout;
      ConstraintLayout promoInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoInfoLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_layout;
      LinearLayout promoPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_view;
      PromoPlanViewNew promoPlanView = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanView == null) {
        break missingId;
      }

      id = R.id.promo_price_label;
      GWDTextView promoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceLabel == null) {
        break missingId;
      }

      id = R.id.promo_price_text_view;
      PriceTextView promoPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextView == null) {
        break missingId;
      }

      id = R.id.tv_favorable;
      GWDTextView tvFavorable = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorable == null) {
        break missingId;
      }

      id = R.id.tv_one_promo_desc;
      GWDTextView tvOnePromoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOnePromoDesc == null) {
        break missingId;
      }

      id = R.id.view_one_promo_line;
      View viewOnePromoLine = ViewBindings.findChildViewById(rootView, id);
      if (viewOnePromoLine == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new DetailCollectPriceLayoutBinding((LinearLayout) rootView, couponAdapterView,
          followRebateView, onePromoDescScrollLayout, promoFlowLayout, promoInfoLayout,
          promoPlanLayout, promoPlanView, promoPriceLabel, promoPriceTextView, tvFavorable,
          tvOnePromoDesc, viewOnePromoLine);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
