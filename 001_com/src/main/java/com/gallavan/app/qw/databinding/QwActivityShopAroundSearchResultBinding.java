/*
 * Binds qw_activity_shop_around_search_result, a ConstraintLayout root with a ViewPager, a
 * TabCategoryLayout, a StatePageView and image, text and container views. inflate creates the view
 * tree and bind looks up eleven required children by ID in a fixed order, constructing the binding
 * only when every one is present. If one is missing, the first such ID is reported in a
 * NullPointerException. The fields, constructor and bind sequence mirror
 * QwActivityShopAroundBinding, so changes to one layout's IDs usually need the same change in the
 * other binding only if both layouts change.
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

public final class QwActivityShopAroundSearchResultBinding implements ViewBinding {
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
   * Typed as plain View, so callers get only View methods without casting.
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
   * An androidx ViewPager, which accepts PagerAdapter subclasses as its adapter.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Same-type neighbours (four AppCompatImageView, two ConstraintLayout after the root) mean a
   * parameter reordering here compiles but swaps references unless bind's call is changed to
   * match.
   */
  private QwActivityShopAroundSearchResultBinding(@NonNull ConstraintLayout rootView,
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
  public static QwActivityShopAroundSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwActivityShopAroundSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only to derive the root's LayoutParams and never attaches here;
    // attaching is handled just below.
    View root = inflater.inflate(R.layout.qw_activity_shop_around_search_result, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwActivityShopAroundSearchResultBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw after it knows which lookup failed.
    int id;
    missingId: {
      // Each lookup must succeed before the next runs: with action_bar present but back absent, id
      // is R.id.back at the break and that is the only name reported.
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

      // Final lookup; past it, every required child has been found.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new QwActivityShopAroundSearchResultBinding((ConstraintLayout) rootView, actionBar,
          back, edSearch, ivMenu, ivMenuBackground, ivSearchIcon, searchBackground, statePageView,
          tabCategoryLayout, tabLayout, viewPager);
    }
    // Reached solely by break missingId; the id still holds the failing lookup, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
