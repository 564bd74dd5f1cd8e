/*
 * Shows the default follow list of collected products in one FollowProductAdapterNew that holds a
 * monitor section and an out section. It supports pull-to-refresh, paging, filtering, edit-mode
 * multi-select and deletion. A FollowDefaultViewModel owned by this fragment loads pages, and
 * observers set up in onCreate put first pages into the adapter as replacements and later pages as
 * appends, settle the refresh layout and show error or loading states. A FollowConfigViewModel
 * taken from the parent fragment is shared state: its show-setting flag adds list padding, and
 * this fragment posts to its list-cleared flag. EventBus events for collection changes, collect
 * messages and product follow changes also reset, refresh or rearrange the list.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.R2;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.data.service.CollectionEvents;
import com.gallavan.app.user.collect.adapters.follow.FollowProductAdapterNew;
import com.gallavan.app.user.collect.vm.FollowConfigViewModel;
import com.gallavan.app.user.collect.vm.FollowDefaultViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModel;
import com.gallavan.core.net.NetworkErrors;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.TipToast;
import com.gallavan.router.user.collect.ICollectService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the adapter's listener in onInitViews, so item actions reported by the
 * adapter arrive in this class.
 */
public class DefaultFragment extends FollowProductListFragment implements FollowProductAdapterNew.OnItemActionListener {

    @BindView(R2.id.default_empty)
    View mDefaultEmpty;

    private FollowProductAdapterNew adapter;

    private FollowDefaultViewModel defaultViewModel;

    /**
     * Taken from the parent fragment in onCreate, so any fragment that asks the same parent for
     * this class gets the same instance and LiveData.
     */
    private FollowConfigViewModel configViewModel2;

    /**
     * The bottom padding is qb_px_10, plus qb_px_44 in edit mode, plus qb_px_30 when the shared
     * show-setting flag is true. In edit mode with the setting shown, the result is the sum of all
     * three. A null or false flag, or a config model not yet created, adds nothing.
     */
    private void updateListBottomPadding() {
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
        if (isEditMode()) {
            paddingBottom += getResources().getDimensionPixelSize(R.dimen.qb_px_44);
        }
        if (configViewModel2 != null && configViewModel2.getShowSettingLiveData().getValue() != null && configViewModel2.getShowSettingLiveData().getValue()) {
            paddingBottom += getResources().getDimensionPixelSize(R.dimen.qb_px_30);
        }
        setListBottomPadding(paddingBottom);
    }

    /**
     * Besides the parent's cleanup, this empties both adapter sections. The null check covers
     * calls made before onInitViews has created the adapter.
     */
    @Override
    public void clearAdapterListeners() {
        super.clearAdapterListeners();
        if (adapter != null){
            adapter.setMonitorItemsOnly(null);
            adapter.setOutProducts(null);
        }
    }

    /**
     * Drops the model's filter before refreshing, so the reload starts from an unfiltered first
     * page.
     */
    @Override
    public void resetFilter() {
        super.resetFilter();
        if (defaultViewModel != null) {
            defaultViewModel.setFilterItem((FilterItem) null);
            defaultViewModel.refresh();
        }
    }

    /**
     * The adapter and the padding read isEditMode() only after the parent call has flipped it, so
     * this order must stay.
     */
    @Override
    public void toggleEditMode() {
        super.toggleEditMode();

        if (adapter != null) adapter.setEditMode(isEditMode());

        updateListBottomPadding();
    }

    @Override
    public void onOpenClick(Product product) {
        // Tags the follow request with "list", which onProductDataChanged requires before it moves
        // the product into the monitor section. A missing follow market is sent as 1.
        product.follow("list", product.getOriginalPrice().doubleValue(), product.getFollowMarket() == null ? 1 : product.getFollowMarket().intValue(), product.isMoreNotify());
        EventTracker.with(getActivity()).track("1000014");
    }

