/*
 * Connects ProductFragment's five view fields to views in the inflated layout and clears them
 * again on unbind. The constructor looks each one up by id through findRequiredViewAsType, which
 * fails at bind time if a view is missing or has the wrong type.
 */
package com.gallavan.app.historylowest;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.subCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_recycler_view, "field 'subCategoryRecyclerView'", RecyclerView.class);
    target.sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'sortRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statePageView = null;
    target.smartRefreshLayout = null;
    target.subCategoryRecyclerView = null;
    target.sortRecyclerView = null;
  }
}
