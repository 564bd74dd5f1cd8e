/*
 * Sets up the shared screen for the category list activities: a SmartRefreshLayout wired to this
 * class, a RecyclerView driven by a VirtualLayoutManager and GWDDelegateAdapter, a StatePageView,
 * and an app bar pushed below the status bar. Subclasses provide the views through abstract
 * getters and the section adapters through getAllAdapters, all read during onCreate, and override
 * the empty refresh handlers.
 */
package com.gallavan.app.detail.activity.products;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Deprecated
public abstract class CategoryCommonActivity<VB extends ViewBinding> extends BaseActivity<VB> implements OnRefreshLoadMoreListener {

    protected VirtualLayoutManager virtualLayoutManager;

    protected GWDDelegateAdapter delegateAdapter;

    /**
     * The app bar's layout params are cast to ConstraintLayout params, so the app bar must sit
     * directly in a ConstraintLayout; its top margin is set to the status bar height.
     */
    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        if (getAppBarView() != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getAppBarView().getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            getAppBarView().setLayoutParams(layoutParams);
        }
    }

    protected abstract View getAppBarView();

    protected abstract SmartRefreshLayout getSmartRefreshLayout();

    protected abstract StatePageView getStatePageView();

    protected abstract RecyclerView getRecyclerView();

    protected abstract TextView getTitleTextView();

    /**
     * The abstract getters are called only after super.onCreate, so subclass getters that read the
     * view binding run after BaseActivity's own setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        // Each view getter is null-checked, so a layout without a refresh layout or list still
        // opens.
        if(getSmartRefreshLayout() != null){
            getSmartRefreshLayout().setOnRefreshLoadMoreListener(this);
        }
        virtualLayoutManager = new VirtualLayoutManager(this);
        delegateAdapter = new GWDDelegateAdapter(virtualLayoutManager);
        if (getRecyclerView() != null) {
            getRecyclerView().setLayoutManager(virtualLayoutManager);
            getRecyclerView().setAdapter(delegateAdapter);
        }
        // Adapters are added in the order the list returns them; a null or empty list adds
        // nothing.
        List<GWDDelegateAdapter.Adapter> adapters = getAllAdapters();
        if (adapters != null && !adapters.isEmpty()) {
            delegateAdapter.addAdapters((List) adapters);
        }
        if (getStatePageView() != null) {
            // The loading page stays until a subclass hides it when data or an error arrives.
            getStatePageView().show(StatePageView.State.loading);
        }
    }

    protected abstract List<GWDDelegateAdapter.Adapter> getAllAdapters();

    /**
     * Empty here; the subclasses call super and then start their own load.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}
