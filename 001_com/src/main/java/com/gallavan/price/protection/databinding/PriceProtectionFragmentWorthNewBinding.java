/*
 * Binds the price_protection_fragment_worth_new layout to eleven typed children, among them a
 * ViewPager2, a RecyclerView, a Guideline and several ConstraintLayout groups, plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout without attaching it through
 * the inflater and pass the root to bind. bind resolves the children in a fixed order and
 * constructs the binding only when all eleven exist. Otherwise it throws with the first missing
 * ID, so every field of a returned binding refers to a real view.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;

public final class PriceProtectionFragmentWorthNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * A Guideline is still a View with an ID, so it is found and checked like the other children,
   * and its absence also fails bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final GWDShadowLayout shadowlayout;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final GWDTextView tvManager;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Only bind calls this, so every argument has already been found non-null; the constructor just
   * stores them.
   */
  private PriceProtectionFragmentWorthNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout framelayout, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivSearch, @NonNull ConstraintLayout loginLayout,
      @NonNull GWDShadowLayout shadowlayout, @NonNull GWDTextView submit,
      @NonNull RecyclerView tabRecyclerView, @NonNull GWDTextView tvManager,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.contentLayout = contentLayout;
    this.framelayout = framelayout;
    this.guideline = guideline;
    this.ivSearch = ivSearch;
    this.loginLayout = loginLayout;
    this.shadowlayout = shadowlayout;
    this.submit = submit;
    this.tabRecyclerView = tabRecyclerView;
    this.tvManager = tvManager;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is returned unattached and without parent-derived layout params; the
   * caller adds getRoot() where it belongs.
   */
  @NonNull
  public static PriceProtectionFragmentWorthNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionFragmentWorthNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind then searches and
    // casts; with true, the parent would come back instead.
    View root = inflater.inflate(R.layout.price_protection_fragment_worth_new, parent, false);
    // This manual attach needs a non-null parent whenever attachToParent is true, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionFragmentWorthNewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the exception below, which names the missing ID.
    int id;
    // Only the first missing ID is reported: if both guideline and view_pager2 are absent, the
    // break runs with id set to R.id.guideline.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.shadowlayout;
      GWDShadowLayout shadowlayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowlayout == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tab_recycler_view;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      GWDTextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed; the layout root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new PriceProtectionFragmentWorthNewBinding((ConstraintLayout) rootView, actionBar,
          contentLayout, framelayout, guideline, ivSearch, loginLayout, shadowlayout, submit,
          tabRecyclerView, tvManager, viewPager2);
    }
    // id is left at the ID of the failed lookup, and getResourceName gives its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
