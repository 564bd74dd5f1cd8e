/*
 * Wraps a LinearLayout root for the ViewBinding interface and finds no child views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailSameImageItemMarketLayoutBinding implements ViewBinding {

  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private DetailSameImageItemMarketLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * The root is cast as is; anything other than a LinearLayout throws ClassCastException.
   */
  @NonNull
  public static DetailSameImageItemMarketLayoutBinding bind(@NonNull View rootView) {
    return new DetailSameImageItemMarketLayoutBinding((LinearLayout) rootView);
  }
}
