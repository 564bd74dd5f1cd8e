/*
 * Binds CropActivity's image view, app bar and submit text view from the source view, then sets
 * click listeners that call onClickSubmit and onClickBack.
 */
package com.gallavan.app.image.picture.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.image.R;

import viewbinding.DebouncedClickListener;
import viewbinding.ViewFinder;

public class CropActivity_ViewBinding implements Unbinder {
  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    target.mImageView = ViewFinder.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    View view;
    // The submit view serves two bindings. It is looked up once, cast to TextView for the
    // mTVSubmit field, and given the submit click listener, which is why the description names
    // both.
    view = ViewFinder.findRequiredView(source, R.id.submit, "field 'mTVSubmit' and method 'onClickSubmit'");
    target.mTVSubmit = ViewFinder.castView(view, R.id.submit, "field 'mTVSubmit'", TextView.class);
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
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
