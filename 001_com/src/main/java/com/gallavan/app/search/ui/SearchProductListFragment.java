/*
 * Shows search results for one keyword as a list with pull-to-refresh and load-more, a radio
 * filter row, a sort dropdown, quick buttons, a filter drawer and a related-results section below
 * a header. newInstance packs the arguments, onCreate reads them and pushes them into a
 * SearchViewModel, and that model's LiveData streams drive the adapters and the loading, empty and
 * error views. Filter, sort and refresh actions call back into the view model. The activity-wide
 * AtoFViewModel carries loading flags, drawer filters and scroll targets to the drawer. Tapping a
 * row's price trend loads extras on a PriceProduct copy and opens a detail dialog once a gate in
 * showProductDetail passes.
 */
package com.gallavan.app.search.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.HistoryProductCallbacks;
import com.gallavan.app.enty.PriceProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductCallbacks;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.search.R;
import com.gallavan.app.search.adapter.AuthPddAdapter;
import com.gallavan.app.search.adapter.BelowAdapter;
import com.gallavan.app.search.adapter.RadioFilterAdapter;
import com.gallavan.app.search.adapter.SearchResultAdapter;
import com.gallavan.app.search.adapter.SortAdapter;
import com.gallavan.app.search.adapter.StkHeaderAdapter;
import com.gallavan.app.search.widget.FilterPopupWindow;
import com.gallavan.app.search.vm.AtoFViewModel;
import com.gallavan.app.search.vm.SearchViewModel;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDDividerDelegateAdapter;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.SButtonLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the listener for its child widgets and adapters, so most public callbacks
 * below are entry points from those views rather than calls made inside this class.
 */
