/*
 * Shows a two-column grid of coupon products for the filter key passed in the intent, with a
 * three-column sort bar above it, and drives TaoCouponListViewModel through refresh, loadMore and
 * setSortKey. Results come back through two LiveData observers: a success result replaces the list
 * on page 1 and appends otherwise, while an error result stops the refresh indicators and picks a
 * state page or the no-more-data footer. onCreate binds views first, sets the filter key, and only
 * then calls initViews, whose observeData issues the first refresh. Tapping a product opens its
 * detail page; on arrival the product is marked as looked and saved through LookedManager.
 */
package com.gallavan.app.coupon.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.SortAdapter;
import com.gallavan.app.coupon.adapter.CouponAdapter;
import com.gallavan.app.coupon.model.TaoCouponListViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

/**
 * 二级分类界面
 */
@Deprecated
public class CouponSubActivity extends ListFloatActivity implements SortAdapter.OnItemClickListener, CouponAdapter.CouponClickListener, OnRefreshLoadMoreListener {

    /**
     * Used as the page position, as the "page" value of the sort tracking event, and as the detail
     * page's from-page.
     */
    private String pageTitle = "淘神券二级分类页";

    @Override
    protected String getPagePosition() {
        return pageTitle;
    }

    private TaoCouponListViewModel viewModel;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.act_coupon_sub_RV_Item)
    RecyclerView mRVItem;
    @BindView(R.id.act_coupon_sub_RV_Sort)
    RecyclerView mRVSort;
    @BindView(R.id.act_coupon_sub_TV_title)
    TextView mTVTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;

    private CouponAdapter couponAdapter;
    private SortAdapter sortAdapter;
    private String subTabTitle, filterKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        ButterKnife.bind(this);

        // Scoped to this activity, so the same instance serves every callback below.
        viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);

        // Pads the app bar down by the status bar height so its content is not drawn under the
        // status bar.
        if (needMarginTop()) {
            int statusHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            mAppBar.setPadding(0, statusHeight, 0, 0);
        }

        subTabTitle = getIntent().getStringExtra("SUB_TAB_TITLE");
        filterKey = getIntent().getStringExtra("key");
        // The key must be set before initViews, because observeData at the end of initViews
        // triggers the first request.
        viewModel.setFilterKey(filterKey);

        // The tip appears once finishLoadMoreWithNoMoreData is called from the error observer.
        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        // Loading stays until the first success hides the state page or an error swaps it for
        // another state.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        // A tap on the error page retries: it shows loading again and reloads from the first page.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });

        initViews();

        if (!TextUtils.isEmpty(subTabTitle)) {
            mTVTitle.setText(subTabTitle);
        }

        // The sort bar is hidden when the view model has no sort items.
        mRVSort.setVisibility(viewModel.getSortItems() == null ? View.GONE : View.VISIBLE);

        bindScrollView(mRVItem);
    }

    private void initViews() {
        // refresh layout
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRVItem.setLayoutManager(layoutManager);
        // The span count of 2 matches the grid's two columns.
        RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.qb_px_5) / 2, getResources().getDimensionPixelSize(R.dimen.qb_px_7), false);
        mRVItem.addItemDecoration(decoration);
        couponAdapter = new CouponAdapter();
        couponAdapter.setOnCouponClickListener(this);
        mRVItem.setAdapter(couponAdapter);
        // sort recycle view
        mRVSort.setLayoutManager(new GridLayoutManager(this, 3));
        sortAdapter = new SortAdapter(this, viewModel.getSortItems());
        sortAdapter.setOnItemClickListener(this);
        mRVSort.setAdapter(sortAdapter);
        // Highlights the first sort entry as the initial choice.
        sortAdapter.selectItem(0);
        // 观察数据
        observeData();
    }

    private void observeData() {
        viewModel.getCouponListLiveData().observe(this, new Observer<TaoCouponListViewModel.CouponListResult>() {
            @Override
            public void onChanged(TaoCouponListViewModel.CouponListResult result) {
                if (result == null) {
                    return;
                }
                // Clears any earlier no-more-data state, so load more works again after a refresh
                // or sort change. Both indicators finish with no delay.
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                statePageView.hide();
                // Page 1 replaces the list, so a refresh or new sort starts clean. Any other page,
                // such as page 2, is appended below.
                if (result.page == 1) {
                    couponAdapter.setProducts(result.products);
                } else {
                    couponAdapter.addProducts(result.products);
                }
                mRVItem.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getErrorLiveData().observe(this, new Observer<TaoCouponListViewModel.CouponProductsResult>() {
            @Override
            public void onChanged(TaoCouponListViewModel.CouponProductsResult result) {
                if (result == null) {
                    return;
                }

                // Only errors of type Products are handled here; other result types are ignored.
                if (!(result.type.equals(TaoCouponListViewModel.CouponProductsResult.ResultType.Products))) {
                    return;
                }

                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);

                // A network error shows the error page only when nothing is listed. If products
                // are already shown, they stay and just the indicators stop.
                if (CollectionUtils.isNetworkError(result.error)) {
                    if (couponAdapter.getProducts() == null || couponAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.State.neterr);
                    }
                } else {
                    // Any other error on an empty list means no products match, so the empty page
                    // is shown. On a non-empty list it is read as the end of the data, and the
                    // footer tip appears.
                    if (couponAdapter.getProducts() == null || couponAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        // Runs after both observers are attached, so the outcome of the first load reaches one of
        // them.
        viewModel.refresh();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    // 排序切换
    @Override
    public void onItemClick(int position) {
        // Jumps to the top so the re-sorted list is seen from its start. The position indexes into
        // getSortItems.
        mRVItem.scrollToPosition(0);
        viewModel.setSortKey(viewModel.getSortItems().get(position).key);

        HashMap<String, String> paramters = new HashMap<>();
        String sort = "";
        // Gives the tracking label for positions 0 to 2; any other position sends an empty sort
        // value.
        switch (position) {
            case 0:
                sort = "按照推荐排序";
                break;
            case 1:
                sort = "按照销量排序";
                break;
            case 2:
                sort = "按照券后价排序";
                break;
        }
        paramters.put("page", pageTitle);
        paramters.put("sort", sort);
        Tracker.with(this).event("200002", paramters);
    }

    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    // 查看详情
    @Override
    public void onCouponClick(final Product product) {
        // Carries this page's title and the event ids used for tracking on the detail screen.
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage(pageTitle)
                .setEventId("200005", "200004", null)
                .build();
        Router.getInstance().openDetail(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Runs only once navigation arrives. The row is found again by indexOf, which
                // matches the same product in the adapter's list, and is redrawn.
                product.setLooked(true);
                couponAdapter.notifyItemChanged(couponAdapter.getProducts().indexOf(product));
                // Saves the looked state by product id under the TAO_GOD_COUPON config.
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.TAO_GOD_COUPON, product.getId());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that the base activity inflates.
        return R.layout.activity_coupon_sub;
    }
}
