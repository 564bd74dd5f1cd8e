/*
 * Shows related products for one product in a pull-to-refresh list that loads more pages on
 * demand. The caller's product and source travel through RouterParamFactory under the key
 * "RelateParams": start stores them and launches the screen, and onCreate reads them back in
 * loadRelateParams. Refreshes, paging and error-page retries go to RelatePresenter, which reports
 * each page to onRelateLoaded. That callback updates the state page, the refresh layout and the
 * adapter, and item taps are tracked with the stored source before the product is opened.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.RelateListAdapter;
import com.gallavan.app.detail.mvp.presenter.RelatePresenter;
import com.gallavan.app.detail.mvp.view.RelateView;
import com.gallavan.app.detail.navigation.ProductNavigator;
import com.gallavan.app.enty.ProductDetail;
import com.gallavan.core.net.ErrorUtils;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关推荐
 */

public class RelateListActivity extends ListFloatActivity implements RelateView, OnRefreshLoadMoreListener {

    @BindView(R.id.app_bar)
    View mAppBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private RelateListAdapter adapter;
    private RelatePresenter presenter;

    private ProductDetail product;
    private String source;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_relate_list;
    }

    @Override
    protected void updateTopMargin(int margin) {
        super.updateTopMargin(margin);
        // status bar holder
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        lp.topMargin = margin;
        mAppBar.setLayoutParams(lp);
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before updateTopMargin, which reads mAppBar.
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Must run before the first refresh below, which needs product.
        loadRelateParams();

        if (isStatusBarTranslucent()) {
            updateTopMargin(ScreenUtil.getStatusBarHeight());
        }

        attachRecyclerView(mRecyclerView);
        floatView.setVisibility(View.VISIBLE);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mStatePageView.reset();
        mStatePageView.getEmptyPage().icon.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().message.setText("暂无相关推荐~");
        // The error page appears only after a failed refresh, which requires a product, so product
        // is set whenever this retry runs.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStatePageView.setState(StatePageView.PageState.loading);
                presenter.refresh(product.getFrom(), product);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelateListAdapter();
        adapter.setOnItemClickListener(new RelateItemClickListener());
        mRecyclerView.setAdapter(adapter);

        presenter = new RelatePresenter();
        addPresenter(presenter);

        // The loading state shows first. With no product it switches straight to the empty page,
        // and no request is made.
        mStatePageView.setState(StatePageView.PageState.loading);
        if (product != null) {
            presenter.refresh(product.getFrom(), product);
        } else {
            mStatePageView.setState(StatePageView.PageState.empty);
        }
    }

    /**
     * A missing holder leaves both fields null. A holder with a null source stores "" instead, so
     * the tracking text never contains "null".
     */
    private void loadRelateParams() {
        RelateParams relateParams = (RelateParams) RouterParamFactory.getInstance().get("RelateParams");
        if (relateParams == null) {
            product = null;
            source = null;
        } else {
            product = relateParams.product;
            String source = relateParams.source;
            this.source = source == null ? "" : source;
        }
    }

    public static void start(AppCompatActivity activity, ProductDetail product, String source) {
        RelateParams relateParams = new RelateParams();
        relateParams.source = source;
        relateParams.product = product;
        // The holder is stored before the activity starts, so loadRelateParams in the new screen
        // can find it.
        RouterParamFactory.getInstance().put("RelateParams", relateParams);

        Intent intent = new Intent(activity, RelateListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRelateLoaded(boolean isLoadMore, List<ProductDetail> relateProducts, Exception e) {
        // Both the refresh and the load-more indicators are finished, whichever request this
        // result belongs to.
        mStatePageView.hideLoading();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        if (e != null) {
            // A failed first page shows the network error page for network errors and the empty
            // page for anything else.
            if (!isLoadMore) {
                if (ErrorUtils.isNetworkError(e)) {
                    mStatePageView.setState(StatePageView.PageState.neterr);
                } else {
                    mStatePageView.setState(StatePageView.PageState.empty);
                }
            } else {
                // A failed later page marks no more data only for non-network errors, so paging
                // can still be retried after a network failure.
                if (!ErrorUtils.isNetworkError(e))
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // On any error the current list is left unchanged.
            return;
        }

        // Success clears any earlier no-more-data mark, then appends the page for load-more or
        // replaces the list for a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        if (isLoadMore) {
            adapter.addData(relateProducts);
        } else {
            adapter.setData(relateProducts);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without a presenter or a product, the indicator is finished at once so it does not keep
        // spinning.
        if (presenter != null && product != null) {
            presenter.refresh(product.getFrom(), product);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the same guard as onRefresh, applied to paging.
        if (presenter != null && product != null) {
            presenter.loadMore(product.getFrom(), product);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Plain holder passed through RouterParamFactory instead of intent extras.
     */
    private static class RelateParams {
        ProductDetail product;
        String source;
    }

    private class RelateItemClickListener implements RelateListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ProductDetail product) {
            Map<String, String> props = new HashMap<>();
            // Position is the source plus a fixed suffix, for example source "detail" gives
            // "detail_相关推荐列表". Items load only when a holder exists, so source is never null here.
            props.put("position", source + "_" + "相关推荐列表");
            Tracker.with(RelateListActivity.this).track("900039", props);

            ProductNavigator.open(getContext(), product);
        }
    }

}
// END OF RelateListActivity.java
