/*
 * Binds a single-image banner item layout: inflate builds the view tree and calls bind, which
 * finds the one image child and wraps it with the root. If the image child is absent, an exception
 * names its ID.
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

public final class DetailAdapterBannerMoreItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView image;

  /**
   * Reached only through bind, after the image lookup has returned a non-null view.
   */
  private DetailAdapterBannerMoreItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterBannerMoreItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterBannerMoreItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; when attachToParent is true, the add is done next
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.detail_adapter_banner_more_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterBannerMoreItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported below.
    int id;
    missingId: {
      // This is the only lookup, so on failure id always names the image view.
      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown instead.
      return new DetailAdapterBannerMoreItemLayoutBinding((ConstraintLayout) rootView, image);
    }
    // Resolves the integer ID to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
