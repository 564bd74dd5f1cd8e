/*
 * Shows one category's products in a two-column grid with pull-to-refresh and load-more, fed by a
 * NinePointNineViewModel. In onCreate, readArguments reads the tab key and default flag, then
 * observeData picks the view model's scope and subscribes to its product list and load-state
 * LiveData. Later, initView binds the views and creates the adapter that those observers fill.
 * Product updates replace the grid on page 1 and append on later pages, while state updates choose
 * between the loading, empty and network-error pages. Tapping a product opens its detail page, and
 * on arrival the product is marked as looked, saved and tracked.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.adapter.NinePointNineAdapter;
import com.gallavan.app.home.model.NinePointNineProduct;
import com.gallavan.app.home.vm.NinePointNineViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页9.9包邮分类下的商品
 *
 * @deprecated
 */
@Deprecated
public class GWDTabNinePointNineProductFragment extends BaseFragment2 implements NinePointNineAdapter.NinePointNineClickListener,
        OnRefreshLoadMoreListener {

    /**
     * Bundle keys shared by newInstance and readArguments; both must use the same strings.
     */
    private static final String _Tab_Key = "_tab_key";
    private static final String _Is_Default = "_is_default";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;

    /**
     * Stays null when no tab key was passed, and then no category filter is set on the view model.
     */
    private String tabKey;
    private boolean isDefaultTab;

    private NinePointNineViewModel viewModel;
    private NinePointNineAdapter adapter;

    public static GWDTabNinePointNineProductFragment newInstance(String tabKey, boolean isDefaultTab) {
        GWDTabNinePointNineProductFragment fragment = new GWDTabNinePointNineProductFragment();
        Bundle args = new Bundle();
        args.putString(_Tab_Key, tabKey);
        args.putBoolean(_Is_Default, isDefaultTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        bindViews(rootView);
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gwd_tab_nine_point_nine_product_layout;
    }

    /**
     * 读取参数
     */
    protected void readArguments() {
        Bundle args = getArguments();
        // Both values are read only when the tab key is present. Without it tabKey stays null and
        // isDefaultTab stays false, so the fragment gets its own view model with no filter.
        if (args != null && args.containsKey(_Tab_Key)) {
            tabKey = args.getString(_Tab_Key);
            isDefaultTab = args.getBoolean(_Is_Default);
        }

        // Runs from onCreate, so viewModel is set before onVisibilityChanged or the refresh
        // callbacks use it.
        observeData();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (visible) {
            // Loads only when the view model holds no products yet. Returning to a tab that
            // already has data keeps its list and scroll position.
            if (!viewModel.hasProducts()) {
                statePageView.show(StatePageView.State.loading);
                viewModel.reload();
            }
        } else {
            viewModel.retry();
        }
    }

    protected void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);

        setupRecyclerView(recyclerView);

        // backToTopView comes from the base class; setupRecyclerView above links it to this list.
        backToTopView.setVisibility(View.VISIBLE);
        // When load-more ends with no more data, the footer shows the tip below instead of loading
        // again.
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");
    }

    public void setupViews() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(manager);
        // The span count passed here must match the two columns of the layout manager above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, LayoutUtils.dpToPx(getActivity(), 7.0F), false));
        adapter = new NinePointNineAdapter(recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void observeData() {
        // The default tab shares the activity-scoped view model, so its data outlives this
        // fragment. Every other tab gets a view model scoped to itself.
        if (isDefaultTab) {
            viewModel = ViewModelProviders.of(getActivity()).get(NinePointNineViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(NinePointNineViewModel.class);
        }
        if (tabKey != null) {
            viewModel.setCategoryFilter(tabKey);
        }
        viewModel.getProductsLive().observe(this, new Observer<List<NinePointNineProduct>>() {
            @Override
            public void onChanged(List<NinePointNineProduct> products) {
                // Page index 1 means a fresh first page: the list is scrolled to the top and
                // replaced. For example, at index 3 the new items are appended below the existing
                // ones instead.
                if (viewModel.getPageIndex() == 1) {
                    recyclerView.scrollToPosition(0);
                }
                mRefreshLayout.finishRefresh();
                if (viewModel.getPageIndex() == 1) {
                    adapter.setProducts(products);
                } else {
                    adapter.addProducts(products);
                }

                // onDataLoaded is called for a null list or a non-empty one; an empty list skips
                // it.
                if (products == null || !products.isEmpty()) {
                    adapter.onDataLoaded();
                }
                // Both the refresh and load-more indicators are closed with no delay, whichever
                // one started the request.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
            }
        });
        viewModel.getStateLive().observe(this, new Observer<NinePointNineViewModel.LoadState>() {
            @Override
            public void onChanged(NinePointNineViewModel.LoadState loadState) {
                mRefreshLayout.finishLoadMore(0);
                mRefreshLayout.finishRefresh(0);
                // While loading, only the loading page is shown. Otherwise the state page is
                // hidden first, and the code below decides whether to show it again.
                if (!loadState.loading) {
                    statePageView.hide();
                    // If items are already on screen, a failure leaves them in place. An empty
                    // result then means the last page was reached, so the footer switches to
                    // no-more-data.
                    if (adapter.hasProducts()) {
                        if (loadState.empty) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }

                    // With no items, an empty result shows the filter-empty page and a failure
                    // shows the network-error page. Any other state leaves the page hidden.
                    if (loadState.empty) {
                        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
                        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
                        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
                        statePageView.show(StatePageView.State.empty);
                    } else if (loadState.failed) {
                        statePageView.show(StatePageView.State.neterr);
                        // The retry listener is set again each time the error page is shown,
                        // replacing the previous one.
                        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry clears the view model's list and posts an empty list to
                                // the product observer before showing loading and reloading.
                                viewModel.getProducts().clear();
                                viewModel.getProductsLive().postValue(new ArrayList<>());
                                statePageView.show(StatePageView.State.loading);
                                viewModel.reload();
                            }
                        });
                    }
                } else {
                    statePageView.show(StatePageView.State.loading);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Null check because viewModel is only assigned in onCreate, through readArguments.
        if (viewModel != null) {
            viewModel.reload();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadNextPage();
        }
    }

    @Override
    public void onNineProductClick(final Product product) {
        DetailParam param = new DetailParam.Builder().setProduct(product).setFromPage("首页9.9包邮").setEventId("1400004", "1400004", null).build();
        Router.getInstance().openDetail(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // 置位Looked
                product.setLooked(true);
                // Redraws only the tapped row, found by looking up the same product in the
                // adapter's list.
                adapter.notifyItemChanged(adapter.getProducts().indexOf(product));
                // Saving the id under HOME_9_9 keeps the looked mark for this product list beyond
                // the current screen.
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.HOME_9_9, product.getId());
                // 事件
                HashMap<String, String> dict = new HashMap<>();
                dict.put("page", "首页9.9包邮");
                EventTracker.getInstance(getActivity()).onEvent("1400003", dict);
            }
        });
    }
}
