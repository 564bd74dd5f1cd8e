/*
 * Binds the views of the layout detail_adapter_zdmproduct_info to typed fields, so callers can
 * reach each child without doing their own lookups. Both inflate overloads inflate the layout and
 * hand its root to bind. bind looks up all twenty-six child ids in a fixed order, stops at the
 * first one that is absent, and only then calls the private constructor. Each instance therefore
 * holds a non-null reference in every field, fixed for its lifetime, and getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.ExpandProductDetailTitle;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.lihang.ShadowLayout;

/**
 * Holds the root and one public final field per required child; instances come only from bind,
 * because the constructor is private.
 */
public final class DetailAdapterZdmproductInfoBinding implements ViewBinding {
  /**
   * The view that bind was given, kept at its ConstraintLayout type; getRoot returns this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CouponView couponAdapterView;

  @NonNull
  public final ExpandProductDetailTitle expandLayout;

  @NonNull
  public final FlowLayout featuresFlowLayout;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final AppCompatImageView imageSameSwitch;

  @NonNull
  public final GWDTextView imageViewPagerCount;

  @NonNull
  public final LinearLayout infoLayoutLl;

  @NonNull
  public final SimpleDraweeView ivMarketIcon;

  @NonNull
  public final AppCompatImageView ivPriceInfoArrow;

  @NonNull
  public final AppCompatImageView ivRankArrow;

  @NonNull
  public final AppCompatImageView ivRankIcon;

  @NonNull
  public final AppCompatImageView ivZdmPriceInfo;

  /**
   * Declared as plain View, so a caller that needs a more specific type must cast it.
   */
  @NonNull
  public final View outTopContentView;

  @NonNull
  public final ShadowLayout outTopLayout;

  @NonNull
  public final ConstraintLayout priceInfoLayout;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final ConstraintLayout promoLayout;

  @NonNull
  public final ConstraintLayout rankLayout;

  @NonNull
  public final GWDTextView tvFavorable;

  @NonNull
  public final GWDTextView tvLatestPromo;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvQueryUrl;

  @NonNull
  public final GWDTextView tvRankTitle;

  @NonNull
  public final GWDTextView tvSaleCount;

  @NonNull
  public final GWDTextView tvZdmPriceInfo;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores each reference as given, without checks; bind is its only caller and passes the views
   * only after every lookup has returned non-null.
   */
  private DetailAdapterZdmproductInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CouponView couponAdapterView, @NonNull ExpandProductDetailTitle expandLayout,
      @NonNull FlowLayout featuresFlowLayout, @NonNull FlowLayout flowLayout,
      @NonNull AppCompatImageView imageSameSwitch, @NonNull GWDTextView imageViewPagerCount,
      @NonNull LinearLayout infoLayoutLl, @NonNull SimpleDraweeView ivMarketIcon,
      @NonNull AppCompatImageView ivPriceInfoArrow, @NonNull AppCompatImageView ivRankArrow,
      @NonNull AppCompatImageView ivRankIcon, @NonNull AppCompatImageView ivZdmPriceInfo,
      @NonNull View outTopContentView, @NonNull ShadowLayout outTopLayout,
      @NonNull ConstraintLayout priceInfoLayout, @NonNull FlowLayout promoFlowLayout,
      @NonNull ConstraintLayout promoLayout, @NonNull ConstraintLayout rankLayout,
      @NonNull GWDTextView tvFavorable, @NonNull GWDTextView tvLatestPromo,
      @NonNull GWDTextView tvMarketName, @NonNull GWDTextView tvQueryUrl,
      @NonNull GWDTextView tvRankTitle, @NonNull GWDTextView tvSaleCount,
      @NonNull GWDTextView tvZdmPriceInfo, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.couponAdapterView = couponAdapterView;
    this.expandLayout = expandLayout;
    this.featuresFlowLayout = featuresFlowLayout;
    this.flowLayout = flowLayout;
    this.imageSameSwitch = imageSameSwitch;
    this.imageViewPagerCount = imageViewPagerCount;
    this.infoLayoutLl = infoLayoutLl;
    this.ivMarketIcon = ivMarketIcon;
    this.ivPriceInfoArrow = ivPriceInfoArrow;
    this.ivRankArrow = ivRankArrow;
    this.ivRankIcon = ivRankIcon;
    this.ivZdmPriceInfo = ivZdmPriceInfo;
    this.outTopContentView = outTopContentView;
    this.outTopLayout = outTopLayout;
    this.priceInfoLayout = priceInfoLayout;
    this.promoFlowLayout = promoFlowLayout;
    this.promoLayout = promoLayout;
    this.rankLayout = rankLayout;
    this.tvFavorable = tvFavorable;
    this.tvLatestPromo = tvLatestPromo;
    this.tvMarketName = tvMarketName;
    this.tvQueryUrl = tvQueryUrl;
    this.tvRankTitle = tvRankTitle;
    this.tvSaleCount = tvSaleCount;
    this.tvZdmPriceInfo = tvZdmPriceInfo;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching, so the inflated root
   * gets no layout params from any parent.
   */
  @NonNull
  public static DetailAdapterZdmproductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added through
   * parent.addView; a null parent with false behaves like the one-argument overload.
   */
  @NonNull
  public static DetailAdapterZdmproductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever attachToParent says, so inflate returns the layout's own root rather
    // than parent, while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.detail_adapter_zdmproduct_info, parent, false);
    // Attaching after inflation keeps root pointing at the layout's own root, which is what bind
    // casts and searches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first required id not found under rootView ends the search with a
   * NullPointerException, so a returned binding never holds a null field.
   */
  @NonNull
  public static DetailAdapterZdmproductInfoBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id kept in "id".
    int id;
    // The labelled block gives every failed lookup one shared exit; only the return at its end
    // leaves the method normally, so reaching the code after the block always means a view was
    // missing.
    missingId: {
      id = R.id.coupon_adapter_view;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
      // rootView itself; a view found under this id but of another class fails the implicit cast
      // with ClassCastException instead of taking the break.
      CouponView couponAdapterView = ViewBindings.findChildViewById(rootView, id);
      if (couponAdapterView == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      ExpandProductDetailTitle expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.features_flow_layout;
      FlowLayout featuresFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuresFlowLayout == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.image_same_switch;
      AppCompatImageView imageSameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSameSwitch == null) {
        break missingId;
      }

      id = R.id.image_view_pager_count;
      GWDTextView imageViewPagerCount = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPagerCount == null) {
        break missingId;
      }

