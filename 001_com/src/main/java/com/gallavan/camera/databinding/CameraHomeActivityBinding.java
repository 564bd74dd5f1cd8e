/*
 * Binds the camera home screen layout: a ConstraintLayout root with an action bar, a back image, a
 * bottom bar, a frame container and two GWDTextView entries. inflate builds the tree from the
 * layout resource and passes its root to bind. bind resolves the six ids one after another and
 * either returns a binding with every field set or throws naming the first id that is absent.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.camera.R;
import com.gallavan.core.view.GWDTextView;

public final class CameraHomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final GWDTextView takePhoto;

  @NonNull
  public final GWDTextView zxing;

  private CameraHomeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageView back,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout frameLayout,
      @NonNull GWDTextView takePhoto, @NonNull GWDTextView zxing) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.frameLayout = frameLayout;
    this.takePhoto = takePhoto;
    this.zxing = zxing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, which is what bind
    // expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.camera_home_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraHomeActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception message can name it.
    int id;
    // A break from any check skips the return and falls through to the throw.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The same take_photo id is looked up in the camera fragment layout, but here the view must
      // be a GWDTextView.
      id = R.id.take_photo;
      GWDTextView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.zxing;
      GWDTextView zxing = ViewBindings.findChildViewById(rootView, id);
      if (zxing == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new CameraHomeActivityBinding((ConstraintLayout) rootView, actionBar, back,
          bottomLayout, frameLayout, takePhoto, zxing);
    }
    // The resource name of the last id tried becomes the message, for example the zxing id when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
