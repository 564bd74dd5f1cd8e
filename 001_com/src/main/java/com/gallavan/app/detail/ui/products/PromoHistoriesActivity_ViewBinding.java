/*
 * Wires PromoHistoriesActivity's back button to onClickBack through a debouncing click listener,
 * throwing if the layout lacks the back view; no fields are bound here and unbind does nothing.
 */
package com.gallavan.app.detail.ui.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class PromoHistoriesActivity_ViewBinding implements Unbinder {
  @UiThread
  public PromoHistoriesActivity_ViewBinding(PromoHistoriesActivity target, View source) {
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
