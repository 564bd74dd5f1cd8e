/*
 * Inflates the crop screen's layout and finds its five required children, keeping them as fields
 * next to the root. inflate always inflates without attaching, adds the root to the parent by hand
 * when asked, and then calls bind. bind looks up each view in a fixed order and fails on the first
 * one that is absent, with an exception that names that view's resource.
 */
package com.gallavan.app.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.image.R;
import com.gallavan.app.image.picture.crop.view.CropImageView;

public final class ImageActivityCropLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ImageActivityCropLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView back,
      @NonNull CropImageView cropImageView, @NonNull TextView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.cropImageView = cropImageView;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActivityCropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned on its own and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageActivityCropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps the returned root the inflated view
    // itself. With true, inflate would return the parent instead, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.image_activity_crop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageActivityCropLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so breaking out of this labelled block leaves id at
    // the view that was not found. The order of the lookups therefore decides which name the error
    // reports when several are missing.
    missingId: {
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ImageActivityCropLayoutBinding((ConstraintLayout) rootView, appBar, back,
          cropImageView, submit, title);
    }
    // getResourceName turns the numeric id into its "package:type/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
