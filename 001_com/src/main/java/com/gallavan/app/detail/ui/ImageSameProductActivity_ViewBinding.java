/*
 * Sets the required view with id bottom into the activity's bottom field after the parent binding
 * runs; a layout without that view makes findRequiredView throw.
 */
package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class ImageSameProductActivity_ViewBinding extends GWDProductActivity_ViewBinding {
  @UiThread
  public ImageSameProductActivity_ViewBinding(ImageSameProductActivity target, View source) {
    super(target, source);

    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }
}
