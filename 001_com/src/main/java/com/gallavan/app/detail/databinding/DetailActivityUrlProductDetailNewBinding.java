/*
 * Connects the views of the detail_activity_url_product_detail_new layout to typed final fields,
 * so screen code can reach them without its own lookups. Both inflate overloads end in bind. bind
 * walks a fixed list of ids, looks each one up under the root and stops at the first one it cannot
 * find. When every lookup succeeds, the private constructor stores the root and the forty-four
 * child views. When one fails, bind throws a NullPointerException naming the missing id. The class
 * holds no state beyond these final references, so bind can also be called on a tree that was
 * inflated elsewhere.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.widget.DetailBottomLayout;
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.WrapContentRecyclerView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityUrlProductDetailNewBinding implements ViewBinding {
  /**
   * The root of the tree. It is not found by id: it is the view bind was given, cast to
   * ConstraintLayout, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and non-null once construction succeeds, because bind
   * refuses to build an instance while any of them is missing. Callers therefore need no null
   * checks on these fields.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ComposeView bottomComposeView;

  @NonNull
  public final RecyclerView buySiteRecyclerView;

  @NonNull
  public final ConstraintLayout copyUrlProductNoTitleImgLayout;

  @NonNull
  public final LinearLayout copyUrlproductHasTitleImg;

  @NonNull
  public final GWDTextView copyUrlproductNoTitleImgSubmit;

  /**
   * Custom views such as this one are bound by their concrete class. The layout must put this
   * type, or a subclass of it, at this id, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final DetailBottomLayout detailBottomLayout;

  @NonNull
  public final DetailBottomLoginLayout detailBottomLoginLayout;

  @NonNull
  public final ConstraintLayout detailFollowPriceLayout;

  @NonNull
  public final View detailFollowPriceShadowView;

  @NonNull
  public final ConstraintLayout emptyBuySiteLayout;

  @NonNull
  public final NestedScrollView emptyHasTitleImgNestedScrollView;

  @NonNull
  public final WrapContentRecyclerView emptyHasTitleImgSameimageRv;

  @NonNull
  public final LinearLayout emptyHasTitleImgSortLayout;

  @NonNull
  public final AppCompatImageView ivBuySiteTip;

  @NonNull
  public final RoundSimpleDraweeView ivEmptyProductImage;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivUrlproductEmpty;

  @NonNull
  public final SimpleDraweeView loadingImage;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final MoreRevealedsLayout moreRevealedsLayout;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final View recyclerViewBottomView;

  @NonNull
  public final ConstraintLayout revealedImageViewGroup;

  @NonNull
  public final RecyclerView rvSameimageSort;

  @NonNull
  public final ConstraintLayout sameImageLayout;

  @NonNull
  public final GWDTabLayout sameimageTabLayoutSite;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  /**
   * A second StatePageView with its own id. It is a separate instance from statePageView, so state
   * set on one does not reach the other.
   */
  @NonNull
  public final StatePageView statePageViewEmptyOfSameImage;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final GWDTextView tvActionBarTitle;

  @NonNull
  public final GWDTextView tvEmptyProductTitle;

  @NonNull
  public final GWDTextView tvEmptySameImageTitle;

  @NonNull
  public final GWDTextView tvFollowPrice;

  @NonNull
  public final GWDTextView tvUpdateFollowPrice;

  @NonNull
  public final View viewOfEmptyBuySiteLine;

  @NonNull
  public final View viewOfFollowBg;

  @NonNull
  public final View viewSameImageDivider;

  /**
   * These last three fields come after the alphabetical run above, and bind also looks them up
   * last. A layout that lacks several views therefore reports the earliest missing one in the
   * lookup order.
   */
  @NonNull
  public final View bottomLoadingView;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView collection;

  /**
   * Private, so instances come only from bind, which has already checked every argument. Many
   * parameters share a type such as View or GWDTextView, so the call in bind must keep this exact
   * positional order. A swap would compile and silently put views in the wrong fields.
   */
  private DetailActivityUrlProductDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull ComposeView bottomComposeView, @NonNull RecyclerView buySiteRecyclerView,
      @NonNull ConstraintLayout copyUrlProductNoTitleImgLayout,
      @NonNull LinearLayout copyUrlproductHasTitleImg,
      @NonNull GWDTextView copyUrlproductNoTitleImgSubmit,
      @NonNull DetailBottomLayout detailBottomLayout,
      @NonNull DetailBottomLoginLayout detailBottomLoginLayout,
      @NonNull ConstraintLayout detailFollowPriceLayout, @NonNull View detailFollowPriceShadowView,
      @NonNull ConstraintLayout emptyBuySiteLayout,
      @NonNull NestedScrollView emptyHasTitleImgNestedScrollView,
      @NonNull WrapContentRecyclerView emptyHasTitleImgSameimageRv,
      @NonNull LinearLayout emptyHasTitleImgSortLayout, @NonNull AppCompatImageView ivBuySiteTip,
      @NonNull RoundSimpleDraweeView ivEmptyProductImage, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivUrlproductEmpty,
      @NonNull SimpleDraweeView loadingImage, @NonNull ConstraintLayout loadingLayout,
      @NonNull MoreRevealedsLayout moreRevealedsLayout, @NonNull GWDRecyclerView recyclerView,
      @NonNull View recyclerViewBottomView, @NonNull ConstraintLayout revealedImageViewGroup,
      @NonNull RecyclerView rvSameimageSort, @NonNull ConstraintLayout sameImageLayout,
      @NonNull GWDTabLayout sameimageTabLayoutSite,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull StatePageView statePageViewEmptyOfSameImage, @NonNull ImageView tip,
      @NonNull GWDTextView tvActionBarTitle, @NonNull GWDTextView tvEmptyProductTitle,
      @NonNull GWDTextView tvEmptySameImageTitle, @NonNull GWDTextView tvFollowPrice,
      @NonNull GWDTextView tvUpdateFollowPrice, @NonNull View viewOfEmptyBuySiteLine,
      @NonNull View viewOfFollowBg, @NonNull View viewSameImageDivider,
      @NonNull View bottomLoadingView, @NonNull TextView buy, @NonNull TextView collection) {
    // Plain assignment with no checks or side effects; the non-null guarantee comes entirely from
    // bind.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.bottomComposeView = bottomComposeView;
    this.buySiteRecyclerView = buySiteRecyclerView;
    this.copyUrlProductNoTitleImgLayout = copyUrlProductNoTitleImgLayout;
    this.copyUrlproductHasTitleImg = copyUrlproductHasTitleImg;
    this.copyUrlproductNoTitleImgSubmit = copyUrlproductNoTitleImgSubmit;
    this.detailBottomLayout = detailBottomLayout;
    this.detailBottomLoginLayout = detailBottomLoginLayout;
    this.detailFollowPriceLayout = detailFollowPriceLayout;
    this.detailFollowPriceShadowView = detailFollowPriceShadowView;
    this.emptyBuySiteLayout = emptyBuySiteLayout;
    this.emptyHasTitleImgNestedScrollView = emptyHasTitleImgNestedScrollView;
    this.emptyHasTitleImgSameimageRv = emptyHasTitleImgSameimageRv;
    this.emptyHasTitleImgSortLayout = emptyHasTitleImgSortLayout;
    this.ivBuySiteTip = ivBuySiteTip;
    this.ivEmptyProductImage = ivEmptyProductImage;
    this.ivMenu = ivMenu;
    this.ivShare = ivShare;
    this.ivUrlproductEmpty = ivUrlproductEmpty;
    this.loadingImage = loadingImage;
    this.loadingLayout = loadingLayout;
    this.moreRevealedsLayout = moreRevealedsLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewBottomView = recyclerViewBottomView;
    this.revealedImageViewGroup = revealedImageViewGroup;
    this.rvSameimageSort = rvSameimageSort;
    this.sameImageLayout = sameImageLayout;
    this.sameimageTabLayoutSite = sameimageTabLayoutSite;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.statePageViewEmptyOfSameImage = statePageViewEmptyOfSameImage;
    this.tip = tip;
    this.tvActionBarTitle = tvActionBarTitle;
    this.tvEmptyProductTitle = tvEmptyProductTitle;
    this.tvEmptySameImageTitle = tvEmptySameImageTitle;
    this.tvFollowPrice = tvFollowPrice;
    this.tvUpdateFollowPrice = tvUpdateFollowPrice;
    this.viewOfEmptyBuySiteLine = viewOfEmptyBuySiteLine;
    this.viewOfFollowBg = viewOfFollowBg;
    this.viewSameImageDivider = viewSameImageDivider;
    this.bottomLoadingView = bottomLoadingView;
    this.buy = buy;
    this.collection = collection;
  }

  /**
   * Returns the same root object that bind received, so repeated calls never create or inflate
   * anything new.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, so the root gets no layout parameters
   * generated from a parent.
   */
  @NonNull
  public static DetailActivityUrlProductDetailNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityUrlProductDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from parent while leaving the tree detached. Attaching, when asked for, is done by hand
    // below.
    View root = inflater.inflate(R.layout.detail_activity_url_product_detail_new, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here. A
    // null parent with true fails before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a view is missing, the exception is thrown while the
    // tree is already added to parent.
    return bind(root);
  }

  /**
   * Can be called directly on a tree inflated elsewhere. rootView must contain every id below and
   * must be a ConstraintLayout; otherwise a NullPointerException or a ClassCastException results.
   */
  @NonNull
  public static DetailActivityUrlProductDetailNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure message can name the missing view.
    int id;
    // The labelled block gives all the checks one exit. Any break skips the constructor call and
    // falls through to the error path, with id still holding the id that failed. For example, if
    // iv_menu is absent, the lookups up to ivEmptyProductImage succeed, id is set to R.id.iv_menu,
    // the lookup returns null and the break leaves id at that value for the message.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared local type on assignment, so a view of another class at
      // this id throws a ClassCastException instead of reaching the null check.
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_compose_view;
      // Finding the ComposeView only stores the reference. The binding sets no content on it or on
      // any other view, so that work is left to the code that uses the binding.
      ComposeView bottomComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomComposeView == null) {
        break missingId;
      }

      id = R.id.buy_site_recycler_view;
      RecyclerView buySiteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buySiteRecyclerView == null) {
        break missingId;
      }

      id = R.id.copy_url_product_no_title_img_layout;
      ConstraintLayout copyUrlProductNoTitleImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyUrlProductNoTitleImgLayout == null) {
        break missingId;
      }

      id = R.id.copy_urlproduct_has_title_img;
      LinearLayout copyUrlproductHasTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (copyUrlproductHasTitleImg == null) {
        break missingId;
      }

      id = R.id.copy_urlproduct_no_title_img_submit;
      GWDTextView copyUrlproductNoTitleImgSubmit = ViewBindings.findChildViewById(rootView, id);
      if (copyUrlproductNoTitleImgSubmit == null) {
        break missingId;
      }

      id = R.id.detail_bottom_layout;
      DetailBottomLayout detailBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLayout == null) {
        break missingId;
      }

      id = R.id.detail_bottom_login_layout;
      DetailBottomLoginLayout detailBottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLoginLayout == null) {
        break missingId;
      }

      id = R.id.detail_follow_price_layout;
      ConstraintLayout detailFollowPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailFollowPriceLayout == null) {
        break missingId;
      }

      id = R.id.detail_follow_price_shadow_view;
      // Locals declared as plain View, like this one, accept any view class at the id, so only
      // absence can fail here.
      View detailFollowPriceShadowView = ViewBindings.findChildViewById(rootView, id);
      if (detailFollowPriceShadowView == null) {
        break missingId;
      }

      id = R.id.empty_buy_site_layout;
      ConstraintLayout emptyBuySiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyBuySiteLayout == null) {
        break missingId;
      }

      id = R.id.empty_has_title_img_nested_scroll_view;
      NestedScrollView emptyHasTitleImgNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHasTitleImgNestedScrollView == null) {
        break missingId;
      }

      id = R.id.empty_has_title_img_sameimage_rv;
      // A WrapContentRecyclerView is declared here, while buySiteRecyclerView and rvSameimageSort
      // are plain RecyclerView. Each layout element must match its declared class or a subclass of
      // it.
      WrapContentRecyclerView emptyHasTitleImgSameimageRv = ViewBindings.findChildViewById(rootView, id);
      if (emptyHasTitleImgSameimageRv == null) {
        break missingId;
      }

      id = R.id.empty_has_title_img_sort_layout;
      LinearLayout emptyHasTitleImgSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyHasTitleImgSortLayout == null) {
        break missingId;
      }

      id = R.id.iv_buy_site_tip;
      AppCompatImageView ivBuySiteTip = ViewBindings.findChildViewById(rootView, id);
      if (ivBuySiteTip == null) {
        break missingId;
      }

      id = R.id.iv_empty_product_image;
      RoundSimpleDraweeView ivEmptyProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyProductImage == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_urlproduct_empty;
      AppCompatImageView ivUrlproductEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivUrlproductEmpty == null) {
        break missingId;
      }

      id = R.id.loading_image;
      SimpleDraweeView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.more_revealeds_layout;
      MoreRevealedsLayout moreRevealedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreRevealedsLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recyclerView is declared as GWDRecyclerView, a different type from the other lists.
      // Changing the element type for recycler_view in the layout means changing this local, the
      // field and the constructor parameter together.
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_bottom_view;
      View recyclerViewBottomView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBottomView == null) {
        break missingId;
      }

      id = R.id.revealed_image_view_group;
      ConstraintLayout revealedImageViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (revealedImageViewGroup == null) {
        break missingId;
      }

      id = R.id.rv_sameimage_sort;
      RecyclerView rvSameimageSort = ViewBindings.findChildViewById(rootView, id);
      if (rvSameimageSort == null) {
        break missingId;
      }

      id = R.id.same_image_layout;
      ConstraintLayout sameImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sameImageLayout == null) {
        break missingId;
      }

      id = R.id.sameimage_tab_layout_site;
      GWDTabLayout sameimageTabLayoutSite = ViewBindings.findChildViewById(rootView, id);
      if (sameimageTabLayoutSite == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      // Unlike its neighbours, this id is camel case and must be written exactly as
      // R.id.smartRefreshLayout. Renaming it in the layout needs the same change here.
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.state_page_view_empty_of_same_image;
      // Each StatePageView id is resolved on its own, so a missing second one still fails even
      // when the first was found.
      StatePageView statePageViewEmptyOfSameImage = ViewBindings.findChildViewById(rootView, id);
      if (statePageViewEmptyOfSameImage == null) {
        break missingId;
      }

      id = R.id.tip;
      // tip is declared as ImageView, a wider type than the AppCompatImageView locals, so any
      // ImageView subclass at this id is accepted.
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tv_action_bar_title;
      GWDTextView tvActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_product_title;
      GWDTextView tvEmptyProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_same_image_title;
      GWDTextView tvEmptySameImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySameImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow_price;
      GWDTextView tvFollowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPrice == null) {
        break missingId;
      }

      id = R.id.tv_update_follow_price;
      GWDTextView tvUpdateFollowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateFollowPrice == null) {
        break missingId;
      }

      id = R.id.view_of_empty_buy_site_line;
      View viewOfEmptyBuySiteLine = ViewBindings.findChildViewById(rootView, id);
      if (viewOfEmptyBuySiteLine == null) {
        break missingId;
      }

      id = R.id.view_of_follow_bg;
      View viewOfFollowBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOfFollowBg == null) {
        break missingId;
      }

      id = R.id.view_same_image_divider;
      View viewSameImageDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewSameImageDivider == null) {
        break missingId;
      }

      // Adding a required view to this binding means four matching edits: a block here, a field, a
      // constructor parameter, and a slot at the same position in the constructor call.
      id = R.id.bottom_loading_view;
      View bottomLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoadingView == null) {
        break missingId;
      }

      id = R.id.buy;
      // buy and collection are plain TextView, unlike the GWDTextView locals above, so any
      // TextView subclass at these ids binds.
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.collection;
      TextView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      // Reached only when no break fired, so every local passed here is non-null. The rootView
      // cast runs only at this point, after all lookups, so a root of the wrong class is reported
      // only once every child has been found.
      return new DetailActivityUrlProductDetailNewBinding((ConstraintLayout) rootView, actionBar,
          back, bottomComposeView, buySiteRecyclerView, copyUrlProductNoTitleImgLayout,
          copyUrlproductHasTitleImg, copyUrlproductNoTitleImgSubmit, detailBottomLayout,
          detailBottomLoginLayout, detailFollowPriceLayout, detailFollowPriceShadowView,
          emptyBuySiteLayout, emptyHasTitleImgNestedScrollView, emptyHasTitleImgSameimageRv,
          emptyHasTitleImgSortLayout, ivBuySiteTip, ivEmptyProductImage, ivMenu, ivShare,
          ivUrlproductEmpty, loadingImage, loadingLayout, moreRevealedsLayout, recyclerView,
          recyclerViewBottomView, revealedImageViewGroup, rvSameimageSort, sameImageLayout,
          sameimageTabLayoutSite, smartRefreshLayout, statePageView, statePageViewEmptyOfSameImage,
          tip, tvActionBarTitle, tvEmptyProductTitle, tvEmptySameImageTitle, tvFollowPrice,
          tvUpdateFollowPrice, viewOfEmptyBuySiteLine, viewOfFollowBg, viewSameImageDivider,
          bottomLoadingView, buy, collection);
    }
    // id still holds the last value assigned before the break. getResourceName turns it into a
    // qualified name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind and both inflate overloads either produce a fully
    // populated binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