public class SearchProductListFragment extends ListFloatFragment implements OnRefreshLoadMoreListener,
        RadioFilterAdapter.SelectionListener, FilterPopupWindow.FilterListener, SortAdapter.SortSelectListener, SButtonLayout.ItemSelectListener, BelowAdapter.CallBack, AuthPddAdapter.AuthClickListener {

    /**
     * The views below are injected by ButterKnife.bind in initView and stay null until then. That
     * is why several LiveData callbacks check statePageView or another bound view for null before
     * touching any of them.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.loading_layout)
    GWDLoadingLayout loadingLayout;

    @BindView(R.id.lowest_empty_layout)
    View lowestEmptyLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.radio_recycler_view)
    RecyclerView radioRecyclerView;

    @BindView(R.id.sort_recycler_view)
    RecyclerView sortRecyclerView;

    @BindView(R.id.sort_tv)
    TextView tvSort;

    @BindView(R.id.order_layout)
    View orderLayout;

    @BindView(R.id.sbutton_layout)
    SButtonLayout sbuttonLayout;

    @BindView(R.id.filter_layout)
    View topFilterLayout;

    @BindView(R.id.drawer_filter_layout)
    View drawerFilterLayout;

    @BindView(R.id.open_drawer_filter)
    TextView tvOpenDrawerFilter;

    /**
     * Created in initView and shown under the drawer filter button by updateFilterPopup. It is
     * dismissed in onPause and onDestroy, and onResume re-evaluates it.
     */
    private FilterPopupWindow filterPopup;

    /**
     * Scoped to the activity when isDefault is true and to this fragment otherwise. It stays null
     * until onCreate runs bindViewModels, and the null guards in the public methods test exactly
     * that.
     */
    private SearchViewModel searchViewModel;
    /**
     * Always activity-scoped, so it is shared with other consumers in the same activity. It
     * carries the loading flag, the drawer refresh trigger, scroll targets and filter updates.
     */
    private AtoFViewModel atofViewModel;

    /**
     * Concatenates the child adapters on one VirtualLayoutManager, so the order in which
     * setupAdapters adds them is the row order on screen.
     */
    private GWDDelegateAdapter delegateAdapter;

    /**
     * Header shown above the related results. The related-products observer makes it visible on
     * page 1, and onRefresh hides it again.
     */
    private StkHeaderAdapter headerAdapter;
    /**
     * Footer filter entries taken from FilterBundle.belows. Taps on them reach onClickItemFooter
     * through the CallBack.
     */
    private BelowAdapter belowAdapter;

    /**
     * Top row whose content is the string from the title LiveData. Taps on it reach onAuthClick
     * with a url.
     */
    private AuthPddAdapter authPddAdapter;
    /**
     * Main result rows. Coupon-change events rebind rows only in this adapter.
     */
    private SearchResultAdapter resultAdapter;

    private RadioFilterAdapter radioAdapter;
    private SortAdapter sortAdapter;

    /**
     * Rows fed by getStkProductsLive, placed after headerAdapter.
     */
    private SearchResultAdapter relatedResultAdapter;

    private boolean isDefault;
    private String word;
    private String params;
    private FilterItem marketFilter;
    /**
     * Tri-state guard for one tracking event. reloadFilterDrawer sets it to false to arm it, the
     * next drawer-filter update fires the event and sets it to true, and an empty or null filter
     * list sets it back to null, which disables it.
     */
    private Boolean filterTracked;

    /**
     * The bundle keys here must match the ones onCreate reads. market travels as a Parcelable, and
     * isDefault decides whether the search view model is shared with the activity.
     */
    public static SearchProductListFragment newInstance(String word, FilterItem market, String params, boolean isDefault) {
        SearchProductListFragment fragment = new SearchProductListFragment();

        Bundle args = new Bundle();
        args.putString("word", word);
        args.putParcelable("market", market);
        args.putBoolean("is_default", isDefault);
        args.putString("params", params);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here: views must be bound before any listener or adapter is attached, and
     * delegateAdapter must exist before setupAdapters adds children to it. The state page starts
     * in loading and is hidden by the first load-state, products or title update.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);

        filterPopup = new FilterPopupWindow(getActivity());
        filterPopup.setListener(this);

        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().text1.setText("暂无搜索结果，去其他栏目看看或更换搜索词~");
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);

        // Tapping the error page shows loading again and re-runs the search through
        // refresh(false). This relies on searchViewModel having been set in onCreate.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                searchViewModel.refresh(false);
            }
        });

        sbuttonLayout.setCallBack(this);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());

        delegateAdapter = new GWDDelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        setupAdapters();

        LinearLayoutManager rfLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // With a reversed horizontal layout the first radio sits at the right edge, and later
        // items extend to the left. The filters observer then scrolls to the last index.
        rfLayoutManager.setReverseLayout(true);
        radioRecyclerView.setLayoutManager(rfLayoutManager);
        radioRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_7), 0));
        radioAdapter = new RadioFilterAdapter();
        radioAdapter.setListener(this);
        radioRecyclerView.setAdapter(radioAdapter);

        sortRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortAdapter = new SortAdapter();
        sortAdapter.setListener(this);
        sortRecyclerView.setAdapter(sortAdapter);

        // Registers the result list with ListFloatFragment and makes its inherited floatView
        // visible. Both members come from the base class.
        bindScrollView(recyclerView);
        floatView.setVisibility(View.VISIBLE);
    }

    /**
     * Final row order of the main list: the auth/title row, the main results, the related-results
     * header, the related results, then the footer filters. Both result adapters get their own
     * ResultItemListener holding a weak reference to this fragment.
     */
    private void setupAdapters() {
        GWDDividerDelegateAdapter desAdapter = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background));
        delegateAdapter.addAdapter(desAdapter);

        headerAdapter = new StkHeaderAdapter();
        delegateAdapter.addAdapter(headerAdapter);

        belowAdapter = new BelowAdapter();
        belowAdapter.setCallBack(this);
        delegateAdapter.addAdapter(belowAdapter);

        // everything added above is removed again; the final list is built below
        delegateAdapter.clear();

        authPddAdapter = new AuthPddAdapter();
        authPddAdapter.setListener(this);
        delegateAdapter.addAdapter(authPddAdapter);


        resultAdapter = new SearchResultAdapter();
        resultAdapter.setListener(new ResultItemListener(this));
        delegateAdapter.addAdapter(resultAdapter);

        headerAdapter = new StkHeaderAdapter();
        delegateAdapter.addAdapter(headerAdapter);

        relatedResultAdapter = new SearchResultAdapter();
        relatedResultAdapter.setListener(new ResultItemListener(this));
        delegateAdapter.addAdapter(relatedResultAdapter);

        belowAdapter = new BelowAdapter();
        belowAdapter.setCallBack(this);
        delegateAdapter.addAdapter(belowAdapter);
    }

    /**
     * Runs from onCreate after the arguments are read, because it pushes keyword, raw params,
     * category id and channel into the view model before any observer registers. Every observer is
     * bound to this fragment's lifecycle.
     */
    private void bindViewModels() {

        atofViewModel = ViewModelProviders.of(getActivity()).get(AtoFViewModel.class);

        if (isDefault) {
            searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        } else {
            searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        }

        searchViewModel.setKeyword(word);
        searchViewModel.parseSearchParam(params);
        // A null market clears both the category id and the channel. Otherwise the market's key
        // becomes the category and its name the channel.
        searchViewModel.setCategoryId(marketFilter == null ? null : marketFilter.key);
        searchViewModel.setChannel(marketFilter == null ? null : marketFilter.name);

        // Mirrors the drawer filters: it clears the shared loading flag, hands the filters and
        // price-filter state to atofViewModel, and shows the drawer button only for a non-empty
        // list. It also re-evaluates the popup, tints the button when any filter has a selection,
        // and fires the armed tracking event.
        searchViewModel.getDrawerFiltersLive().observe(this, new androidx.lifecycle.Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filters) {

                if (filters == null || filters.size() == 0) {
                    filterTracked = null;
                }

                atofViewModel.getLoadingLive().postValue(false);

                if (atofViewModel == null) {
                    return;
                }

                atofViewModel.updateFilters(filters, searchViewModel.isPriceFiltered());
                {
                    // If the drawer layout is not bound, the whole callback returns here, so the
                    // tint and tracking steps below are skipped as well.
                    View layoutView = drawerFilterLayout;
                    if (layoutView == null) {
                        return;
                    }

                    drawerFilterLayout.setVisibility(filters == null || filters.isEmpty() ? View.GONE : View.VISIBLE);

                    updateFilterPopup();
                }

                {
                    // Null entries are skipped, and the scan stops at the first selected item. For
                    // [A unselected, null, B selected] the result is true, so the selected icon
                    // and the highlight colour are used.
                    boolean hasSelectedFilter = false;

                    if (filters != null && !filters.isEmpty()) {
                        for (FilterItem item : filters) {
                            if (item == null) {
                                continue;
                            }

                            if (item.hasSelected()) {
                                hasSelectedFilter = true;
                                break;
                            }
                        }
                    }

                    Drawable drawable = getContext().getResources().getDrawable(hasSelectedFilter ? R.mipmap.sale_store_selected_choose_selected_icon : R.mipmap.sale_store_selected_choose_icon);
                    tvOpenDrawerFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tvOpenDrawerFilter.setTextColor(Color.parseColor(hasSelectedFilter ? "#31C3B2" : "#3D4147"));
                }

                // Worked case: opening the drawer sets the flag to false, and the next update with
                // filters fires the event once and sets it to true. Later updates do nothing until
                // the drawer is opened again.
                if (filterTracked != null) {
                    if (filterTracked) {
                        return;
                    }

                    EventTracker.getInstance(getActivity()).onEvent("800021");
                    filterTracked = true;
                }
            }
        });

        // Every load-state update first ends all loading indicators and hides the lowest-price
        // empty layout, then decides what to show. A product error on the first page shows the
        // network-error page, the lowest-price empty layout or the generic empty page. A product
        // error on a later page either retries or marks the end of the list. Without a product
        // error, a network error leaves the list as it is; otherwise no more pages are offered.
        searchViewModel.getLoadStateLive().observe(this, new androidx.lifecycle.Observer<SearchViewModel.LoadState>() {
            @Override
            public void onChanged(@Nullable SearchViewModel.LoadState loadState) {

                if (loadState == null) {
                    return;
                }

                if (statePageView == null) {
                    return;
                }

                statePageView.hide();
                loadingLayout.endLoading();

                atofViewModel.getLoadingLive().postValue(false);

                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);

                lowestEmptyLayout.setVisibility(View.GONE);

                if (loadState.isProductError()) {
                    if (loadState.isNetworkError()) {
                        // 非空数据 则不提示网络错误
                        if (loadState.isFirstPage()) {
                            statePageView.show(StatePageView.State.neterr);
                        }
                    } else {
                        if (loadState.isFirstPage()) {
                            if (searchViewModel.isLowest()) {
                                showEmptyState();
                            } else if (searchViewModel.isCategory83()) {
                                showEmptyState();
                            } else {
                                statePageView.show(StatePageView.State.empty);
                            }
                        } else {
                            // Fallback for lowest-price mode: the first later-page error switches
                            // to stock-only and refreshes. If that also errors, stockOnly is
                            // already true, so load-more is closed. onRefresh clears stockOnly,
                            // which allows the fallback to run again.
                            if (searchViewModel.isLowest() && !searchViewModel.isStockOnly()) {
                                searchViewModel.setStockOnly(true);
                                searchViewModel.refresh(false);
                            } else {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                } else {
                    if (loadState.isNetworkError()) {
                        return;
                    }

                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        // Page 1 replaces the main rows and later pages append. resetNoMoreData re-enables
        // load-more after an earlier end-of-list. entries feed the adapter, while products are
        // only used to start coupon requests.
        searchViewModel.getProductsLive().observe(this, new androidx.lifecycle.Observer<SearchViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable SearchViewModel.ProductPage pp) {

                if (pp == null) {
                    return;
                }

                if (statePageView == null) {
                    return;
                }

                loadingLayout.endLoading();
                atofViewModel.getLoadingLive().postValue(false);

                lowestEmptyLayout.setVisibility(View.GONE);

                statePageView.hide();

                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishLoadMore(true);
                smartRefreshLayout.finishRefresh(true);

                if (pp.page == 1) {
                    resultAdapter.setItems(pp.entries);
                } else {
                    resultAdapter.appendItems(pp.entries);
                }

                final List<QWProduct> products = pp.products;
                if (products != null) {
                    // Only products with a non-empty coupon tag request a coupon, tagged with the
                    // activity's simple class name. Each result comes back as a coupon-change
                    // event handled by onProductMsgDidChanged.
                    for (final QWProduct product : products) {
                        if (product == null) {
                            continue;
                        }

                        String couponTag = product.getCouponTag();

                        if (TextUtils.isEmpty(couponTag)) {
                            continue;
                        }

                        product.setLoadTag(getActivity().getClass().getSimpleName());
                        product.requestCoupon(product.getCouponTag(), product.getUrl());
                    }
                }
            }
        });

        // Same flow as the main products observer, but for the related list: page 1 also makes the
        // header visible. Unlike the main observer, this one does not touch lowestEmptyLayout.
        searchViewModel.getStkProductsLive().observe(this, new androidx.lifecycle.Observer<SearchViewModel.ProductPage>() {
            @Override
            public void onChanged(@Nullable SearchViewModel.ProductPage pp) {
                if (pp == null) {
                    return;
                }

                if (statePageView == null) {
                    return;
                }

                statePageView.hide();
                loadingLayout.endLoading();
                atofViewModel.getLoadingLive().postValue(false);

                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishLoadMore(true);
                smartRefreshLayout.finishRefresh(true);

                if (pp.page == 1) {
                    headerAdapter.setVisible(true);
                    relatedResultAdapter.setItems(pp.entries);
                } else {
                    relatedResultAdapter.appendItems(pp.entries);
                }

                final List<QWProduct> products = pp.products;
                if (products != null) {
                    for (final QWProduct product : products) {
                        if (product == null) {
                            continue;
                        }

                        String couponTag = product.getCouponTag();

                        if (TextUtils.isEmpty(couponTag)) {
                            continue;
                        }

                        product.setLoadTag(getActivity().getClass().getSimpleName());
                        product.requestCoupon(product.getCouponTag(), product.getUrl());
                    }
                }
            }
        });

        // Rebuilds the filter bar from one bundle: the radio row, the sort dropdown and its label,
        // the quick buttons, and the footer filters. The whole top bar is shown only when
        // hasAnyFilter is true.
        searchViewModel.getFiltersLive().observe(this, new androidx.lifecycle.Observer<SearchViewModel.FilterBundle>() {
            @Override
            public void onChanged(@Nullable SearchViewModel.FilterBundle filterBundle) {

                if (filterBundle == null) {
                    return;
                }

                if (radioAdapter == null) {
                    return;
                }

                radioAdapter.setParentItem(filterBundle.radios);

                if (filterBundle.hasRadios()) {
                    // Scrolls the reversed radio row to its last index. With four radios, position
                    // is 3.
                    int position = filterBundle.radios.subitems.size() - 1;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) radioRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

                // sort
                if (filterBundle.hasSort()) {
                    sortAdapter.setParentItem(filterBundle.sort);

                    tvSort.setTextColor(Color.parseColor(filterBundle.sort.hasSelected() ? "#31C3B2" : "#3D4147"));
                    tvSort.setVisibility(View.VISIBLE);

                    FilterItem sort = filterBundle.sort;
                    // The label takes the name of the first checked sort child. When nothing is
                    // selected or there are no children, the label keeps whatever text it had
                    // before.
                    if (sort.hasSelected() && sort.hasChilds()) {
                        for (FilterItem subitem : sort.subitems) {
                            if (sort.hasCheckedSub(subitem)) {
                                tvSort.setText(subitem.name);
                                break;
                            }
                        }
                    }
                } else {
                    tvSort.setVisibility(View.GONE);
                }

                sbuttonLayout.setSbuttons(filterBundle.sbuttons);

                topFilterLayout.setVisibility(filterBundle.hasAnyFilter() ? View.VISIBLE : View.GONE);

                belowAdapter.setBelows(filterBundle.belows);
            }
        });

        // A title update also hides the state page, so it can clear a loading or empty page on its
        // own.
        searchViewModel.getTitleLive().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                authPddAdapter.setContent(s);
                statePageView.hide();
            }
        });
    }


    /**
     * Used instead of the generic empty page in lowest-price or category-83 searches. Both views
     * are null-checked because this runs from an observer.
     */
    private void showEmptyState() {
        if (statePageView != null) {
            statePageView.hide();
        }

        if (lowestEmptyLayout != null) {
            lowestEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This shows the loading overlay and loads the next page (reload). Both this and refreshList
     * do nothing before onCreate has bound the view models.
     */
    public void loadMore() {

        if (searchViewModel == null) {
            return;
        }

        loadingLayout.startLoading();
        searchViewModel.reload();
    }

    /**
     * Same guard and overlay as loadMore but calls refresh(false). The overlay is ended by the
     * next load-state or products update.
     */
    public void refreshList() {

        if (searchViewModel == null) {
            return;
        }

        loadingLayout.startLoading();
        searchViewModel.refresh(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_product_list_layout;
    }

    /**
     * Runs when the drawer is opened. It arms the one-shot tracking flag, tells the view model to
     * stop offering the popup, re-evaluates the popup and pushes the current filters, then asks
     * the drawer to refresh through atofViewModel. Without an activity or either view model it
     * does nothing, and the flag is left unchanged.
     */
    private void reloadFilterDrawer() {

        if (getActivity() == null) {
            return;
        }

        if (searchViewModel == null) {
            return;
        }

        if (atofViewModel == null) {
            return;
        }

        filterTracked = false;
        searchViewModel.disablePopup();

        updateFilterPopup();

        atofViewModel.getRefreshLive().postValue(true);

        filterTracked = false;
    }

    /**
     * Shows the popup only when drawer filters exist and the view model still allows it, and hides
     * it otherwise. Whatever the popup's state, it then posts the current drawer filters and
     * price-filter state to atofViewModel, so it also acts as a sync point for the drawer.
     */
    private void updateFilterPopup() {
        if (searchViewModel == null) {
            return;
        }

        PopupWindow pw = filterPopup;
        if (pw == null) {
            return;
        }

        if (searchViewModel.hasDrawerFilters() && searchViewModel.shouldShowPopup()) {
            if (!pw.isShowing()) {
                // The popup sits left of and above the anchor. If qb_px_43 resolves to 43 px, xOff
                // is -43 and yOff is (int)(-60.2) = -60.
                int xOff = -getResources().getDimensionPixelSize(R.dimen.qb_px_43);
                int yOff = (int) (xOff * 1.4f);

                pw.dismiss();
                pw.showAsDropDown(tvOpenDrawerFilter, xOff, yOff);
            }
        } else if (pw.isShowing()) {
            pw.dismiss();
        }

        if (atofViewModel != null) {
            atofViewModel.getUpdateLive().postValue(new AtoFViewModel.FilterUpdate(searchViewModel.getDrawerFiltersLive().getValue(), searchViewModel.isPriceFiltered()));
        }
    }

    //region click

    @OnClick(R.id.scroll_to_all)
    void onScrollToAll() {
        // Posts on the same scroll channel as onScrollToItem, but with a newly built item instead
        // of one chosen in the popup.
        if (atofViewModel == null) {
            return;
        }

        atofViewModel.getScrollLive().postValue(new FilterItem("", ""));
    }

    @OnClick(R.id.open_drawer_filter)
    void onClickOpenDrawerFilter() {
        reloadFilterDrawer();
    }


    @OnClick(R.id.order_layout)
    void onClickOrderLayout() {
        if (orderLayout == null) {
            return;
        }

        orderLayout.setVisibility(View.GONE);
    }

    /**
     * isShown also requires every ancestor to be visible, so if a parent is hidden the tap sets
     * the dropdown to VISIBLE rather than hiding it.
     */
    @OnClick(R.id.sort_tv)
    void onClickSort() {
        if (orderLayout == null) {
            return;
        }

        if (orderLayout.isShown()) {
            orderLayout.setVisibility(View.GONE);
        } else {
            orderLayout.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region filters

    @Override
    public void onDrawerClick() {

        // Popup tap: records the tracking event, then runs the same drawer-open path as the filter
        // button.
        if (searchViewModel == null) {
            return;
        }

        EventTracker.getInstance(getActivity()).onEvent("800022");

        reloadFilterDrawer();
        searchViewModel.disablePopup();

        updateFilterPopup();
    }

    @Override
    public void onScrollToItem(FilterItem selectedItem) {

        if (selectedItem == null) {
            return;
        }

        if (atofViewModel == null) {
            return;
        }

        atofViewModel.getScrollLive().postValue(selectedItem);
    }

    @Override
    public void onItemSelected(FilterItem item) {

        // Quick-button selection. The overlay started here is ended by the next load-state or
        // products update.
        if (searchViewModel == null) {
            return;
        }

        loadingLayout.startLoading();
        searchViewModel.setSelectedFilter(item);
    }

    //endregion

    //region product

    private PriceProduct currentProduct;

    /**
     * Set by each price-trend click. showProductDetail ignores any product not equal to it, so a
     * late callback for an earlier click cannot open the dialog.
     */
    private Product pendingProduct = null;

    /**
     * Hides the detail dialog if it is showing. Callers run this right before attaching the
     * verification view.
     */
    private void openDetailProvider() {
        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
        if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
            provider.hideItemProductDialog(getActivity());
        }
    }

    /**
     * Gate reached from several load callbacks; the first call that passes opens the dialog. It
     * requires the pending product, no pending verification and loaded sames. Example: history
     * loads first and is stopped here; sames load later, and that call passes.
     */
    private void showProductDetail(PriceProduct product) {

        if (!product.equals(pendingProduct)) {
            return;
        }

        if (product.hasVerification()) {
            return;
        }

        if (!product.isSamesLoaded() ) {
            return;
        }

        loadingLayout.endLoading();

        currentProduct = product;

        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);

        DetailParam.Builder builder = new DetailParam.Builder();
        builder.setProduct(product);
        // The source label is the plain search label, or the search label followed by the market
        // name when a market is set.
        builder.setFromPage(marketFilter == null ? "搜索" : "搜索——" + marketFilter.name);
        builder.setEventId("800014", "800015", "800016", "800024");

        DetailParam detailParam = builder.build();

        IDetailProvider.DialogData detailBuilder = new IDetailProvider.DialogData();
        detailBuilder.setShowPriceTrendId("800026");
        detailBuilder.setClickItemProductId("800027");
        detailBuilder.setClickFollowId("800033");
        detailBuilder.setClickBuyId("800029");
        detailBuilder.setShowProductsId("800030");
        detailBuilder.setEmptyId("800031");
        detailBuilder.setClickMoreProductId("800032");

        if (provider != null) {
            provider.showItemProductDialog(getActivity(), detailBuilder, product, detailParam, IDetailProvider.TypeOfSearch, new IDetailProvider.ListPriceTrendDialogCallback() {

                @Override
                public void onClickFollow(Product product) {
                    // A logged-in user toggles follow at once. Otherwise login opens with request
                    // code 1000, and onActivityResult finishes the toggle on currentProduct.
                    if (userHasLogin()) {
                        ((PriceProduct) product).toggleCollection();
                    } else {
                        RouterManager.shared().login(getActivity(), 1000, null);
                    }
                }

                @Override
                public void onCloseDialog() {
                    IDetailProvider.ListPriceTrendDialogCallback.super.onCloseDialog();
                }
            });
        }
    }

    //endregion

    //region price loader

    private class DetailCallback implements PriceProduct.HistoryProductCallback {

        public void onStateChanged(Product product, Exception e) {

        }

        @Override
        public void onPriceHistoryLoaded(Product product, Exception error) {
            // One verification round is allowed per price-trend click. onPriceTrendClick resets
            // verifyCount to 0 and onSuccessed raises it to 1, so a second verification error
            // falls through to the normal checks.
            if (CollectionUtils.isVerificationError(error) && verifyCount < 1) {
                openDetailProvider();

                VerificationView verificationView = VerificationView.INSTANCE(getContext());
                VerificationCallback callback = new VerificationCallback((PriceProduct) product);
                verificationView.setCallBack(callback);
                verificationView.attachToWindow(((VerificationException) error).getLink());
                return;
            }

            // Price history results go to the gate only after the histories are loaded.
            if (!product.isPriceHistoriesLoaded()) {
                return;
            }

            showProductDetail((PriceProduct) product);
        }

        @Override
        public void onDetailLoaded(Product product, Exception error) {
            // A detail result only refreshes a dialog that is already showing; it never opens one.
            if (error != null) {
                return;
            }

            IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
            if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
                showProductDetail((PriceProduct) product);
            }
        }

        @Override
        public void onSamesLoaded(Product product, Exception error) {
            // Verification is handled as in onPriceHistoryLoaded. Any other result goes to the
            // gate, which itself checks isSamesLoaded.
            if (CollectionUtils.isVerificationError(error) && verifyCount < 1) {
                openDetailProvider();

                VerificationView verificationView = VerificationView.INSTANCE(getContext());
                VerificationCallback callback = new VerificationCallback((PriceProduct) product);
                verificationView.setCallBack(callback);
                verificationView.attachToWindow(((VerificationException) error).getLink());
                return;
            }

            showProductDetail((PriceProduct) product);
        }

        /**
         * On failure a toast says whether adding or removing the price-drop reminder failed. On
         * success the dialog is shown again with the new reminder state.
         */
        @Override
        public void onRemindChanged(Product product, Exception error, boolean add) {
            if (error != null) {
                if (add) {
                    GWDToast.make(getActivity(), 0, -1, "降价提醒失败！").show();
                } else {
                    GWDToast.make(getActivity(), 0, -1, "取消提醒失败！").show();
                }

                return;
            }

            showProductDetail((PriceProduct) product);
        }

        @Override
        public void onCollectStateLoaded(Product product, Exception error) {
            // These last callbacks delegate to shared static helpers and pass this callback as the
            // receiver.
            HistoryProductCallbacks.onCollectStateLoaded(this, product, error);
        }

        @Override
        public void onProductChanged(Product product) {
            ProductCallbacks.onProductChanged(this, product);
        }

        @Override
        public void onProductRefreshed(Product product) {
            ProductCallbacks.onProductRefreshed(this, product);
        }

        @Override
        public void onInfoLoaded(Product product, Exception error) {
            ProductCallbacks.onInfoLoaded(this, product, error);
        }
    }

    /**
     * Requests only what is not loaded yet, so running it again after a verification does not
     * repeat finished loads. Already-loaded history or sames go straight to the gate. The overlay
     * started here ends when the dialog opens or when the verification view is closed.
     */
    private void loadProductExtras(PriceProduct product) {
        loadingLayout.startLoading();

        if (!product.hasCoupon() && !product.isCouponLoaded()) {
            product.requestCoupon(product.getCouponTag(), product.getUrl());
        }

        if (!product.isPriceHistoriesLoaded()) {
            product.requestPriceHistoryWithPopup();
        } else {
            showProductDetail(product);
        }

        if (!product.isSamesLoaded()) {
            product.requestSames(product.getFrom());
        } else {
            showProductDetail(product);
        }

        if (!product.isCheckCollectStateLoaded()) {
            product.checkCollected();
        }
    }

    private int verifyCount = 0;

    /**
     * Holds the product whose load hit verification. Success counts the round and reruns
     * loadProductExtras on that product; closing only ends the overlay, so no dialog opens.
     */
    private final class VerificationCallback implements VerificationView.CallBack {

        private PriceProduct product;

        public VerificationCallback(PriceProduct product) {
            this.product = product;
        }

        @Override
        public void onSuccessed() {
            verifyCount += 1;

            loadProductExtras(product);
        }

        @Override
        public void onClose() {
            loadingLayout.endLoading();
        }
    }

    //endregion

    // region activity result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request code used for follow is handled here. A cancelled login or no
        // remembered product leaves the follow state unchanged.
        if (requestCode != 1000) {
            return;
        }

        if (resultCode != getActivity().RESULT_OK) {
            return;
        }

        if (currentProduct == null) {
            return;
        }

        currentProduct.toggleCollection();
    }

    //endregion

    //region event bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMsgDidChanged(Product.ProductMessage event) {

        if (event == null) {
            return;
        }

        // Only coupon changes are handled, and only rows in the main result list are refreshed.
        // event.data must be a QWProduct.
        if (!event.type.equals("_msg_coupon_did_changed")) {
            return;
        }

        QWProduct product = (QWProduct) event.data;

        // A negative index means the product is not a main-list row, so nothing is rebound.
        int index = resultAdapter.indexOfItem(product);
        if (index >= 0) {
            resultAdapter.notifyItemChanged(index);
        }
    }

    //endregion

    //region view life circle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be read before bindViewModels, which pushes them into the view model.
        // Without arguments, word, params and marketFilter stay null and isDefault stays false.
        if (getArguments() != null) {
            word = getArguments().getString("word");
            isDefault = getArguments().getBoolean("is_default");
            params = getArguments().getString("params");
            marketFilter = getArguments().getParcelable("market");
        }

        bindViewModels();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, a search with no products shows loading and refreshes. This covers both the
        // first display and a return after an empty result.
        if (!searchViewModel.hasProducts()) {
            statePageView.show(StatePageView.State.loading);
            searchViewModel.refresh(false);
        }

        updateFilterPopup();
    }

    @Override
    public void onPause() {
        // The popup is dismissed before super.onPause, and onResume shows it again through
        // updateFilterPopup.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }

        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    //endregion

    //region smart refresh

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        if (searchViewModel == null) {
            return;
        }

        // Pull-to-refresh hides the related header until page 1 of related products arrives again.
        // It also clears stockOnly so the lowest-price fallback can run again.
        headerAdapter.setVisible(false);
        searchViewModel.setStockOnly(false);

        searchViewModel.refresh(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        if (searchViewModel == null) {
            return;
        }

        // Load-more asks for the next page. The load-state or products observer calls
        // finishLoadMore.
        searchViewModel.reload();
    }

    //endregion

    //region radio filter

    @Override
    public void onOptionSelected(FilterItem parent, FilterItem item, boolean selected) {

        if (searchViewModel == null) {
            return;
        }

        // Keeps selectedItems free of duplicates. Selecting an item already present, or
        // deselecting one that is absent, leaves the list as it was.
        if (selected && !parent.selectedItems.contains(item)) {
            parent.selectedItems.add(item);
        } else if (!selected && parent.selectedItems.contains(item)) {
            parent.selectedItems.remove(item);
        }

        loadingLayout.startLoading();

        // When the view model rejects the filter, no load follows, so both loading indicators are
        // cleared here.
        if (!searchViewModel.applyFilter(parent)) {
            atofViewModel.getLoadingLive().postValue(false);
            loadingLayout.endLoading();
        }

        HashMap<String, String> map = new HashMap<>(2);
        // The tracked position is the item name, " _ ", then 1 or 0. For example "Brand _ 1" is
        // sent when Brand is selected.
        map.put("position", item.name + " _ " + (selected ? 1 : 0));
        EventTracker.getInstance(getActivity()).onEvent("800018", map);

        if ("coupon".equals(item.key)) {
            EventTracker.getInstance(getActivity()).onEvent("800020");
        }
    }

    //endregion

    // region sort

    @Override
    public void onItemToggled(FilterItem parent, FilterItem subitem) {
        // The label changes before the sort is applied, and a null subitem clears it. The dropdown
        // is then closed.
        tvSort.setText(subitem == null ? null : subitem.name);
        loadingLayout.startLoading();
        searchViewModel.setSortItem(subitem);

        orderLayout.setVisibility(View.GONE);

        EventTracker.getInstance(getActivity()).onEvent("800017");
    }

    // endregion

    // region below

    @Override
    public void onClickItemFooter(FilterItem item) {
        applyFilter(item);
    }

    /**
     * Unlike onOptionSelected, this only raises the shared loading flag and not the local overlay.
     * It returns false when there is no view model or the view model rejects the item, and in the
     * second case it lowers the flag again.
     */
    public boolean applyFilter(FilterItem item) {
        if (searchViewModel == null) {
            return false;
        }

        atofViewModel.getLoadingLive().postValue(true);

        boolean apply = searchViewModel.applyFilter(item);

        if (!apply) {
            atofViewModel.getLoadingLive().postValue(false);
        }

        return apply;
    }

    // endregion

    // region auth promotions

    @Override
    public void onAuthClick(String url) {
        UrlRouterManager.getInstance().openUrl(getActivity(), url);
    }

    //endregion

    //region other listener

    @Override
    public boolean onBackPressed() {
        IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);

        // The back press is consumed whenever the detail popup is shown; otherwise it goes to the
        // base class.
        if (provider != null && provider.itemProductDialogIsShown(getActivity())) {
            provider.hideItemProductDialog(getActivity());
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Shared by both result adapters. Each callback first gets the fragment from fragmentRef and
     * stops if it is gone.
     */
    private class ResultItemListener implements SearchResultAdapter.ActionListener {

        private WeakReference<SearchProductListFragment> fragmentRef;

        public ResultItemListener(SearchProductListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onProductClick(SearchResultAdapter adapter, final int position, final QWProduct product) {
            if (fragmentRef == null) {
                return;
            }

            SearchProductListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (product == null) {
                return;
            }

            // Clears any callback on the row before navigating to its detail page.
            product.setCallback(null);

            DetailParam.Builder builder = new DetailParam.Builder();
            builder.setProduct(product);
            builder.setFromPage(marketFilter == null ? "搜索" : "搜索——" + marketFilter.name);
            builder.setEventId("800014", "800015", "800016", "800024");

            DetailParam detailParam = builder.build();

            Router.getInstance().openDetail(getActivity(), detailParam, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }

                    product.setLooked(true);

                    LookedManager.getInstance().saveProductConfig(LookedManager.Config.Search, product.getId());

                    EventTracker.getInstance(getActivity()).onEvent("800013");
                }
            });
        }

        @Override
        public void onPriceTrendClick(QWProduct goods) {
            if (fragmentRef == null) {
                return;
            }

            SearchProductListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // The popup loads price history, sames and follow state on a PriceProduct copy of the
            // row.
            PriceProduct product = PriceProduct.of(goods);

            // Set before any load starts, so callbacks for this product pass the showProductDetail
            // equality check.
            fragment.pendingProduct = product;

            EventTracker.getInstance(getContext()).onEvent("800025");

            // Resets the round count, which gives each price-trend click its own verification
            // round.
            fragment.verifyCount = 0;

            product.setCallback(new DetailCallback());
            fragment.loadProductExtras(product);
        }

        @Override
        public void onPromoSubmit(Promo promo) {

            if (fragmentRef == null) {
                return;
            }

            SearchProductListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (promo == null) {
                return;
            }

            // Promos without a url are ignored. A promo with a position goes through
            // openUrlTransformIfNeed with its url, site id and position; otherwise the url opens
            // directly.
            String url = promo.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String market = promo.getSiteId();

            EventTracker.getInstance(getActivity()).onEvent("800023");

            if (!TextUtils.isEmpty(promo.getPosition())) {
                UrlRouterManager.Param param = new UrlRouterManager.Param().setSurl(promo.getUrl()).setMarket(market).setPosition(promo.getPosition());
                UrlRouterManager.getInstance().openUrlTransformIfNeed(getActivity(), param);
            } else {
                UrlRouterManager.getInstance().openUrl(getActivity(), promo.getUrl());
            }
        }
    }

    //endregion
}
