package com.gallavan.app.coupon.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.FilterTabAdapter;
import com.gallavan.app.coupon.adapter.CouponAdapter;
import com.gallavan.app.coupon.model.TaoCouponListViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.common.CollectionUtil;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decoration.GridSpacingDecoration;
import com.gyf.barlibrary.f;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.e;

import java.util.HashMap;

/**
 * 二级分类界面
 */
@Deprecated
public class CouponSubActivity extends BaseActivity implements FilterTabAdapter.OnTabSelectListener, CouponAdapter.CouponClickListener, e {

    /**
     * Used both as the "page" value in sort analytics and as the "from" value passed to the detail
     * page.
     */
    private String pageTitle = "淘神券二级分类页";

    @Override
    protected String getPageTitle() {
        return pageTitle;
    }

    private TaoCouponListViewModel viewModel;

    @BindView
    SmartRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRVItem;
    @BindView
    RecyclerView mRVSort;
    @BindView
    TextView mTVTitle;
    @BindView
    AppBarLayout mAppBar;
    @BindView
    StatePageView statePageView;
    @BindView
    ClassicsFooter classicsFooter;

    private CouponAdapter couponAdapter;
    private FilterTabAdapter sortAdapter;
    private String subTabTitle, filterKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();

        f.a(this)
                .a(true)
                .a();

        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);

        // With a transparent status bar, the app bar is padded by the status bar height so its
        // content sits below the bar.
        if (isStatusBarTransparent()) {
            int statusHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            mAppBar.setPadding(0, statusHeight, 0, 0);
        }

        // The filter key must reach the view model before initViews, because initViews ends with
        // the first refresh.
        subTabTitle = getIntent().getStringExtra("SUB_TAB_TITLE");
        filterKey = getIntent().getStringExtra("key");
        viewModel.setFilterKey(filterKey);

        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        // The page starts in the loading state. Tapping the error page shows loading again and
        // retries from the first page.
        statePageView.show(StatePageView.PageState.loading);
        statePageView.getEmptyPage().image.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().title.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().subtitle.setText(getString(R.string.empty_tip_filter_suggest));
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.refresh();
            }
        });

        initViews();

        if (!TextUtils.isEmpty(subTabTitle)) {
            mTVTitle.setText(subTabTitle);
        }

        // The sort row is hidden when the view model has no sort items.
        mRVSort.setVisibility(viewModel.getSortItems() == null ? View.GONE : View.VISIBLE);

        attachScrollView(mRVItem);
    }

    private void initViews() {
        // refresh layout
        mRefreshLayout.a(this);
        // recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRVItem.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(2, getResources().getDimensionPixelSize(R.dimen.qb_px_5) / 2, getResources().getDimensionPixelSize(R.dimen.qb_px_7));
        mRVItem.a(decoration);
        couponAdapter = new CouponAdapter();
        couponAdapter.setOnCouponClickListener(this);
        mRVItem.setAdapter(couponAdapter);
        // sort recycle view
        mRVSort.setLayoutManager(new GridLayoutManager(this, 3));
        sortAdapter = new FilterTabAdapter(this, viewModel.getSortItems());
        sortAdapter.setSingleChoice(true);
        sortAdapter.setOnTabSelectListener(this);
        sortAdapter.setHighlightSelected(true);
        mRVSort.setAdapter(sortAdapter);
        // Starts with the first sort tab highlighted.
        sortAdapter.setSelectedPosition(0);
        // 观察数据
        observeData();
    }

    private void observeData() {
        viewModel.getCouponListLiveData().observe(this, new Observer<TaoCouponListViewModel.CouponListResult>() {
            @Override
            public void onChanged(TaoCouponListViewModel.CouponListResult result) {
                // A null result is ignored, so the loading state and list stay unchanged.
                if (result == null) {
                    return;
                }
                mRefreshLayout.b();
                mRefreshLayout.b(0);
                mRefreshLayout.c(0);
                statePageView.hide();
                // Page 1 replaces the list; any later page is appended.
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

                // Only errors for product loads are handled here; other result types are ignored.
                if (!(result.type.equals(TaoCouponListViewModel.CouponProductsResult.ResultType.Products))) {
                    return;
                }

                mRefreshLayout.b(0);
                mRefreshLayout.c(0);

                // A network error shows the error page only while the list is empty, so items
                // already shown stay visible.
                if (CollectionUtil.isNetworkError(result.error)) {
                    if (couponAdapter.getProducts() == null || couponAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.PageState.neterr);
                    }
                } else {
                    // Any other error shows the empty page on an empty list.
                    if (couponAdapter.getProducts() == null || couponAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.PageState.empty);
                    } else {
                        mRefreshLayout.f();
                    }
                }
            }
        });
        // The first load starts only after both observers are registered, so its result and errors
        // are both delivered.
        viewModel.refresh();
    }

    @OnClick
    void back() {
        finish();
    }

    // 刷新
    @Override
    public void a(i refreshLayout) {
        viewModel.refresh();
    }

    // 排序切换
    @Override
    public void onSortSelected(int position) {
        mRVItem.b(0);
        // The position indexes getSortItems, so it must be within that list.
        viewModel.setSortKey(((FilterItem) viewModel.getSortItems().get(position)).key);

        HashMap<String, String> paramters = new HashMap<>();
        String sort = "";
        // Positions 0 to 2 map to the three sort labels; any other position reports an empty
        // label.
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
        EventTracker.getInstance(this).onEvent("200002", paramters);
    }

    // 加载更多
    @Override
    public void b(i refreshLayout) {
        viewModel.loadMore();
    }

    // 查看详情
    @Override
    public void onCouponClick(final Product product) {
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFrom(pageTitle)
                .setEventIds("200005", "200004", null)
                .build();
        Router.getInstance().openDetail(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // The product is marked looked only after navigation arrives, in memory and by id
                // in LookedManager. The row to redraw is found by its current index in the
                // adapter.
                product.setLooked(true);
                couponAdapter.notifyItemChanged(couponAdapter.getProducts().indexOf(product));
                LookedManager.getInstance().markLooked(LookedManager.LookedType.TAO_GOD_COUPON, product.getId());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupon_sub;
    }
}
