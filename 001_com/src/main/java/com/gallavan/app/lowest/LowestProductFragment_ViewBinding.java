/*
 * Binds the fragment's loading layout, state page, sort list, product list, category pager and
 * refresh layout from the source view. It also remembers the fragment so that unbind can later set
 * all six fields back to null. No click listeners are set here.
 */
package com.gallavan.app.lowest;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import viewbinding.ViewFinder;

public class LowestProductFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private LowestProductFragment target;

  @UiThread
  public LowestProductFragment_ViewBinding(LowestProductFragment target, View source) {
    this.target = target;

    target.mLoadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
    target.mStatePageView = ViewFinder.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mSortRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'mSortRecyclerView'", RecyclerView.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.categoryPagerView = ViewFinder.findRequiredViewAsType(source, R.id.category_pager_view, "field 'categoryPagerView'", CategoryPagerView.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LowestProductFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind sees the cleared state.
    this.target = null;

    target.mLoadingLayout = null;
    target.mStatePageView = null;
    target.mSortRecyclerView = null;
    target.mRecyclerView = null;
    target.categoryPagerView = null;
    target.mSmartRefreshLayout = null;
  }
}
