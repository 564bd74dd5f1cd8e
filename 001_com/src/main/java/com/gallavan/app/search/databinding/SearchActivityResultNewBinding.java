/*
 * Binds the search_activity_result_new layout, rooted at a DrawerLayout, to typed references for
 * its app bar, search controls, drawer menu parts, price range tip, search word list, state page,
 * tab layout and ViewPager. The inflate overloads inflate the layout and pass its root to bind.
 * bind checks each required child in a fixed order and either constructs the binding with all of
 * them or throws naming the first missing id. The root is exposed twice, through getRoot and as
 * drawerLayout, and both point at the same DrawerLayout.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundAngleFrameLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

/**
 * The constructor is private, so every instance comes from bind with all nineteen looked-up views
 * filled, plus the root, which also fills drawerLayout.
 */
public final class SearchActivityResultNewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView cancel;

  /**
   * Not looked up by id: bind assigns it the root view itself, so it can never be reported
   * missing.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View drawerStatusBarView;

  @NonNull
  public final ExpandCategoryView expandCategoryView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final View keyboardView;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ConstraintLayout menuRightLayout;

  @NonNull
  public final RoundAngleFrameLayout priceRangeErrorTip;

  @NonNull
  public final View searchEditBackground;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final LinearLayout searchWordLayout;

  @NonNull
  public final GWDRecyclerView searchWordRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView sure;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order mirrors the field order and the argument order in bind, so adding a view means
   * updating all three together.
   */
  private SearchActivityResultNewBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull AppCompatImageView back,
      @NonNull GWDTextView cancel, @NonNull DrawerLayout drawerLayout,
      @NonNull View drawerStatusBarView, @NonNull ExpandCategoryView expandCategoryView,
      @NonNull RecyclerView filterRecyclerView, @NonNull AppCompatImageView ivCamera,
      @NonNull View keyboardView, @NonNull LinearLayout menuLayout,
      @NonNull ConstraintLayout menuRightLayout,
      @NonNull RoundAngleFrameLayout priceRangeErrorTip, @NonNull View searchEditBackground,
      @NonNull AppCompatImageView searchIcon, @NonNull LinearLayout searchWordLayout,
      @NonNull GWDRecyclerView searchWordRecyclerView, @NonNull StatePageView statePageView,
      @NonNull GWDTextView sure, @NonNull GWDTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.cancel = cancel;
    this.drawerLayout = drawerLayout;
    this.drawerStatusBarView = drawerStatusBarView;
    this.expandCategoryView = expandCategoryView;
    this.filterRecyclerView = filterRecyclerView;
    this.ivCamera = ivCamera;
    this.keyboardView = keyboardView;
    this.menuLayout = menuLayout;
    this.menuRightLayout = menuRightLayout;
    this.priceRangeErrorTip = priceRangeErrorTip;
    this.searchEditBackground = searchEditBackground;
    this.searchIcon = searchIcon;
    this.searchWordLayout = searchWordLayout;
    this.searchWordRecyclerView = searchWordRecyclerView;
    this.statePageView = statePageView;
    this.sure = sure;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityResultNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityResultNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflate so that it returns the DrawerLayout root rather than the
    // parent; the parent is still passed for layout params.
    View root = inflater.inflate(R.layout.search_activity_result_new, parent, false);
    // attachToParent true with a null parent fails on the addView call below.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityResultNewBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar;
      // Lookups cover the root's children and their descendants but not the root, so the drawer
      // itself cannot be found this way.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      GWDTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Taking the root directly means drawerLayout needs no lookup, which findChildViewById could
      // not satisfy for the root anyway; this cast throws ClassCastException before the remaining
      // lookups run if the layout root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Order matters only for the error: the first null in this sequence is the id reported, even
      // if later views are also missing.
      id = R.id.drawer_status_bar_view;
      View drawerStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (drawerStatusBarView == null) {
        break missingId;
      }

      id = R.id.expand_category_view;
      ExpandCategoryView expandCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (expandCategoryView == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      View keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_right_layout;
      ConstraintLayout menuRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuRightLayout == null) {
        break missingId;
      }

      id = R.id.price_range_error_tip;
      // Custom views such as this one are matched by id and cast through the generic return type,
      // so a view of another class under this id fails with ClassCastException at the assignment.
      RoundAngleFrameLayout priceRangeErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeErrorTip == null) {
        break missingId;
      }

      id = R.id.search_edit_background;
      View searchEditBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchEditBackground == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_word_layout;
      LinearLayout searchWordLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchWordLayout == null) {
        break missingId;
      }

      id = R.id.search_word_recycler_view;
      GWDRecyclerView searchWordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchWordRecyclerView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.sure;
      GWDTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast again here and passed both as the root and, through drawerLayout, as a
      // field, so the two refer to one view.
      return new SearchActivityResultNewBinding((DrawerLayout) rootView, appBar, back, cancel,
          drawerLayout, drawerStatusBarView, expandCategoryView, filterRecyclerView, ivCamera,
          keyboardView, menuLayout, menuRightLayout, priceRangeErrorTip, searchEditBackground,
          searchIcon, searchWordLayout, searchWordRecyclerView, statePageView, sure, tabLayout,
          viewPager);
    }
    // id still holds the id of the failed lookup; for example, if tab_layout is absent while all
    // earlier views exist, the message names the tab_layout resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
