/*
 * Gives typed, non-null access to the views of the hjxb_activity_home layout. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up each required child by id in a
 * fixed order and stops at the first one it cannot find. Only when all ten are present does it
 * call the private constructor, so every public field of a returned binding is set. The root is
 * kept apart and exposed through getRoot.
 */
package com.gallavan.app.hjxb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.hjxb.R;
import com.gallavan.core.view.GWDAppBarLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class HjxbActivityHomeBinding implements ViewBinding {
  /**
   * Private, so the top-level layout is reached only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final GWDAppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView ivTopImageClosed;

  @NonNull
  public final AppCompatImageView ivTopImageExpanded;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final GWDTextView tvActionBarTitle;

  @NonNull
  public final ViewPager viewPager;

  private HjxbActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull GWDAppBarLayout appBarLayout,
      @NonNull AppCompatImageView back, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppCompatImageView ivTopImageClosed,
      @NonNull AppCompatImageView ivTopImageExpanded, @NonNull StatePageView statePageView,
      @NonNull GWDTabLayout tabLayout, @NonNull GWDTextView tvActionBarTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.coordinatorLayout = coordinatorLayout;
    this.ivTopImageClosed = ivTopImageClosed;
    this.ivTopImageExpanded = ivTopImageExpanded;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.tvActionBarTitle = tvActionBarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HjxbActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HjxbActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is left to the explicit addView
    // below, so the returned root is always the inflated layout itself. Passing parent still lets
    // the inflater build layout params for that container type.
    View root = inflater.inflate(R.layout.hjxb_activity_home, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HjxbActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first missing view.
    int id;
    // Each break leaves the labeled block early and skips the constructor. For example, if
    // action_bar is found but app_bar_layout is not, id still equals R.id.app_bar_layout when the
    // exception message is built.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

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

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_top_image_closed;
      AppCompatImageView ivTopImageClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImageClosed == null) {
        break missingId;
      }

      id = R.id.iv_top_image_expanded;
      AppCompatImageView ivTopImageExpanded = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImageExpanded == null) {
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

      id = R.id.tv_action_bar_title;
      GWDTextView tvActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the bound view is a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child exists.
      return new HjxbActivityHomeBinding((ConstraintLayout) rootView, actionBar, appBarLayout, back,
          coordinatorLayout, ivTopImageClosed, ivTopImageExpanded, statePageView, tabLayout,
          tvActionBarTitle, viewPager);
    }
    // Turns the numeric id into its full resource name so the error says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
