/*
 * Binds the detail_adapter_same_item_of_other layout, a ConstraintLayout root with ten required
 * descendants, into public final fields. Both inflate paths delegate to bind. bind resolves the
 * IDs from bottom_divider through tv_market_name in a fixed order and throws on the first one
 * absent, naming it. The root must also hold a SameRebateTagView under same_rebate_tag_view and a
 * Guideline under guideline. A layout edit that drops either ID, or gives it another class, breaks
 * binding at run time rather than at compile time.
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
import com.gallavan.app.detail.activity.view.SameRebateTagView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * The private constructor means instances exist only through bind or the inflate methods that call
 * it.
 */
public final class DetailAdapterSameItemOfOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  /**
   * A ConstraintLayout Guideline only positions other views and draws nothing. It is exposed so
   * callers can move it, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final SimpleDraweeView ivBettag;

  /**
   * Typed as GWDTextView despite its name, so text methods apply to it, not image setters.
   */
  @NonNull
  public final GWDTextView ivMarketIcon;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  /**
   * The view under same_rebate_tag_view must be a SameRebateTagView or a subclass; any other class
   * fails in bind.
   */
  @NonNull
  public final SameRebateTagView sameRebateTagView;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvMarketName;

  /**
   * Called only from bind, after every argument has been checked against null.
   */
  private DetailAdapterSameItemOfOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull Guideline guideline, @NonNull AppCompatImageView ivArrow,
      @NonNull SimpleDraweeView ivBettag, @NonNull GWDTextView ivMarketIcon,
      @NonNull PriceTextView priceTextView, @NonNull FlowLayout promoFlowLayout,
      @NonNull SameRebateTagView sameRebateTagView, @NonNull GWDTextView tvDesc,
      @NonNull GWDTextView tvMarketName) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.guideline = guideline;
    this.ivArrow = ivArrow;
    this.ivBettag = ivBettag;
    this.ivMarketIcon = ivMarketIcon;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.sameRebateTagView = sameRebateTagView;
    this.tvDesc = tvDesc;
    this.tvMarketName = tvMarketName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent drops the root's layout_* attributes until it is placed in a
   * container.
   */
  @NonNull
  public static DetailAdapterSameItemOfOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSameItemOfOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the call returns the item's own root. A null parent combined
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.detail_adapter_same_item_of_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSameItemOfOtherBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById finds nothing, so this first lookup
      // fails and bottom_divider is the ID reported.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.guideline;
      // findChildViewById returns its result through an unchecked generic cast. If the view under
      // guideline is not a Guideline, this assignment throws ClassCastException instead of
      // reaching the missing-view message.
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

      // If every lookup up to promo_flow_layout succeeds but same_rebate_tag_view is absent, id
      // holds R.id.same_rebate_tag_view at the break. tv_desc and tv_market_name are then never
      // looked up.
      id = R.id.same_rebate_tag_view;
      SameRebateTagView sameRebateTagView = ViewBindings.findChildViewById(rootView, id);
      if (sameRebateTagView == null) {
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

      // The cast to ConstraintLayout runs only when all ten lookups succeed.
      return new DetailAdapterSameItemOfOtherBinding((ConstraintLayout) rootView, bottomDivider,
          guideline, ivArrow, ivBettag, ivMarketIcon, priceTextView, promoFlowLayout,
          sameRebateTagView, tvDesc, tvMarketName);
    }
    // Converts the failed ID into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
