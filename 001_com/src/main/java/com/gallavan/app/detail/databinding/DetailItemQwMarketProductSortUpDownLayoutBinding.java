/*
 * Binds the up/down sort item layout: a top-level ConstraintLayout that also serves as the
 * container field, and one SortUpDownView child. inflate creates the tree from the layout resource
 * and passes it to bind. Bind checks for that one child and then builds the holder, or throws with
 * the missing id's resource name.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.SortUpDownView;

public final class DetailItemQwMarketProductSortUpDownLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id; bind casts the root into it. So container and getRoot() return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SortUpDownView sortUpDownView;

  private DetailItemQwMarketProductSortUpDownLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SortUpDownView sortUpDownView) {
    this.rootView = rootView;
    this.container = container;
    this.sortUpDownView = sortUpDownView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemQwMarketProductSortUpDownLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemQwMarketProductSortUpDownLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, and the parent only shapes its
    // layout params. Attaching happens on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemQwMarketProductSortUpDownLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // This is the only child lookup, so a failure always reports sort_up_down_view.
      id = R.id.sort_up_down_view;
      SortUpDownView sortUpDownView = ViewBindings.findChildViewById(rootView, id);
      if (sortUpDownView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new DetailItemQwMarketProductSortUpDownLayoutBinding((ConstraintLayout) rootView,
          container, sortUpDownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
