/*
 * Gives typed, non-null access to the views of the detail_activity_search_product_detail_new
 * layout. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * 20 child views by id in a fixed order and returns a binding only when every one is present.
 * Otherwise it throws with the resource name of the first view it could not find. The root, a
 * ConstraintLayout, is exposed both through getRoot and through the container field, and instances
 * hold nothing but these view references.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.widget.DetailBottomLayout;
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Each public field is set once in the private constructor and points at a view inside the tree
 * returned by getRoot, so holding a binding keeps that whole tree reachable.
 */
public final class DetailActivitySearchProductDetailNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind stores the same object in container, so the two refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ComposeView bottomComposeView;

  /**
   * Not found by id: bind fills it by casting the root, so it never differs from getRoot() and can
   * never be the view reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DetailBottomLayout detailBottomLayout;

  @NonNull
  public final DetailBottomLoginLayout detailBottomLoginLayout;

  @NonNull
  public final ConstraintLayout detailFollowPriceLayout;

  @NonNull
  public final View detailFollowPriceShadowView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final AppCompatImageView menuShareIcon;

  @NonNull
  public final MoreRevealedsLayout moreRevealedsLayout;

  @NonNull
  public final PriceProtectionTipView priceProtectionTipView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout revealedImageViewGroup;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvFollowPrice;

  @NonNull
  public final GWDTextView tvUpdateFollowPrice;

  @NonNull
  public final View viewOfFollowBg;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private DetailActivitySearchProductDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull View appBarBackground, @NonNull ImageView back,
      @NonNull ComposeView bottomComposeView, @NonNull ConstraintLayout container,
      @NonNull DetailBottomLayout detailBottomLayout,
      @NonNull DetailBottomLoginLayout detailBottomLoginLayout,
      @NonNull ConstraintLayout detailFollowPriceLayout, @NonNull View detailFollowPriceShadowView,
      @NonNull ImageView menuIcon, @NonNull AppCompatImageView menuShareIcon,
      @NonNull MoreRevealedsLayout moreRevealedsLayout,
      @NonNull PriceProtectionTipView priceProtectionTipView,
      @NonNull GWDRecyclerView recyclerView,
      @NonNull ConstraintLayout revealedImageViewGroup,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView title, @NonNull GWDTextView tvFollowPrice,
      @NonNull GWDTextView tvUpdateFollowPrice, @NonNull View viewOfFollowBg) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.back = back;
    this.bottomComposeView = bottomComposeView;
    this.container = container;
    this.detailBottomLayout = detailBottomLayout;
    this.detailBottomLoginLayout = detailBottomLoginLayout;
    this.detailFollowPriceLayout = detailFollowPriceLayout;
    this.detailFollowPriceShadowView = detailFollowPriceShadowView;
    this.menuIcon = menuIcon;
    this.menuShareIcon = menuShareIcon;
    this.moreRevealedsLayout = moreRevealedsLayout;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.revealedImageViewGroup = revealedImageViewGroup;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.title = title;
    this.tvFollowPrice = tvFollowPrice;
    this.tvUpdateFollowPrice = tvUpdateFollowPrice;
    this.viewOfFollowBg = viewOfFollowBg;
  }

  /**
   * Returns the same ConstraintLayout that bind received, with no lookup.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout parameters from a container and is left
   * detached.
   */
  @NonNull
  public static DetailActivitySearchProductDetailNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static DetailActivitySearchProductDetailNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout parameters come from it. Attach stays
    // false because inflating with attach true would return the parent instead of the layout root,
    // and bind must receive the layout root.
    View root = inflater.inflate(R.layout.detail_activity_search_product_detail_new, parent, false);
    // Attaching after inflation keeps root pointing at the inflated layout while still adding it
    // to parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout, including one inflated elsewhere. The root
   * must be a ConstraintLayout, or the casts for container and at construction throw
   * ClassCastException.
   */
  @NonNull
  public static DetailActivitySearchProductDetailNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming that view, skipping
    // the return. The block cannot finish normally, because it ends in a return.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_background;
      View appBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackground == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_compose_view;
      ComposeView bottomComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomComposeView == null) {
        break missingId;
      }

      // This cast runs after the first four lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException only once app_bar through bottom_compose_view have been
      // found.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_share_icon;
      AppCompatImageView menuShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuShareIcon == null) {
        break missingId;
      }

      id = R.id.more_revealeds_layout;
      MoreRevealedsLayout moreRevealedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreRevealedsLayout == null) {
        break missingId;
      }

      id = R.id.price_protection_tip_view;
      PriceProtectionTipView priceProtectionTipView = ViewBindings.findChildViewById(rootView, id);
      if (priceProtectionTipView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Reached only after all 20 lookups succeed, so every argument is non-null; the root is cast
      // again here and is the same object as container.
      return new DetailActivitySearchProductDetailNewBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, back, bottomComposeView, container, detailBottomLayout,
          detailBottomLoginLayout, detailFollowPriceLayout, detailFollowPriceShadowView, menuIcon,
          menuShareIcon, moreRevealedsLayout, priceProtectionTipView, recyclerView,
          revealedImageViewGroup, smartRefreshLayout, statePageView, title, tvFollowPrice,
          tvUpdateFollowPrice, viewOfFollowBg);
    }
    // id holds the first lookup that failed, since the checks stop at the first null. For example,
    // if both back and title are missing, back is checked earlier and is the one named.
    // getResourceName turns the integer id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception instead of a returned null, so callers never get a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
