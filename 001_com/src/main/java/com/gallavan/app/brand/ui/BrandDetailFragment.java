/*
 * Shows one brand's products as a paged list with pull-to-refresh, backed by BrandDetailViewModel.
 * onCreate reads the brand, class and sort key from the arguments, configures the view model and
 * subscribes to its product-page and load-state LiveData. initView builds the RecyclerView with
 * one DetailProductAdapter inside a DelegateAdapter. The refresh and load-more gestures, a tap on
 * the error page and onResume all call into the view model, and its results reach the adapter only
 * through the observers. Product taps open a detail screen, and promo taps open a URL through the
 * router.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.common.pid.PidBuilder;
import com.gallavan.app.brand.adapter.DetailProductAdapter;
import com.gallavan.app.brand.model.BrandDetailViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own adapter click listener and as the SmartRefreshLayout refresh and load-more
 * listener, both registered in initView.
 */
public class BrandDetailFragment extends ListFloatFragment implements DetailProductAdapter.OnProductClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.state_page)
    StatePageView statePageView;

    /**
     * Shared with the host activity when isDefault is true, otherwise owned by this fragment; see
     * onCreate.
     */
    private BrandDetailViewModel viewModel;
    private DelegateAdapter delegateAdapter;
    private DetailProductAdapter productAdapter;
    /**
     * Its key becomes the view model's sort order; it stays null when the arguments carry no
     * category.
     */
    private FilterItem category;
    private String brandId;
    private String classId;
    private boolean isDefault;

    /**
     * Both observers use the fragment as lifecycle owner, so LiveData delivers values only while
     * the fragment is at least started and stops once it is destroyed.
     */
    private void observeViewModel() {
        viewModel.getProductPage().observe(this, new Observer<BrandDetailViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable BrandDetailViewModel.ProductPage productPage) {
                if (productPage == null) return;
                statePageView.hide();
                // Clears any earlier no-more-data state and ends both spinners at once, with a 0
                // ms delay, whichever gesture started the request.
                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.finishRefresh(0);
                // Page 1 replaces the list, so a refresh drops older pages, and later pages
                // append. For example, a refresh yields page 1 and calls setItems, then the next
                // load-more yields page 2 and calls addItems.
                if (productPage.page == 1) {
                    productAdapter.setItems(productPage.data);
                } else {
                    productAdapter.addItems(productPage.data);
                }
                // Each product with a non-empty coupon tag gets a coupon request;
                // onProductDataChanged redraws a row when a coupon-changed message arrives for it.
                for (Object item : productPage.data) {
                    if (item instanceof Product) {
                        Product product = (Product) item;
                        if (!TextUtils.isEmpty(product.getCouponTag()))
                            product.requestCoupon(product.getCouponTag(), null);
                    }
                }
            }
        });
        viewModel.getLoadState().observe(this, new Observer<BrandDetailViewModel.DetailLoadError>() {
            @Override
            public void onChanged(@Nullable BrandDetailViewModel.DetailLoadError error) {
                if (error == null) return;
                // Only errors from product loading affect this screen; errors from other sources
                // are dropped.
                if (error.source != BrandDetailViewModel.DetailLoadError.DetailLoadSource.Products)
                    return;
                // The page shown depends on two things: whether error.error is empty and whether
                // the adapter already holds rows. With rows present and a non-empty list, only
                // load-more is closed off and the list stays visible.
                if (CollectionUtils.isEmpty(error.error)) {
                    if (!productAdapter.hasItems()) {
                        statePageView.show(StatePageView.State.neterr);
                    }
                } else {
                    if (!productAdapter.hasItems()) {
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null or false, so a fragment-scoped view model is
        // made with null brand and class ids.
        if (getArguments() != null) {
            category = getArguments().getParcelable("_current_category");
            brandId = getArguments().getString("_brand_id");
            classId = getArguments().getString("_class_id");
            isDefault = getArguments().getBoolean("isDefault");
        }

        // An activity-scoped view model and its loaded pages are shared by everything that asks
        // the same activity for BrandDetailViewModel; otherwise each fragment gets its own
        // instance.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(BrandDetailViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(BrandDetailViewModel.class);
        }
        viewModel.setBrandId(brandId);
        // The sort order is set only when a category was passed, but the category id is set even
        // when it is null.
        if (category != null)
            viewModel.setSortOrder(category.key);
        viewModel.setCategoryId(classId);

        observeViewModel();
    }

    /**
     * EventBus calls this on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(Product.ProductMessage msg) {
        if (msg == null) return;
        if ("_msg_coupon_did_changed".equals(msg.type)) {
            Product product = (Product) msg.data;
            // Uses Product equality to find the row, and a product that is not in this list is
            // ignored.
            if (productAdapter.getItems().contains(product)) {
                productAdapter.notifyItemChanged(productAdapter.getItems().indexOf(product));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when the view model reports no further pages; the null check
        // covers a call before onCreate has assigned the view model.
        if (viewModel != null && !viewModel.hasMore()) {
            viewModel.refresh();
        }
    }

    /**
     * Only stops the refresh indicator and requests no data.
     */
    protected void onReload() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static BrandDetailFragment newInstance(FilterItem category, String brandId, String classId, boolean isDefault) {
        BrandDetailFragment fragment = new BrandDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("_current_category", category);
        args.putString("_brand_id", brandId);
        args.putString("_class_id", classId);
        args.putBoolean("isDefault", isDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_detail;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested from the view model, which tracks the page number, and the
        // result arrives through the product-page observer.
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The injected view fields are usable only after this bind.
        ButterKnife.bind(this, view);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts in the loading state, which the first product page hides.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Tapping the error page shows the loading state again and asks the view model to refresh.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        // Every row goes through one DelegateAdapter paired with the VirtualLayoutManager, and
        // productAdapter is its only sub-adapter.
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        productAdapter = new DetailProductAdapter();
        productAdapter.setOnProductClickListener(this);
        delegateAdapter.addAdapter(productAdapter);

        // Passes the list to the base class's scroll handling.
        bindScrollView(recyclerView);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onProductClick(Object item) {
        // Items are either Product or Promo; any other type is ignored.
        if (item == null) return;
        if (item instanceof Product) {
            DetailParam.Builder builder = new DetailParam.Builder();
            builder.setProduct(((Product) item));
            builder.setFromPage("品牌特卖");
            builder.setEventId("2000004", "2000005", "2000006");
            DetailParam param = builder.build();
            // The tracking event is logged only once navigation reaches its destination, not when
            // the tap happens.
            Router.getInstance().openDetail(getActivity(), param, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    Tracker.with(getActivity()).logEvent("2000003");
                }
            });
        } else if (item instanceof Promo) {
            Promo product = (Promo) item;
            String siteId = product.getSiteId();
            // Builds a pid from the brand source, the promo action and the site id, and the pid is
            // passed to the router with the URL.
            String pid = PidBuilder.getInstance().build(PidBuilder.SourceType.BRAND, PidBuilder.ActionType.PROMO, siteId);
            Tracker.with(getActivity()).logEvent("2000008");
            // A non-empty position selects openUrlTransformIfNeed with the full parameter set;
            // otherwise the raw URL is opened with only the pid.
            if (!TextUtils.isEmpty(product.getPosition())) {
                UrlRouterManager.Param param = new UrlRouterManager.Param().setSurl(product.getUrl()).setMarket(siteId).setPosition(product.getPosition()).setPid(pid);
                UrlRouterManager.getInstance().openUrlTransformIfNeed(getActivity(), param);
            } else {
                UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl(), pid);
            }
        }
    }
}
