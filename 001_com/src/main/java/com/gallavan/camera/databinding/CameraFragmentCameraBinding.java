/*
 * Wraps the camera fragment layout, whose root is a ConstraintLayout, and holds its camera view,
 * three image views and two guidelines in typed final fields. Both inflate overloads build the
 * tree from the layout resource and hand its root to bind, which can also be called directly on an
 * existing tree. bind looks up each child id in a fixed order and throws on the first one it
 * cannot find, so a constructed binding never holds a null field.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.camera.R;
import com.gallavan.camera.widget.CusCameraView;

public final class CameraFragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CusCameraView cameraView;

  @NonNull
  public final ImageView flush;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView takePhoto;

  private CameraFragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull CusCameraView cameraView, @NonNull ImageView flush, @NonNull ImageView gallery,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull ImageView takePhoto) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.flush = flush;
    this.gallery = gallery;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attachToRoot is
    // false so that the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.camera_fragment_camera, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentCameraBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Any failed lookup breaks out of this block to the throw below; reaching the return means all
    // six views were found.
    missingId: {
      id = R.id.camera_view;
      CusCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.flush;
      ImageView flush = ViewBindings.findChildViewById(rootView, id);
      if (flush == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.take_photo;
      ImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CameraFragmentCameraBinding((ConstraintLayout) rootView, cameraView, flush,
          gallery, guideline1, guideline2, takePhoto);
    }
    // Example: if the flush lookup fails, id still equals R.id.flush, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
