/*
 * Holds typed references to the views of the multi-worth price protection screen, so callers reach
 * the app bar, back button, refreshable list and state page without looking them up themselves. A
 * caller gets an instance from an inflate overload, which builds the tree from the layout resource
 * and passes its root to bind, or calls bind on a tree it already has. bind looks up each required
 * view by ID and either returns a fully filled binding or throws. Every field is final and set
 * once in the private constructor, so a binding keeps pointing at the tree it was built from.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PriceProtectionActivityMultiWorthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  private PriceProtectionActivityMultiWorthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull AppCompatImageView back,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivityMultiWorthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout params
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivityMultiWorthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because when attaching it returns the parent
    // rather than the layout root. Attaching is done by hand below instead, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.price_protection_activity_multi_worth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivityMultiWorthBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When a check breaks out of this block, id
    // therefore still names the first view that was not found. For example, a tree without
    // R.id.back reports that ID and never looks for recycler_view.
    missingId: {
      id = R.id.app_bar;
      ConstraintLayout appBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = (GWDRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = (StatePageView) ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The root itself is cast here, so the
      // layout's top element has to be a ConstraintLayout or a ClassCastException follows.
      return new PriceProtectionActivityMultiWorthBinding((ConstraintLayout) rootView, appBar, back,
          recyclerView, smartRefreshLayout, statePageView);
    }
    // The numeric ID is turned into its resource name so the exception message tells which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
