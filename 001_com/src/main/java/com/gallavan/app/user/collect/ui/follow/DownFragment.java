/*
 * Shows the user's followed products whose prices dropped, split by the adapter into a monitor
 * section and an out section, with pull-to-refresh, load-more, filtering and a multi-select delete
 * mode. onCreate connects LiveData from a FollowDownViewModel owned by this fragment to the
 * SmartRefreshLayout, the StatePageView and the adapter. The refresh, load-more and filter
 * callbacks only ask that view model to reload, and results come back through those observers. A
 * FollowConfigViewModel shared through the parent fragment supplies the show-tip flag that sets
 * the list's top padding. EventBus messages and request code 1001 move a product into the monitor
 * section, clear the list or refresh it.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.adapters.follow.FollowProductAdapterNew;
import com.gallavan.app.user.collect.vm.FollowConfigViewModel;
import com.gallavan.app.user.collect.vm.FollowDownViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.TipToast;
import com.gallavan.router.user.collect.ICollectService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownFragment extends FollowProductListFragment implements FollowProductAdapterNew.OnItemActionListener {
    /**
     * Created in initView and registered with this fragment as its item action listener.
     */
    private FollowProductAdapterNew adapter;

    private FollowDownViewModel downViewModel;
    /**
     * The same FollowConfigViewModel instance the base class keeps in a private field, fetched
     * again here because that field is not visible; only its show-tip flag is used.
     */
    private FollowConfigViewModel configViewModel3;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configViewModel3 = ViewModelProviders.of(this.getParentFragment()).get(FollowConfigViewModel.class);
        configViewModel3.getShowTipLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value is ignored; true and false both recompute the padding, because
                // adjustRecyclerViewTopPadding reads the current value itself.
                if (aBoolean == null) {
                    return;
                }
                adjustRecyclerViewTopPadding();
            }
        });

        downViewModel = ViewModelProviders.of(this).get(FollowDownViewModel.class);
        downViewModel.getListLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult pageResult) {
                if (pageResult == null) {
                    return;
                }

                // Every page result resets the refresh layout: it stops both spinners, re-enables
                // load-more (a first-page error may have turned it off) and clears any earlier
                // no-more-data state.
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();
                mStatePageView.hide();

                // With no filter the monitor count is the view model's total; otherwise the filter
                // value itself is parsed as the count, so a filter value of "3" gives a count of
                // 3.
                if (TextUtils.isEmpty(getFilterValue())) {
                    adapter.setMonitorCount(downViewModel.getTotalCount());
                } else {
                    adapter.setMonitorCount(Integer.valueOf(getFilterValue()));
                }
                // A first page replaces the monitor items and later pages are appended.
                if (pageResult.isFirstPage()) {
                    adapter.setMonitorItemsOnly(pageResult.getItems());
                } else {
                    adapter.addMonitorItems(pageResult.getItems());
                }
                // Coupons are requested after the items are in the adapter, so onProductLoaded can
                // refresh rows that already exist.
                loadCoupons(pageResult.getItems());
            }
        });

        // Second stream, filling the out section of the same adapter with the same
        // replace-or-append rule.
        downViewModel.getMoreListLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult pageStatus) {
                if (pageStatus == null) {
                    return;
                }
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();
                mStatePageView.hide();

                if (pageStatus.isFirstPage()) {
                    adapter.setOutProducts(pageStatus.getItems());
                } else {
                    adapter.addOutItems(pageStatus.getItems());
                }
                loadCoupons(pageStatus.getItems());
            }
        });

        downViewModel.getFilterLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                // Filter options loaded by this view model are handed to the filter view model
                // shared through the parent fragment, where its observers receive them.
                if (getFilterViewModel() != null) {
                    getFilterViewModel().getFilterListLiveData().postValue(filterItems);
                }
            }
        });

        downViewModel.getErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError pageError) {
                if (pageError == null) {
                    return;
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mStatePageView.hide();

                // On the first page there is nothing to show, so the whole page switches to the
                // network-error or empty state and load-more is turned off. On a later page a
                // network error only stops the spinner so the user can try again, and any other
                // error marks the end of the list.
                if (pageError.isFirstPage()) {
                    if (pageError.isNetworkError()) {
                        mStatePageView.show(StatePageView.State.neterr);
                    } else {
                        mStatePageView.show(StatePageView.State.empty);
                    }
                    mSmartRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (!pageError.isNetworkError()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });

        downViewModel.getMoreErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError pageError) {
                if (pageError == null) {
                    return;
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mStatePageView.hide();

                // Unlike the main error stream, this one decides by whether the adapter already
                // holds rows instead of by the page flag: with rows it only marks the end of data
                // on a non-network error; with none it shows the full error or empty page.
                if (adapter.getItemCount() > 0) {
                    if (!pageError.isNetworkError()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                if (pageError.isNetworkError()) {
                    mStatePageView.show(StatePageView.State.neterr);
                } else {
                    mStatePageView.show(StatePageView.State.empty);
                }
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        });

        downViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception exception) {
                // Exceptions only produce a toast and leave the list state alone: a
                // network-settings hint for network errors and a retry-later hint otherwise.
                if (CollectionUtils.isNetworkError(exception)) {
                    TipToast.make(getContext(), 0,
                            -1, "请检查网络设置").show();
                } else {
                    TipToast.make(getContext(), 0,
                            -1, "请稍后重试").show();
                }
            }
        });

        downViewModel.getActionResultLiveData().observe(this, new Observer<List<CollectionProduct>>() {
            @Override
            public void onChanged(@Nullable List<CollectionProduct> collectionItems) {
                // Deleted items are removed from both sections, since one delete request may
                // contain items from each.
                adapter.removeMonitorItems(collectionItems);
                adapter.removeMonitorItemsWhenOut(collectionItems);
                // When the last item is gone, both select-all icons are reset and edit mode is
                // left before the empty page is shown.
                if (!adapter.hasAnyItems()) {
                    // 已经没有 item 可供选择，退出删除模式
                    onAllSelectedChanged(false);
                    onAllEnabledSelectedChanged(false);
                    // toggleEditMode flips the flag, so it is called only while edit mode is on;
                    // calling it otherwise would switch edit mode on.
                    if (isEditMode()) {
                        toggleEditMode();
                    }
                    mStatePageView.show(StatePageView.State.empty);
                }
            }
        });


    }

    /**
     * The full-selection check runs first, so when every item is selected removeCollections is
     * used even though the enabled-only check would also hold.
     */
    @OnClick
    void onClickDelete() {
        List<CollectionProduct> collectionItems = adapter.getSelectedItems();
        if (adapter.isAllSelected()) {
            // 全选
            downViewModel.removeCollections(collectionItems);
        } else {
            if (adapter.isAllEnabledSelected()) {
                // 全无货
                downViewModel.removeInvalidCollections(collectionItems);
            } else {
                // 选择部分降价清单, 提交删除
                downViewModel.removeSelectedCollections(collectionItems);
            }
        }
    }

    /**
     * Toggles the selection of enabled items only. The state is read before the change, so the
     * icon shows the new state, its negation; full selection may have been gained or lost, so the
     * all-items icon is synced afterwards.
     */
    @OnClick
    void onClickCBAllStk() {
        boolean isAllSelected = adapter.isAllEnabledSelected();
        adapter.setSelectedIfEnabled(!isAllSelected);
        Drawable drawable;;
        if (!isAllSelected) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAllStk.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        onAllSelectedChanged(adapter.isAllSelected());
    }

    /**
     * Mirror of onClickCBAllStk for all items: flips every item's selection, sets the all-items
     * icon, then syncs the enabled-items icon.
     */
    @OnClick
    void onClickCBAll() {
        boolean isAllSelected = adapter.isAllSelected();
        adapter.setAllSelected(!isAllSelected);
        Drawable drawable;;
        if (!isAllSelected) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        onAllEnabledSelectedChanged(adapter.isAllEnabledSelected());
    }

    @Override
    protected void initView(View view) {
        // super.initView binds the views, so mStatePageView and mRecyclerView are usable below;
        // the empty-page text set there is replaced here.
        super.initView(view);

        mStatePageView.getEmptyPage().text1.setText("收藏商品暂无降价哦~");

        adapter = new FollowProductAdapterNew(false);
        adapter.setListener(this);

        // Replaces the VirtualLayoutManager installed by the base class.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onProductLoaded(Product product) {
        adapter.refreshItem(product);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_follow_default_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the value onSubItemClick passes to startProductDetail, so a result for that
        // request reloads the list.
        if (requestCode == 1001) {
            if (downViewModel != null) {
                downViewModel.refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(Product.ProductMessage event) {
        // Acts only on follow-change messages that carry a Product. The product moves into the
        // monitor section only when params name the tag "list" and the action is neither "check"
        // nor "uncollect"; with null or empty params the tag check fails and nothing happens.
        if (event == null) return;
        if (!(event.data instanceof Product)) return;
        if ("_msg_followed_did_changed".equals(event.type)) {
            boolean shouldAdd = true;
            boolean isListTag = false;
            Map<String, Object> params = event.params;
            if (params != null && !params.isEmpty()) {
                Object obj = params.get("action");
                shouldAdd = !"check".equals(obj) && !"uncollect".equals(obj);
                obj = params.get("tag");
                isListTag = "list".equals(obj);
            }
            if (!shouldAdd || !isListTag) return;
            // The toast appears only while this fragment is resumed, but the move happens either
            // way, so the list is current when it is shown again.
            if (isResumed()) {
                TipToast.make(getActivity(), 0, -1, "已成功开启提醒").show();
            }
            adapter.moveToMonitor((Product) event.data);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageGetDone(ICollectService.CollectMessage message) {
        if (message == null) {
            return;
        }
        // A message of type 1001 empties both sections and shows the loading page; the null checks
        // cover a message that arrives before initView has created the adapter and bound the
        // views.
        if (1001 == message.type) {
            if (adapter != null) {
                adapter.setMonitorItemsOnly(null);
                adapter.setOutProducts(null);
            }
            if (mStatePageView != null) {
                mStatePageView.show(StatePageView.State.loading);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the adapter is empty, so returning to a filled list keeps its rows.
        if (adapter != null && adapter.getItemCount() <= 0) {
            downViewModel.refresh();
        }
        // Looks up the collection service by its router path on every resume; nothing is requested
        // when the lookup returns null.
        ICollectService service =  (ICollectService)ARouter.getInstance()
                .build("/users/collection/service")
                .navigation();
        if (service != null) {
            service.requestMessage();
        }
    }

    @Override
    public void setFilterItem(FilterItem filterItem, boolean isCancel) {
        // super stores the filter for getFilterValue, and the view model gets the same rule: the
        // item is kept only when isCancel is true and replaced by null otherwise, and then the
        // list reloads.
        super.setFilterItem(filterItem, isCancel);
        if (downViewModel == null) {
            return;
        }
        if (!isCancel) {
            filterItem = null;
        }
        downViewModel.setFilterItem(filterItem);
        downViewModel.refresh();
    }

    @Override
    public void resetFilter() {
        // Clears the view model's filter and reloads; the base hook does nothing.
        super.resetFilter();
        if (downViewModel != null) {
            downViewModel.setFilterItem(null);
            downViewModel.refresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        downViewModel.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        downViewModel.loadMore();
    }

    @Override
    public void onItemClick(Product item) {
        // Opens the detail URL for the row, tagged with the follow_down source.
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setFrom("follow_down");
        builder.setProduct(item);
        UrlDetailParam param = builder.build();
        Router.getInstance().startUrlDetail(getActivity(), param, -1, null);
    }

    @Override
    public void onSubItemClick(int action, Product item) {
        // Opens the product detail with 1001, the value onActivityResult checks before refreshing.
        // Actions 0 and 1 each record their own tracker event; other actions record none.
        Router.getInstance().startProductDetail(getActivity(), item, null, "collect", 1001, null);
        if (action == 0) {
            Tracker.with(getActivity()).track("1000015");
        } else if (action == 1) {
            Tracker.with(getActivity()).track("1000016");
        }
    }

    @Override
    public void onOpenClick(Product item) {
        // Follows the product again with the "list" tag, the tag onProductDataChanged requires,
        // keeping its original price and more-notify flag and using market 1 when none is set.
        item.follow("list",
                item.getOriginalPrice(),
                item.getFollowMarket() == null ? 1:item.getFollowMarket(),
                item.isMoreNotify());

        Tracker.with(getActivity()).track("1000014");
    }

    /**
     * Top padding is the sum of up to three dimensions: qb_px_10 always, plus qb_px_44 in edit
     * mode, plus qb_px_30 while the show-tip flag is true; outside edit mode with the tip shown it
     * is qb_px_10 plus qb_px_30. The other three paddings are kept.
     */
    private void adjustRecyclerViewTopPadding() {

        int recyclerViewTop = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        if (isEditMode()) recyclerViewTop += getResources().getDimensionPixelSize(R.dimen.qb_px_44);

        // A null LiveData value counts as false, and so does a missing view model.
        boolean isFirst = configViewModel3 != null && configViewModel3.getShowTipLiveData().getValue() != null && configViewModel3.getShowTipLiveData().getValue();

        if (isFirst) recyclerViewTop += getResources().getDimensionPixelSize(R.dimen.qb_px_30);

        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), recyclerViewTop, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
    }

    @Override
    public void onAllSelectedChanged(boolean selected) {
        Drawable drawable;;
        if (selected) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onAllEnabledSelectedChanged(boolean selected) {
        Drawable drawable;;
        if (selected) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAllStk.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void toggleEditMode() {
        super.toggleEditMode();
        adapter.setEditMode(isEditMode());
        adjustRecyclerViewTopPadding();
    }

    @Override
    public void clearAdapterListeners() {
        super.clearAdapterListeners();
        if (adapter != null) {
            adapter.setMonitorItemsOnly(null);
            adapter.setOutProducts(null);
        }
    }
}
