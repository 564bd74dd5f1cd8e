package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.d_2;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    // Each lookup is by view id and expected type; the string names the field being bound.
    target.mRecyclerView = d_2.c(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.statePageView = d_2.c(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.statePageView2 = d_2.c(source, R.id.state_page_view2, "field 'statePageView2'", StatePageView.class);
    target.smartRefreshLayout = d_2.c(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mViewPager = d_2.c(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabCategoryLayout = d_2.c(source, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
    target.mExpandCategoryView = d_2.c(source, R.id.expandCategoryView, "field 'mExpandCategoryView'", ExpandCategoryView.class);
    target.mAppBar = d_2.c(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
  }

  /**
   * Does nothing, so the bound fields keep their views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
