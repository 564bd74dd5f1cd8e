/*
 * Wraps the user_activity_collect_search layout so its action bar, empty-state views, refreshable
 * list and status page are reached through typed fields. The inflate overloads produce the view
 * tree, and bind resolves ten required children by id in a fixed order. It builds the binding only
 * when every one of them is found. A missing child stops the lookup at that point and raises a
 * NullPointerException naming its resource id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserActivityCollectSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView emptyAddProduct;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final AppCompatImageView ivEmptyIcon;

  /**
   * findChildViewById returns its result cast to whatever type is assigned. If the layout declares
   * a different element class for this id, bind fails with a ClassCastException at the assignment
   * rather than at compile time.
   */
  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvHelper;

  @NonNull
  public final GWDTextView tvSearchBar;

  private UserActivityCollectSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull GWDTextView emptyAddProduct, @NonNull ConstraintLayout emptyLayout,
      @NonNull AppCompatImageView ivEmptyIcon, @NonNull GWDRecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView tvHelper, @NonNull GWDTextView tvSearchBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.emptyAddProduct = emptyAddProduct;
    this.emptyLayout = emptyLayout;
    this.ivEmptyIcon = ivEmptyIcon;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvHelper = tvHelper;
    this.tvSearchBar = tvSearchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityCollectSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree; the caller must add the root to a container or set it as
    // content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityCollectSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asked to, so it only borrows
    // parent's layout params. The addView below then does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.user_activity_collect_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityCollectSearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit, because each lookup writes its id first. If
    // recycler_view is absent, the break leaves id equal to R.id.recycler_view, and the views
    // after it are never searched.
    missingId: {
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

      id = R.id.empty_add_product;
      GWDTextView emptyAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddProduct == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      GWDTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_search_bar;
      GWDTextView tvSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the layout's root element to
      // be a ConstraintLayout, otherwise it throws ClassCastException here.
      return new UserActivityCollectSearchBinding((ConstraintLayout) rootView, actionBar, back,
          emptyAddProduct, emptyLayout, ivEmptyIcon, recyclerView, smartRefreshLayout,
          statePageView, tvHelper, tvSearchBar);
    }
    // Resolves the failing id to its resource name, so the exception message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
