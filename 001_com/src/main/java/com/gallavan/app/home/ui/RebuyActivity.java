/*
 * Shows a paged list of RebuyProduct items from RebuyViewModel, with pull-to-refresh and load-more
 * under a collapsing app bar. The binding field is set in bindDataBinding, and onCreate uses it
 * right after super.onCreate. Page 1 replaces the adapter data and later pages are appended. An
 * error on page 1 switches to the net-error or empty page, while an error on a later page is
 * either ignored or ends load-more. A back-to-top scroll also triggers a refresh.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.databinding.RebuyBinding;
import com.gallavan.app.home.adapter.RebuyProductAdapter;
import com.gallavan.app.home.model.RebuyProduct;
import com.gallavan.app.home.vm.RebuyViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

@Deprecated
public class RebuyActivity extends BaseActivity implements RebuyProductAdapter.RebuyProductListener, OnRefreshLoadMoreListener {

    /**
     * A BaseBuilder whose only addition is naming RebuyActivity as the class to open.
     */
    public static class RebuyTargetFactory extends BaseActivity.BaseBuilder {
        public RebuyTargetFactory(Context context) {
            super(context);
        }
        @Override
        protected Class<?> getActivityClass() {
            return RebuyActivity.class;
        }
    }

    private RebuyBinding binding;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RebuyViewModel viewModel;
    private RebuyProductAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebuy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills recyclerView; every other view is reached through binding.
        ButterKnife.bind(this);
        setupStatusBar();
        // Only with a translucent status bar: the toolbar's top margin is set to the bar height,
        // and the header's existing margin is increased by it.
        if (isTranslucentStatusBar()) {
            int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            ((CollapsingToolbarLayout.LayoutParams)binding.toolbar.getLayoutParams()).topMargin = statusBarHeight;
            ((ConstraintLayout.LayoutParams)binding.headerLayout.getLayoutParams()).topMargin += statusBarHeight;
        }
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        // hasData starts false and the loading page is shown until the first page or error
        // arrives.
        binding.setHasData(false);
        binding.statePageView.show(StatePageView.State.loading);
        binding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        binding.statePageView.getEmptyPage().text1.setText("暂无商品～");
        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RebuyProductAdapter();
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        setupBackToTop(recyclerView);

        // The back-to-top view is made visible from the start rather than only after scrolling.
        backToTopView.setVisibility(View.VISIBLE);

        binding.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // collapsed is true only in the COLLAPSED state; any other state sets it false.
                if (state == State.COLLAPSED) {
                    binding.setCollapsed(true);
                } else {
                    binding.setCollapsed(false);
                }
            }
        });

        viewModel = ViewModelProviders.of(this).get(RebuyViewModel.class);
        viewModel.getProducts().observe(this, new Observer<RebuyViewModel.ProductPage>() {
            @Override
            public void onChanged(RebuyViewModel.ProductPage productPage) {
                if (productPage == null) {
                    return;
                }
                // Each delivered page ends both spinners and resets no-more-data, so load-more
                // works again after an earlier page reported the end.
                binding.setHasData(true);
                binding.refreshLayout.finishRefresh(0);
                binding.refreshLayout.finishLoadMore(0);
                binding.refreshLayout.resetNoMoreData();
                binding.statePageView.hide();

                // Page 1 replaces the list; any other page number, for example 3, is appended.
                if (productPage.page == 1) {
                    adapter.setData(productPage.data);
                } else {
                    adapter.addData(productPage.data);
                }
            }
        });

        viewModel.getErrors().observe(this, new Observer<RebuyViewModel.ErrorState>() {
            @Override
            public void onChanged(RebuyViewModel.ErrorState errorState) {
                if (errorState == null) {
                    return;
                }
                binding.refreshLayout.finishRefresh(0);
                binding.refreshLayout.finishLoadMore(0);

                // A network error on a page beyond the first is ignored and the loaded list stays
                // on screen. On page 1 it clears hasData and shows the net-error page.
                if (CollectionUtils.isNetworkError(errorState.error)) {

                    if (errorState.page > 1) {
                        return;
                    }

                    binding.setHasData(false);
                    binding.statePageView.show(StatePageView.State.neterr);

                } else {

                    // A non-network error on a later page is treated as the end of the list; on
                    // page 1 it shows the empty page.
                    if (errorState.page > 1) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }

                    binding.setHasData(false);
                    binding.statePageView.show(StatePageView.State.empty);

                }
            }
        });
        // First load; the same call is reached again by retry, pull and back-to-top.
        viewModel.refresh();
    }

    @Override
    protected void bindDataBinding(ViewDataBinding binding) {
        super.bindDataBinding(binding);
        this.binding = (RebuyBinding)binding;
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @Override
    public void onProductClick(RebuyProduct product) {
        // Both event id arguments are the same value here.
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage("复购榜")
                .setEventId("2100003", "2100003", null)
                .build();

        // The event is logged only when the navigation actually arrives at the detail page.
        Router.getInstance().openDetail(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventTracker.getInstance(RebuyActivity.this).onEvent("2100002");
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks the view model for the next page; the observers finish the load-more spinner or
        // mark the end of the list.
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    protected void onBackToTop() {
        super.onBackToTop();
        if (binding != null && binding.refreshLayout != null) {
            binding.refreshLayout.autoRefresh();
        }
    }
}
