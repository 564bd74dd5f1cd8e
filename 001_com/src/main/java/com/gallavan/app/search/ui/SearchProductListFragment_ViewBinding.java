/*
 * Copies views from a fragment's root layout into the fragment's view fields, looking each one up
 * by resource id. For four of those views it also routes clicks to a fragment handler through
 * debounced listeners. Once the constructor returns, every field it assigns holds a view from the
 * source hierarchy. A required id that is missing or has the wrong type makes the Butter Knife
 * lookup throw rather than leave a field null.
 */
package com.gallavan.app.search.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.SButtonLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchProductListFragment_ViewBinding implements Unbinder {
  @UiThread
  public SearchProductListFragment_ViewBinding(final SearchProductListFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.radioRecyclerView = Utils.findRequiredViewAsType(source, R.id.radio_recycler_view, "field 'radioRecyclerView'", RecyclerView.class);
    target.topFilterLayout = Utils.findRequiredView(source, R.id.filter_layout, "field 'topFilterLayout'");
    target.drawerFilterLayout = Utils.findRequiredView(source, R.id.drawer_filter_layout, "field 'drawerFilterLayout'");
    View view;
    // One lookup serves both the field cast and the click listener, so the description names both
    // of them.
    view = Utils.findRequiredView(source, R.id.open_drawer_filter, "field 'tvOpenDrawerFilter' and method 'onClickOpenDrawerFilter'");
    target.tvOpenDrawerFilter = Utils.castView(view, R.id.open_drawer_filter, "field 'tvOpenDrawerFilter'", TextView.class);
    // DebouncingOnClickListener drops a burst of rapid repeat taps, so a double tap reaches the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenDrawerFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_layout, "field 'orderLayout' and method 'onClickOrderLayout'");
    // The order layout is stored as a plain View, so no cast is needed.
    target.orderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrderLayout();
      }
    });
    target.sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'sortRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sort_tv, "field 'tvSort' and method 'onClickSort'");
    target.tvSort = Utils.castView(view, R.id.sort_tv, "field 'tvSort'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort();
      }
    });
    target.sbuttonLayout = Utils.findRequiredViewAsType(source, R.id.sbutton_layout, "field 'sbuttonLayout'", SButtonLayout.class);
    target.lowestEmptyLayout = Utils.findRequiredView(source, R.id.lowest_empty_layout, "field 'lowestEmptyLayout'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
    // This view gets a click handler but is not stored in any fragment field.
    view = Utils.findRequiredView(source, R.id.scroll_to_all, "method 'onScrollToAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollToAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
