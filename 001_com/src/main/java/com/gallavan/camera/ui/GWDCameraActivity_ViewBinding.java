/*
 * Binds GWDCameraActivity's app bar and its two tab labels, then sends debounced taps on the
 * scanner tab, the camera tab and the back button to the activity's handler methods.
 */
package com.gallavan.camera.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.camera.R;

public class GWDCameraActivity_ViewBinding implements Unbinder {
  @UiThread
  public GWDCameraActivity_ViewBinding(final GWDCameraActivity target, View source) {
    View view;
    // The app bar is only stored; applyStatusBarHeight later changes its margins.
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    // One lookup covers both the mTVZXing field and its click handler; the view is cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.zxing, "field 'mTVZXing' and method 'onClickZXing'");
    target.mTVZXing = Utils.castView(view, R.id.zxing, "field 'mTVZXing'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZXing();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTVTakePhoto' and method 'onClickTakePhoto'");
    target.mTVTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTVTakePhoto'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakePhoto();
      }
    });
    // The back button has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
