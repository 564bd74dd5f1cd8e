/*
 * View binding with no bound children. bind casts the given view to LinearLayout, throwing
 * ClassCastException for other types, and getRoot hands it back.
 */
package com.gallavan.app.image.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageActivityMainBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ImageActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ImageActivityMainBinding bind(@NonNull View rootView) {
    return new ImageActivityMainBinding((LinearLayout) rootView);
  }
}
