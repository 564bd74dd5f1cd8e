/*
 * Binds the activity_dang_proxy layout, whose ConstraintLayout root must contain one StatePageView
 * under state_page_view. The inflate overloads build that tree and pass its root to bind, which
 * either returns a binding with both views set or throws naming the missing id.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;

public final class ActivityDangProxyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatePageView statePageView;

  private ActivityDangProxyBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDangProxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDangProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dang_proxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDangProxyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A single lookup guards the block, so a break here always means state_page_view was not found
    // beneath the root.
    missingId: {
      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      // The root cast happens after the lookup succeeds, so a root that is not a ConstraintLayout
      // shows up as a ClassCastException, not a missing-view error.
      return new ActivityDangProxyBinding((ConstraintLayout) rootView, statePageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
