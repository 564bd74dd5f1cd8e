/*
 * Wires CollectionBaseFragment's views and click handlers to an inflated layout. The recycler view
 * is looked up as optional and may stay null. The three buttons are required, and each gets a
 * debouncing click listener that calls the matching fragment method. References to those views are
 * kept so unbind can detach the listeners and clear the fragment's field.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;

public class CollectionBaseFragment_ViewBinding implements Unbinder {
  private CollectionBaseFragment target;

  private View viewCbAll;

  private View viewCbAllStk;

  private View viewDeleted;

  public CollectionBaseFragment_ViewBinding(final CollectionBaseFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookup: a layout without this id leaves the field null instead of failing.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    // A required lookup fails with the given description when the id is missing.
    view = Utils.findRequiredView(source, R.id.cb_all, "method 'onClickAll'");
    viewCbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all_stk, "method 'onClickAllStk'");
    viewCbAllStk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllStk();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleted, "method 'onClickDeleted'");
    viewDeleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleted();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionBaseFragment target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewCbAllStk.setOnClickListener(null);
    viewCbAllStk = null;
    viewDeleted.setOnClickListener(null);
    viewDeleted = null;
  }
}
