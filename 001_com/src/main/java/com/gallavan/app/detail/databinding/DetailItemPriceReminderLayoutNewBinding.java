/*
 * Binds a ConstraintLayout root for ViewBinding use; construction goes through bind only, and the
 * object holds the root and nothing else.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemPriceReminderLayoutNewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailItemPriceReminderLayoutNewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemPriceReminderLayoutNewBinding bind(@NonNull View rootView) {
    // The cast requires the view to be a ConstraintLayout, otherwise ClassCastException is thrown.
    return new DetailItemPriceReminderLayoutNewBinding((ConstraintLayout) rootView);
  }

}
