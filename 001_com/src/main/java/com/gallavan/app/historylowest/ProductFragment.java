/*
 * Shows one tab of the history-lowest product list: it reads tab, sort and default flag from its
 * arguments, picks a view model, and renders paged ProductsResult data through a DelegateAdapter
 * with a divider above the products. Sort choices, refresh callbacks and the error page all end in
 * setSort, reloadProducts or loadMore on that view model. The two observers registered in onCreate
 * turn each result or LoadError into list updates or a state page. Sub-category filters are filled
 * only once the tab is shown, and the first load happens then too, unless the view model already
 * holds products.
 */
package com.gallavan.app.historylowest;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.FilterAdapter;
import com.gallavan.app.common.adapter.ProductAdapter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product3;
import com.gallavan.app.historylowest.adapter.SortAdapter;
import com.gallavan.app.historylowest.model.HistoryLowestViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.vm.CategoryViewModel;
import com.gallavan.core.adapter.DividerAdapter;
import com.gallavan.core.tools.CollectionUtil;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.g.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends BaseFragment
        implements ProductAdapter.ProductClickListener, FilterAdapter.FilterClickListener,
        SortAdapter.SortSelectListener, e{
    @BindView
    RecyclerView recyclerView;
    @BindView
    StatePageView statePageView;
    @BindView
    SmartRefreshLayout smartRefreshLayout;
    @BindView
    RecyclerView subCategoryRecyclerView, sortRecyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter adapter;
    private FilterAdapter subCategoryAdapter;
    private ProductAdapter productAdapter;
    private SortAdapter sortAdapter;
    /**
     * Activity-scoped for the default tab and fragment-scoped otherwise, as chosen in onCreate.
     */
    private HistoryLowestViewModel viewModel;
    private CategoryViewModel categoryViewModel;
    /**
     * Restored from arguments in onCreate; sortItem may be null, which hides the sort row.
     */
    private FilterItem tabItem, sortItem;
    private boolean isDefault;

    /**
     * Packs the arguments onCreate reads back under "is_default", "_tab" and "_sort"; a null
     * sortItem stores null under "_sort".
     */
    public static ProductFragment newInstance(FilterItem tabItem, FilterItem sortItem, boolean isDefault){
        ProductFragment productFragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_default", isDefault);
        bundle.putParcelable("_tab", tabItem);

        FilterItem sortCopy = null;
        if(sortItem != null){
            // Clears the selection on the caller's own item before copying, so the copy starts
            // with nothing selected and onCreate can pick the first option fresh.
            sortItem.selectedItems = new ArrayList<>();
            sortCopy = sortItem.copy();
        }
        bundle.putParcelable("_sort", sortCopy);
        productFragment.setArguments(bundle);
        return productFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and false, so the view model gets no tab and the
        // sort row is hidden.
        if(getArguments() != null){
            tabItem = getArguments().getParcelable("_tab");
            isDefault = getArguments().getBoolean("is_default");
            sortItem = getArguments().getParcelable("_sort");
            // Marks the first sort sub-item through singleToggleChild so the sort row opens with
            // an option chosen; hasChilds guards the get(0) against an empty list.
            if(sortItem != null && sortItem.hasChilds()){
                sortItem.singleToggleChild(sortItem.subitems.get(0), true);
            }
        }

        // The default tab shares its view model with the activity
        if(isDefault){
            viewModel = ViewModelProviders.of(getActivity()).get(HistoryLowestViewModel.class);
        }else{
            // Other tabs get their own instance, so each keeps its own tab key, sort and page
            // position.
            viewModel = ViewModelProviders.of(this).get(HistoryLowestViewModel.class);
        }

        if(tabItem != null){
            // Set before any reload so the first request already carries this tab's key.
            viewModel.setTab(tabItem.key);
        }
        // Both observers are tied to the fragment's lifecycle, so callbacks stop once the fragment
        // is destroyed.
        viewModel.getProducts().observe(this, new ProductListObserver());
        viewModel.getErrors().observe(this, new Observer<HistoryLowestViewModel.LoadError>() {
            @Override
            public void onChanged(HistoryLowestViewModel.LoadError loadError) {

                // A null value carries no error; returning keeps the current screen.
                if(loadError == null){
                    return;
                }
                smartRefreshLayout.b(0);
                smartRefreshLayout.c(0);
                statePageView.hide();

                // A network failure with rows on screen leaves them as they are; with no rows it
                // shows the net-error page, whose click handler in initView retries.
                if (CollectionUtil.isNetworkError(loadError.error)) {
                    if (productAdapter.hasData()) {
                        return;
                    }
                    statePageView.show(StatePageView.PageState.neterr);
                } else {
                    // Any other error shows the empty page only when nothing has been loaded yet.
                    if (!productAdapter.hasData()) {
                        statePageView.show(StatePageView.PageState.empty);
                    }
                    smartRefreshLayout.e();
                }
            }
        });

        // Activity-scoped so loadCategory in onFilterClick feeds the same instance the activity
        // holds.
        categoryViewModel = ViewModelProviders.of(getActivity()).get(CategoryViewModel.class);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // Must run before any bound view is touched; every view field used below depends on it.
        ButterKnife.bind(this, contentView);
        smartRefreshLayout.a(this);
        smartRefreshLayout.b(false);

        layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Adapters render in the order they are added, so the 7dp #F2F2F2 divider sits above the
        // products.
        adapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.addAdapter(new DividerAdapter(DensityUtil.dp2px(getActivity(), 7), Color.parseColor("#F2F2F2")));

        productAdapter = new ProductAdapter();
        productAdapter.setOnProductClickListener(this);
        adapter.addAdapter(productAdapter);

        // Loading stays up until the first result or error hides it.
        statePageView.show(StatePageView.PageState.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().titleText.setText("暂无历史新低价商品~");
        statePageView.getEmptyPage().tipText.setText(getString(R.string.search_not_result_tip));
        // Retrying goes back to the loading page and reloads from page one.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.reloadProducts();
            }
        });

        bindRecyclerView(recyclerView);

        sortRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        sortAdapter = new SortAdapter();
        sortAdapter.setOnSortSelectListener(this);
        sortAdapter.setSortItem(sortItem);
        // A null sort item hides the three-column sort row entirely.
        sortRecyclerView.setVisibility(sortItem == null ? View.GONE : View.VISIBLE);
        sortRecyclerView.setAdapter(sortAdapter);

        subCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // FilterAdapter gets the same column count, 5, as its grid.
        subCategoryAdapter = new FilterAdapter(5);
        subCategoryAdapter.setOnFilterClickListener(this);
        subCategoryRecyclerView.setAdapter(subCategoryAdapter);

        // Tabs with sub-categories get a qb_px_16 gap above the grid; a tab with no sub-items gets
        // 0, so the gap collapses.
        int topPadding = tabItem != null && tabItem.hasChilds() ? getResources().getDimensionPixelSize(R.dimen.qb_px_16) : 0;

        subCategoryRecyclerView.setPadding(0, topPadding, 0, 0);
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        // Work is deferred until the tab is shown, so hidden tabs neither fill filters nor fetch;
        // a null tab never loads here.
        if(isVisibleToUser){
            if(tabItem == null){
                return;
            }

            // Filters are set again from the tab's subitems on every show.
            subCategoryAdapter.setData(tabItem.subitems);

            // Loads only when the view model is empty, so switching back to a tab keeps its list
            // instead of refetching.
            if(!viewModel.hasProducts()){
                viewModel.reloadProducts();
            }
        }
    }

    /**
     * Redraws a single row when a product's coupon data changes; runs on the main thread because
     * it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDataChanged(Product.CouponChangeEvent event) {
        if(event == null){
            return;
        }

        if(event.product == null){
            return;
        }

        if(event.msg == null){
            return;
        }

        if(event.msg.equals("_msg_coupon_did_changed")){
            // indexOf matches by equals, so the event's product must equal a listed one; otherwise
            // index is -1 and nothing is redrawn.
            int index = productAdapter.getData().indexOf(event.product);
            if(index >= 0){
                productAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onFilterClick(FilterItem item) {
        if(item == null){
            return;
        }

        // Keys starting with "!" open the category list instead of a search
        if(!TextUtils.isEmpty(item.key) && item.key.startsWith("!") && getActivity() != null){
            HashMap<String, String> maps = new HashMap<>();
            maps.put("position", "历史新低价");
            EventTracker.getInstance(getActivity()).onEvent("1900007");
            if(categoryViewModel != null){
                // Passes the current tab key, or null without a tab, so the category list matches
                // this tab.
                categoryViewModel.loadCategory(tabItem != null ? tabItem.key : null);
            }
            return;
        }

        EventTracker.getInstance(getContext()).onEvent("1900002");

        // Other filters open a search limited to lowest-price items, marked with extra
        // "lowest"="1", from "lowest", and the filter's key, name and value.
        SearchParam.Builder builder = new SearchParam.Builder();
        SearchParam param = builder.putExtra("lowest", "1").setFrom("lowest")
                .setFilter(item.key, item.name, item.value)
                .build();

        Router.getInstance().navigate(getActivity(), param, null);
    }

    @Override
    public void a(RefreshLayout refreshLayout) {
        if(viewModel != null) {
            viewModel.reloadProducts();
        }
    }

    @Override
    public void b(RefreshLayout refreshLayout) {
        if(viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    protected void onRefreshRequested() {
        super.onRefreshRequested();
        // Guards calls that arrive before initView has bound the layout.
        if(smartRefreshLayout != null){
            smartRefreshLayout.g();
        }
    }

    @Override
    public void onProductClick(final Product product) {
        DetailParam.Builder builder = new DetailParam.Builder();
        DetailParam param = builder.setFrom("历史新低价").setProduct(product)
                .setEventIds("1900004", "1900005", "1900006")
                .build();
        // The looked mark, row redraw, stored LookedManager entry and tracking event happen only
        // once navigation arrives, not on the tap itself.
        Router.getInstance().navigate(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                product.setLooked(true);
                productAdapter.notifyItemChanged(productAdapter.getData().indexOf(product));
                LookedManager.getInstance().markLooked(LookedManager.LookedType.HISTORY_LOWEST, product.getId());
                EventTracker.getInstance(getContext()).onEvent("1900003");
            }
        });
    }

    @Override
    protected String getPageName() {
        return "历史新低价";
    }

    @Override
    public void onSortSelected(FilterItem item) {
        if(viewModel != null){
            // setSort must come before reloadProducts so page one is fetched in the new order.
            viewModel.setSort(item.key);
            viewModel.reloadProducts();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_lowest_layout;
    }

    /**
     * Turns each ProductsResult into list content and starts coupon requests for the rows that
     * need them.
     */
    private class ProductListObserver implements Observer<HistoryLowestViewModel.ProductsResult>{

        @Override
        public void onChanged(HistoryLowestViewModel.ProductsResult productsResult) {
            if(productsResult == null){
                return;
            }

            smartRefreshLayout.b(true);
            smartRefreshLayout.b();
            smartRefreshLayout.b(0);
            smartRefreshLayout.c(0);

            statePageView.hide();

            // Raw cast: the result's list is used as Product3 items without checking each element.
            List<Product3> products = (List) productsResult.products;

            for(Product3 product : products){
                // Products with a coupon tag start a coupon request tagged with the activity's
                // class name; the coupon event later redraws their row.
                if(!TextUtils.isEmpty(product.getCouponTag())){
                    product.setLoadTag(getActivity().getClass().getSimpleName());
                    product.requestCoupon(product.getCouponTag(), product.getUrl());
                }
            }

            // The first page replaces the list, later pages are appended
            if(productsResult.page == 1){
                recyclerView.b(0);
                productAdapter.setData(products);
            }else{
                productAdapter.addData(products);
            }
        }
    }
}
