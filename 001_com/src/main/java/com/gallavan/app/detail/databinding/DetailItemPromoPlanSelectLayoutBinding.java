/*
 * Keeps a LinearLayout root for ViewBinding callers; the constructor is private, so bind is the
 * entry point and the root is the only state.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemPromoPlanSelectLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private DetailItemPromoPlanSelectLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemPromoPlanSelectLayoutBinding bind(@NonNull View rootView) {
    // A view that is not a LinearLayout throws ClassCastException.
    return new DetailItemPromoPlanSelectLayoutBinding((LinearLayout) rootView);
  }

}
