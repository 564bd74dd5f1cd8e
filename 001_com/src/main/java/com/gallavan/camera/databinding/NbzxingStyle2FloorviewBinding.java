/*
 * Binds a second scanner overlay layout: the FrameLayout root serves as the base floor and
 * contains a ScanLightView, a LocationView and a scan rectangle view. inflate creates the tree and
 * passes the root to bind, which takes the base floor from the root directly and resolves the
 * other three ids in turn, throwing with the name of the first missing one.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talriza.core.view.style1.ScanLightView;
import com.talriza.core.view.style2.LocationView;
import com.gallavan.camera.R;

public final class NbzxingStyle2FloorviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; bind fills both from the root.
   */
  @NonNull
  public final FrameLayout baseFloor;

  @NonNull
  public final ScanLightView lightView;

  @NonNull
  public final LocationView locView;

  @NonNull
  public final View scanRectView;

  private NbzxingStyle2FloorviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseFloor, @NonNull ScanLightView lightView,
      @NonNull LocationView locView, @NonNull View scanRectView) {
    this.rootView = rootView;
    this.baseFloor = baseFloor;
    this.lightView = lightView;
    this.locView = locView;
    this.scanRectView = scanRectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NbzxingStyle2FloorviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is passed, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NbzxingStyle2FloorviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the FrameLayout root; a true attachToParent must
    // come with a non-null parent.
    View root = inflater.inflate(R.layout.nbzxing_style2_floorview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NbzxingStyle2FloorviewBinding bind(@NonNull View rootView) {
    // Remembers which id is being searched so the exception can report it.
    int id;
    missingId: {
      // The root view itself is the base floor
      FrameLayout baseFloor = (FrameLayout) rootView;

      id = R.id.lightView;
      ScanLightView lightView = ViewBindings.findChildViewById(rootView, id);
      if (lightView == null) {
        break missingId;
      }

      id = R.id.locView;
      LocationView locView = ViewBindings.findChildViewById(rootView, id);
      if (locView == null) {
        break missingId;
      }

      id = R.id.scanRectView;
      // A plain View type, so any view with this id matches.
      View scanRectView = ViewBindings.findChildViewById(rootView, id);
      if (scanRectView == null) {
        break missingId;
      }

      return new NbzxingStyle2FloorviewBinding((FrameLayout) rootView, baseFloor, lightView,
          locView, scanRectView);
    }
    // The last id tried, for example R.id.locView when only the location view is absent, is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