    /**
     * adapter is used without a null check, so this must not be reached before onInitViews has
     * run.
     */
    @Override
    protected void onProductLoaded(Product product) {
        super.onProductLoaded(product);
        adapter.refreshItem(product);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) { // back from the product page opened in onSubItemClick
            if (defaultViewModel != null) defaultViewModel.refresh();
        }
    }

    @OnClick
    void onClickEmpty() {
    }

    @OnClick
    void onClickCBAll() {
        // The local holds the state before the tap, and the toggle applies its inverse. For
        // example, when every item was selected, all are deselected and the default checkbox icon
        // is shown. Selecting all can also change whether all enabled items are selected, so that
        // state is reported again afterwards.
        boolean isUnAllSelected = adapter.isAllSelected();
        adapter.setAllSelected(!isUnAllSelected);
        int iconRes = !isUnAllSelected ? R.drawable.user_collect_select_icon : R.mipmap.user_cb_default;
        Drawable drawable = getResources().getDrawable(iconRes);
        tvCBAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        onAllEnabledSelectedChanged(adapter.isAllEnabledSelected());
    }

    @OnClick
    void onClickCBAllStk() {
        // Same toggle as onClickCBAll, but over enabled items only. It then reports the whole-list
        // selection state again, which selecting the enabled items can change.
        boolean isUnAllEnabledSelected = adapter.isAllEnabledSelected();
        adapter.setSelectedIfEnabled(!isUnAllEnabledSelected);
        int iconRes = !isUnAllEnabledSelected ? R.drawable.user_collect_select_icon : R.mipmap.user_cb_default;
        Drawable drawable = getResources().getDrawable(iconRes);
        tvCBAllStk.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        onAllSelectedChanged(adapter.isAllSelected());
    }

    @OnClick
    void onClickDelete() {
        // The whole-list check runs first, so it decides the removal call whenever it holds, even
        // if the enabled-only check would also hold. Otherwise enabled-only selection leads to
        // removeInvalidCollections, and anything else to removeSelectedCollections. Every path
        // passes the same selected items.
        List<CollectionProduct> items = adapter.getSelectedItems();
        if (adapter.isAllSelected()) {
            defaultViewModel.removeCollections(items);
        } else if(adapter.isAllEnabledSelected()) {
            defaultViewModel.removeInvalidCollections(items);
        } else{
            defaultViewModel.removeSelectedCollections(items);
        }
    }

    @OnClick
    void onClickLook() {
       Router.getInstance().navigate(getActivity(),new AppParam.Builder().build(),null);
    }

    /**
     * Sticky, so a change posted while this fragment was not registered is still delivered.
     * Removing the sticky event makes it handled only once. A refresh starts only for the
     * collection-changed message, and only once the refresh layout exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCollectionServiceSticky(CollectionEvents.CollectionChangedEvent event) {
        if (event == null) return;
        EventBus.getDefault().removeStickyEvent(event);

        if ("msg_collection_changed".equals(event.msg) && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 跟踪设置
        configViewModel2 = ViewModelProviders.of(getParentFragment()).get(FollowConfigViewModel.class);
        // getParentFragment() must be non-null when this runs. The observer recomputes the padding
        // whenever the show flag changes and ignores null values.
        configViewModel2.getShowSettingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) return;
                updateListBottomPadding();
            }
        });

        // Owned by this fragment rather than the parent, so its paging state is not shared with
        // other fragments.
        defaultViewModel = ViewModelProviders.of(this).get(FollowDefaultViewModel.class);
        defaultViewModel.getMonitorPageLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult result) {
                if (result == null) return;
                // Every page result finishes both the refresh and load-more spinners and re-arms
                // paging, since either gesture may have requested it.
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();
                mStatePageView.hide();

                if (result.isFirstPage()) { // 第一页
                    // The monitor count prefers the count text supplied by the parent class and
                    // falls back to the model's total. For example, text "12" gives 12, while
                    // empty text gives getTotalCount().
                    if (TextUtils.isEmpty(getMonitorCountText())) {
                        adapter.setMonitorCount(defaultViewModel.getTotalCount());
                    } else {
                        adapter.setMonitorCount(Integer.valueOf(getMonitorCountText()));
                    }
                    // A first page replaces the monitor section; later pages append to it.
                    adapter.setMonitorItemsOnly(result.getItems());
                } else {
                    adapter.addMonitorItems(result.getItems());
                }

                onPageLoaded(result.getItems());
            }
        });
        defaultViewModel.getOutPageLiveData().observe(this, new Observer<FollowViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageResult result) {
                if (result == null) return;
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.resetNoMoreData();
                mStatePageView.hide();
                if (result.isFirstPage()) { // 第一页
                    // The out section follows the same split: a first page replaces it and later
                    // pages append.
                    adapter.setOutProducts(result.getItems());
                } else {
                    adapter.addOutItems(result.getItems());
                }

                onPageLoaded(result.getItems());
            }
        });
        defaultViewModel.getMonitorErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError error) {
                if (error == null) return;
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mStatePageView.hide();
                // A clearing error empties both sections and tells the parent-scoped config model
                // that the list was cleared. A network error shows the error page. Any other error
                // only stops the spinners.
                if (error.shouldClear()) {
                    adapter.setMonitorItemsOnly(null);
                    adapter.setOutProducts(null);
                    configViewModel2.getListClearedLiveData().postValue(true);

                } else if (error.isNetError()) {
                    mStatePageView.show(StatePageView.State.neterr);
                }
            }
        });
        defaultViewModel.getOutErrorLiveData().observe(this, new Observer<FollowViewModel.PageError>() {
            @Override
            public void onChanged(@Nullable FollowViewModel.PageError error) {
                if (error == null) return;
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mStatePageView.hide();

                if (error.shouldClear()) {
                    adapter.setMonitorItemsOnly(null);
                    adapter.setOutProducts(null);
                    configViewModel2.getListClearedLiveData().postValue(true);
                } else {
                    // With rows already shown, a non-network error is treated as the end of the
                    // data and stops further load-more, while a network error leaves paging open
                    // for another try.
                    if (adapter.getItemCount() > 0) {
                        if (!error.isNetError()) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (error.isNetError()) {
                            mStatePageView.show(StatePageView.State.neterr);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
        defaultViewModel.getFilterSectionsLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> sections) {
                // Filter sections go to the filter model only when one exists. postValue delivers
                // them on the main thread at a later point.
                if (getFilterViewModel() != null) getFilterViewModel().getFilterItemsLiveData().postValue(sections);
            }
        });
        defaultViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception exception) {
                // A network error shows a check-your-network hint, and anything else shows a
                // try-again-later hint.
                if (NetworkErrors.isNetworkError(exception)) {
                    TipToast.make(getContext(), 0, -1, "请检查网络设置").show();
                } else {
                    TipToast.make(getContext(), 0, -1, "请稍后重试").show();
                }
            }
        });
        defaultViewModel.getRemovedItemsLiveData().observe(this, new Observer<List<CollectionProduct>>() {
            @Override
            public void onChanged(@Nullable List<CollectionProduct> collectionItems) {
                // Removed items are taken out of both sections. Once nothing is left, both
                // select-all states are reset and edit mode is left through toggleEditMode, so the
                // adapter and padding follow. The adapter is then redrawn to show its empty view.
                adapter.removeMonitorItems(collectionItems);
                adapter.removeMonitorItemsWhenOut(collectionItems);

                if (!adapter.hasAnyItems()) {
                    onAllSelectedChanged(false);
                    onAllEnabledSelectedChanged(false);
                    if (isEditMode()) toggleEditMode();
                    mStatePageView.hide();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageGetDone(ICollectService.CollectMessage message) {
        if (message == null) return;

        // Code 1001 empties both sections and shows the loading state, and other codes are
        // ignored. Both views are null-checked because this message can arrive before the views
        // exist.
        if (1001 == message.code) {
            if (adapter != null) {
                adapter.setMonitorItemsOnly(null);
                adapter.setOutProducts(null);
            }
            if (mStatePageView != null) {
                mStatePageView.show(StatePageView.State.loading);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDataChanged(Product.ProductDataEvent event) {
        if (event == null) return;
        // Only events whose target is a Product are handled, since the target is cast to Product
        // below.
        if (!(event.target instanceof Product)) return;

        if ("_msg_followed_did_changed".equals(event.msg)) {
            // Without params, an event counts as a success but not as a list event, so nothing
            // happens. An action of "check" or "uncollect" marks it as not a success. The tag must
            // be "list", as sent by onOpenClick.
            boolean success = true;
            boolean isListEvent = false;
            Map<String, Object> params = event.params;
            if (params != null && !params.isEmpty()) {
                Object action = params.get("action");
                success = !("check".equals(action) || "uncollect".equals(action));
                Object tag = params.get("tag");
                isListEvent = "list".equals(tag);
            }

            if (success && isListEvent) {
                // The toast appears only while the fragment is resumed, but the product moves into
                // the monitor section either way.
                if (isResumed()) {
                    TipToast.make(getActivity(), 0, -1, "已成功开启提醒").show();
                }

                adapter.moveToMonitor((Product) event.target);
            }

        } else if ("_msg_did_receive_error".equals(event.msg)) {
            Map<String, Object> params = event.params;
            if (params != null && !params.isEmpty()) {
                Object domain = params.get("domain");
                // Only an error in the follow_price domain shows the failure toast, and only while
                // the fragment is resumed.
                if ("follow_price".equals(domain) && isResumed()) {
                    TipToast.make(getActivity(), 0, -1, "未成功开启提醒，请稍后重试~").show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list is reloaded on every resume. The adapter null check skips this before
        // onInitViews has run.
        if (adapter != null && !adapter.hasAnyItems()) defaultViewModel.refresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_follow_default_layout;
    }

    @Override
    protected void onInitViews(View layout) {
        super.onInitViews(layout);

        // The adapter is created here, and methods that use it without a null check rely on this
        // having run. The error and removal paths redraw an empty list expecting the empty view
        // enabled on the next line.
        adapter = new FollowProductAdapterNew();
        adapter.setShowEmptyView(true);
        adapter.setShowTopImage(true);
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    // load more
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without a view model the spinner is still finished, so the layout does not stay in its
        // loading state.
        if (defaultViewModel != null) {
            defaultViewModel.loadMore();
        } else if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onAllEnabledSelectedChanged(boolean isAllSelected) {
        updateAllEnabledSelectedState(isAllSelected);
    }

    @Override
    public void onItemClick(Product product) {
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setProduct(product);
        builder.setFrom("follow_default");
        UrlDetailParam param = builder.build();
        Router.getInstance().navigate(getActivity(), param, null);
    }

    /**
     * When reset is true the given item becomes the model's filter, and when it is false the
     * filter is cleared. Both cases then reload, so setFilterItem(x, false) refreshes unfiltered.
     */
    @Override
    public void setFilterItem(FilterItem item, boolean reset) {
        super.setFilterItem(item, reset);
        if (defaultViewModel != null) {
            defaultViewModel.setFilterItem(reset ? item : null);
            defaultViewModel.refresh();
        }
    }

    // refresh
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (defaultViewModel != null) {
            defaultViewModel.refresh();
        } else if(mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        updateAllSelectedState(isAllSelected);
    }

    @Override
    public void onSubItemClick(int type, Product product) {
        // Request code 1001 makes onActivityResult refresh the list when the product page returns.
        // Types 0 and 1 log different tracking events, and other types log none.
        Router.getInstance().navigateToProduct(getActivity(), product, null, "collect", 1001, null);

        if (type == 0) {
            EventTracker.with(getActivity()).track("1000015");
        } else if (type == 1) {
            EventTracker.with(getActivity()).track("1000016");
        }
    }
}
