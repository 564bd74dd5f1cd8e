/*
 * Wraps detail_image_view_pager_image_layout, a ConstraintLayout root with a single
 * RoundSimpleDraweeView, and exposes it as imageView after inflate or bind.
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

public final class DetailImageViewPagerImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView imageView;

  private DetailImageViewPagerImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailImageViewPagerImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailImageViewPagerImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching; addView below is the only attach step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_image_view_pager_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailImageViewPagerImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child: when image_view is absent, the block is left and nothing
      // is constructed.
      id = R.id.image_view;
      RoundSimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new DetailImageViewPagerImageLayoutBinding((ConstraintLayout) rootView, imageView);
    }
    // This point is reached only when image_view is missing, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
