/*
 * Shows a pull-to-refresh list of HotWoolProduct items loaded by HotWoolViewModel, under a
 * collapsing app bar with a HideCardView that floats over the list. onCreate binds the views, sets
 * up the StatePageView empty and error pages and the status bar, then calls setupRecyclerView,
 * which calls observeViewModels to register observers and start the first refresh. Each product
 * delivery is copied into the local products list, and onItemClick reads that list by adapter
 * position, so the two must stay in the same order. The scroll and app bar listeners fade the
 * title and show or hide the card. onBackToTop arms pendingExpand so that the app bar expands
 * again once the first row is visible.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.home.adapter.HotWoolAdapter;
import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.home.vm.HotWoolViewModel;
import com.gallavan.app.home.widget.HideCardView;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日热门页面
 */

public class HotyangmaoActivity extends BaseActivity implements  HotWoolAdapter.ItemClickListener, OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.hot_list_top)
    ImageView ivTop;
    @BindView(R.id.cardView)
    HideCardView cardView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.hot_appbar)
    AppBarLayout mHotAppBar;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.toolbar_content)
    View mToolBarContent;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_bar_view)
    View status_bar_view;

    /**
     * Set by onBackToTop and cleared by the scroll listener as soon as it expands the app bar at
     * position 0, so each back-to-top causes at most one expand.
     */
    private boolean pendingExpand;

    private HotWoolViewModel viewModel;

    private HotWoolAdapter adapter;

    /**
     * Holds the last list delivered by the view model, in adapter order, for onItemClick to index.
     * It starts empty, so the first setupRecyclerView call shows the loading page.
     */
    private List<HotWoolProduct> products = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotyangmao_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @BindView field used below is null until this bind runs.
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(HotWoolViewModel.class);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.filter_selected_empty);
        statePageView.getEmptyPage().text1.setText("暂无搜索结果");
        statePageView.getEmptyPage().text2.setText("去其他栏目看看");
        // Retrying switches the state page back to loading before the request starts, so the error
        // page is replaced while the request runs.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        // setupStatusBar resizes status_bar_view and reorders cardView, so it must run after the
        // views are bound.
        setupStatusBar();

        setupRecyclerView();

        // The title alpha is |offset| divided by the total scroll range; for example, -150 over
        // 300 gives 0.5, so the title fades in as the bar collapses. Fully expanded shows the card
        // only when there are products. Fully collapsed makes the toolbar content opaque and hides
        // the card. Any position in between hides the toolbar content and shows the card when
        // products exist.
        mHotAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mTVTitle.setAlpha(Math.abs(verticalOffset * 1.f / appBarLayout.getTotalScrollRange()));
                if (Math.abs(verticalOffset) == 0 && viewModel.getProducts().size() > 0) {
                    cardView.show();
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    mToolBarContent.setAlpha(1.f);
                    cardView.hide();
                } else if (viewModel.getProducts().size() > 0) {
                    mToolBarContent.setAlpha(0f);
                    cardView.show();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // status_bar_view is sized to the status bar height only when the status bar is
        // translucent, and the card is raised above the header.
        if (isTranslucentStatusBar()) {
            int statusBarHeight = DensityUtil.getStatusBarHeight();
            status_bar_view.getLayoutParams().height = statusBarHeight;
            cardView.bringToFront();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    private void setupRecyclerView() {
        adapter = new HotWoolAdapter(this);
        adapter.setOnItemClickListener(this);
        // products is still empty on the first call, so the list starts on the loading page and
        // the data arrives through the observer.
        if (products == null || products.isEmpty()) {
            statePageView.show(StatePageView.State.loading);
        } else {
            adapter.setData(products);
        }
        // Registers the LiveData observers and triggers the first viewModel.refresh.
        observeViewModels();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The back-to-top control is tied to this list; onBackToTop below adds the pending expand.
        setupBackToTop(mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true when the list can still scroll up, meaning its
                // first row is not at the top. In that case the card is hidden and the status bar
                // takes the header background. At the top, the card shows and the status bar
                // becomes transparent.
                boolean isTop = mRecyclerView.canScrollVertically(-1) ? true : false;
                if (isTop) {
                    cardView.hide();
                    status_bar_view.setBackgroundResource(R.drawable.hot_top_background);
                } else {
                    if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Expands the app bar only after a back-to-top has brought row 0 into
                        // view. Clearing the flag stops later ordinary scrolls to the top from
                        // expanding it.
                        if (position == 0 && pendingExpand) {
                            mHotAppBar.setExpanded(true);
                            pendingExpand = false;
                        }
                    }
                    cardView.show();
                    status_bar_view.setBackgroundColor(0);
                }
            }
        });
    }

    private void observeViewModels() {

        viewModel.getProductsLiveData().observe(this, new Observer<List<HotWoolProduct>>() {
            @Override
            public void onChanged(List<HotWoolProduct> hotWoolProducts) {
                // A delay of 0 ends the refresh spinner at once, whether this delivery came from a
                // pull, a retry or the first load.
                mRefreshLayout.finishRefresh(0);
                if (!cardView.isCardShown()) {
                    cardView.show();
                }
                // Visibility follows the view model's current list rather than the delivered
                // argument. A size of 0 hides the card and the list and shows the empty page.
                List<HotWoolProduct> products = viewModel.getProducts();
                cardView.setVisibility(products.size() == 0 ? View.GONE : View.VISIBLE);
                mRecyclerView.setVisibility(products.size() == 0 ? View.GONE : View.VISIBLE);
                backToTopView.setVisibility(View.VISIBLE);
                if (viewModel.getProducts().size() == 0) {
                    statePageView.show(StatePageView.State.empty);
                } else {
                    statePageView.hide();
                }
                // The list is copied before the adapter gets the same data, so a click position
                // maps to the same product in both.
                HotyangmaoActivity.this.products.clear();
                HotyangmaoActivity.this.products.addAll(products);
                adapter.setData(products);
            }
        });
        // A network error hides the card and the list and shows the net-error page. An empty state
        // shows the empty page. Any other state leaves the views as the product observer set them.
        viewModel.getStateLiveData().observe(this, new Observer<HotWoolViewModel.UiState>() {
            @Override
            public void onChanged(HotWoolViewModel.UiState uiState) {
                mRefreshLayout.finishRefresh(0);
                if (uiState.networkError) {
                    cardView.hide();
                    mRecyclerView.setVisibility(View.GONE);
                    statePageView.show(StatePageView.State.neterr);
                } else if (uiState.empty) {
                    statePageView.show(StatePageView.State.empty);
                    cardView.hide();
                }
            }
        });
        viewModel.refresh();
    }

    @Override
    protected void onBackToTop() {
        super.onBackToTop();
        // Arms the expand that the scroll listener performs once the list reaches row 0.
        pendingExpand = true;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the local copy; an out-of-range position makes List.get throw, and the
        // null check only covers null entries.
        HotWoolProduct product = products.get(position);
        if (product == null) {
            return;
        }

        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage("今日爆款")
                .setEventId("1200003", "200004", null)
                .build();
        // Once the detail page is reached, the product is marked as looked and its row is redrawn
        // at its index in the adapter data. Its id is saved under HOME_HOT, and an event is logged
        // with the page name.
        Router.getInstance().openDetail(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                product.setLooked(true);

                adapter.notifyItemChanged(adapter.getData().indexOf(product));
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.HOME_HOT, product.getId());
                String from = "今日爆款";

                Map<String, String> params = new HashMap<>(2);
                params.put("page", from);
                EventTracker.getInstance(HotyangmaoActivity.this).onEvent("1200002", params);
            }
        });
    }

    /**
     * A pull reloads the list; the observers call finishRefresh when the result or the error
     * arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

}
