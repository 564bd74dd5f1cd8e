/*
 * Wraps the qw_item_category_tab_layout view tree as a ConstraintLayout root with one title text
 * view. The inflate overloads produce the tree and call bind. bind returns a binding when the
 * title child is present and throws a NullPointerException carrying its resource name when it is
 * not.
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
import com.gallavan.core.view.GWDTextView;

public final class QwItemCategoryTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView title;

  private QwItemCategoryTabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwItemCategoryTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false leaves the root without parent layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwItemCategoryTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached here; a true attachToParent leads to addView on the parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.qw_item_category_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwItemCategoryTabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.title;
      // The search covers the views below the root, not the root itself, so the root carrying the
      // title id would not satisfy this lookup.
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new QwItemCategoryTabLayoutBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
