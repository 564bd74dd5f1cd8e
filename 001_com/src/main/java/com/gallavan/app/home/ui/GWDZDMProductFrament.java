/*
 * Shows one category tab's products under a row of sub-category filters, all in one RecyclerView.
 * A vlayout DelegateAdapter stacks the filter adapter, an optional divider and the product
 * adapter. onCreate reads the tab and default flag and gets three view models: a config view model
 * from the parent fragment, the product view model (parent-scoped for the default tab), and the
 * activity's MainViewModel, whose position events scroll the list to the top. initView builds the
 * adapters and subscribes to the product and state LiveData for the view's lifetime. Showing the
 * tab sets the category and refreshes only when nothing has loaded yet. A filter tap either opens
 * the category home page or starts a search.
 */
package com.gallavan.app.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.FilterAdapter;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.adapter.ZdmProductAdapter;
import com.gallavan.app.home.vm.GWDZDMViewModel;
import com.gallavan.app.home.vm.MainViewModel;
import com.gallavan.app.home.vm.ZDMConfigViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.DividerDelegateAdapter;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 值得买产品
 */
public class GWDZDMProductFrament extends BaseFragment2 implements FilterAdapter.FilterClickListener,
        ZdmProductAdapter.ZdmProductClickListener, OnLoadMoreListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String _TAB = "_TAB";
    private static final String _IS_DEFAULT = "_IS_DEFAULT";

    @BindView(R.id.recycler_view)
    GWDRecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;

    private ZDMConfigViewModel configViewModel;
    private GWDZDMViewModel viewModel;
    private ZdmProductAdapter productAdapter;
    private FilterAdapter filterAdapter;
    private MainViewModel mainViewModel;

    private boolean isDefaultTab;
    /**
     * Null when no tab was passed; onVisibilityChanged then shows the empty page and loads
     * nothing.
     */
    private FilterItem tabItem;

    public static GWDZDMProductFrament newInstance(FilterItem tab, boolean isDefault) {

        GWDZDMProductFrament fragment = new GWDZDMProductFrament();
        Bundle args = new Bundle();
        args.putParcelable(_TAB, tab);
        args.putBoolean(_IS_DEFAULT, isDefault);
        fragment.setArguments(args);
        return fragment;
    }

    protected String getPageName() {
        return "zdm";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tabItem = getArguments().getParcelable(_TAB);
            isDefaultTab = getArguments().getBoolean(_IS_DEFAULT);
        }
        // The config view model is scoped to the parent fragment, so this fragment must be nested
        // in another fragment for this call to work.
        configViewModel = ViewModelProviders.of(getParentFragment()).get(ZDMConfigViewModel.class);

        if (isDefaultTab) {
            // The default tab shares the parent-scoped product view model, so its data survives
            // this fragment being recreated. Other tabs get a view model scoped to themselves.
            viewModel = ViewModelProviders.of(getParentFragment()).get(GWDZDMViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(GWDZDMViewModel.class);
        }

        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // This observer is registered in onCreate with the fragment as owner, before any view
        // exists. That is why it checks recyclerView for null before scrolling.
        mainViewModel.getZdmToPositionLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }

                // A negative value is ignored. Any other value scrolls to position 0, so a value
                // of 5 still jumps to the top.
                if (integer < 0) {
                    return;
                }

                // Only the visible tab reacts, so hidden tabs keep their scroll position.
                if (!isVisibleToUser()) {
                    return;
                }

                if (recyclerView == null) {
                    return;
                }

                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gwd_fragment_zdm_product_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        ButterKnife.bind(this, rootView);

        recyclerView.closeDefaultAnimator();
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
        // 页尾
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        productAdapter = new ZdmProductAdapter();
        // 顶部分类
        filterAdapter = new FilterAdapter(5);
        filterAdapter.setListener(this);
        // The order of the addAdapter calls sets the row order: filters first, then the optional
        // divider, then the products.
        delegateAdapter.addAdapter(filterAdapter);
        if (tabItem != null) {
            // The divider is added only when the tab has sub-items, so an empty filter row leaves
            // no gap above the products. setItems still runs when subitems is null.
            if (tabItem.subitems != null && !tabItem.subitems.isEmpty()) {
                // 顶部Divider
                delegateAdapter.addAdapter(new DividerDelegateAdapter(LayoutUtils.dpToPx(getActivity(), 7.0F), Color.parseColor("#F2F2F2")));
            }
            filterAdapter.setItems(tabItem.subitems);
        }

        delegateAdapter.addAdapter(productAdapter);
        productAdapter.setListener(this);

        // The page starts in the loading state. The error page's retry shows loading again and
        // refreshes through the view model.
        statePageView.show(StatePageView.State.loading);
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText(getString(R.string.search_not_result_tip));
        statePageView.getEmptyPage().text2.setText(getString(R.string.search_not_result_suggest));

        setupRecyclerView(recyclerView);
        backToTopView.setVisibility(View.VISIBLE);
        // On every scroll while this tab is visible inside GWDHomeFragment, the status bar is
        // reset to dark text.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Fragment fragment = getParentFragment();
                if (fragment != null && fragment instanceof GWDHomeFragment) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
                }
            }
        });

        // Observers use the view as owner, so they are removed with it and a new view does not add a second pair.
        viewModel.getProductsLiveData().observe(getViewLifecycleOwner(), new ProductListObserver());
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new StateObserver());
    }

    @Override
    public void onReClickTab() {
        super.onReClickTab();

        // Guard because smartRefreshLayout stays null until initView binds it.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Only selection is forwarded: true is posted to the config view model, and becoming hidden
     * posts nothing.
     */
    private void onSelectChanged(boolean selected) {

        if (selected) {
            if (configViewModel != null) {
                configViewModel.getSelectedLiveData().postValue(true);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        onSelectChanged(visible);

        if (visible) {
            // A missing tab shows the empty page and returns before any view model call.
            if (tabItem == null) {
                statePageView.show(StatePageView.State.empty);
                return;
            }

            // The category key is set each time the tab becomes visible, before the cursor check.
            viewModel.setCategoryKey(tabItem.key);

            // A null productAdapter means initView has not run yet, so no load is started.
            if (productAdapter == null) {
                return;
            }

            // Refreshes only while hasCursor() is false. Once the view model reports a cursor,
            // showing the tab again keeps the current list.
            if (!viewModel.hasCursor()) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        }
    }

    @Override
    public void onZdmProductClick(final Product product) {
        ZDMDetailParam param = new ZDMDetailParam.Builder().setProduct(product).setFromPage("首页——值得买").build();
        Router.getInstance().navigate(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // 置位Looked
                product.setLooked(true);
                // Finds the tapped row by looking up the same product in the adapter's list and
                // redraws only that item.
                productAdapter.notifyItemChanged(productAdapter.getProducts().indexOf(product));
                // Saving the id under the ZDM config keeps the looked mark beyond this screen.
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.ZDM, product.getId());
            }
        });
    }

    public void refreshProducts() {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onFilterClick(FilterItem item) {
        if (item == null) {
            return;
        }

        // A key starting with "!" does not start a search. It logs an event and opens the app's
        // category home tab with zdm=1 and the current tab's key and value, using empty strings
        // when tabItem is null.
        if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!")) {
            Map<String, String> eveAttrs = new HashMap<>();
            eveAttrs.put("position", "zdm");
            EventTracker.getInstance(getActivity()).onEvent("900022", eveAttrs);

            Map<String, String> params = new HashMap<>();
            params.put("zdm", "1");
            AppParam param = new AppParam.Builder().setFunctionTab("category").setParams(params).
                    setCategoryTab(tabItem == null ? "" : tabItem.key, tabItem == null ? "" : tabItem.value).build();
            RouterManager.shared().appHomePage(getActivity(), param, null);
            return;
        }

        // Other filters log their position as key and name joined by "-": key "12" with name
        // "Phones" gives "12-Phones". The search then uses the item name as the word and sorts by
        // "lowest".
        HashMap<String, String> evtAttr = new HashMap<>(2);
        evtAttr.put("position", item.key + "-" + item.name);
        EventTracker.getInstance(getActivity()).onEvent("100008", evtAttr);

        SearchParam param = new SearchParam.Builder().setWord(item.name).setSort("lowest").setCategory(item.key, item.name, item.value).build();
        Router.getInstance().openSearch(getActivity(), param, null);
    }

    /**
     * Receives each loaded page. It closes the refresh and load-more indicators, hides the state
     * page and shows the list. Page 1 replaces the products and later pages append.
     */
    private class ProductListObserver implements Observer<GWDZDMViewModel.ProductPage> {
        @Override
        public void onChanged(GWDZDMViewModel.ProductPage productPage) {
            // A first page tells the config view model that loading has finished. productPage is
            // read without a null check here.
            if (productPage.page == 1) {
                configViewModel.getLoadedLiveData().postValue(true);
            }

            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(0);
            statePageView.hide();
            recyclerView.setVisibility(View.VISIBLE);
            if (productPage.page == 1) {
                productAdapter.setProducts(productPage.data);
            } else {
                productAdapter.addProducts(productPage.data);
            }
        }
    }

    private class StateObserver implements Observer<GWDZDMViewModel.LoadState> {
        @Override
        public void onChanged(GWDZDMViewModel.LoadState loadState) {
            if (loadState == null) {
                return;
            }

            // Only states for product loading are handled; states of other types are ignored.
            if (loadState.type != GWDZDMViewModel.LoadState.LoadType.Products) {
                return;
            }

            smartRefreshLayout.finishLoadMore(0);
            statePageView.hide();
            // A page-1 state also reports loading as finished, so the config view model hears
            // about it even when the first load fails.
            if (loadState.page == 1) {
                configViewModel.getLoadedLiveData().postValue(true);
            }
            // On a network error, items already on screen are kept. With no items, the list is
            // hidden and the network-error page is shown.
            if (CollectionUtils.isNetError(loadState.error)) {
                if (productAdapter.hasProducts()) {
                    return;
                }

                recyclerView.setVisibility(View.GONE);
                statePageView.show(StatePageView.State.neterr);
            } else {
                // In the non-network case, having items means the end was reached, so the footer
                // shows no-more-data. With no items, the empty page replaces the list.
                if (productAdapter.hasProducts()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                recyclerView.setVisibility(View.GONE);
                statePageView.show(StatePageView.State.empty);
            }
        }
    }
}
