/*
 * Connects the history page's edit, delete, select-all and back views to HistoryListActivity's
 * click handlers. Each view is looked up by id inside the passed view, and a missing one throws
 * with the handler name in its message. The debouncing listener ignores repeated taps that arrive
 * in quick succession.
 */
package com.gallavan.history.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.history.R;

public class HistoryListActivity_ViewBinding implements Unbinder {
  @UiThread
  public HistoryListActivity_ViewBinding(final HistoryListActivity target, View view) {

    View view2 = Utils.findRequiredView(view, R.id.edit, "method 'onClickEdit'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    // This delete view is the same one whose label HistoryListActivity switches between the delete
    // and clear-all texts.
    View view3 = Utils.findRequiredView(view, R.id.delete, "method 'onClickDelete'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.all_layout, "method 'onClickAll'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.back, "method 'onClickBack'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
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
