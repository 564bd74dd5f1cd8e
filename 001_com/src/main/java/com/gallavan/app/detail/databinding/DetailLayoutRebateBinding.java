/*
 * Pairs a LinearLayout root, returned by getRoot to satisfy ViewBinding, with a public
 * RebateAdapterView field that callers reach directly.
 */
package com.gallavan.app.detail.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.activity.view.RebateAdapterView;

public final class DetailLayoutRebateBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @NonNull
  public RebateAdapterView rebateView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
