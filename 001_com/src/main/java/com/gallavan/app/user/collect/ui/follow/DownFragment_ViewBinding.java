/*
 * Connects the select-all, select-all-enabled and delete views of the inflated layout to
 * DownFragment's click handlers, after the base binding has assigned the shared view fields. Each
 * of these views is required, so a layout without one fails at bind time. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeated clicks.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class DownFragment_ViewBinding extends FollowProductListFragment_ViewBinding {
  @UiThread
  public DownFragment_ViewBinding(final DownFragment target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.cb_all, "method 'onClickCBAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCBAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all_stk, "method 'onClickCBAllStk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCBAllStk();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleted, "method 'onClickDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }
}
