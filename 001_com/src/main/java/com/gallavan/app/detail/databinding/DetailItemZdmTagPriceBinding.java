/*
 * Wraps a price tag layout, exposing only its RelativeLayout root through getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemZdmTagPriceBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  private DetailItemZdmTagPriceBinding(@NonNull RelativeLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailItemZdmTagPriceBinding bind(@NonNull View rootView) {
    return new DetailItemZdmTagPriceBinding((RelativeLayout) rootView);
  }
}
