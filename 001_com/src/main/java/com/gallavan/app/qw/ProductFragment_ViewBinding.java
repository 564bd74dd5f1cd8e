/*
 * Connects ProductFragment's eight view fields to the inflated layout. The constructor looks each
 * view up by id in source, checks its type and assigns it to the target. findRequiredViewAsType
 * fails with a message naming the field when a view is missing or has the wrong type.
 * ProductFragment.initView relies on this binding before any field is touched.
 */
package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread against the inflated content view. All eight fields are set here in
   * one pass, so the fragment may use any of them once construction returns.
   */
  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.statePageView2 = Utils.findRequiredViewAsType(source, R.id.state_page_view2, "field 'statePageView2'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
    target.mExpandCategoryView = Utils.findRequiredViewAsType(source, R.id.expandCategoryView, "field 'mExpandCategoryView'", ExpandCategoryView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
