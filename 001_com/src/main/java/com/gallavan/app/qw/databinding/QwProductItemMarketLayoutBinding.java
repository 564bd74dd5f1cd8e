/*
 * Holds the LinearLayout root of an inflated view and exposes it through getRoot; it has no typed
 * child fields.
 */
package com.gallavan.app.qw.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QwProductItemMarketLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private QwProductItemMarketLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public static QwProductItemMarketLayoutBinding bind(@NonNull View rootView) {
    // bind casts without looking up any ID, so a wrong root type shows up as a ClassCastException.
    return new QwProductItemMarketLayoutBinding((LinearLayout) rootView);
  }
}
