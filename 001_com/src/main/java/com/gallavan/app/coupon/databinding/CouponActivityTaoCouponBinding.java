/*
 * Binds the coupon_activity_tao_coupon layout, the largest of these, with fourteen required views
 * under its ConstraintLayout root. Among them are a coordinator layout, an app bar layout, a
 * collapsing toolbar, a tab layout with a divider, a ViewPager and several search views. inflate
 * creates the tree and passes its root to bind. bind looks up each id in the order written, casts
 * each result to its field's type, and stops at the first absent id with a NullPointerException
 * naming it. On success the private constructor stores every reference once in public final
 * fields.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavan.app.coupon.R;
import com.gallavan.core.view.GWDAppBarLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class CouponActivityTaoCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDAppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Field and id share this spelling. bind refers to R.id.collapseingToolBarLayout, so renaming
   * the id in the layout without changing this code leaves that reference unresolved and the build
   * fails.
   */
  @NonNull
  public final CollapsingToolbarLayout collapseingToolBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound as AppCompatTextView here, while the search home layout binds edit_search as
   * AppCompatEditText; each binding follows its own layout.
   */
  @NonNull
  public final AppCompatTextView editSearch;

  @NonNull
  public final ExpandCategoryView expandCategoryView;

  /**
   * Platform ImageView type, so an AppCompatImageView or other subclass in the layout also passes
   * the cast in bind.
   */
  @NonNull
  public final ImageView helpMenu;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final GWDTextView searchView;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTabLayout tabLayout;

  /**
   * Plain View, so any widget type with this id is accepted.
   */
  @NonNull
  public final View tabLayoutBottomDivider;

  @NonNull
  public final GWDTextView title;

  /**
   * Typed as the androidx ViewPager. The view under id view_pager2 must be a ViewPager or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager viewPager2;

  /**
   * Called only from bind, once all fourteen lookups have returned non-null views.
   */
  private CouponActivityTaoCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDAppBarLayout appBarLayout, @NonNull AppCompatImageView back,
      @NonNull CollapsingToolbarLayout collapseingToolBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatTextView editSearch,
      @NonNull ExpandCategoryView expandCategoryView, @NonNull ImageView helpMenu,
      @NonNull LinearLayout searchLayout, @NonNull GWDTextView searchView,
      @NonNull StatePageView statePageView, @NonNull GWDTabLayout tabLayout,
      @NonNull View tabLayoutBottomDivider, @NonNull GWDTextView title,
      @NonNull ViewPager viewPager2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.collapseingToolBarLayout = collapseingToolBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.editSearch = editSearch;
    this.expandCategoryView = expandCategoryView;
    this.helpMenu = helpMenu;
    this.searchLayout = searchLayout;
    this.searchView = searchView;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.tabLayoutBottomDivider = tabLayoutBottomDivider;
    this.title = title;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponActivityTaoCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponActivityTaoCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so this returns the layout root; the parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.coupon_activity_tao_coupon, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponActivityTaoCouponBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // app_bar_layout must resolve to a GWDAppBarLayout. The generic lookup is cast to the
      // declared type on assignment, and the same holds for every lookup below.
      id = R.id.app_bar_layout;
      GWDAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.collapseingToolBarLayout;
      CollapsingToolbarLayout collapseingToolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseingToolBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edit_search;
      AppCompatTextView editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.expand_category_view;
      ExpandCategoryView expandCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (expandCategoryView == null) {
        break missingId;
      }

      id = R.id.help_menu;
      ImageView helpMenu = ViewBindings.findChildViewById(rootView, id);
      if (helpMenu == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      GWDTextView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_bottom_divider;
      View tabLayoutBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutBottomDivider == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; the coordinator layout, app
      // bar and other views are found beneath it.
      return new CouponActivityTaoCouponBinding((ConstraintLayout) rootView, appBarLayout, back,
          collapseingToolBarLayout, coordinatorLayout, editSearch, expandCategoryView, helpMenu,
          searchLayout, searchView, statePageView, tabLayout, tabLayoutBottomDivider, title,
          viewPager2);
    }
    // For example, if the first ten lookups succeed and tab_layout is missing, id is
    // R.id.tab_layout here. The message ends with its resource name, and the remaining three ids
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
