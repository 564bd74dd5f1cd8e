/*
 * Binds the camera permission dialog layout, a ConstraintLayout root with one required title text
 * view. inflate always funnels into bind. bind either returns a binding holding both references or
 * throws a NullPointerException that names the missing title id.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class CommonDialogPermissionCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvDialogCameraTitle;

  private CommonDialogPermissionCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvDialogCameraTitle) {
    this.rootView = rootView;
    this.tvDialogCameraTitle = tvDialogCameraTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogPermissionCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogPermissionCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; the view is added to it afterwards when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_permission_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogPermissionCameraBinding bind(@NonNull View rootView) {
    int id;
    // Single lookup, so tv_dialog_camera_title is the only id that can reach the error path below.
    missingId: {
      id = R.id.tv_dialog_camera_title;
      GWDTextView tvDialogCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCameraTitle == null) {
        break missingId;
      }

      // Casts the root; a root that is not a ConstraintLayout throws ClassCastException here
      // instead of the missing-id error.
      return new CommonDialogPermissionCameraBinding((ConstraintLayout) rootView,
          tvDialogCameraTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
