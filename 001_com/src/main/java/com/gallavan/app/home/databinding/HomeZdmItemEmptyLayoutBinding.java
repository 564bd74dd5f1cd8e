/*
 * Binds the empty-state item layout of the home list, exposing its ConstraintLayout root and its
 * one StatePageView child. bind checks that the child exists and throws with its resource name
 * otherwise, so an instance always holds both views.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.StatePageView;

public final class HomeZdmItemEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only required child; bind throws when the layout lacks it.
   */
  @NonNull
  public final StatePageView statePageView;

  private HomeZdmItemEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeZdmItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to the parent afterwards, so root stays the inflated
    // ConstraintLayout that bind expects.
    View root = inflater.inflate(R.layout.home_zdm_item_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmItemEmptyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single required view the labelled block has one exit to the error path, taken when
    // state_page_view is absent.
    missingId: {
      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      // The cast assumes rootView is the ConstraintLayout root of this layout; any other root type
      // throws ClassCastException.
      return new HomeZdmItemEmptyLayoutBinding((ConstraintLayout) rootView, statePageView);
    }
    // Turns the missing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
