/*
 * Binds the fragment's required clear view to onClickBack through a debouncing listener that drops
 * rapid repeated taps; findRequiredView throws if the layout lacks that view, and unbind detaches
 * nothing.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

import com.gallavan.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CopyUrlParityProductFragment_ViewBinding implements Unbinder {
  @UiThread
  public CopyUrlParityProductFragment_ViewBinding(final CopyUrlParityProductFragment target,
      View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClickBack'");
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
