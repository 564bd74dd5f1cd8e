/*
 * Exposes a ConstraintLayout root through ViewBinding, with no child views bound.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailMarketProductItemMarketLayoutBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailMarketProductItemMarketLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * The root is cast without checks; a root of any other type throws ClassCastException when bind
   * runs.
   */
  @NonNull
  public static DetailMarketProductItemMarketLayoutBinding bind(@NonNull View rootView) {
    return new DetailMarketProductItemMarketLayoutBinding((ConstraintLayout) rootView);
  }
}
