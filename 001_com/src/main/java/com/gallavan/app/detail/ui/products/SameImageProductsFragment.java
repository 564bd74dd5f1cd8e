/*
 * Shows one market's same-image products as a paged, sortable list inside a pager tab. Its
 * arguments give the market, the route params and whether it is the default tab. The default tab
 * shares the activity's view model, and so its first page, while the other tabs own one and load
 * when first shown. Data and error LiveData drive the rows, the refresh and load-more footer, the
 * sort bar and the state page. Row taps open a coupon, transform or plain URL.
 */
package com.gallavan.app.detail.ui.products;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.adapter.ListSameProductAdapter;
import com.gallavan.app.detail.vm.SameImageProductViewModel;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.SButtonLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SameImageProductsFragment extends CommonBaseMVPFragment<ViewDataBinding> implements ListSameProductAdapter.Callback, SButtonLayout.ItemSelectListener, OnRefreshLoadMoreListener {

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
     * Null until the first first-page result. It becomes true after a success report (2500003) and
     * false after a failure report (2500004). Each observer below reports only when this state
     * changes.
     */
    private Boolean reportShown = null;
    private ListSameProductAdapter adapter;

    /**
     * Packs the arguments into a Bundle so they survive the pager recreating the fragment.
     * FilterItem must be Parcelable for putParcelable.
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
        // Without arguments the fields keep their defaults (market null, not default, param null),
        // so the tab below is set to null.
        if (bundle != null) {
            market = bundle.getParcelable("market");
            isDefault = bundle.getBoolean("isDefault");
            param = bundle.getString("param");
        }
        // The coupon answers of the rows come back as events (onItemProductDataChanged).
        EventBus.getDefault().register(this);

        // The default tab takes the activity's instance, which is already loaded, so its first
        // page and errors also reach the activity. Every other tab gets a fresh instance.
        if (isDefault) {
            viewModel = new ViewModelProvider(getActivity()).get(SameImageProductViewModel.class);
        } else {
            viewModel = new ViewModelProvider(this).get(SameImageProductViewModel.class);
        }
        // These also run on the shared instance, setting its tab to this market's key before any
        // later load from this fragment.
        viewModel.setParams(param);
        viewModel.setTab(market == null ? null : market.key);

        // The sorts come with each page of the market's products.
        viewModel.getSortDataMutableLiveData().observe(this, new Observer<SameImageProductViewModel.SortData>() {
            @Override
            public void onChanged(SameImageProductViewModel.SortData sortData) {
                // The sort bar is shown only when there is at least one sort item. A null
                // sortData, null sort or empty list hides it.
                List<FilterItem> list = sortData == null || sortData.getSort() == null ? null : sortData.getSort().subitems;
                sbuttonLayout.setSbuttons(list);
                sbuttonLayout.setVisibility((list == null || list.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.getDataLiveData().observe(this, new Observer<SameImageProductViewModel.Data>() {
            @Override
            public void onChanged(SameImageProductViewModel.Data listResponse) {
                if (listResponse == null) {
                    return;
                }
                // Every result ends the sort overlay and both footer animations with no delay.
                // resetNoMoreData turns load-more back on after an earlier end of list.
                gwdLoadingLayout.endLoading();
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.resetNoMoreData();
                // Tracks 2500003 when the state moves from nothing or failure to success. A first
                // page replaces the rows; any later page is appended to them.
                if (listResponse.isFirstPage()) {
                    if (reportShown == null) {
                        Tracker.with(SameImageProductsFragment.this.getActivity()).track("2500003");
                        reportShown = true;
                    } else {
                        if (!reportShown) {
                            Tracker.with(SameImageProductsFragment.this.getActivity()).track("2500003");
                            reportShown = true;
                        }
                    }
                    adapter.setProducts(listResponse.getProducts());
                } else {
                    adapter.addProducts(listResponse.getProducts());
                }
                // Null rows and rows without a coupon tag are skipped. Every other row is tagged
                // with the hosting activity's simple class name and requests its coupon.
                if (listResponse.getProducts() != null) {
                    for (QWProduct item : listResponse.getProducts()) {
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
        viewModel.getProductErrorLiveData().observe(this, new Observer<SameImageProductViewModel.Error>() {
            @Override
            public void onChanged(SameImageProductViewModel.Error listResponse) {
                if (listResponse == null) {
                    return;
                }

                // Any error first stops the overlay, the state page and both footer animations, so
                // nothing keeps spinning.
                gwdLoadingLayout.endLoading();
                statePageView.hide();
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                if (listResponse.isFirstPage()) {
                    // Non-default tabs track 2500004 when the state moves from nothing or success
                    // to failure. For example, success, failure, failure tracks 2500003 once and
                    // 2500004 once.
                    if (!isDefault) {
                        if (reportShown == null) {
                            Tracker.with(SameImageProductsFragment.this.getActivity()).track("2500004");
                            reportShown = false;
                        } else {
                            if (reportShown) {
                                Tracker.with(SameImageProductsFragment.this.getActivity()).track("2500004");
                                reportShown = false;
                            }
                        }
                    }
                    if (listResponse.isNetErr()) {
                        statePageView.show(StatePageView.State.neterr);
                    } else {
                        statePageView.show(StatePageView.State.empty);
                    }
                } else if (!listResponse.isNetErr()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The viewModel check covers calls that come before onCreate has run. A tab whose data is
        // already there, such as a default tab after the activity's load, does not load again.
        super.setUserVisibleHint(visible);

        // Lazy load: a tab requests data the first time it becomes visible, and not again once
        // a page has loaded.
        if (visible && viewModel != null && viewModel.getDataLiveData().getValue() == null) {
            viewModel.load();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemProductDataChanged(Product.ProductMessage event) {
        // Only coupon-change messages that carry a Product update a row. A null event, a null type
        // or other data is dropped, and so is any message that arrives before initView has created
        // the adapter.
        if (event == null) {
            return;
        }
        if (!(event.data instanceof Product)) {
            return;
        }
        if (event.type == null) {
            return;
        }
        if (event.type.equals("_msg_coupon_did_changed") && adapter != null) {
            adapter.updateItem((Product) event.data);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binds the views before use. The sort bar stays hidden until the sort observer has items
        // for it.
        ButterKnife.bind(this, view);

        sbuttonLayout.setVisibility(View.GONE);
        sbuttonLayout.setWeight(1);
        sbuttonLayout.setCallBack(this);

        adapter = new ListSameProductAdapter();
        adapter.setCallback(this);
        // The list adapter is one sub-adapter inside a delegate adapter, which is laid out by a
        // VirtualLayoutManager.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);
        GWDDelegateAdapter categoryAdapter = new GWDDelegateAdapter(virtualLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.addAdapter(adapter);

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("暂未根据图片找到同款");
        // Tapping the error page shows loading and reloads the first page.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.load();
            }
        });

        // refresh
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        view.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_fragment_same_image_products_layout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page. The data observer appends it, and the error observer ends the
        // footer.
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            // Pull-to-refresh reloads the first page, which replaces the rows.
            viewModel.load();
        }
    }

    @Override
    public void onClickMarketProductPriceTrend(Product product) {
        // The older list has one action a row: the row's price trend opens the product as a tap does.
        onClickItemListProduct(product);
    }

    @Override
    public void onClickItemListProduct(Product product) {
        // Market keys "83" and "370" each track their own tap event; taps in other markets are not
        // tracked.
        if (market != null) {
            if ("83".equals(market.key)) {
                Tracker.with(getActivity()).track("2500005");
            } else if ("370".equals(market.key)) {
                Tracker.with(getActivity()).track("2500006");
            }
        }
        Integer marketId = null;
        if (product.getMarket() != null){
            marketId = product.getMarket().getId();
        }
        // One route is taken, in this order: a coupon URL, then a transform tag, then the product
        // URL, then the union URL. With none of these the tap does nothing. For example, no
        // coupon, an empty tag, an empty url and a set union URL opens that union URL directly.
        Coupon coupon = product.getCoupon();
        if (coupon != null && coupon.url != null) {
            // Both surl and url get the coupon URL. The market id, when present, is passed as a
            // string and is otherwise null.
            UrlRouterManager.Param param = new UrlRouterManager.Param()
                    .setDpId(product.getId())
                    .setSurl(coupon.url)
                    .setUrl(coupon.url)
                    .setMarket(marketId == null ? null : String.valueOf(marketId))
                    .setPosition(product.getTransformTag())
                    .setIdSign(product.getIdSign());

            UrlRouterManager.getInstance().openUrlTransformIfNeed(getActivity(),param);
        } else if (!TextUtils.isEmpty(product.getTransformTag())) {
            // Uses the product URL, falls back to the union URL, and is null when both are empty.
            String url = TextUtils.isEmpty(product.getUrl()) ?
                    (TextUtils.isEmpty(product.getUnionUrl()) ? null : product.getUnionUrl()) : product.getUrl();
            UrlRouterManager.Param param = new UrlRouterManager.Param()
                    .setDpId(product.getId())
                    .setUrl(url)
                    .setMarket(marketId == null ? null : String.valueOf(marketId))
                    .setPosition(product.getTransformTag())
                    .setIdSign(product.getIdSign());

            UrlRouterManager.getInstance().openUrlTransformIfNeed(getActivity(),param);
        } else if (!TextUtils.isEmpty(product.getUrl())){
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUrl());
        } else if (!TextUtils.isEmpty(product.getUnionUrl())){
            UrlRouterManager.getInstance().openUrl(getActivity(), product.getUnionUrl());
        }
    }

    @Override
    public void onItemSelected(FilterItem sbutton) {
        if (viewModel != null) {
            // The overlay stays until the data or error observer ends it. A null button clears the
            // sort, and load restarts from the first page.
            gwdLoadingLayout.startLoading();
            viewModel.setSort(sbutton == null ? null : sbutton.key);
            viewModel.load();
            Tracker.with(getActivity()).track("2500007");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that messages stop reaching a destroyed fragment.
        // The overlay is ended only if it was bound.
        EventBus.getDefault().unregister(this);

        if (gwdLoadingLayout != null) {
            gwdLoadingLayout.endLoading();
        }
    }
}
