/*
 * Wraps the view tree of R.layout.user_collect_base_fragment_layout, rooted at a ConstraintLayout,
 * in an object with twenty-three typed child views. Among them are an AppBarLayout, two recycler
 * views, a SmartRefreshLayout, a StatePageView, several nested ConstraintLayouts, and image and
 * text views. Control runs from either inflate overload through bind into the private constructor.
 * bind resolves each id in turn and builds the object only after all twenty-three are found, so no
 * field is ever null. The first absent id ends the search and is reported through a
 * NullPointerException. Apart from the view references the class holds no state.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserCollectBaseFragmentLayoutBinding implements ViewBinding {
  /**
   * Private and returned through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final ConstraintLayout darkModeAddMulitFollow;

  @NonNull
  public final ConstraintLayout darkModeAddSingleFollow;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final GWDTextView emptyAddProduct;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivAddMulitFollowIcon;

  @NonNull
  public final AppCompatImageView ivAddMultiFollow;

  @NonNull
  public final AppCompatImageView ivAddSingleFollow;

  @NonNull
  public final AppCompatImageView ivAddSingleFollowIcon;

  @NonNull
  public final AppCompatImageView ivEmptyIcon;

  @NonNull
  public final GWDTextView onkeyOpen;

  @NonNull
  public final ConstraintLayout openNotifyLayout;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvCheckAll;

  @NonNull
  public final GWDTextView tvDelete;

  @NonNull
  public final GWDTextView tvHelper;

  @NonNull
  public final GWDTextView tvOpenProductsNotify;

  @NonNull
  public final GWDTextView tvStkOutDelete;

  /**
   * Private so that only bind, after a full set of lookups, can create an instance. Five
   * parameters are AppCompatImageView and several are GWDTextView or ConstraintLayout. Reordering
   * arguments of the same type in the call below would compile but would bind the wrong views.
   */
  private UserCollectBaseFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView categoryRecyclerView,
      @NonNull ConstraintLayout darkModeAddMulitFollow,
      @NonNull ConstraintLayout darkModeAddSingleFollow, @NonNull ConstraintLayout editLayout,
      @NonNull GWDTextView emptyAddProduct, @NonNull ConstraintLayout emptyLayout,
      @NonNull Guideline guideline, @NonNull AppCompatImageView ivAddMulitFollowIcon,
      @NonNull AppCompatImageView ivAddMultiFollow, @NonNull AppCompatImageView ivAddSingleFollow,
      @NonNull AppCompatImageView ivAddSingleFollowIcon, @NonNull AppCompatImageView ivEmptyIcon,
      @NonNull GWDTextView onkeyOpen, @NonNull ConstraintLayout openNotifyLayout,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView, @NonNull GWDTextView tvCheckAll,
      @NonNull GWDTextView tvDelete, @NonNull GWDTextView tvHelper,
      @NonNull GWDTextView tvOpenProductsNotify, @NonNull GWDTextView tvStkOutDelete) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryRecyclerView = categoryRecyclerView;
    this.darkModeAddMulitFollow = darkModeAddMulitFollow;
    this.darkModeAddSingleFollow = darkModeAddSingleFollow;
    this.editLayout = editLayout;
    this.emptyAddProduct = emptyAddProduct;
    this.emptyLayout = emptyLayout;
    this.guideline = guideline;
    this.ivAddMulitFollowIcon = ivAddMulitFollowIcon;
    this.ivAddMultiFollow = ivAddMultiFollow;
    this.ivAddSingleFollow = ivAddSingleFollow;
    this.ivAddSingleFollowIcon = ivAddSingleFollowIcon;
    this.ivEmptyIcon = ivEmptyIcon;
    this.onkeyOpen = onkeyOpen;
    this.openNotifyLayout = openNotifyLayout;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvCheckAll = tvCheckAll;
    this.tvDelete = tvDelete;
    this.tvHelper = tvHelper;
    this.tvOpenProductsNotify = tvOpenProductsNotify;
    this.tvStkOutDelete = tvStkOutDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectBaseFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectBaseFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the call returns this layout's root, not parent. The view is
    // added by hand afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_collect_base_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectBaseFragmentLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    // Each ViewBindings.findChildViewById call searches the children of rootView and their
    // subtrees, not rootView itself. Ids nested at any depth under the root can be found.
    missingId: {
      // app_bar_layout is checked first. If it and tv_delete were both absent, only app_bar_layout
      // would be reported.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_recycler_view;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      // R.id.dark_mode_add_mulit_follow must match the layout's id spelling exactly, as must the
      // differently spelled R.id.iv_add_multi_follow below. Renaming either in the layout means
      // renaming it here too.
      id = R.id.dark_mode_add_mulit_follow;
      ConstraintLayout darkModeAddMulitFollow = ViewBindings.findChildViewById(rootView, id);
      if (darkModeAddMulitFollow == null) {
        break missingId;
      }

      id = R.id.dark_mode_add_single_follow;
      ConstraintLayout darkModeAddSingleFollow = ViewBindings.findChildViewById(rootView, id);
      if (darkModeAddSingleFollow == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.empty_add_product;
      GWDTextView emptyAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddProduct == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // R.id.guideline is a single id value shared by every layout that declares that name. The
      // search stays inside this rootView, so a guideline in another tree is never returned.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_add_mulit_follow_icon;
      AppCompatImageView ivAddMulitFollowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMulitFollowIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_multi_follow;
      AppCompatImageView ivAddMultiFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMultiFollow == null) {
        break missingId;
      }

      id = R.id.iv_add_single_follow;
      AppCompatImageView ivAddSingleFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSingleFollow == null) {
        break missingId;
      }

      id = R.id.iv_add_single_follow_icon;
      AppCompatImageView ivAddSingleFollowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSingleFollowIcon == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.onkey_open;
      GWDTextView onkeyOpen = ViewBindings.findChildViewById(rootView, id);
      if (onkeyOpen == null) {
        break missingId;
      }

      id = R.id.open_notify_layout;
      ConstraintLayout openNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (openNotifyLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recycler_view must hold a GWDRecyclerView. The assignment casts the found view, so a plain
      // RecyclerView here would throw ClassCastException instead of taking the missing-id path.
      // category_recycler_view only needs a RecyclerView.
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake_case ids around it, and the resource
      // name must match it as written.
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

      id = R.id.tv_check_all;
      GWDTextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      GWDTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      GWDTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_open_products_notify;
      GWDTextView tvOpenProductsNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenProductsNotify == null) {
        break missingId;
      }

      id = R.id.tv_stk_out_delete;
      GWDTextView tvStkOutDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvStkOutDelete == null) {
        break missingId;
      }

      // The arguments are passed in field order. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new UserCollectBaseFragmentLayoutBinding((ConstraintLayout) rootView, appBarLayout,
          categoryRecyclerView, darkModeAddMulitFollow, darkModeAddSingleFollow, editLayout,
          emptyAddProduct, emptyLayout, guideline, ivAddMulitFollowIcon, ivAddMultiFollow,
          ivAddSingleFollow, ivAddSingleFollowIcon, ivEmptyIcon, onkeyOpen, openNotifyLayout,
          recyclerView, smartRefreshLayout, statePageView, tvCheckAll, tvDelete, tvHelper,
          tvOpenProductsNotify, tvStkOutDelete);
    }
    // Reached only through a break. For example, if state_page_view were absent, id would still
    // hold R.id.state_page_view, and the message would end with that resource's full name, ending
    // in id/state_page_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
