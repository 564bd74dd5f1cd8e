/*
 * Provides the shared shell for list screens: onCreate binds the views, sets a dark status-bar
 * font, pushes the app bar below the status bar when immersive, and wires a VirtualLayoutManager
 * and GWDDelegateAdapter to the recycler view. Subclasses supply their row adapters through
 * createAdapters, which runs inside this onCreate, and override onRefresh and onLoadMore, which do
 * nothing here. The loading page is shown until a subclass hides it.
 */
package com.gallavan.app.detail.ui.products;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class CategoryCommonActivity extends ListFloatActivity implements OnRefreshLoadMoreListener {
    /**
     * Fields marked Nullable are bound optionally and stay null when a layout lacks the id;
     * smartRefreshLayout and appBar must exist.
     */
    @BindView(R.id.state_page_view)
    @Nullable
    StatePageView statePageView;
    @BindView(R.id.recycler_view)
    @Nullable
    GWDRecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.title)
    @Nullable
    TextView mTVTitle;
    @BindView(R.id.appbar)
    View appBar;

    protected VirtualLayoutManager layoutManager;
    protected GWDDelegateAdapter delegateAdapter;

    /**
     * Called once from onCreate after the delegate adapter exists; returning null or an empty list
     * adds no rows.
     */
    protected abstract List<GWDDelegateAdapter.Adapter> createAdapters();

    @Override
    protected void updateTopMargin(int topMargin) {
        super.updateTopMargin(topMargin);
        // The cast needs the app bar's parent to be a ConstraintLayout; when immersive, the margin
        // is the status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = topMargin;
        appBar.setLayoutParams(params);
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the refresh layout and recycler view are touched below.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        if (isImmersive()) {
            updateTopMargin(ScreenUtil.getStatusBarHeight(getApplicationContext()));
        }

        if (smartRefreshLayout != null){
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }

        layoutManager = new VirtualLayoutManager(this);
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // This runs inside the subclass's super.onCreate call, so fields a subclass sets in
        // createAdapters are ready before the rest of its own onCreate.
        List<GWDDelegateAdapter.Adapter> adapters = createAdapters();
        if (adapters != null && !adapters.isEmpty()) {
            delegateAdapter.addAdapters(adapters);
        }
        if (statePageView != null)
            statePageView.showPage(StatePageView.PageState.loading);
        attachRecyclerView(recyclerView);
        floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}
