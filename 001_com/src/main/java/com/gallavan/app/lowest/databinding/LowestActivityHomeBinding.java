/*
 * Binds the home screen layout, holding its ConstraintLayout root and seven child views in typed
 * fields. A caller either calls inflate, which inflates the layout, attaches it if asked, and
 * passes the root to bind, or calls bind on a root it inflated itself. bind checks every child
 * before building the object, so an instance exists only when all fields are non-null; a layout
 * lacking any id ends in an exception naming the first one missing.
 */
package com.gallavan.app.lowest.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.lowest.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class LowestActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ExpandCategoryView expandCategoryView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only way to create an instance, and it passes in only views already
   * checked for null.
   */
  private LowestActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull ExpandCategoryView expandCategoryView, @NonNull ImageView ivSearch,
      @NonNull StatePageView statePageView, @NonNull GWDTabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.expandCategoryView = expandCategoryView;
    this.ivSearch = ivSearch;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LowestActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a parent: no parent layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowestActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot stays false
    // because attaching, when wanted, is done by addView just below.
    View root = inflater.inflate(R.layout.lowest_activity_home, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowestActivityHomeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Any lookup that returns null breaks straight to the error path below; lookups run in field
    // order, so with both back and iv_search absent the message names back.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.expand_category_view;
      ExpandCategoryView expandCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (expandCategoryView == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root itself must be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new LowestActivityHomeBinding((ConstraintLayout) rootView, appBar, back,
          expandCategoryView, ivSearch, statePageView, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
