/*
 * Wires click handlers on CopyUrlParityActivity's views: back and iv_back are looked up as
 * optional and get onClickBack only when present, while help calls onClickCopyUrlStep. Each
 * listener is a DebouncingOnClickListener, which drops rapid repeated taps, and unbind is empty,
 * so the listeners stay attached.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

import com.gallavan.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CopyUrlParityActivity_ViewBinding implements Unbinder {
  @UiThread
  public CopyUrlParityActivity_ViewBinding(final CopyUrlParityActivity target, View source) {
    View view;
    view = source.findViewById(R.id.back);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_back);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack(p0);
        }
      });
    }
    // findRequiredView throws if the help view is missing, unlike the two optional back lookups
    // above.
    view = Utils.findRequiredView(source, R.id.help, "method 'onClickCopyUrlStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopyUrlStep();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
