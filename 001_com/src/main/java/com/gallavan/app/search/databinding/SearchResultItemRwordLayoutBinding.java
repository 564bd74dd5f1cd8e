/*
 * Binds the search_result_item_rword_layout layout. inflate builds the layout and hands the root
 * to bind. bind looks up the image and title children by ID and wraps them, with the root, in one
 * holder whose fields never change. Both entry points end in the same checks, so a holder is never
 * built with a child missing.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class SearchResultItemRwordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final GWDTextView title;

  private SearchResultItemRwordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView image, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemRwordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemRwordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout parameters from it, but passes false so it is not
    // attached yet. When attachToParent is true, the next line adds the root by hand, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.search_result_item_rword_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemRwordLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The image is looked up before the title. If both are absent, the exception names only the
    // image ID, because the block exits at the first null.
    missingId: {
      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding a view whose root has another type throws
      // ClassCastException here instead of returning a holder.
      return new SearchResultItemRwordLayoutBinding((ConstraintLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
