/*
 * Binds search_result_zdm_item_label_item_layout, whose ConstraintLayout root holds one required
 * ColorTextView with ID title. inflate builds the layout and passes its root to bind. bind returns
 * a holder only when title is present, and otherwise throws naming the missing ID.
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
import com.gallavan.core.view.ColorTextView;

public final class SearchResultZdmItemLabelItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorTextView title;

  private SearchResultZdmItemLabelItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultZdmItemLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultZdmItemLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attach stays false. When attachToParent is true, the
    // root is added by hand below, which fails if parent is null.
    View root = inflater.inflate(R.layout.search_result_zdm_item_label_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultZdmItemLabelItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // With a single lookup, a break always leaves id at R.id.title. A root found to be a
    // non-ConstraintLayout after the lookup fails at the cast instead.
    missingId: {
      id = R.id.title;
      ColorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchResultZdmItemLabelItemLayoutBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
