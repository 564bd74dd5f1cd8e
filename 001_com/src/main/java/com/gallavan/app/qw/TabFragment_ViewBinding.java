/*
 * Finds each view the fragment marks with `@BindView` in the inflated root and assigns it to the
 * matching field, and clears them again on unbind.
 */
package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  /**
   * Each lookup is required, so a missing view or one of the wrong type fails here with the quoted
   * field name.
   */
  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
    target.mCategoryPagerView = Utils.findRequiredViewAsType(source, R.id.category_pager_view, "field 'mCategoryPagerView'", CategoryPagerView.class);
    target.mSortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'mSortRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) {
      return;
    }
    // Clearing the target first makes a second `unbind` return early, and nulling the fields drops
    // the fragment's references to the old views.
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mStatePageView = null;
    target.mLoadingLayout = null;
    target.mCategoryPagerView = null;
    target.mSortRecyclerView = null;
  }
}
