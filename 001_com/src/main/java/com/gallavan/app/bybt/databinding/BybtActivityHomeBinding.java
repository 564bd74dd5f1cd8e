/*
 * Binds the bybt_activity_home layout to ten typed child-view fields plus its root. inflate
 * creates the tree from that layout, optionally adds it to a parent, and passes the root to bind.
 * bind resolves the children in a fixed order and either returns a complete binding or throws
 * naming the first absent id. Every public field is non-null once a binding exists, because a null
 * lookup never reaches the constructor.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class BybtActivityHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the passed root to that
   * type.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout actionBar;

  public final View actionBarBottomView;

  public final AppCompatImageView back;

  public final View blankView;

  public final GWDTabLayout bybtTabLayout;

  public final AppCompatImageView ivTopBackground;

  public final StatePageView statePageView;

  public final AppCompatTextView tvSearchBar;

  public final View vTopImageBottom;

  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private BybtActivityHomeBinding(ConstraintLayout rootView, ConstraintLayout actionBar,
      View actionBarBottomView, AppCompatImageView back, View blankView,
      GWDTabLayout bybtTabLayout, AppCompatImageView ivTopBackground, StatePageView statePageView,
      AppCompatTextView tvSearchBar, View vTopImageBottom, ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarBottomView = actionBarBottomView;
    this.back = back;
    this.blankView = blankView;
    this.bybtTabLayout = bybtTabLayout;
    this.ivTopBackground = ivTopBackground;
    this.statePageView = statePageView;
    this.tvSearchBar = tvSearchBar;
    this.vTopImageBottom = vTopImageBottom;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BybtActivityHomeBinding inflate(LayoutInflater inflater) {
    // Form with no container: the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static BybtActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so inflation returns the layout's own root rather than the
    // parent; attaching is done separately so bind still receives that root.
    View root = inflater.inflate(R.layout.bybt_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BybtActivityHomeBinding bind(View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in declaration order from action_bar to view_pager; the first null result breaks
    // out of this block, skipping the constructor call and leaving id set to that view.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_bar_bottom_view;
      View actionBarBottomView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBottomView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.bybt_tab_layout;
      GWDTabLayout bybtTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bybtTabLayout == null) {
        break missingId;
      }

      id = R.id.iv_top_background;
      AppCompatImageView ivTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBackground == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tv_search_bar;
      AppCompatTextView tvSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBar == null) {
        break missingId;
      }

      id = R.id.v_top_image_bottom;
      View vTopImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (vTopImageBottom == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // passed root is not a ConstraintLayout.
      return new BybtActivityHomeBinding((ConstraintLayout) rootView, actionBar, actionBarBottomView,
          back, blankView, bybtTabLayout, ivTopBackground, statePageView, tvSearchBar,
          vTopImageBottom, viewPager);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource; otherwise it
    // supplies the name appended to the message, so a missing tv_search_bar is reported by its
    // full id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
