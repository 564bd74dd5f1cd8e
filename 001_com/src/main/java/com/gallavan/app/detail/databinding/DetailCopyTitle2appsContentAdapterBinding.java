/*
 * Wraps the detail_copy_title2apps_content_adapter layout: a ConstraintLayout root with a required
 * RoundSimpleDraweeView image and a required GWDTextView title. inflate builds the tree and
 * forwards it to bind. bind resolves the two children in turn and only then calls the private
 * constructor, so a returned binding never holds a null view.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailCopyTitle2appsContentAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailCopyTitle2appsContentAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCopyTitle2appsContentAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCopyTitle2appsContentAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams for the root. When attachToParent is true, addView is
    // called on parent, so parent must not be null then.
    View root = inflater.inflate(R.layout.detail_copy_title2apps_content_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCopyTitle2appsContentAdapterBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the title, so when both are missing the message names iv_image.
    missingId: {
      id = R.id.iv_image;
      // The lookup's return type is inferred from this assignment. A view with this id that is not
      // a RoundSimpleDraweeView throws ClassCastException rather than reaching the break.
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailCopyTitle2appsContentAdapterBinding((ConstraintLayout) rootView, ivImage,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
