/*
 * Binds the user_collect_filter_view_filter_item layout, which tracks a single title text view
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind, and bind looks up
 * tv_title beneath the root. bind returns a binding, or throws a NullPointerException that names
 * the missing id.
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
import com.gallavan.core.view.GWDTextView;

public final class UserCollectFilterViewFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private UserCollectFilterViewFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectFilterViewFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; whoever displays it must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectFilterViewFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the item's own root; any attaching happens
    // afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.user_collect_filter_view_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectFilterViewFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labeled block either returns the binding or falls through to the
    // exception with id still set to tv_title.
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UserCollectFilterViewFilterItemBinding((ConstraintLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
