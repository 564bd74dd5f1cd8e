/*
 * Gives typed access to the children of the qw_fragment_qw layout, so callers use fields instead
 * of their own lookups. inflate builds the view tree and passes its root to bind. bind finds each
 * of twelve required children by ID in a fixed order, and builds the binding only when all of them
 * are found. The first missing view stops the search and is named in a NullPointerException.
 * getRoot returns the root ConstraintLayout that bind was given.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class QwFragmentQwBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same view that was passed to bind, and the one getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once in the constructor from a child that bind found, so none is
   * null on a built binding.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView edSearch;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final TabCategoryLayout tabCategoryLayout;

  @NonNull
  public final ConstraintLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  // ivMenuBackground and searchBackground are required views but are not kept as fields.
  private QwFragmentQwBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout actionBar,
      @NonNull AppCompatImageView back, @NonNull GWDTextView edSearch, @NonNull FrameLayout framelayout,
      @NonNull AppCompatImageView ivMenu, @NonNull AppCompatImageView ivMenuBackground,
      @NonNull AppCompatImageView ivSearchIcon, @NonNull View searchBackground,
      @NonNull StatePageView statePageView, @NonNull TabCategoryLayout tabCategoryLayout,
      @NonNull ConstraintLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.edSearch = edSearch;
    this.framelayout = framelayout;
    this.ivMenu = ivMenu;
    this.ivSearchIcon = ivSearchIcon;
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
  public static QwFragmentQwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, which bind needs; any attaching is done by hand below.
    View root = inflater.inflate(R.layout.qw_fragment_qw, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwFragmentQwBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break the error path knows which view was missing.
    int id;
    // Any break out of this labeled block skips the constructor call and falls through to the
    // throw below; a binding is returned only after every check passes.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches the children of rootView and yields null when no view carries
      // this ID.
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

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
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

      // Typed as a plain View, so a view of any class with this ID passes the check.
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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new QwFragmentQwBinding((ConstraintLayout) rootView, actionBar, back, edSearch,
          framelayout, ivMenu, ivMenuBackground, ivSearchIcon, searchBackground, statePageView,
          tabCategoryLayout, tabLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its full resource name; if back is the first view
    // absent, id still holds R.id.back and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
