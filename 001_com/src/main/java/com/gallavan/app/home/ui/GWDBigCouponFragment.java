/*
 * Shows one tab's coupon products in a pull-to-refresh list that loads more pages on demand.
 * newInstance stores the tab and a default flag in the arguments. onCreate reads them, picks the
 * shared or a fragment-scoped ViewModel, sets the tab key as its keyword, and observes product
 * pages and typed results. initView then builds the list, footer and state pages. Refresh and
 * load-more gestures call the ViewModel: page results replace or extend the list, while Products
 * results end the spinners and choose between the error, empty and no-more-data states.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallavan.app.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.app.enty.Product;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.app.home.adapter.BigCouponAdapter;
import com.gallavan.app.home.model.BigCouponProduct;
import com.gallavan.app.home.viewmodel.GWDLargeCouponViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

public class GWDBigCouponFragment extends BaseFragment2 implements BigCouponAdapter.BigCouponClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;
    private GWDLargeCouponViewModel viewModel;
    private FilterItem filterItem;
    private boolean isDefault;
    private BigCouponAdapter adapter;

    public static GWDBigCouponFragment newInstance(FilterItem filterItem, boolean isDefault) {
        GWDBigCouponFragment fragment = new GWDBigCouponFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putParcelable("_tab", filterItem);
        args.putBoolean("IS_DEFAULT", isDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or without a tab, no ViewModel is set up and no observers are
        // attached.
        if (getArguments() == null) {
            return;
        }

        if (!getArguments().containsKey("_tab")) {
            return;
        }
        filterItem = getArguments().getParcelable("_tab");
        isDefault = getArguments().getBoolean("IS_DEFAULT");
        // The default tab reuses the activity-scoped ViewModel that loaded the tab list. Other
        // tabs get their own, so each keeps its own keyword and pages.
        if (isDefault) {
            viewModel = ViewModelProviders.of(getActivity()).get(GWDLargeCouponViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(GWDLargeCouponViewModel.class);
        }
        viewModel.setKeyword(filterItem.key);

        // Both observers use the adapter and views created in initView. LiveData delivers only
        // once this fragment is started, so initView must have run by then.
        viewModel.getProductResult().observe(this, new Observer<GWDLargeCouponViewModel.ProductListResult>() {
            @Override
            public void onChanged(GWDLargeCouponViewModel.ProductListResult productListResult) {
                if (productListResult == null) {
                    return;
                }
                // No-more-data is reset on every delivered page, so load-more works again after
                // the footer was locked.
                smartRefreshLayout.resetNoMoreData();
                // A delay of 0 ends the load-more and refresh animations immediately.
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.finishRefresh(0);
                statePageView.hide();
                List<BigCouponProduct> products = productListResult.data;
                // Page 1 replaces the list, covering both the first load and a refresh. Any later
                // page is appended.
                if (productListResult.page == 1) {
                    adapter.setProducts(products);
                } else {
                    adapter.addProducts(products);
                }
            }
        });

        viewModel.getTypedResult().observe(this, new Observer<GWDLargeCouponViewModel.ContentResult>() {
            @Override
            public void onChanged(GWDLargeCouponViewModel.ContentResult contentResult) {
                if (contentResult == null) {
                    return;
                }

                // Categories results on the shared ViewModel belong to the activity and are
                // ignored here.
                if (contentResult.type != GWDLargeCouponViewModel.ContentResult.ContentType.Products) {
                    return;
                }

                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.finishRefresh(0);

                switch (contentResult.error.getState()) {
                    case UNCONNECTION: {
                        // When the connection fails, products already shown stay visible. Only an
                        // empty list gets covered by the retryable error page.
                        if (!adapter.hasProducts()) {
                            statePageView.show(StatePageView.State.neterr);
                        }
                        break;
                    }
                    default: {
                        // In any other error state, an empty list shows the empty page. A list
                        // that already has products instead locks the footer with the no-more-data
                        // tip.
                        if (!adapter.hasProducts()) {
                            statePageView.show(StatePageView.State.empty);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gwd_big_coupon_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BigCouponAdapter();
        adapter.setOnProductClickListener(this);
        recyclerView.setAdapter(adapter);

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });
        // The tip set here appears once finishLoadMoreWithNoMoreData is called.
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        setupRecyclerView(recyclerView);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Each time this tab becomes visible while the ViewModel reports no more pages, the list
        // is reloaded from the start.
        if (isVisibleToUser && !viewModel.hasMore()) {
            viewModel.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    @Override
    public void onProductClick(Product product) {
        //已读状态
        product.setLooked(true);
        // Redraws only the clicked row so its looked state shows. The row position is found by
        // searching the adapter's product list for this product.
        adapter.notifyItemChanged(adapter.getProducts().indexOf(product));

        LookedManager.getInstance().saveProductConfig(LookedManager.Config.HOME_BIG_COUPON, product.getId());

        //埋点
        HashMap<String,String> map = new HashMap<>();
        map.put("page","大额券");
        Tracker.getInstance(getActivity()).event("1500003",map);
        // Opens the coupon detail page for this product and passes along the same page label and
        // the detail event ids.
        RouterManager.shared().taoCouponDetail(getActivity(), new DetailParam.Builder().setProduct(product).setFromPage("大额券").setEventId("1500004", "1500004", null).build(), null);
    }
}
