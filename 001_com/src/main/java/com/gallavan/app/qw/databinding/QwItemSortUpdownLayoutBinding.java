/*
 * Wraps the qw_item_sort_updown_layout view tree and exposes a ConstraintLayout root and one
 * SortUpDownView. The inflate overloads build the tree and call bind. bind finds the
 * SortUpDownView among the root's descendants and returns the binding, or throws an exception
 * naming sort_up_down_view when it is absent.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.SortUpDownView;

public final class QwItemSortUpdownLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SortUpDownView sortUpDownView;

  private QwItemSortUpdownLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SortUpDownView sortUpDownView) {
    this.rootView = rootView;
    this.sortUpDownView = sortUpDownView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwItemSortUpdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwItemSortUpdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. With attachToParent true the root is then added through addView,
    // so a null parent fails there.
    View root = inflater.inflate(R.layout.qw_item_sort_updown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwItemSortUpdownLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.sort_up_down_view;
      // A view with this id that is not a SortUpDownView makes the assignment throw a
      // ClassCastException instead of the missing-view exception.
      SortUpDownView sortUpDownView = ViewBindings.findChildViewById(rootView, id);
      if (sortUpDownView == null) {
        break missingId;
      }

      return new QwItemSortUpdownLayoutBinding((ConstraintLayout) rootView, sortUpDownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the full resource name, which ends in
    // id/sort_up_down_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
