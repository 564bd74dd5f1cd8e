/*
 * Binds the copy_url_sample_product_item layout: a ConstraintLayout root plus an image view and a
 * title text view. The inflate overloads create the tree and delegate to bind, which checks both
 * lookups before building the immutable binding.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class CopyUrlSampleProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Reached only from bind, once image and tvTitle are both known to be non-null.
   */
  private CopyUrlSampleProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView image, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.image = image;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyUrlSampleProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyUrlSampleProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root. Attaching, if
    // requested, is done explicitly, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.copy_url_sample_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyUrlSampleProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If image is missing, the tvTitle lookup never runs and id still equals R.id.image when
    // control reaches the throw.
    missingId: {
      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CopyUrlSampleProductItemBinding((ConstraintLayout) rootView, image, tvTitle);
    }
    // The message carries the qualified resource name, so a failure points to the entry name, such
    // as ":id/tv_title", rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
