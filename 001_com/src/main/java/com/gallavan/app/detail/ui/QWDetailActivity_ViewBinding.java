/*
 * Binds the bottom view of QWDetailActivity after the parent binding runs, and fails at once if
 * the layout has no such view.
 */
package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class QWDetailActivity_ViewBinding extends GWDProductActivity_ViewBinding {
  @UiThread
  public QWDetailActivity_ViewBinding(QWDetailActivity target, View source) {
    super(target, source);

    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }
}
