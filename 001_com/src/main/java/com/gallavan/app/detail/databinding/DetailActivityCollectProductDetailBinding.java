/*
 * Looks up the views of the detail_activity_collect_product_detail layout by ID and holds them as
 * typed final references, so callers reach each view through a field instead of searching the
 * tree. inflate builds the layout from its resource and passes the new root to bind, and bind can
 * also wrap a tree that already exists. bind checks twenty-one required views in a fixed order
 * and, at the first one it cannot find, throws a NullPointerException naming that view's resource.
 * Once built, the binding holds nothing but these references and never reassigns them.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.widget.DetailBottomLayout;
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every public field is final and set only by the private constructor, so an instance points at
 * the same views for its whole life.
 */
public final class DetailActivityCollectProductDetailBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and returned through getRoot; bind stores here the view it
   * was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final DetailBottomLayout detailBottomLayout;

  @NonNull
  public final DetailBottomLoginLayout detailBottomLoginLayout;

  @NonNull
  public final ConstraintLayout detailFollowPriceLayout;

  @NonNull
  public final View detailFollowPriceShadowView;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivShare;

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
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  /**
   * Held as a plain ImageView, unlike back, ivMenu and ivShare, so any ImageView subclass under
   * the tip ID is accepted.
   */
  @NonNull
  public final ImageView tip;

  @NonNull
  public final GWDTextView tvFollowPrice;

  @NonNull
  public final GWDTextView tvUpdateFollowPrice;

  @NonNull
  public final View viewOfFollowBg;

  /**
   * Private so that bind is the only way to build an instance, and bind calls it only after every
   * lookup returned a non-null view, which is what makes the NonNull annotations on the fields
   * hold.
   */
  private DetailActivityCollectProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull ConstraintLayout bottomLayout, @NonNull DetailBottomLayout detailBottomLayout,
      @NonNull DetailBottomLoginLayout detailBottomLoginLayout,
      @NonNull ConstraintLayout detailFollowPriceLayout, @NonNull View detailFollowPriceShadowView,
      @NonNull AppCompatImageView ivMenu, @NonNull AppCompatImageView ivShare,
      @NonNull SimpleDraweeView loadingImage, @NonNull ConstraintLayout loadingLayout,
      @NonNull MoreRevealedsLayout moreRevealedsLayout, @NonNull GWDRecyclerView recyclerView,
      @NonNull View recyclerViewBottomView, @NonNull ConstraintLayout revealedImageViewGroup,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull ImageView tip, @NonNull GWDTextView tvFollowPrice,
      @NonNull GWDTextView tvUpdateFollowPrice, @NonNull View viewOfFollowBg) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.detailBottomLayout = detailBottomLayout;
    this.detailBottomLoginLayout = detailBottomLoginLayout;
    this.detailFollowPriceLayout = detailFollowPriceLayout;
    this.detailFollowPriceShadowView = detailFollowPriceShadowView;
    this.ivMenu = ivMenu;
    this.ivShare = ivShare;
    this.loadingImage = loadingImage;
    this.loadingLayout = loadingLayout;
    this.moreRevealedsLayout = moreRevealedsLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewBottomView = recyclerViewBottomView;
    this.revealedImageViewGroup = revealedImageViewGroup;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tip = tip;
    this.tvFollowPrice = tvFollowPrice;
    this.tvUpdateFollowPrice = tvUpdateFollowPrice;
    this.viewOfFollowBg = viewOfFollowBg;
  }

  /**
   * Returns the view bind received, already cast to ConstraintLayout; every field is a view inside
   * this tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from one and is not attached anywhere; the
   * caller must place it.
   */
  @NonNull
  public static DetailActivityCollectProductDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only read for layout params unless attachToParent is true, and in that case it
   * must not be null, since addView is called on it.
   */
  @NonNull
  public static DetailActivityCollectProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself while a non-null parent
    // still supplies layout params; attaching is done just below, only when asked.
    View root = inflater.inflate(R.layout.detail_activity_collect_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast before the constructor call throws
   * ClassCastException, and only after all lookups have succeeded.
   */
  @NonNull
  public static DetailActivityCollectProductDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Each lookup first stores its ID in id, so breaking out of the labelled block leaves id
    // holding exactly the missing view's ID. For example, if action_bar and back are found but
    // bottom_layout is not, the break happens with id equal to R.id.bottom_layout and the later
    // lookups never run.
    missingId: {
      id = R.id.action_bar;
      // The result is typed as the variable, so a view of an incompatible class under this ID
      // throws ClassCastException on assignment instead of breaking out.
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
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
      View detailFollowPriceShadowView = ViewBindings.findChildViewById(rootView, id);
      if (detailFollowPriceShadowView == null) {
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

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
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

      id = R.id.view_of_follow_bg;
      View viewOfFollowBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOfFollowBg == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the root is cast here, so a missing
      // child is reported before a wrong root type would be.
      return new DetailActivityCollectProductDetailBinding((ConstraintLayout) rootView, actionBar,
          back, bottomLayout, detailBottomLayout, detailBottomLoginLayout, detailFollowPriceLayout,
          detailFollowPriceShadowView, ivMenu, ivShare, loadingImage, loadingLayout,
          moreRevealedsLayout, recyclerView, recyclerViewBottomView, revealedImageViewGroup,
          smartRefreshLayout, statePageView, tip, tvFollowPrice, tvUpdateFollowPrice,
          viewOfFollowBg);
    }
    // Turns the saved int ID into its resource name, in package:type/entry form, so the message
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
