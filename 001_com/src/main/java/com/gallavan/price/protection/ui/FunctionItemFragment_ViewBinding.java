/*
 * Looks up FunctionItemFragment's recycler view, refresh layout, empty-state layout, bottom bar
 * and check-all text view in the inflated layout and assigns them to the fragment's fields. It
 * also attaches debounced click handlers for check-all and delete. unbind reverses all of this and
 * nulls the fields, so the fragment stops holding those views once unbind is called.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.widget.EmptyShadowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FunctionItemFragment_ViewBinding implements Unbinder {
  private FunctionItemFragment target;

  private View viewCheckAll;

  private View viewDelete;

  public FunctionItemFragment_ViewBinding(final FunctionItemFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyShadowLayout = Utils.findRequiredViewAsType(source, R.id.empty_shadow_layout, "field 'emptyShadowLayout'", EmptyShadowLayout.class);
    // The check-all view is both stored as tvCheckAll and given a click handler, so it is found
    // once and then cast to TextView; castView throws if the view is of another type.
    view = Utils.findRequiredView(source, R.id.iv_check_all, "field 'tvCheckAll' and method 'onClickIVCheckAll'");
    target.tvCheckAll = Utils.castView(view, R.id.iv_check_all, "field 'tvCheckAll'", TextView.class);
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIVCheckAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClickDelete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    final FunctionItemFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is the state its null checks on
    // bottomLayout and tvCheckAll cover.
    target.recyclerView = null;
    target.bottomLayout = null;
    target.smartRefreshLayout = null;
    target.emptyShadowLayout = null;
    target.tvCheckAll = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment.
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
