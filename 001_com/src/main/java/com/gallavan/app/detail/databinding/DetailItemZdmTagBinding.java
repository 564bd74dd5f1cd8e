/*
 * Binds a layout whose only exposed view is its RelativeLayout root.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemZdmTagBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  private DetailItemZdmTagBinding(@NonNull RelativeLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailItemZdmTagBinding bind(@NonNull View rootView) {
    return new DetailItemZdmTagBinding((RelativeLayout) rootView);
  }
}
