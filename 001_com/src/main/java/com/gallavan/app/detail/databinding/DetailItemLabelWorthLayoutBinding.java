/*
 * Wraps a single ImageView as a ViewBinding; the root is that image itself, so there are no child
 * views to expose.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemLabelWorthLayoutBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  private DetailItemLabelWorthLayoutBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemLabelWorthLayoutBinding bind(@NonNull View rootView) {
    // A root that is not an ImageView throws ClassCastException here.
    return new DetailItemLabelWorthLayoutBinding((ImageView) rootView);
  }

}
