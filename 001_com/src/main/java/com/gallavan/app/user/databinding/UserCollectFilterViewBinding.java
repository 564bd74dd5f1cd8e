/*
 * Binds the user_collect_filter_view layout. bind looks up three child views by id under the root
 * and exposes them as public fields, and it also exposes the root itself. The inflate overloads
 * build the tree and delegate to bind. A missing child ends bind with a NullPointerException that
 * names the absent id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.MaxHeightRecyclerView;

public final class UserCollectFilterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaxHeightRecyclerView maxRecyclerView;

  /**
   * Same object as rootView, so the layout's root is reachable both through this field and through
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  private UserCollectFilterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull ConstraintLayout container,
      @NonNull MaxHeightRecyclerView maxRecyclerView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.container = container;
    this.maxRecyclerView = maxRecyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout's root and not the parent;
    // attachToParent true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.user_collect_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view, and id keeps that view's id for the exception built
    // after the block.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.max_recycler_view;
      MaxHeightRecyclerView maxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (maxRecyclerView == null) {
        break missingId;
      }

      // This field needs no search: it is the bound root cast directly, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new UserCollectFilterViewBinding((ConstraintLayout) rootView, blankView, container,
          maxRecyclerView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
