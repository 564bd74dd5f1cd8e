/*
 * Binds search_result_sort_multi_layout, whose ConstraintLayout root holds one required SortsView
 * under the ID sort_tv. inflate builds the layout and passes the root to bind. bind looks up the
 * SortsView and returns a holder only when it is found; otherwise it throws a NullPointerException
 * naming sort_tv.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.sort.SortsView;

public final class SearchResultSortMultiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SortsView sortTv;

  private SearchResultSortMultiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SortsView sortTv) {
    this.rootView = rootView;
    this.sortTv = sortTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultSortMultiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultSortMultiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. When attachToParent is true, the explicit
    // addView attaches the root, and a null parent fails at that call.
    View root = inflater.inflate(R.layout.search_result_sort_multi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultSortMultiLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Only one lookup exists, so a break always leaves id equal to R.id.sort_tv.
    missingId: {
      id = R.id.sort_tv;
      SortsView sortTv = ViewBindings.findChildViewById(rootView, id);
      if (sortTv == null) {
        break missingId;
      }

      return new SearchResultSortMultiLayoutBinding((ConstraintLayout) rootView, sortTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
