/*
 * Connects the view with id lable_go_all to the fragment's onClickGoAll through a debouncing click
 * listener. unbind removes that listener and drops both references.
 */
package com.gallavan.app.search.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class QWSearchProductFragment_ViewBinding implements Unbinder {
  private QWSearchProductFragment target;

  private View goAllView;

  public QWSearchProductFragment_ViewBinding(final QWSearchProductFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lable_go_all, "method 'onClickGoAll'");
    goAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoAll();
      }
    });
  }

  public void unbind() {
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goAllView.setOnClickListener(null);
    goAllView = null;
  }
}
