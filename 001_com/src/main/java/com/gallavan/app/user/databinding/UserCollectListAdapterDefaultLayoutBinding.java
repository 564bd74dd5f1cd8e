/*
 * Gives typed access to the nineteen child views of the user_collect_list_adapter_default_layout
 * resource. The inflate overloads create the tree and pass its root to bind. bind finds each child
 * by id in a fixed order, casts the root to ConstraintLayout and passes all the views to the
 * private constructor. The first id that cannot be found aborts the search with a
 * NullPointerException naming that resource, so no partially filled binding is ever returned.
 * Every public field is final and set once, and each keeps pointing at the same view for the
 * binding's lifetime.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class UserCollectListAdapterDefaultLayoutBinding implements ViewBinding {
  /**
   * The row's root view, cast from the argument given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  /**
   * A nested ConstraintLayout found by id beneath the root; it is a different view from rootView
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final GWDTextView notifyDownTip;

  /**
   * A second nested ConstraintLayout; the implicit cast from the generic lookup means a view of
   * another class under notify_layout makes bind throw ClassCastException instead of returning.
   */
  @NonNull
  public final ConstraintLayout notifyLayout;

  @NonNull
  public final GWDTextView notifyLog;

  @NonNull
  public final View openTag3;

  /**
   * Typed as the project's PriceTextView, so the layout must declare that class under
   * price_text_view, or the assignment in bind fails its cast.
   */
  @NonNull
  public final PriceTextView priceTextView;

  /**
   * Typed as FlowLayout; the same cast rule applies as for the other typed fields.
   */
  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvNotifyPrice;

  @NonNull
  public final GWDTextView tvOpenTag;

  @NonNull
  public final GWDTextView tvOrgPrice;

  @NonNull
  public final GWDTextView tvSaleCount;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View vBottom;

  /**
   * Takes the nineteen child views in the same order that bind looks them up. bind is the only
   * caller of this private constructor, so every argument is already known to be non-null.
   */
  private UserCollectListAdapterDefaultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull ConstraintLayout container,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull AppCompatImageView ivSelected, @NonNull GWDTextView notifyDownTip,
      @NonNull ConstraintLayout notifyLayout, @NonNull GWDTextView notifyLog,
      @NonNull View openTag3, @NonNull PriceTextView priceTextView,
      @NonNull FlowLayout promoFlowLayout, @NonNull View topDivider, @NonNull GWDTextView tvMarket,
      @NonNull GWDTextView tvNotifyPrice, @NonNull GWDTextView tvOpenTag,
      @NonNull GWDTextView tvOrgPrice, @NonNull GWDTextView tvSaleCount,
      @NonNull GWDTextView tvTitle, @NonNull View vBottom) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.container = container;
    this.ivImage = ivImage;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.ivSelected = ivSelected;
    this.notifyDownTip = notifyDownTip;
    this.notifyLayout = notifyLayout;
    this.notifyLog = notifyLog;
    this.openTag3 = openTag3;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.topDivider = topDivider;
    this.tvMarket = tvMarket;
    this.tvNotifyPrice = tvNotifyPrice;
    this.tvOpenTag = tvOpenTag;
    this.tvOrgPrice = tvOrgPrice;
    this.tvSaleCount = tvSaleCount;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectListAdapterDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no container layout params; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectListAdapterDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row's own root and bind can search beneath it;
    // with attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.user_collect_list_adapter_default_layout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectListAdapterDefaultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each lookup, so a null result followed by a break leaves id
    // naming the failed view. The checks run in field order, so the earliest missing view wins: if
    // notify_log and v_bottom are both absent, notify_log is reported, because it is checked
    // eighth and v_bottom nineteenth.
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below rootView, not rootView itself, so this finds
      // a nested view with the container id.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_promo_price_label;
      AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.notify_down_tip;
      GWDTextView notifyDownTip = ViewBindings.findChildViewById(rootView, id);
      if (notifyDownTip == null) {
        break missingId;
      }

      id = R.id.notify_layout;
      ConstraintLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.notify_log;
      GWDTextView notifyLog = ViewBindings.findChildViewById(rootView, id);
      if (notifyLog == null) {
        break missingId;
      }

      id = R.id.open_tag3;
      View openTag3 = ViewBindings.findChildViewById(rootView, id);
      if (openTag3 == null) {
        break missingId;
      }

      // The generic lookup result is cast at this assignment, so a type mismatch in the layout
      // surfaces here and not at the call site in the adapter.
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

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_notify_price;
      GWDTextView tvNotifyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyPrice == null) {
        break missingId;
      }

      id = R.id.tv_open_tag;
      GWDTextView tvOpenTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTag == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last of the nineteen lookups; passing it means every required view was found.
      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout,
      // even though every child lookup succeeded.
      return new UserCollectListAdapterDefaultLayoutBinding((ConstraintLayout) rootView, bottomView,
          container, ivImage, ivPromoPriceLabel, ivSelected, notifyDownTip, notifyLayout, notifyLog,
          openTag3, priceTextView, promoFlowLayout, topDivider, tvMarket, tvNotifyPrice, tvOpenTag,
          tvOrgPrice, tvSaleCount, tvTitle, vBottom);
    }
    // Turns the numeric id of the first missing view into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
