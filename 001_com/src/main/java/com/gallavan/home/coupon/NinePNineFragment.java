/*
 * Shows a list of coupon products for one filter, fed by LiveData streams from a view model.
 * onCreate reads the filter and default flag from the arguments and registers observers that
 * update the adapters, the refresh layout and the state page. initView stacks an optional sale
 * block and its header ahead of the product list in one delegate adapter, and sets up a separate
 * category strip. onResume, pull-to-refresh and the error page's retry start loads. Product clicks
 * open a coupon link at once, convert it first, or request the coupon and finish in
 * onCouponLoaded.
 */
package com.gallavan.home.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductCallbacks;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.adapter.NinePNineCategoryAdapter;
import com.gallavan.home.coupon.adapter.NinePNineProductAdapter;
import com.gallavan.home.coupon.adapter.NinePNineRecommendAdapter;
import com.gallavan.home.coupon.adapter.NinePNineRecommendHeaderAdapter;
import com.gallavan.home.coupon.vm.LoadingViewModel;
import com.gallavan.home.coupon.vm.NinePNineViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh and load-more listener, the category click listener, the product click
 * listener and the product callback, so every user action and async product result comes back
 * here.
 */
public final class NinePNineFragment extends ListFloatFragment implements OnRefreshLoadMoreListener, NinePNineCategoryAdapter.CategoryListener, ProductClickListener, Product.ProductCallback {

    private NinePNineViewModel viewModel;
    private LoadingViewModel loadingViewModel;

