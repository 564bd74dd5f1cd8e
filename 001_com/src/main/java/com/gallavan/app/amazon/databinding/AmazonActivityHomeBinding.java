/*
 * Wraps one inflated home layout in a single object whose public fields give typed access to ten
 * named child views, plus the root ConstraintLayout. Callers either inflate the layout through one
 * of the two inflate methods or pass an existing root to bind. Both routes end in bind, which
 * looks up every child by id once and hands them to the private constructor. An instance therefore
 * never holds a null view: construction happens only after all ten lookups succeed, and a missing
 * view throws instead.
 */
package com.gallavan.app.amazon.databinding;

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

import com.gallavan.app.amazon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.GWDTabLayout;

/**
 * The fields are final and set once in the constructor, so a binding reflects the view tree as it
 * stood when bind ran; views added or replaced later are not picked up.
 */
public final class AmazonActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final View actionBarBottomView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View blankView;

  @NonNull
  public final AppCompatImageView ivTopImage;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final GWDTextView tvSearch;

  @NonNull
  public final View vTopImageBottom;

  @NonNull
  public final ViewPager viewPager;

  private AmazonActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull View actionBarBottomView,
      @NonNull AppCompatImageView back, @NonNull View blankView,
      @NonNull AppCompatImageView ivTopImage, @NonNull StatePageView statePageView,
      @NonNull GWDTabLayout tabLayout, @NonNull GWDTextView tvSearch,
      @NonNull View vTopImageBottom, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarBottomView = actionBarBottomView;
    this.back = back;
    this.blankView = blankView;
    this.ivTopImage = ivTopImage;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.tvSearch = tvSearch;
    this.vTopImageBottom = vTopImageBottom;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmazonActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent so the root gets layout params from it, but always passes false to the
   * inflater and attaches by hand afterwards; attachToParent true therefore needs a non-null
   * parent, since addView is called on it.
   */
  @NonNull
  public static AmazonActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must receive the root of the home layout: after the lookups it is cast to ConstraintLayout, so
   * any other root type fails with ClassCastException.
   */
  @NonNull
  public static AmazonActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are tried in a fixed order and id always holds the one being tried, so a break leaves
    // the first missing id in it; if both back and tab_layout were absent, the message names back.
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

      id = R.id.iv_top_image;
      AppCompatImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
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

      id = R.id.tv_search;
      GWDTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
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

      return new AmazonActivityHomeBinding((ConstraintLayout) rootView, actionBar,
          actionBarBottomView, back, blankView, ivTopImage, statePageView, tabLayout, tvSearch,
          vTopImageBottom, viewPager);
    }
    // getResourceName turns the numeric id left by the break into its resource name, so the
    // exception text names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
