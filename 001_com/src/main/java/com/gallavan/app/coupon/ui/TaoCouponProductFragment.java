/*
 * Shows one tab of coupon products in a two-column grid, with pull-to-refresh and load-more, a
 * grid of sub-tags above it and a row of sort options. The tab's filter item and default-tab flag
 * come from the arguments written by newInstance. These pick a TaoCouponListViewModel, scoped
 * either to the parent fragment or to this fragment, which is given the category and sort keys.
 * Its results are observed into the adapter: page 1 replaces the list and later pages append,
 * while errors choose between the network-error page, the empty page and the no-more-data footer.
 * The first load starts from onResume only if the view model is not yet loaded. App bar expand and
 * collapse states are passed to the activity-scoped TaoCouponViewModel.
 */
package com.gallavan.app.coupon.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.FilterAdapter;
import com.gallavan.app.common.adapter.SortAdapter;
import com.gallavan.app.coupon.TaoCouponViewModel;
import com.gallavan.app.coupon.adapter.CouponProductAdapter;
import com.gallavan.app.coupon.model.TaoCouponListViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements four listener interfaces, so this one instance handles sort taps, sub-tag taps,
 * product taps and refresh/load-more callbacks from the SmartRefreshLayout.
 */
@Deprecated
public class TaoCouponProductFragment extends ListFloatFragment
       implements SortAdapter.OnItemClickListener, FilterAdapter.FilterClickListener, CouponProductAdapter.OnProductClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRVProduct;

    @BindView(R.id.sub_recycler_view)
    RecyclerView mRVSubTags;

    @BindView(R.id.sort_recycler_view)
    RecyclerView mRVSort;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.classiscFooter)
    ClassicsFooter classicsFooter;

    /**
     * Filter item read from the arguments; it stays null if the argument is absent, and each use
     * checks for null first.
     */
    private FilterItem tagItem;
    private CouponProductAdapter productAdapter;
    private FilterAdapter subTagAdapter;
    private SortAdapter sortAdapter;

    /**
     * Index of the selected sort item; it starts at 0 to match selectItem(0) in setupViews, so a
     * first tap on the first sort item changes nothing.
     */
    private int currentSort;
    /**
     * True only while the app bar listener last reported EXPANDED; refreshAppBar toggles the bar
     * against this value.
     */
    private boolean appBarExpanded;

    /**
     * Decides whether the view model is shared through the parent fragment or owned by this tab.
     */
    private boolean isDefaultTab;
    private TaoCouponListViewModel viewModel;

    /**
     * The argument keys written here are the same ones initView reads, so a change to one must be
     * made in both places.
     */
    public static TaoCouponProductFragment newInstance(FilterItem tabItem, boolean isDefaultTab) {
        TaoCouponProductFragment fragment = new TaoCouponProductFragment();
        Bundle args = new Bundle();
        args.putParcelable("_tag_item", tabItem);
        args.putBoolean("isDefault", isDefaultTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tao_coupon_products_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // Two columns with 7dp spacing, matching the span count of 2 set in setupViews.
        mRVProduct.addItemDecoration(new GridSpacingItemDecoration(2, LayoutUtils.dpToPx(getActivity(), 7.0F), false));
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("_tag_item")) {
                tagItem = args.getParcelable("_tag_item");
            }

            // If the key is missing this reads false, so the tab gets its own view model.
            isDefaultTab = args.getBoolean("isDefault");
        }
        // Must run after the arguments are read, because isDefaultTab picks the view model scope,
        // and before setupViews, which calls setCategoryKey and getSortItems on viewModel.
        bindViewModels();
        statePageView.show(StatePageView.State.loading);

        bindScrollView(mRVProduct);

        classicsFooter.setNeedNoMoreData(true);
        classicsFooter.setNoMoreDataTip("当前分类已全部加载完毕，稍后再来看看~");

        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));

        // Tapping the error page shows loading again and reloads from the start through refresh.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.refresh();
            }
        });
        setupViews();
    }

    /** A tab page resumes only while it is the one shown. */
    @Override
    public void onResume() {
        super.onResume();
        onVisibleChanged(true);
    }

    /**
     * The default tab gets the view model held by the parent fragment, so it is the same instance
     * that anything asking the parent for this class receives; other tabs get their own. Both
     * observers are tied to the view lifecycle and use productAdapter, which setupViews creates.
     */
    private void bindViewModels() {
        if (isDefaultTab) {
            viewModel = ViewModelProviders.of(getParentFragment()).get(TaoCouponListViewModel.class);
        } else {
            viewModel = ViewModelProviders.of(this).get(TaoCouponListViewModel.class);
        }

        viewModel.getCouponListLiveData().observe(getViewLifecycleOwner(), new Observer<TaoCouponListViewModel.CouponListResult>() {
            @Override
            public void onChanged(TaoCouponListViewModel.CouponListResult couponListResult) {
                if (couponListResult == null) {
                    return;
                }
                // Each result clears any earlier no-more-data state and ends both spinners at
                // once, before the list changes.
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.finishLoadMore(0);
                mRefreshLayout.finishRefresh(0);
                statePageView.hide();
                mRVSubTags.setVisibility(View.VISIBLE);
                // A result with page 1 replaces the whole list; any later page, such as page 2
                // from loadMore, is appended.
                if (couponListResult.page == 1) {
                    productAdapter.setProducts(couponListResult.products);
                } else {
                    productAdapter.addProducts(couponListResult.products);
                }
            }
        });

        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<TaoCouponListViewModel.CouponProductsResult>() {
            @Override
            public void onChanged(TaoCouponListViewModel.CouponProductsResult result) {
                if (result == null) {
                    return;
                }
                // Only results of the product list are handled here
                if (!result.type.equals(TaoCouponListViewModel.CouponProductsResult.ResultType.Products)) {
                    return;
                }

                // Both spinners stop on any product-list error, whatever its kind.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);

                // On a network error, items already shown stay in place with no message; only an
                // empty list switches to the network-error page.
                if (CollectionUtils.isNetError(result.error)) {
                    if (productAdapter.getProducts() == null || productAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.State.neterr);
                    }
                } else {
                    // On any other error, an empty list shows the empty page set up in initView; a
                    // non-empty list is treated as fully loaded and the footer shows its
                    // no-more-data tip.
                    if (productAdapter.getProducts() == null || productAdapter.getProducts().isEmpty()) {
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected String getPagePosition() {
        return "tao_coupon_home";
    }

    /**
     * Starts the first load only when the tab has a key and the view model is not yet loaded, so a
     * parent-scoped view model that already holds data is not fetched again. Sub-tags stay hidden
     * until the first result makes them visible.
     */
    protected void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (tagItem == null) {
                return;
            }
            if (tagItem.key == null) {
                return;
            }

            if (!viewModel.isLoaded()) {
                mRVSubTags.setVisibility(View.GONE);
                viewModel.refresh();
            }
        }
    }

    protected void setupViews() {

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        productAdapter = new CouponProductAdapter(mRVProduct);
        productAdapter.setOnProductClickListener(this);

        int spanCount = 2;
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        mRVProduct.setLayoutManager(manager);
        mRVProduct.setAdapter(productAdapter);

        if (tagItem != null) {
            initSubTags();

            // Top padding is added only when there are sub-tags; with none, the list is hidden and
            // has no padding.
            if (tagItem.subitems != null && !tagItem.subitems.isEmpty()) {
                subTagAdapter.setItems(tagItem.subitems);
                int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
                mRVSubTags.setPadding(0, padding, 0, 0);
            } else {
                mRVSubTags.setVisibility(View.GONE);
                mRVSubTags.setPadding(0, 0, 0, 0);
            }

            // Sets the category here so the load started later from onVisibleChanged uses this
            // tab's key.
            viewModel.setCategoryKey(tagItem.key);
        } else {
            mRVSubTags.setVisibility(View.GONE);
        }

        sortAdapter = new SortAdapter(getActivity(), viewModel.getSortItems());
        sortAdapter.setOnItemClickListener(this);
        // Highlights the first sort option, matching the starting value of currentSort.
        sortAdapter.selectItem(0);
        mRVSort.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRVSort.setBackgroundColor(Color.parseColor("#FCFCFC"));
        mRVSort.setAdapter(sortAdapter);

        // Sends true to the activity's view model when the bar collapses and false when it
        // expands. COLLAPSED falls through into IDLE, which sets appBarExpanded to false again.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        appBarExpanded = true;
                        ViewModelProviders.of(getActivity()).get(TaoCouponViewModel.class).getNeedCloseActivityAppBarLiveData().setValue(false);
                        break;
                    case COLLAPSED:
                        appBarExpanded = false;
                        ViewModelProviders.of(getActivity()).get(TaoCouponViewModel.class).getNeedCloseActivityAppBarLiveData().setValue(true);
                    case IDLE:
                        appBarExpanded = false;
                        break;
                }
            }
        });
    }

    /**
     * Hides the sub-tag list until a result arrives, and uses a five-column grid whose span count
     * is also given to the adapter.
     */
    private void initSubTags() {
        mRVSubTags.setVisibility(View.GONE);

        int spanCount = 5;
        mRVSubTags.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        subTagAdapter = new FilterAdapter(spanCount);
        subTagAdapter.setListener(this);
        mRVSubTags.setAdapter(subTagAdapter);
    }

    @Override
    public void onProductClick(final Product product) {
        DetailParam param = new DetailParam.Builder()
                .setProduct(product)
                .setFromPage("淘神券首页")
                .setEventId("200005", "200004", null)
                .build();
        Router.getInstance().openDetail(getActivity(), param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Once the detail page opens, marks the product as looked, redraws its cell, saves
                // its id under the TAO_GOD_COUPON config and sends a tracking event.
                product.setLooked(true);
                productAdapter.notifyItemChanged(productAdapter.getProducts().indexOf(product));
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.TAO_GOD_COUPON, product.getId());

                Tracker.with(getActivity()).track("200003");
            }
        });
    }

    @Override
    public void onFilterClick(FilterItem item) {
        if (item == null) {
            return;
        }

        // Keys starting with "!" open the category page instead of a search
        if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!")) {
            // Logs the event with its position, then opens the app home on the category tab with
            // taoCoupon set to 1 and this tab's key and value, or empty strings if tagItem is
            // null.
            Map<String, String> map = new HashMap<>();
            map.put("position", "taoCoupon");
            Tracker.with(getActivity()).event("900022", map);

            AppParam param = new AppParam.Builder()
                    .setAppTab("category")
                    .setParams(Collections.singletonMap("taoCoupon", "1"))
                    .setCategoryTab(tagItem == null ? "" : tagItem.key, tagItem == null ? "" : tagItem.value)
                    .build();
            RouterManager.shared().appHomePage(getActivity(), param, null);
        } else {
            // Any other key opens a search that uses the item name as the word and the item's key,
            // name and value as the category, with the Lowest market.
            Tracker.with(getActivity()).track("200001");

            SearchParam param = new SearchParam.Builder()
                    .setWord(item.name)
                    .setCategory(item.key, item.name, item.value)
                    .setMarket(SearchParam.Lowest)
                    .build();
            Router.getInstance().openSearch(getActivity(), param, null);
        }
    }

    /**
     * Animates the bar to collapse if it was last EXPANDED and to expand otherwise; the null check
     * covers a call made while the views are not bound.
     */
    public void refreshAppBar() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(!appBarExpanded, true);
        }
    }

    @Override
    protected void onScrollTopChanged(boolean isTop) {
        super.onScrollTopChanged(isTop);
        // Only reaching the top of the list toggles the app bar; scrolling away from the top does
        // nothing here.
        if (isTop) {
            refreshAppBar();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The null check ignores refresh callbacks that come before bindViewModels has set
        // viewModel.
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the sort that is already selected sends no request and no event; the position is
        // only stored again.
        if (currentSort != position) {
            // Jumps back to the first item before the new sort key is applied.
            mRVProduct.scrollToPosition(0);
            viewModel.setSortKey(viewModel.getSortItems().get(position).key);

            HashMap<String, String> map = new HashMap<>();
            String filterValue = "";
            // Only positions 0 to 2 have labels; any other position sends an empty sort value in
            // the event.
            switch (position) {
                case 0:
                    filterValue = "按照推荐排序";
                    break;
                case 1:
                    filterValue = "按照销量排序";
                    break;
                case 2:
                    filterValue = "按照券后价排序";
                    break;
            }

            map.put("page", "淘神券——首页");
            map.put("sort", filterValue);
            Tracker.with(getActivity()).event("200002", map);
        }
        currentSort = position;
    }

}
