/*
 * Wires CameraFragment to its views: it looks up the flash image view, stores it in mFlush and
 * attaches debounced click listeners that send flash, take-photo and gallery taps to the
 * fragment's handler methods.
 */
package com.gallavan.camera.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.camera.R$id;

import r.DebouncingOnClickListener;
import r.Utils;

public class CameraFragment_ViewBinding implements Unbinder {
  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    View view;
    // The flash view is found once and used twice, first cast to ImageView for the field and then
    // given the click listener; the string only describes the binding.
    view = Utils.findRequiredView(source, R$id.flush, "field 'mFlush' and method 'onClickFlush'");
    target.mFlush = Utils.castView(view, R$id.flush, "field 'mFlush'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlush();
      }
    });
    // The take-photo and gallery views get a click handler but no field, so the fragment holds no
    // reference to them.
    view = Utils.findRequiredView(source, R$id.take_photo, "method 'onClickTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakePhoto();
      }
    });
    view = Utils.findRequiredView(source, R$id.gallery, "method 'onClickGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
