/*
 * Binds the views of the home_fragment_zdm_layout resource to typed fields, so callers need no
 * lookups of their own. Callers either use one of the static inflate methods, which inflate the
 * layout and pass its root to bind, or call bind on a view tree that is already inflated. bind
 * looks up seven ids in a fixed order and builds the instance only when all seven are found. The
 * private constructor just stores what bind found, so every field is non-null and fixed for the
 * life of the instance.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomeFragmentZdmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout categoryLayout;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final ConstraintLayout optLayout;

  @NonNull
  public final RecyclerView optRecyclerView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  /**
   * Only bind calls this, and only after every view has been found, so no argument is null here.
   */
  private HomeFragmentZdmLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout categoryLayout, @NonNull RecyclerView categoryRecyclerView,
      @NonNull ConstraintLayout optLayout, @NonNull RecyclerView optRecyclerView,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.categoryRecyclerView = categoryRecyclerView;
    this.optLayout = optLayout;
    this.optRecyclerView = optRecyclerView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentZdmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentZdmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout's own root, not the parent.
    // Passing parent still lets the root get matching layout params, and the view is attached by
    // hand below.
    View root = inflater.inflate(R.layout.home_fragment_zdm_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentZdmLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.category_layout;
      // findChildViewById searches the descendants of rootView, not rootView itself. The checks
      // run in field order, so if opt_layout and recycler_view are both missing, the error names
      // opt_layout.
      ConstraintLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_recycler_view;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.opt_layout;
      ConstraintLayout optLayout = ViewBindings.findChildViewById(rootView, id);
      if (optLayout == null) {
        break missingId;
      }

      id = R.id.opt_recycler_view;
      RecyclerView optRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optRecyclerView == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout, for example when
      // bind is given a view from another layout.
      return new HomeFragmentZdmLayoutBinding((LinearLayout) rootView, categoryLayout,
          categoryRecyclerView, optLayout, optRecyclerView, recyclerView, smartRefreshLayout,
          statePageView);
    }
    // getResourceName gives the full package:id/name form, ending in id/state_page_view when that
    // is the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