      id = R.id.info_layout_ll;
      LinearLayout infoLayoutLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLayoutLl == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      SimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_price_info_arrow;
      AppCompatImageView ivPriceInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceInfoArrow == null) {
        break missingId;
      }

      id = R.id.iv_rank_arrow;
      AppCompatImageView ivRankArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRankArrow == null) {
        break missingId;
      }

      id = R.id.iv_rank_icon;
      AppCompatImageView ivRankIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankIcon == null) {
        break missingId;
      }

      id = R.id.iv_zdm_price_info;
      AppCompatImageView ivZdmPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivZdmPriceInfo == null) {
        break missingId;
      }

      id = R.id.out_top_content_view;
      View outTopContentView = ViewBindings.findChildViewById(rootView, id);
      if (outTopContentView == null) {
        break missingId;
      }

      id = R.id.out_top_layout;
      ShadowLayout outTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (outTopLayout == null) {
        break missingId;
      }

      id = R.id.price_info_layout;
      ConstraintLayout priceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_layout;
      ConstraintLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.rank_layout;
      ConstraintLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.tv_favorable;
      GWDTextView tvFavorable = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorable == null) {
        break missingId;
      }

      id = R.id.tv_latest_promo;
      GWDTextView tvLatestPromo = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestPromo == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_query_url;
      GWDTextView tvQueryUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryUrl == null) {
        break missingId;
      }

      id = R.id.tv_rank_title;
      GWDTextView tvRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      id = R.id.tv_zdm_price_info;
      GWDTextView tvZdmPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvZdmPriceInfo == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DetailAdapterZdmproductInfoBinding((ConstraintLayout) rootView, couponAdapterView,
          expandLayout, featuresFlowLayout, flowLayout, imageSameSwitch, imageViewPagerCount,
          infoLayoutLl, ivMarketIcon, ivPriceInfoArrow, ivRankArrow, ivRankIcon, ivZdmPriceInfo,
          outTopContentView, outTopLayout, priceInfoLayout, promoFlowLayout, promoLayout,
          rankLayout, tvFavorable, tvLatestPromo, tvMarketName, tvQueryUrl, tvRankTitle,
          tvSaleCount, tvZdmPriceInfo, viewPager);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // package:type/entry name, so a missing expand layout yields a message ending in
    // "<package>:id/expand_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported; ids later in the order were never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
