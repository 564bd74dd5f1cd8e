/*
 * Binds a layout whose ConstraintLayout root holds a single RoundSimpleDraweeView child, exposed
 * as ivImage. Either inflate overload inflates the layout and passes its root to bind. bind looks
 * the child up and throws if it is absent, so every instance holds a non-null ivImage.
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
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailAdapterHjxbBuystepOrderpictureLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  private DetailAdapterHjxbBuystepOrderpictureLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull RoundSimpleDraweeView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterHjxbBuystepOrderpictureLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterHjxbBuystepOrderpictureLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater uses parent only for layout parameters.
    // Attaching is done by the explicit addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_adapter_hjxb_buystep_orderpicture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterHjxbBuystepOrderpictureLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new DetailAdapterHjxbBuystepOrderpictureLayoutBinding((ConstraintLayout) rootView,
          ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
