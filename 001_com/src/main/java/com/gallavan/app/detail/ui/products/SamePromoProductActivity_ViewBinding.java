/*
 * Links the view with id back to onClickBack, which finishes the activity.
 * DebouncingOnClickListener ignores clicks that come too quickly after one another.
 */
package com.gallavan.app.detail.ui.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class SamePromoProductActivity_ViewBinding implements Unbinder {
  @UiThread
  public SamePromoProductActivity_ViewBinding(SamePromoProductActivity target, View source) {
    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
