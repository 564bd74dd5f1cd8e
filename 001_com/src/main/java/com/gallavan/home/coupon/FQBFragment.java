/*
 * Shows one category tab of coupon products: a countdown row, a top block and a pageable product
 * list, stacked in one RecyclerView. All data comes from FQBangViewModel through LiveData observed
 * in onCreate. Product pages fill the adapters; fetch errors choose the error, empty or
 * no-more-data state; a refresh signal triggers a reload; and countdown text updates the first
 * row. Pull-to-refresh, load-more and the error page call back into the view model, and polling
 * runs only between onResume and onPause. A product tap opens its coupon link, first fetching or
 * converting the coupon when needed while LoadingViewModel shows a spinner.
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
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.adapter.FQBCountDownAdapter;
import com.gallavan.home.coupon.adapter.FQBProductAdapter;
import com.gallavan.home.coupon.adapter.FQBTopAdapter;
import com.gallavan.home.coupon.vm.FQBangViewModel;
import com.gallavan.home.coupon.vm.LoadingViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FQBFragment extends ListFloatFragment implements OnRefreshLoadMoreListener, ProductClickListener
        , Product.ProductCallback {
    @BindView(R.id.gwd_loading_layout)
    GWDLoadingLayout mGWDLoadingLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    private VirtualLayoutManager layoutManager;
    private GWDDelegateAdapter delegateAdapter;
    private FQBCountDownAdapter countDownAdapter;
    private FQBTopAdapter topAdapter;
    private FQBProductAdapter productAdapter;

    /**
     * Scoped to the activity when fromDefault is set, so it is shared with anything else that asks
     * the same activity for it. Otherwise it is private to this fragment.
     */
    private FQBangViewModel viewModel;
    private LoadingViewModel loadingViewModel;
    /**
     * Tab filter read from the arguments; it may be null. Its key selects the view model's tab and
     * is passed to both product adapters.
     */
    private FilterItem filterItem;
    private boolean fromDefault;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static FQBFragment newInstance(FilterItem filterItem, boolean fromDefault) {
        FQBFragment fragment = new FQBFragment();
        Bundle args = new Bundle();
        args.putParcelable("_category", filterItem);
        args.putBoolean("_default", fromDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filterItem = getArguments().getParcelable("_category");
            fromDefault = getArguments().getBoolean("_default");
        }

        if (fromDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(FQBangViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(FQBangViewModel.class);
        }
        viewModel.setSelectedTab(filterItem == null ? null : filterItem.key);
        // Observers registered with this fragment as owner receive values only while it is
        // started. They use views and adapters that initView creates.
        viewModel.getProducts().observe(this, new Observer<FQBangViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable FQBangViewModel.ProductPage productPage) {
                if (productPage == null) {
                    return;
                }

                statePageView.hide();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // resetNoMoreData lets load-more run again after an earlier end-of-data mark.
                mSmartRefreshLayout.resetNoMoreData();
                // A first page fills both the top block and the main list from the same product
                // list. Later pages only extend the main list.
                if (productPage.isFirstPage()) {
                    topAdapter.setProducts(productPage.getProducts());
                    productAdapter.setProducts(productPage.getProducts());
                } else {
                    productAdapter.appendProducts(productPage.getProducts());
                }
            }
        });

        viewModel.getProductsError().observe(this, new Observer<FQBangViewModel.FetchError>() {
            @Override
            public void onChanged(@Nullable FQBangViewModel.FetchError fetchError) {
                if (fetchError == null) {
                    return;
                }

                statePageView.hide();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // On the first page, the error page shows when hasError is set and the empty page
                // otherwise. On later pages, a result without an error means the data is
                // exhausted, while a real error only stops the indicators.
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

        viewModel.getRefreshSignal().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }

                // Each non-null signal reloads once and is then cleared by posting null, so the
                // stored value cannot trigger a second reload when the observer is attached again.
                // The null arrives later and is dropped by the check above.
                if (viewModel != null) {
                    viewModel.loadPage(fromDefault);
                }

                if (viewModel != null) {
                    viewModel.getRefreshSignal().postValue(null);
                }
            }
        });

        // 倒计时更新
        viewModel.getCountdown().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Countdown text is dropped while the view model reports no top product.
                if (!viewModel.hasTopProduct()) {
                    return;
                }
                countDownAdapter.setCountdownText(s);
            }
        });

        loadingViewModel = ViewModelProviders.of(this).get(LoadingViewModel.class);
        loadingViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value counts as not loading.
                if (aBoolean == null ? false : aBoolean) {
                    mGWDLoadingLayout.startLoading();
                } else {
                    mGWDLoadingLayout.endLoading();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (viewModel != null) {
            // Polling stops while the fragment is paused and restarts in onResume.
            viewModel.cancelPolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, loadMore runs only while there is no top product, and polling restarts
        // every time.
        if (viewModel != null && !viewModel.hasTopProduct()) {
            viewModel.loadMore();
        }
        if (viewModel != null) {
            viewModel.startPolling();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_fragment_fqb_layout;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Binds the annotated view fields. Everything below uses them, so this must come first.
        ButterKnife.bind(this, contentView);

        // 刷新与加载更多监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // 初始化列表控件
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The order of the adapters sets the order on screen: countdown, then the top block, then
        // the products.
        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        countDownAdapter = new FQBCountDownAdapter();
        delegateAdapter.addAdapter(countDownAdapter);
        topAdapter = new FQBTopAdapter(filterItem == null ? null : filterItem.key);
        topAdapter.setProductClickListener(this);
        delegateAdapter.addAdapter(topAdapter);
        productAdapter = new FQBProductAdapter(filterItem == null ? null : filterItem.key);
        productAdapter.setProductClickListener(this);
        delegateAdapter.addAdapter(productAdapter);
        // The list stays in the loading state until the first page or error arrives.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("没有筛选结果");
        statePageView.getEmptyPage().text2.setText("建议尝试其他筛选");
        // Tapping the error page shows loading again and retries through loadMore.
        statePageView.getErrorPage().setOnClickListener(v -> {
            if (statePageView != null) {
                statePageView.show(StatePageView.State.loading);
            }
            if (viewModel != null) {
                viewModel.loadMore();
            }
        });
        bindScrollView(mRecyclerView);
        floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the page the same way the refresh signal does.
        if (viewModel != null) {
            viewModel.loadPage(fromDefault);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pulling up calls reloadSilently on the view model.
        if (viewModel != null) {
            viewModel.reloadSilently();
        }
    }

    @Override
    public void onProductClick(String tab, Product product) {
        // There are three cases. A coupon object that already has a link opens directly. A coupon
        // object without a link is converted first. With no coupon object, a coupon is requested
        // and onCouponLoaded finishes the click.
        if (product.getCoupon() != null) {
            if (product.hasCoupon()) {
                UrlRouterManager.getInstance().openUrl(getActivity(), product.getCoupon().url);
            } else {
                loadingViewModel.showLoading();
                // The spinner shown above is hidden in this callback before either URL opens.
                product.getCoupon().transform(product.getSiteId(), product.getUrl(), new Coupon.TransformCallback() {
                    @Override
                    public void onTransformGet(String couponUrl, String pid, Exception e) {
                        // Loading is hidden; the product url is opened when e is set or no coupon url came back.
                        loadingViewModel.hideLoading();
                        if (e != null || couponUrl == null || couponUrl.isEmpty()) {
                            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl());
                        } else {
                            UrlRouterManager.getInstance().openUrl(getActivity(), couponUrl);
                        }
                    }
                });
            }
        } else {
            loadingViewModel.showLoading();
            // This fragment becomes the product's callback, so the answer arrives in
            // onCouponLoaded.
            product.setCallback(this);
            product.requestCoupon(product.getCouponTag(), product.getUrl());
        }
        // 商品点击
        Tracker.with(getActivity()).track("2900002");
    }

    @Override
    public void onCouponLoaded(Product product, Exception exception) {
        loadingViewModel.hideLoading();
        if (product.hasCoupon()) {
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getCoupon().url);
        } else {
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl());
        }
    }
}
