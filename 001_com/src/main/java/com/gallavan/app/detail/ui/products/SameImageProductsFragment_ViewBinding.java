/*
 * ButterKnife binding for a product tab. The constructor finds the sort bar, list, state page,
 * refresh layout and loading overlay in the tab's view by id and assigns them to the fragment's
 * fields. It throws if any view is missing or of the wrong type. unbind clears those fields.
 */
package com.gallavan.app.detail.ui.products;

import androidx.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.SButtonLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SameImageProductsFragment_ViewBinding implements Unbinder {
  private SameImageProductsFragment target;

  /**
   * Must run after the layout is inflated, since every lookup searches source.
   */
  public SameImageProductsFragment_ViewBinding(SameImageProductsFragment target, View source) {
    this.target = target;

    target.sbuttonLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sbuttonLayout'", SButtonLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.gwdLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'gwdLoadingLayout'", GWDLoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameImageProductsFragment target = this.target;
    // A second unbind finds target already null and throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbuttonLayout = null;
    target.recyclerView = null;
    target.statePageView = null;
    target.smartRefreshLayout = null;
    target.gwdLoadingLayout = null;
  }
}
