/*
 * Gives typed access to the detail_activity_main layout, whose root is a LinearLayout with views
 * named top, bottom, divider, guideline, select layout and recycler view. inflate builds the tree
 * and passes it to bind, which resolves each child by id and stops at the first one absent. The
 * returned object only holds references to the views it found.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView bottom;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Guideline draws nothing, but it is still a required lookup, so the layout
   * must keep its id.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * A plain RecyclerView here, while the radar list binding types the same recycler_view id as
   * GWDRecyclerView. The class comes from each layout, not from the id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final GWDTextView top;

  private DetailActivityMainBinding(@NonNull LinearLayout rootView, @NonNull GWDTextView bottom,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectLayout, @NonNull GWDTextView top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.divider = divider;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.selectLayout = selectLayout;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies the root's layout params, but the root is attached only
    // by the explicit addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past the constructor to the throw, with id still set to the missing
    // view. For example, if bottom is present but divider is not, the error names R.id.divider.
    missingId: {
      id = R.id.bottom;
      GWDTextView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_layout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.top;
      GWDTextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes all six lookups and fails only at this cast, with
      // ClassCastException.
      return new DetailActivityMainBinding((LinearLayout) rootView, bottom, divider, guideline,
          recyclerView, selectLayout, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
