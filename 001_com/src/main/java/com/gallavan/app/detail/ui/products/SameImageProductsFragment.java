package com.gallavan.app.detail.ui.products;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.SameImageProductAdapter;
import com.gallavan.app.detail.vm.SameImageProductViewModel;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product2;
import com.gallavan.core.adapter.listener.OnItemClickListener;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.SButtonLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.CategoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.e;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One market tab of the same-image list: a sortable, paged product list with pull-to-refresh.
 */
public class SameImageProductsFragment extends BaseFragment implements OnItemClickListener, SButtonLayout.Callback, e {

    @BindView(R.id.sort_layout)
    SButtonLayout sbuttonLayout;
    @BindView(R.id.recycler_view)
    GWDRecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_layout)
    GWDLoadingLayout gwdLoadingLayout;

    private SameImageProductViewModel viewModel;
    private FilterItem market;
    private boolean isDefault;
    private String param;
    /**
     * Null before any first-page result, true after a success was tracked, false after a failure.
     * An event fires only when the outcome changes. For example, success then success gives one
     * "2500003", while success, failure, success gives three events.
     */
    private Boolean reportShown = null;
    private SameImageProductAdapter adapter;

    /**
     * Arguments go through a Bundle so they survive the system recreating the fragment. FilterItem
     * must be Parcelable for putParcelable.
     */
    public static SameImageProductsFragment newInstance(FilterItem market, String param, boolean isDefault) {
        SameImageProductsFragment fragment = new SameImageProductsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("market", market);
        bundle.putBoolean("isDefault", isDefault);
        bundle.putString("param", param);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, market and param stay null and the tab is not the default.
        if (bundle != null) {
            market = bundle.getParcelable("market");
            isDefault = bundle.getBoolean("isDefault");
            param = bundle.getString("param");
        }

        // The default tab reuses the activity-scoped view model that loaded the markets. Every
        // other tab gets its own view model, keyed by its market.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(SameImageProductViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(SameImageProductViewModel.class);
        }
        viewModel.setParams(param);
        viewModel.setMarketKey(market == null ? null : market.key);

        viewModel.getSortsLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> list) {
                sbuttonLayout.setSbuttons(list);
                // A null or empty sort list hides the sort bar.
                sbuttonLayout.setVisibility((list == null || list.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.getProductsLiveData().observe(this, new Observer<SameImageProductViewModel.ProductsResponse>() {
            @Override
            public void onChanged(SameImageProductViewModel.ProductsResponse listResponse) {
                if (listResponse == null) {
                    return;
                }
                gwdLoadingLayout.hide();
                smartRefreshLayout.c(0);
                smartRefreshLayout.b(0);
                smartRefreshLayout.b();
                // A first page replaces the list. Later pages are appended.
                if (listResponse.isFirstPage()) {
                    if (reportShown == null) {
                        EventTracker.with(SameImageProductsFragment.this.getActivity()).track("2500003");
                        reportShown = true;
                    } else {
                        if (!reportShown) {
                            EventTracker.with(SameImageProductsFragment.this.getActivity()).track("2500003");
                            reportShown = true;
                        }
                    }
                    adapter.setProducts(listResponse.getProducts());
                } else {
                    adapter.addProducts(listResponse.getProducts());
                }
                // Products with a coupon tag fetch their coupon. The results come back through
                // onItemProductDataChanged.
                if (listResponse.getProducts() != null) {
                    for (Product2 item : listResponse.getProducts()) {
                        if (item == null || TextUtils.isEmpty(item.getCouponTag())) {
                            continue;
                        }
                        item.setLoadTag(getActivity().getClass().getSimpleName());
                        item.requestCoupon(item.getCouponTag(), item.getUrl());
                    }
                }
                statePageView.hide();
            }
        });
        viewModel.getProductsErrorLiveData().observe(this, new Observer<SameImageProductViewModel.ErrorResponse>() {
            @Override
            public void onChanged(SameImageProductViewModel.ErrorResponse listResponse) {
                if (listResponse == null) {
                    return;
                }

                gwdLoadingLayout.hide();
                statePageView.hide();
                smartRefreshLayout.c(0);
                smartRefreshLayout.b(0);
                if (listResponse.isFirstPage()) {
                    // The default tab leaves failure tracking to the activity, which observes the
                    // same view model.
                    if (!isDefault) {
                        if (reportShown == null) {
                            EventTracker.with(SameImageProductsFragment.this.getActivity()).track("2500004");
                            reportShown = false;
                        } else {
                            if (reportShown) {
                                EventTracker.with(SameImageProductsFragment.this.getActivity()).track("2500004");
                                reportShown = false;
                            }
                        }
                    }
                    if (listResponse.isNetError()) {
                        statePageView.show(StatePageView.PageState.neterr);
                    } else {
                        statePageView.show(StatePageView.PageState.empty);
                    }
                } else if (!listResponse.isNetError()) {
                    smartRefreshLayout.f();
                }
            }
        });
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);

        // Lazy load: a tab requests data the first time it becomes visible, and not again once
        // loaded.
        if (visible && viewModel != null && !viewModel.isLoaded()) {
            viewModel.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemProductDataChanged(Product.CouponChangeEvent event) {
        if (event == null) {
            return;
        }
        if (event.product == null) {
            return;
        }
        if (event.msg == null) {
            return;
        }
        // Only the coupon-changed message updates a row. Any other message is ignored.
        if (event.msg.equals("_msg_coupon_did_changed") && adapter != null) {
            adapter.updateProduct(event.product);
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        ButterKnife.bind(this, view);

        // Stays hidden until a non-empty sort list arrives.
        sbuttonLayout.setVisibility(View.GONE);
        sbuttonLayout.setWeight(1);
        sbuttonLayout.setCallBack(this);

        adapter = new SameImageProductAdapter();
        adapter.setOnItemClickListener(this);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);
        CategoryAdapter categoryAdapter = new CategoryAdapter(virtualLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
        // The product adapter is the only child of the category adapter.
        categoryAdapter.addChildAdapter(adapter);

        statePageView.show(StatePageView.PageState.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().textView.setText("暂未根据图片找到同款");
        statePageView.refreshEmptyPage();
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.refresh();
            }
        });

        // refresh
        smartRefreshLayout.a(this);
        bindRecyclerView(recyclerView);

        // Shown only after every view above has been set up.
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_fragment_same_image_products_layout;
    }

    @Override
    public void b(i refreshLayout) {
        // Ignored until onCreate has created the view model.
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void a(i refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * Tracks a tab-specific event for two market keys, then opens the first target that applies:
     * the coupon link, then a tagged product routed with its url or union url, then the plain url,
     * then the union url. Nothing opens if all of these are empty.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Product product, int position) {
        if (market != null) {
            if ("83".equals(market.key)) {
                EventTracker.with(getActivity()).track("2500005");
            } else if ("370".equals(market.key)) {
                EventTracker.with(getActivity()).track("2500006");
            }
        }
        // The market id is passed as text, or null when the product has no market.
        Integer marketId = null;
        if (product.getMarket() != null){
            marketId = product.getMarket().getId();
        }
        Coupon coupon = product.getCoupon();
        if (coupon != null && coupon.url != null) {
            UrlRouterManager.Param param = new UrlRouterManager.Param()
                    .setDpId(product.getId())
                    .setSurl(coupon.url)
                    .setUrl(coupon.url)
                    .setMarket(marketId == null ? null : String.valueOf(marketId))
                    .setPosition(product.getTransformTag())
                    .setIdSign(product.getIdSign());

            UrlRouterManager.getInstance().open(getActivity(),param);
        } else if (!TextUtils.isEmpty(product.getTransformTag())) {
            // Prefers url, falls back to the union url, otherwise passes null.
            String url = TextUtils.isEmpty(product.getUrl()) ?
                    (TextUtils.isEmpty(product.getUnionUrl()) ? null : product.getUnionUrl()) : product.getUrl();
            UrlRouterManager.Param param = new UrlRouterManager.Param()
                    .setDpId(product.getId())
                    .setUrl(url)
                    .setMarket(marketId == null ? null : String.valueOf(marketId))
                    .setPosition(product.getTransformTag())
                    .setIdSign(product.getIdSign());

            UrlRouterManager.getInstance().open(getActivity(),param);
        } else if (!TextUtils.isEmpty(product.getUrl())){
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl());
        } else if (!TextUtils.isEmpty(product.getUnionUrl())){
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUnionUrl());
        }
    }

    @Override
    public void onSortSelected(FilterItem sbutton) {
        if (viewModel != null) {
            // The loading overlay stays up until the next products or error response hides it.
            gwdLoadingLayout.show();
            viewModel.setSort(sbutton);
            EventTracker.with(getActivity()).track("2500007");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is null if the view was never bound.
        if (gwdLoadingLayout != null) {
            gwdLoadingLayout.hide();
        }
    }
}
