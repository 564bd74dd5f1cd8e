/*
 * Binds the promotion-detail screen layout to typed view references. inflate builds the view tree,
 * optionally adds it to a parent, then calls bind. bind looks up each required child in a fixed
 * order and, only if all are present, builds the instance through the private constructor. A view
 * that cannot be found ends binding with an exception naming its resource ID.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * An instance is only created after every lookup succeeds, so all public fields are non-null and
 * never reassigned.
 */
public final class DetailActivityZdmPromoDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Holds the same object as rootView; bind takes it from the root instead of searching by ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvBuy;

  @NonNull
  public final GWDTextView tvShare;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Only bind calls this, after it has checked every looked-up view for null.
   */
  private DetailActivityZdmPromoDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull View appBarBackground, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout container,
      @NonNull ImageView menuIcon, @NonNull GWDRecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView tvBuy, @NonNull GWDTextView tvShare, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.menuIcon = menuIcon;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvBuy = tvBuy;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityZdmPromoDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityZdmPromoDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout params here; adding the view is done separately
    // below.
    View root = inflater.inflate(R.layout.detail_activity_zdm_promo_detail_layout, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityZdmPromoDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that failed, skipping
    // the return.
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

      // Lookups run in order, so if both bottom_layout and tv_buy are absent the report names
      // bottom_layout only.
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // No ID lookup here, so id is unchanged; a root that is not a ConstraintLayout fails with
      // ClassCastException instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tv_buy;
      GWDTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_share;
      GWDTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views.
      return new DetailActivityZdmPromoDetailLayoutBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, back, bottomLayout, container, menuIcon, recyclerView,
          smartRefreshLayout, statePageView, tvBuy, tvShare, tvTitle);
    }
    // Turns the integer ID into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
