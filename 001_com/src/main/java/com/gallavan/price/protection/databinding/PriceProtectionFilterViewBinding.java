/*
 * Binds the price_protection_filter_view layout to its three looked-up children and exposes the
 * ConstraintLayout root twice, once through getRoot and once as the public root field. inflate
 * produces the root and passes it to bind, which either finds every child or throws, naming the
 * first missing ID.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.MaxHeightRecyclerView;
import com.gallavan.price.protection.R;

public final class PriceProtectionFilterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaxHeightRecyclerView maxRecyclerView;

  /**
   * Same object as rootView and getRoot(); it is taken from the root cast in bind, not looked up
   * by ID.
   */
  @NonNull
  public final ConstraintLayout root;

  private PriceProtectionFilterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull ConstraintLayout container,
      @NonNull MaxHeightRecyclerView maxRecyclerView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.container = container;
    this.maxRecyclerView = maxRecyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout root even when a parent is given; the parent
    // then only supplies layout params.
    View root = inflater.inflate(R.layout.price_protection_filter_view, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionFilterViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the exception below, which names the missing ID.
    int id;
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.max_recycler_view;
      MaxHeightRecyclerView maxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (maxRecyclerView == null) {
        break missingId;
      }

      // No lookup for this field: the root itself fills it, so a wrong root type throws
      // ClassCastException here before the constructor runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new PriceProtectionFilterViewBinding((ConstraintLayout) rootView, blankView, container,
          maxRecyclerView, root);
    }
    // id holds whichever of the three IDs was tried last, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
