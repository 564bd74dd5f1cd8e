/*
 * Fills the fragment's five view fields from the inflated layout by id and type, and hands them
 * back to null on unbind.
 */
package com.gallavan.home.coupon;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class NinePNineFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it first, so a repeated unbind finds null and returns.
   */
  private NinePNineFragment target;

  @UiThread
  public NinePNineFragment_ViewBinding(NinePNineFragment target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.mGWDLoadingLayout = Utils.findRequiredViewAsType(source, R.id.gwd_loading_layout, "field 'mGWDLoadingLayout'", GWDLoadingLayout.class);
    target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'mCategoryRecyclerView'", RecyclerView.class);
  }

  /**
   * Clears the bound view fields, so they no longer hold view references after this is called.
   */
  @Override
  public void unbind() {
    NinePNineFragment target = this.target;
    // A second unbind returns here without touching the fragment's fields.
    if (target == null) return;
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.statePageView = null;
    target.mGWDLoadingLayout = null;
    target.mCategoryRecyclerView = null;
  }
}
