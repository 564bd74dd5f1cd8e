/*
 * Holds typed references to the root ConstraintLayout and the child views of the
 * detail_adapter_collect_product_info layout, so an adapter can reach them without repeated id
 * lookups. Both inflate overloads end in bind. bind resolves every child by id once and only then
 * calls the private constructor, so a finished instance never has a null field. The instance keeps
 * no other state: callers reach child views through the public final fields and the row itself
 * through getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.ExpandProductDetailTitle;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PlaceholderView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailAdapterCollectProductInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ExpandProductDetailTitle expandLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivImagePlaceholder;

  @NonNull
  public final AppCompatImageView ivSameImage;

  @NonNull
  public final AppCompatImageView ivWorthIcon;

  @NonNull
  public final PriceTextView orgPriceTextView;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvSaleCount;

  @NonNull
  public final PlaceholderView view1;

  @NonNull
  public final PlaceholderView view2;

  @NonNull
  public final PlaceholderView viewMarketPlaceholder;

  @NonNull
  public final PlaceholderView viewPricePlaceholder;

  /**
   * Called only from bind, after every lookup has succeeded, so each argument is non-null; it
   * stores the references and does no other work.
   */
  private DetailAdapterCollectProductInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull ExpandProductDetailTitle expandLayout,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull AppCompatImageView ivImagePlaceholder,
      @NonNull AppCompatImageView ivSameImage, @NonNull AppCompatImageView ivWorthIcon,
      @NonNull PriceTextView orgPriceTextView, @NonNull ConstraintLayout priceLayout,
      @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvSaleCount, @NonNull PlaceholderView view1,
      @NonNull PlaceholderView view2, @NonNull PlaceholderView viewMarketPlaceholder,
      @NonNull PlaceholderView viewPricePlaceholder) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.expandLayout = expandLayout;
    this.ivImage = ivImage;
    this.ivImagePlaceholder = ivImagePlaceholder;
    this.ivSameImage = ivSameImage;
    this.ivWorthIcon = ivWorthIcon;
    this.orgPriceTextView = orgPriceTextView;
    this.priceLayout = priceLayout;
    this.tvMarket = tvMarket;
    this.tvSaleCount = tvSaleCount;
    this.view1 = view1;
    this.view2 = view2;
    this.viewMarketPlaceholder = viewMarketPlaceholder;
    this.viewPricePlaceholder = viewPricePlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterCollectProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterCollectProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout parameters made by that parent, while attach stays
    // false so that inflate returns the row rather than the parent; bind needs the row, because it
    // casts it and searches under it.
    View root = inflater.inflate(R.layout.detail_adapter_collect_product_info, parent, false);
    // When attachToParent is true, parent must not be null, since the row is added here by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterCollectProductInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id and is reported below.
    int id;
    missingId: {
      // Assigning id ahead of each lookup is what lets the code after the block know which lookup
      // failed; moving an assignment below its lookup would report the previous id instead.
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      // The generic result is cast to the local's type at this call, so a view of another class
      // under this id fails here with ClassCastException rather than later.
      ExpandProductDetailTitle expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_placeholder;
      AppCompatImageView ivImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_same_image;
      AppCompatImageView ivSameImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImage == null) {
        break missingId;
      }

      id = R.id.iv_worth_icon;
      AppCompatImageView ivWorthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorthIcon == null) {
        break missingId;
      }

      id = R.id.org_price_text_view;
      PriceTextView orgPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTextView == null) {
        break missingId;
      }

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      id = R.id.view_1;
      PlaceholderView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      PlaceholderView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_market_placeholder;
      PlaceholderView viewMarketPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewMarketPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_price_placeholder;
      PlaceholderView viewPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPricePlaceholder == null) {
        break missingId;
      }

      // The cast requires the layout's root tag itself to be a ConstraintLayout; any other root
      // fails here with ClassCastException.
      return new DetailAdapterCollectProductInfoBinding((ConstraintLayout) rootView, bottomView,
          expandLayout, ivImage, ivImagePlaceholder, ivSameImage, ivWorthIcon, orgPriceTextView,
          priceLayout, tvMarket, tvSaleCount, view1, view2, viewMarketPlaceholder,
          viewPricePlaceholder);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any bound id therefore fails as soon as it is inflated or bound, not at a
    // later null dereference in the adapter.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
