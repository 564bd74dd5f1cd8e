/*
 * Binds a layout whose ConstraintLayout root holds a single RecyclerView, found by bind and
 * exposed as keyRecyclerView.
 */
package com.gallavan.app.lowest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.lowest.R;

public final class LowestKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView keyRecyclerView;

  private LowestKeyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView keyRecyclerView) {
    this.rootView = rootView;
    this.keyRecyclerView = keyRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LowestKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowestKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation and done by addView below when requested.
    View root = inflater.inflate(R.layout.lowest_key_layout, parent, false);
    // Passing true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowestKeyLayoutBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // With only one lookup, a miss here always reports key_recycler_view.
    missingId: {
      id = R.id.key_recycler_view;
      RecyclerView keyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (keyRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LowestKeyLayoutBinding((ConstraintLayout) rootView, keyRecyclerView);
    }
    // The resource name gives the exception a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
