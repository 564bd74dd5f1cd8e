/*
 * Holds references into the search_label_item_layout view tree: its ConstraintLayout root, a
 * LinearLayout container, the label_close ImageView and a title text view. Calls flow through
 * inflate, then bind, then the private constructor. bind checks container, label_close and title
 * in that order and throws a NullPointerException naming the first one it does not find, so a
 * returned binding never has a null field.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;

public final class SearchLabelItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView labelClose;

  @NonNull
  public final GWDTextView title;

  private SearchLabelItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView labelClose,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.labelClose = labelClose;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes go unresolved
    // until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, because the inflater's own
    // attach mode would return the parent and make bind search the wrong tree.
    View root = inflater.inflate(R.layout.search_label_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLabelItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.label_close;
      ImageView labelClose = ViewBindings.findChildViewById(rootView, id);
      if (labelClose == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new SearchLabelItemLayoutBinding((ConstraintLayout) rootView, container, labelClose,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
