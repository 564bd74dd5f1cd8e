/*
 * Binds a scanner overlay layout whose FrameLayout root doubles as the base floor, with a stroke
 * image, a scan bar view and a plain scan rectangle view inside it. inflate builds the tree and
 * hands its root to bind. bind takes the base floor from the root without a lookup, then resolves
 * the three child ids in order and throws naming the first one that is missing.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talriza.core.view.style1.ScanBarView;
import com.gallavan.camera.R;

public final class NbzxingStyle1FloorviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind sets both from the root.
   */
  @NonNull
  public final FrameLayout baseFloor;

  @NonNull
  public final AppCompatImageView ivBarCodeStrokeView;

  @NonNull
  public final ScanBarView scanBarView;

  @NonNull
  public final View scanRectView;

  private NbzxingStyle1FloorviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseFloor, @NonNull AppCompatImageView ivBarCodeStrokeView,
      @NonNull ScanBarView scanBarView, @NonNull View scanRectView) {
    this.rootView = rootView;
    this.baseFloor = baseFloor;
    this.ivBarCodeStrokeView = ivBarCodeStrokeView;
    this.scanBarView = scanBarView;
    this.scanRectView = scanRectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NbzxingStyle1FloorviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NbzxingStyle1FloorviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root, not the parent, reaches bind; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.nbzxing_style1_floorview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NbzxingStyle1FloorviewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup for the missing-view message.
    int id;
    missingId: {
      // The root view itself is the base floor
      FrameLayout baseFloor = (FrameLayout) rootView;

      id = R.id.iv_bar_code_stroke_view;
      AppCompatImageView ivBarCodeStrokeView = ViewBindings.findChildViewById(rootView, id);
      if (ivBarCodeStrokeView == null) {
        break missingId;
      }

      id = R.id.scanBarView;
      ScanBarView scanBarView = ViewBindings.findChildViewById(rootView, id);
      if (scanBarView == null) {
        break missingId;
      }

      id = R.id.scanRectView;
      // Typed as plain View, so this lookup accepts any view type carrying the id.
      View scanRectView = ViewBindings.findChildViewById(rootView, id);
      if (scanRectView == null) {
        break missingId;
      }

      // rootView is passed twice in effect: as the root and again as baseFloor.
      return new NbzxingStyle1FloorviewBinding((FrameLayout) rootView, baseFloor,
          ivBarCodeStrokeView, scanBarView, scanRectView);
    }
    // Example: if scanBarView is absent, id holds R.id.scanBarView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
