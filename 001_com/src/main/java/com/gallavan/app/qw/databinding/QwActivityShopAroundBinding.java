/*
 * Binds qw_activity_shop_around, a ConstraintLayout-rooted layout that holds a ViewPager, a
 * TabCategoryLayout, a StatePageView and a set of image, text and container views. inflate turns
 * the resource into views, and bind resolves eleven required children by ID, building the binding
 * only once all of them are found. The first absent ID ends binding with a NullPointerException
 * carrying its resource name. The fields and lookup order match
 * QwActivityShopAroundSearchResultBinding; only the inflated layout resource differs.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public final class QwActivityShopAroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView edSearch;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivMenuBackground;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  /**
   * Bound as a plain View, so only View methods are available through this field.
   */
  @NonNull
  public final View searchBackground;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final TabCategoryLayout tabCategoryLayout;

  @NonNull
  public final ConstraintLayout tabLayout;

  /**
   * An androidx ViewPager, so any adapter set on it must be a PagerAdapter.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Four parameters are AppCompatImageView and two besides the root are ConstraintLayout, so
   * argument order must stay aligned with the call in bind or references would swap without a
   * compile error.
   */
  private QwActivityShopAroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull GWDTextView edSearch, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivMenuBackground, @NonNull AppCompatImageView ivSearchIcon,
      @NonNull View searchBackground, @NonNull StatePageView statePageView,
      @NonNull TabCategoryLayout tabCategoryLayout, @NonNull ConstraintLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.edSearch = edSearch;
    this.ivMenu = ivMenu;
    this.ivMenuBackground = ivMenuBackground;
    this.ivSearchIcon = ivSearchIcon;
    this.searchBackground = searchBackground;
    this.statePageView = statePageView;
    this.tabCategoryLayout = tabCategoryLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwActivityShopAroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwActivityShopAroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams; attach is false here, and
    // adding the root to the parent is a separate step.
    View root = inflater.inflate(R.layout.qw_activity_shop_around, parent, false);
    // Requesting attachment with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwActivityShopAroundBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failing ID survives the break.
    int id;
    missingId: {
      // Order matters for the report: if action_bar, back and ed_search exist but iv_menu is
      // missing, id is R.id.iv_menu at the break, and iv_menu_background onward are never checked.
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ed_search;
      GWDTextView edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_menu_background;
      AppCompatImageView ivMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBackground == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.search_background;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tab_category_layout;
      TabCategoryLayout tabCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabCategoryLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Final lookup; getting past it means all eleven children exist.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new QwActivityShopAroundBinding((ConstraintLayout) rootView, actionBar, back, edSearch,
          ivMenu, ivMenuBackground, ivSearchIcon, searchBackground, statePageView,
          tabCategoryLayout, tabLayout, viewPager);
    }
    // Runs only after a break; getResourceName converts the failing numeric id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
