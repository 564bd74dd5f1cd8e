/*
 * Attaches debounced click listeners from the check-all and delete views of
 * PriceProtectionBaseListFragment's layout to onCheckedAll and onClickDeleted, and removes them
 * again in unbind.
 */
package com.gallavan.price.protection.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

public class PriceProtectionBaseListFragment_ViewBinding implements Unbinder {
  private PriceProtectionBaseListFragment target;

  private View viewCheckAll;

  private View viewDelete;

  public PriceProtectionBaseListFragment_ViewBinding(
      final PriceProtectionBaseListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_check_all, "method 'onCheckedAll'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through to match onCheckedAll's View parameter.
        target.onCheckedAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClickDeleted'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleted();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind succeeds; after it target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous classes that still reference the fragment.
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