    /**
     * When true, the view model is shared with the activity, and with an "all" filter the sale
     * block is also loaded.
     */
    private boolean isDefault;
    /**
     * Read from the "_category" argument. Its key becomes the view model keyword, while keyPath
     * "category" and key "all" choose which load path is used.
     */
    private FilterItem filterItem;
    @BindView(R.id.recycler_view)
    GWDRecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.gwd_loading_layout)
    GWDLoadingLayout mGWDLoadingLayout;
    @BindView(R.id.category_recycler_view)
    RecyclerView mCategoryRecyclerView;

    private VirtualLayoutManager layoutManager;
    private GWDDelegateAdapter delegateAdapter;

    private NinePNineRecommendAdapter recommendAdapter;
    private NinePNineRecommendHeaderAdapter recommendHeaderAdapter;

    private NinePNineCategoryAdapter categoryAdapter;
    private NinePNineProductAdapter productAdapter;

    /**
     * False for a null filter, so a fragment without a filter takes the loadPage path.
     */
    private boolean isCategoryFilter() {
        if (filterItem == null) return false;
        return "category".equals(filterItem.keyPath);
    }

    /**
     * Compares key, not keyPath. A null filter gives false, so no sale block or recommend adapters
     * exist for it.
     */
    private boolean isAllFilter() {
        if (filterItem == null) return false;
        return "all".equals(filterItem.key);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filterItem = getArguments().getParcelable("_category");
            isDefault = getArguments().getBoolean("_default");
        }

        // Activity scope lets every default fragment in the same activity share one view model and
        // its loaded data. Other fragments each get their own.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(NinePNineViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(NinePNineViewModel.class);
        }
        // A null filter passes a null keyword.
        viewModel.setKeyword(filterItem == null ? null : filterItem.key);
        viewModel.getSaleProducts().observe(this, new Observer<List<TaoCouponProduct>>() {
            @Override
            public void onChanged(@Nullable List<TaoCouponProduct> products) {
                // Any sale result clears the loading and state views. The header shows only for a
                // non-null, non-empty list.
                statePageView.hide();
                loadingViewModel.hideLoading();

                recommendAdapter.setProducts(products);
                recommendHeaderAdapter.setVisible(products != null && !products.isEmpty());
                mSmartRefreshLayout.finishRefresh();
            }
        });
        viewModel.getProductPage().observe(this, new Observer<NinePNineViewModel.ProductPageResult>() {
            @Override
            public void onChanged(@Nullable NinePNineViewModel.ProductPageResult result) {
                // A null page result is ignored, leaving the spinners and state page as they are.
                if (result == null) return;
                loadingViewModel.hideLoading();

                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();

                // Re-enables load-more after an earlier page set the no-more-data state.
                mSmartRefreshLayout.resetNoMoreData();

                statePageView.hide();
                // A first page replaces the list, and later pages append to it.
                if (result.isFirstPage()) {
                    productAdapter.setProducts(result.getProducts());
                } else {
                    productAdapter.addProducts(result.getProducts());
                }
            }
        });

        // FetchError carries both real failures and empty results, and hasError tells them apart.
        viewModel.getSaleError().observe(this, new Observer<NinePNineViewModel.FetchError>() {
            @Override
            public void onChanged(@Nullable NinePNineViewModel.FetchError fetchError) {
                if (fetchError == null) return;
                loadingViewModel.hideLoading();

                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();

                statePageView.hide();
                // On the first page, an error shows the network error page and no error shows the
                // empty page. On later pages, no error means the end of the data, and an error
                // only stops the spinner.
                if (fetchError.isFirstPage()) {
                    if (fetchError.hasError()) {
                        statePageView.show(StatePageView.State.neterr);
                    } else {
                        statePageView.show(StatePageView.State.empty);
                    }
                } else {
                    if (!fetchError.hasError()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        viewModel.getCategories().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(@Nullable FilterItem filterItem) {
                // The parameter shadows the field, so isAllFilter checks this fragment's own
                // filter, while the category strip shows only when the emitted item has children.
                if (isAllFilter()) return;
                if (loadingViewModel != null) loadingViewModel.hideLoading();
                if (statePageView != null) statePageView.hide();
                if (categoryAdapter != null) {
                    categoryAdapter.setCategory(filterItem);
                }
                if (mCategoryRecyclerView != null) {
                    mCategoryRecyclerView.setVisibility(filterItem != null && filterItem.hasChilds() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // LiveData delivers only once this fragment is at least started, so this field is set
        // before any observer above runs.
        loadingViewModel = ViewModelProviders.of(this).get(LoadingViewModel.class);
        loadingViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value counts as not loading.
                boolean loading = aBoolean == null ? false : aBoolean;
                if (loading) {
                    if (mGWDLoadingLayout != null) {
                        mGWDLoadingLayout.startLoading();
                    }
                } else {
                    if (mGWDLoadingLayout != null) {
                        mGWDLoadingLayout.endLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sale block is fetched only for the default "all" fragment, and only while no top
        // sale product is held. The hasTop checks keep each resume from reloading data that is
        // already present.
        if (isDefault && isAllFilter()) {
            if (!viewModel.hasTopSaleProduct()) {
                viewModel.loadSaleProducts();
            }
        }
        if (!viewModel.hasTopProduct()) {
            if (isCategoryFilter()) {
                viewModel.loadMore();
            } else {
                // The argument is false only for the default "all" fragment. For example,
                // isDefault true with key "all" passes false, and isDefault false passes true.
                viewModel.loadPage(!isDefault || !isAllFilter());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_fragment_nine_p_nine_layout;
    }

    /**
     * The "_category" and "_default" keys must match the ones onCreate reads.
     */
    public static NinePNineFragment newInstance(FilterItem filterItem, boolean isDefault) {
        NinePNineFragment productListFragment = new NinePNineFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("_category", filterItem);
        bundle.putBoolean("_default", isDefault);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    /**
     * Results return through the same product-page and error observers that handle first loads.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.reloadSilently();
        }
    }

    @Override
    public void onCouponLoaded(Product product, Exception error) {
        if (loadingViewModel != null) loadingViewModel.hideLoading();
        if (product.hasCoupon()) {
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getCoupon().url);
        } else {
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        //商品列表
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        //上下拉
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // 9.9 促销
        if (isAllFilter()) {
            recommendAdapter = new NinePNineRecommendAdapter();
            recommendAdapter.setClickListener(this);
            delegateAdapter.addAdapter(recommendAdapter);
            recommendHeaderAdapter = new NinePNineRecommendHeaderAdapter();
            delegateAdapter.addAdapter(recommendHeaderAdapter);
        }

        VirtualLayoutManager categoryManager = new VirtualLayoutManager(getActivity());
        mCategoryRecyclerView.setLayoutManager(categoryManager);
        categoryAdapter = new NinePNineCategoryAdapter();
        categoryAdapter.setOnCategoryClickListener(this);
        mCategoryRecyclerView.setAdapter(categoryAdapter);

        // The flag is true only for the default "all" fragment, which is the same case that shows
        // the sale block.
        productAdapter = new NinePNineProductAdapter(isDefault && isAllFilter());
        productAdapter.setClickListener(this);
        delegateAdapter.addAdapter(productAdapter);

        //显示状态页面-空状态、错误状态和正在加载状态
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("没有筛选结果");
        statePageView.getEmptyPage().text2.setText("建议尝试其他筛选");
        // Retry repeats onRefresh's choice of loads, after switching the page back to loading.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statePageView != null) {
                    statePageView.show(StatePageView.State.loading);
                }

                if (viewModel != null) {
                    if (isDefault && isAllFilter()) {
                        viewModel.loadSaleProducts();
                    }
                    if (isCategoryFilter()) {
                        viewModel.loadMore();
                    } else {
                        viewModel.loadPage(!isDefault || !isAllFilter());
                    }
                }
            }
        });
        // Hooks the list's scrolling into the float view from ListFloatFragment, which is made
        // visible next.
        bindScrollView(mRecyclerView);
        floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            if (isDefault && isAllFilter()) {
                viewModel.loadSaleProducts();
            }
            if (isCategoryFilter()) {
                viewModel.loadMore();
            } else {
                viewModel.loadPage(!isDefault || !isAllFilter());
            }
        }
    }

    /**
     * Shows loading, switches the view model's category and reloads through loadMore, then logs
     * the item's name as "position".
     */
    @Override
    public void onCategorySelected(FilterItem item) {
        if (viewModel != null) {
            if (loadingViewModel != null) loadingViewModel.showLoading();
            viewModel.setCategory(item == null ? null : item.key);
            viewModel.loadMore();

            Map<String, String> params = new HashMap<>();
            params.put("position", item.name);
            Tracker.with(getActivity()).event("2800005", params);
        }
    }

    /**
     * Only the identifiers "9.9" and "sale" are tracked. Navigation then depends on whether the
     * product already holds a coupon object and whether that coupon is usable.
     */
    @Override
    public void onProductClick(String identifier, Product product) {
        if (identifier != null) {
            switch (identifier) {
                case "9.9": //9.9
                    Tracker.with(getActivity()).track("2800002");
                    break;
                case "sale":
                    Tracker.with(getActivity()).track("2800003");
                    break;
            }
        }
        if (product.getCoupon() != null) {
            if (product.hasCoupon()) {
                UrlRouterManager.getInstance().openUrl(getActivity(), product.getCoupon().url);
            } else {
                if (loadingViewModel != null) loadingViewModel.showLoading();
                // Captured before the async transform so the callback can fall back to it.
                final String productUrl = product.getUrl();
                product.getCoupon().transform(product.getSiteId(), product.getUrl(), new Coupon.TransformCallback() {
                    @Override
                    public void onTransformGet(String cpsLink, String pid, Exception error) {
                        if (loadingViewModel != null) loadingViewModel.hideLoading();
                        // Without a usable cpsLink, the plain product URL is opened instead.
                        UrlRouterManager.getInstance().openUrl(getActivity(), error == null && cpsLink != null ? cpsLink : productUrl);
                    }
                });
            }
        } else {
            // With no coupon object, the coupon is requested asynchronously, and the result
            // arrives in onCouponLoaded.
            if (loadingViewModel != null) loadingViewModel.showLoading();
            // Registered before the request so the result reaches this fragment.
            product.setCallback(this);
            product.requestCoupon(product.getCouponTag(), product.getUrl());
        }
    }

    @Override
    public void onInfoLoaded(Product product, Exception error) {
        ProductCallbacks.onInfoLoaded(this, product, error);
    }

    @Override
    public void onPriceLoaded(Product product, Exception error) {
        ProductCallbacks.onPriceLoaded(this, product, error);
    }

    @Override
    public void onPromoLoaded(Product product, Exception error) {
        ProductCallbacks.onPromoLoaded(this, product, error);
    }

    /**
     * Product changes and refreshes are ignored here.
     */
    @Override
    public void onProductChanged(Product product) {
    }

    @Override
    public void onProductRefreshed(Product product) {
    }
}
