/*
 * Binds the detail_adapter_same_sort2_item_layout2 layout, exposing its SortThirdView as a public
 * field beside the ConstraintLayout root. inflate builds the view and defers to bind, which finds
 * sort_third_view among the root's descendants and throws if it is missing, so a returned binding
 * never holds a null view.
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
import com.gallavan.core.view.SortThirdView;

public final class DetailAdapterSameSort2ItemLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SortThirdView sortThirdView;

  private DetailAdapterSameSort2ItemLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull SortThirdView sortThirdView) {
    this.rootView = rootView;
    this.sortThirdView = sortThirdView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSameSort2ItemLayout2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSameSort2ItemLayout2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout params from it, but attachToRoot is false so
    // inflate returns the layout root; the manual addView then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_adapter_same_sort2_item_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSameSort2ItemLayout2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sort_third_view;
      SortThirdView sortThirdView = ViewBindings.findChildViewById(rootView, id);
      if (sortThirdView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DetailAdapterSameSort2ItemLayout2Binding((ConstraintLayout) rootView,
          sortThirdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
