/*
 * Binds search_result_top_filter_item_layout, whose ConstraintLayout root must contain an
 * AppCompatImageView with ID divider and a GWDTextView with ID tv_title. inflate builds the layout
 * and always calls bind on the result. bind checks divider before tv_title and builds the holder
 * only once both are found, so both public fields are non-null.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchResultTopFilterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView divider;

  @NonNull
  public final GWDTextView tvTitle;

  private SearchResultTopFilterItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView divider, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultTopFilterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultTopFilterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout parameters but not attached. Attachment is the separate
    // addView step, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_top_filter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultTopFilterItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If both children are absent, only divider is reported, because the break happens before
    // tv_title is searched.
    missingId: {
      id = R.id.divider;
      AppCompatImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of another type throws
      // ClassCastException.
      return new SearchResultTopFilterItemLayoutBinding((ConstraintLayout) rootView, divider,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
