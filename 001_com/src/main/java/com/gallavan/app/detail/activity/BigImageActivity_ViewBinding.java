/*
 * Connects the big-image activity to its views. It looks up the app bar, same-image, back and
 * container views by id in the source view, stores the first two in the activity's fields, and
 * wires taps on the last three to its handlers through DebouncedClickListener.
 */
package com.gallavan.app.detail.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;

import viewbinder.DebouncedClickListener;
import viewbinder.ViewFinder;

public class BigImageActivity_ViewBinding implements Unbinder {
  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    // One local is reused for each view that needs a click listener.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.image_same, "field 'mViewImageSame' and method 'onClickImageSame'");
    target.mViewImageSame = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImageSame();
      }
    });

    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });

    view = ViewFinder.findRequiredView(source, R.id.container, "method 'onClickContainer'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContainer();
      }
    });
  }

  /**
   * Does nothing; the fields and listeners set in the constructor stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
