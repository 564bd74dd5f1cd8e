/*
 * Binds the qw_category_item_sub_layout view tree: a ConstraintLayout root holding a
 * GWDRecyclerView and a title text view. inflate builds the tree and defers to bind. bind fetches
 * the recycler view first and the title second, returns the binding only when both exist, and
 * otherwise throws with the missing view's resource name.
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
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;

public final class QwCategoryItemSubLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final GWDTextView title;

  private QwCategoryItemSubLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDRecyclerView recyclerView, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwCategoryItemSubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwCategoryItemSubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout parameters suited to it; adding it to the
    // parent happens in the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.qw_category_item_sub_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwCategoryItemSubLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked before the title, so if both are missing the exception reports recycler_view.
      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new QwCategoryItemSubLayoutBinding((ConstraintLayout) rootView, recyclerView, title);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
