/*
 * Binds the detail_revealed_fragment_parent tree, keeping its ConstraintLayout root and a single
 * required RevealedDetailItemView. Both inflate overloads end in bind, which looks up the item
 * view by id below the root. bind either returns a binding with both fields set or throws a
 * NullPointerException naming revealed_detail_item_view.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.RevealedDetailItemView;

public final class DetailRevealedFragmentParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RevealedDetailItemView revealedDetailItemView;

  private DetailRevealedFragmentParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RevealedDetailItemView revealedDetailItemView) {
    this.rootView = rootView;
    this.revealedDetailItemView = revealedDetailItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, which leaves the caller to decide
   * where the root goes.
   */
  @NonNull
  public static DetailRevealedFragmentParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRevealedFragmentParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_revealed_fragment_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailRevealedFragmentParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.revealed_detail_item_view;
      RevealedDetailItemView revealedDetailItemView = ViewBindings.findChildViewById(rootView, id);
      if (revealedDetailItemView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, which matches the type
      // getRoot reports.
      return new DetailRevealedFragmentParentBinding((ConstraintLayout) rootView,
          revealedDetailItemView);
    }
    // There is only one lookup, so reaching this line means id is always
    // R.id.revealed_detail_item_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
