/*
 * Binds the user_collect_list_adapter_out_header_layout, whose only tracked child is a title text
 * view under a ConstraintLayout root. inflate builds the header and bind fills the single field. A
 * missing tv_title produces a NullPointerException that names it.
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

public final class UserCollectListAdapterOutHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private UserCollectListAdapterOutHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static UserCollectListAdapterOutHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a header whose root has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectListAdapterOutHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the header's own root, rather than the parent, is returned
    // and passed to bind.
    View root = inflater.inflate(R.layout.user_collect_list_adapter_out_header_layout, parent,
        false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectListAdapterOutHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A single check: success returns the binding, while failure breaks out with id set to
    // tv_title for the message below.
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the header's root is not a ConstraintLayout.
      return new UserCollectListAdapterOutHeaderLayoutBinding((ConstraintLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
