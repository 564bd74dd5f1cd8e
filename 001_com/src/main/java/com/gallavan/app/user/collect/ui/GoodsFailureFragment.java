/*
 * Shows a refreshable, paged list of collected products, driven by a fragment-scoped
 * FailureFollowViewModel and an activity-scoped FollowViewModelNew. onCreate subscribes observers
 * to the fragment view model's page, error and update LiveData, and those observers update the
 * views that initView binds and the adapter it builds. The host changes what is listed through
 * applyFilter, search and resetFilter, each of which ends in refresh(), and toggles edit mode
 * through setEditMode. Checked items go to updateCollections from the delete button, and the
 * result observer removes them and reloads. Every observer and listener holds the fragment through
 * a WeakReference.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductCallbacks;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.adapters.GoodsAdapter;
import com.gallavan.app.user.collect.vm.FailureFollowViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModelNew;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.RecyclerViewUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsFailureFragment extends ListFloatFragment {

    /**
     * The fields below are injected by ButterKnife.bind in initView, so they are null before that
     * call and are set back to null by the binding's unbind.
     */
    @BindView(R.id.recycler_view)
    GWDRecyclerView mRecyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.edit_layout)
    View mEditLayout;

    /**
     * Shown only after a first-page error that is not a network error; hidden again when a first
     * page loads.
     */
    @BindView(R.id.empty_layout)
    View mVEmptyLayout;

    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;

    /**
     * Select-all box. Its checked state is passed to updateCollections and picks the tracking flag
     * after a delete.
     */
    @BindView(R.id.cb_all)
    CheckBox mCBAll;

    /**
     * Text is full white when at least one item is checked and semi-transparent white
     * ("#A5FFFFFF") otherwise, recomputed after every selection or list change.
     */
    @BindView(R.id.delete)
    TextView mTVDelete;

    /**
     * Created in initView, started by onClickDelete and dismissed by the data and error observers.
     */
    private GWDLoadingLayout loadingLayout;
    /**
     * Created in initView; setEditMode and onUserStateChanged check it for null because they can
     * run before the view exists.
     */
    private GoodsAdapter goodsAdapter;
    private FailureFollowViewModel failureViewModel;
    /**
     * Resolved with the activity as owner, so every fragment in that activity sees the same title,
     * filter, tab and edit-enabled state.
     */
    private FollowViewModelNew followViewModel;

    /**
     * Takes no arguments; all list state comes from the view models.
     */
    public static GoodsFailureFragment newInstance() {
        return new GoodsFailureFragment();
    }

    /**
     * 用户退出时
     */
    @Override
    public void onUserStateChanged(boolean hasLogin) {
        // Nothing happens on login; on logout the adapter's list is cleared, but only once
        // initView has created the adapter.
        super.onUserStateChanged(hasLogin);
        if (hasLogin) {
            return;
        }
        // 数据重置为空
        if (goodsAdapter != null) {
            goodsAdapter.setOutItems(null);
            GWDLoger.d(TAG, "onUserLogout: 用户退出，需要重载~");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_goods_failure_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34890 is the request code passed to startUrlDetail in onItemClick, so only a RESULT_OK
        // return from that screen shows the toast.
        if (requestCode == 34890 && resultCode == requireActivity().RESULT_OK) {
            GWDToast.make(requireActivity(), 0, -1, "已保存当前降价监控设置!").show();
        }
    }

    @OnClick(R.id.cb_all)
    void onClickCheckBoxAll() {
        // The click has already toggled the box, so the value read is the new state, and it is
        // applied to every adapter item.
        boolean status = mCBAll.isChecked();
        goodsAdapter.setAllChecked(status);
        mTVDelete.setTextColor(Color.parseColor(status ? "#FFFFFF" : "#A5FFFFFF"));
    }

    @OnClick(R.id.delete)
    void onClickDelete() {
        // With nothing checked the click does nothing; otherwise the result arrives through
        // CancelCollectObserver on success or RequestErrorObserver on failure, and both dismiss
        // the loading view.
        List<CollectionProduct> checkedItems = goodsAdapter.getCheckedItems();
        if (checkedItems == null || checkedItems.isEmpty()) {
            // 什么也不做
            return;
        }
        loadingLayout.startLoading(this);
        failureViewModel.updateCollections(checkedItems, mCBAll.isChecked());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 ViewModel
        failureViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(FailureFollowViewModel.class);
        // Observers use the fragment as lifecycle owner, so they get values only while it is
        // started. First page goes to DataLoadedObserver, its error to LoadFailedObserver, more
        // pages to ItemsChangedObserver, their error to RefreshFinishObserver, update results to
        // CancelCollectObserver and update errors to RequestErrorObserver.
        failureViewModel.getSelectedFilter().observe(this, new FilterChangedObserver(this));
        failureViewModel.getFirstPageItems().observe(this, new DataLoadedObserver(this));
        failureViewModel.getFirstPageError().observe(this, new LoadFailedObserver(this));
        failureViewModel.getMoreItems().observe(this, new ItemsChangedObserver(this));
        failureViewModel.getMoreError().observe(this, new RefreshFinishObserver(this));
        failureViewModel.getUpdatedItems().observe(this, new CancelCollectObserver(this));
        failureViewModel.getUpdateError().observe(this, new RequestErrorObserver(this));
        // 与 Activity 共享的 ViewModel
        followViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(FollowViewModelNew.class);
    }

    @Override
    public void onResume() {
        // Pushes this page's current filter and tab item into the shared view model so the host
        // reflects this list. It loads the first page only when the adapter is empty, using the
        // shared title as keyword, then copies the shared edit-enabled flag into the adapter.
        super.onResume();
        if (followViewModel != null) {
            followViewModel.getFilterLiveData().setValue(failureViewModel.getSelectedFilter().getValue());
        }

        followViewModel.getTabLiveData().setValue(failureViewModel.getFilterItem());

        if (goodsAdapter.getItemCount() <= 0) {
            mStatePageView.show(StatePageView.State.loading);
            String keyword = (String) followViewModel.getTitle().getValue();
            failureViewModel.setKeyword(keyword);
            failureViewModel.refresh();
        }

        goodsAdapter.setEditMode(followViewModel.isEnabled());
    }

    /**
     * Returns early before onCreate has run. Otherwise it clears the list, drops the filter and
     * reloads the first page with the current shared keyword.
     */
    public void resetFilter() {
        if (failureViewModel == null) {
            return;
        }
        goodsAdapter.setItems(null);
        failureViewModel.setFilter(null);
        String keyword = (String) followViewModel.getTitle().getValue();
        failureViewModel.setKeyword(keyword);
        failureViewModel.refresh();
    }

    @Override
    protected void initView(View view) {
        // ButterKnife.bind must run before any bound field is used, including
        // bindScrollView(mRecyclerView) on the next line.
        super.initView(view);
        ButterKnife.bind(this, view);
        bindScrollView(mRecyclerView);

        floatView.setVisibility(View.VISIBLE);
        // 初始化 Loading View
        loadingLayout = new GWDLoadingLayout(getContext());
        // 商品列表视图
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The delegate adapter wraps the VirtualLayoutManager, and goodsAdapter is added to it as
        // its only sub-adapter.
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);

        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setOutExpanded(false);
        goodsAdapter.setListener(new GoodsItemListener(this));
        delegateAdapter.addAdapter(goodsAdapter);

        // 上拉加载、下拉刷新控件
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new RefreshListener(this));
    }

    /**
     * Does nothing before onCreate. After setting the filter and reloading, it scrolls the list
     * back to position 0 with offset 0.
     */
    public void applyFilter(FilterItem item) {
        if (failureViewModel != null) {
            failureViewModel.setFilter(item);
            failureViewModel.refresh();
            RecyclerViewUtil.scrollPositionOffset(getContext(), 0, 0, false, mRecyclerView.getLayoutManager());
        }
    }

    /**
     * The select-all box is always unchecked on disable, even when no adapter exists yet. Enabling
     * on an empty list is ignored, so the edit bar never shows for zero items. When enabled, the
     * float view is offset by qb_px_15 and the delete colour follows the current checks; for
     * example, 3 items with 1 checked gives a visible bar and full-white delete text.
     */
    public void setEditMode(boolean enable) {
        if (!enable) {
            mCBAll.setChecked(false);
        }
        if (goodsAdapter == null) {
            return;
        }
        if (enable && goodsAdapter.getItemCount() == 0) {
            return;
        }
        goodsAdapter.setEditMode(enable);
        mEditLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The tag stores the Boolean edit state on the edit layout.
        mEditLayout.setTag(enable);
        if (!enable) {
            mTVDelete.setTextColor(Color.parseColor("#A5FFFFFF"));
        } else {
            List<CollectionProduct> checkedItems = goodsAdapter.getCheckedItems();
            mTVDelete.setTextColor(Color.parseColor((checkedItems == null || checkedItems.isEmpty()) ? "#A5FFFFFF" : "#FFFFFF"));
        }
        setFloatOffset(0, enable ? getResources().getDimensionPixelSize(R.dimen.qb_px_15) : 0);
    }

    /**
     * Does nothing before onCreate; it works like applyFilter but sets the keyword, then sends a
     * tracking event with position "全部列表".
     */
    public void search(String keyword) {
        if (failureViewModel != null) {
            failureViewModel.setKeyword(keyword);
            failureViewModel.refresh();
            RecyclerViewUtil.scrollPositionOffset(getContext(), 0, 0, false, mRecyclerView.getLayoutManager());
            Tracker tracker = Tracker.with(getContext());
            tracker.param("position", "全部列表");
            tracker.track("1000012");
        }
    }

    /**
     * Handles update (delete) failures. A null value is skipped; otherwise the loading view closes
     * and a network or generic toast is shown.
     */
    private class RequestErrorObserver implements Observer<Exception> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public RequestErrorObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Exception exception) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (exception == null) {
                return;
            }
            fragmentRef.get().loadingLayout.dismiss();
            if (CollectionUtils.isNetworkError(exception)) {
                GWDToast.make(getContext(), 0, -1, "请检查网络设置").show();
            } else {
                GWDToast.make(getContext(), 0, -1, "请稍后重试").show();
            }
        }
    }

    /**
     * Handles a successful update. It turns off the shared edit-enabled state, shows a toast,
     * removes the updated items and tracks the delete. The tracking flag reads mCBAll before
     * setEditMode(false) unchecks it, so this order keeps "全选" for a select-all delete. If the
     * list is now empty the filter is cleared, and the first page is always reloaded.
     */
    private class CancelCollectObserver implements Observer<List<CollectionProduct>> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public CancelCollectObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> updatedItems) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (updatedItems == null) {
                return;
            }
            fragmentRef.get().followViewModel.getEnabledState().setValue(false);
            GWDToast.make(fragmentRef.get().getContext(), 0, -1, "取消收藏成功").show();
            fragmentRef.get().loadingLayout.dismiss();
            fragmentRef.get().goodsAdapter.removeItems(updatedItems);
            String p = mCBAll.isChecked() ? "全选" : "个别商品删除";
            Tracker tracker = Tracker.with(fragmentRef.get().getContext());
            tracker.param("position", "全部列表");
            tracker.param("flag", p);
            tracker.track("1000010");
            fragmentRef.get().goodsAdapter.removeItems(updatedItems);
            fragmentRef.get().setEditMode(false);
            if (fragmentRef.get().goodsAdapter.getItemCount() == 0) {
                fragmentRef.get().failureViewModel.setFilter(null);
            }
            fragmentRef.get().failureViewModel.refresh();
        }
    }

    /**
     * Handles a failed next-page load. The load-more footer always stops; only a non-network error
     * marks it as having no more data, so after a network error pulling up tries again.
     */
    private class RefreshFinishObserver implements Observer<Exception> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public RefreshFinishObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Exception exception) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (exception == null) {
                return;
            }
            fragmentRef.get().loadingLayout.dismiss();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();
            if (!CollectionUtils.isNetworkError(exception)) {
                fragmentRef.get().mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Handles a failed first-page load. The list is cleared and the edit bar hidden in both cases;
     * a network error shows the network-error state page, and any other error shows the empty
     * layout and disables load-more.
     */
    private class LoadFailedObserver implements Observer<Exception> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public LoadFailedObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Exception exception) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (exception == null) {
                return;
            }
            fragmentRef.get().mStatePageView.hide();
            fragmentRef.get().loadingLayout.dismiss();
            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().goodsAdapter.setOutItems(null);
            if (CollectionUtils.isNetworkError(exception)) {
                fragmentRef.get().mStatePageView.show(StatePageView.State.neterr);
                fragmentRef.get().mVEmptyLayout.setVisibility(View.GONE);
                fragmentRef.get().mEditLayout.setVisibility(View.GONE);
            } else {
                fragmentRef.get().mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                fragmentRef.get().mVEmptyLayout.setVisibility(View.VISIBLE);
                fragmentRef.get().mEditLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends the next page and ends load-more. The delete colour is computed from checks made
     * before the append, and select-all is unchecked because the list has grown.
     */
    private class ItemsChangedObserver implements Observer<List<CollectionProduct>> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public ItemsChangedObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            List<CollectionProduct> checkedItems = fragmentRef.get().goodsAdapter.getCheckedItems();
            fragmentRef.get().mTVDelete.setTextColor(Color.parseColor((checkedItems == null || checkedItems.isEmpty()) ? "#A5FFFFFF" : "#FFFFFF"));
            fragmentRef.get().mCBAll.setChecked(false);
            fragmentRef.get().loadingLayout.dismiss();
            fragmentRef.get().goodsAdapter.addOutItems(items);
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Replaces the list with the first page. resetNoMoreData re-enables load-more after an earlier
     * no-more-data state. Edit mode is restored from the shared flag only for a non-empty page,
     * since setEditMode ignores enabling on an empty list anyway.
     */
    private class DataLoadedObserver implements Observer<List<CollectionProduct>> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public DataLoadedObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().mVEmptyLayout.setVisibility(View.GONE);
            fragmentRef.get().mStatePageView.hide();
            fragmentRef.get().loadingLayout.dismiss();
            fragmentRef.get().goodsAdapter.setOutItems(items);
            fragmentRef.get().mSmartRefreshLayout.resetNoMoreData();
            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            List<CollectionProduct> checkedItems = fragmentRef.get().goodsAdapter.getCheckedItems();
            fragmentRef.get().mTVDelete.setTextColor(Color.parseColor((checkedItems == null || checkedItems.isEmpty()) ? "#A5FFFFFF" : "#FFFFFF"));
            fragmentRef.get().mCBAll.setChecked(false);
            if (items != null && !items.isEmpty()) {
                fragmentRef.get().setEditMode(fragmentRef.get().followViewModel.isEnabled());
            }
        }
    }

    /**
     * Copies each selected-filter change into the shared view model so the host sees it.
     */
    private class FilterChangedObserver implements Observer<FilterItem> {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public FilterChangedObserver(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(FilterItem filterItem) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().followViewModel.getFilterLiveData().setValue(filterItem);
        }
    }

    private class RefreshListener implements OnRefreshLoadMoreListener {

        private WeakReference<GoodsFailureFragment> fragmentRef;

        public RefreshListener(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().failureViewModel.refresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().failureViewModel.reload();
        }
    }

    /**
     * Forwards item actions from the adapter to the router, trackers and product follow calls.
     */
    private class GoodsItemListener implements GoodsAdapter.OnGoodsActionListener {
        private WeakReference<GoodsFailureFragment> fragmentRef;

        public GoodsItemListener(GoodsFailureFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(int position, Product product) {
            if (fragmentRef.get() == null) {
                return;
            }
            // The detail screen gets the product, source "follow_out", four event ids and the list
            // position as p. It opens with request code 34890, which onActivityResult checks.
            UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
            builder.setProduct(product);
            builder.setFrom("follow_out");
            builder.setEventId("1000003", "1000004", "1000005", "1000013");
            builder.setP(String.valueOf(position));
            UrlDetailParam param = builder.build();
            Router.getInstance().startUrlDetail(getActivity(), param, 34890, new ActionCallback() {
                @Override
                public void onOpened() {
                    // Sends the tracking event only after the detail screen reports that it has
                    // opened.
                    Tracker tracker = Tracker.with(fragmentRef.get().getContext());
                    tracker.param("position", "全部列表");
                    tracker.track("1000002");
                }
            });
        }

        @Override
        public void onSelectionChanged(Product product, boolean allSelected, boolean selectable) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (fragmentRef.get() == null) {
                return;
            }
            // Mirrors the adapter's select-all state onto the checkbox and recomputes the delete
            // colour from the current checks.
            mCBAll.setChecked(allSelected);
            List<CollectionProduct> checkedItems = goodsAdapter.getCheckedItems();
            mTVDelete.setTextColor(Color.parseColor((checkedItems == null || checkedItems.isEmpty()) ? "#A5FFFFFF" : "#FFFFFF"));
        }

        @Override
        public void onPriceInfoClick(int position, Product product) {
            if (fragmentRef.get() == null) {
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }

            // Opens the product detail with request code 1001. Only positions 0 and 1 send a
            // tracking event, each with its own id; other positions send none.
            Router.getInstance().startProductDetail(fragmentRef.get().getActivity(), product, null, "collect", 1001, null);
            if (position == 0) {
                Tracker.with(getActivity()).event("1000015");
            } else if (position == 1) {
                Tracker.with(getActivity()).event("1000016");
            }
        }

        @Override
        public void onOutItemClick(Product product) {
            if (fragmentRef.get() == null) {
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }

            // The callback must be set before changeFollow so the follow result reaches it. On
            // success it shows a toast and moves the product to the watched part of the adapter;
            // every other callback only forwards to ProductCallbacks.
            product.setCallback(new Product.ProductCallback() {
                @Override
                public void onFollowChanged(Product product, Exception exception) {
                    ProductCallbacks.onFollowChanged(this, product, exception);
                    if (product.isFollowed()) {
                        GWDToast.make(getContext(), 0, -1, "开启提醒成功").show();
                        goodsAdapter.moveToWatched(product);
                    }
                }

                @Override
                public void onProductChanged(Product product) {
                    ProductCallbacks.onProductChanged(this, product);
                }

                @Override
                public void onInfoLoaded(Product product, Exception exception) {
                    ProductCallbacks.onInfoLoaded(this, product, exception);
                }

                @Override
                public void onFollowLoaded(Product product, Exception exception, boolean followed) {
                    ProductCallbacks.onFollowLoaded(this, product, exception, followed);
                }

                @Override
                public void onProductRefreshed(Product product) {
                    ProductCallbacks.onProductRefreshed(this, product);
                }

                @Override
                public void onPriceLoaded(Product product, Exception exception) {
                    ProductCallbacks.onPriceLoaded(this, product, exception);
                }

                @Override
                public void onPromoLoaded(Product product, Exception exception) {
                    ProductCallbacks.onPromoLoaded(this, product, exception);
                }

                @Override
                public void onCouponLoaded(Product product, Exception exception) {
                    ProductCallbacks.onCouponLoaded(this, product, exception);
                }
            });
            // The follow request uses the product's original price and its follow market, or 1
            // when that is null, plus its more-notify flag.
            product.changeFollow("list",
                    product.getOriginalPrice(),
                    String.valueOf(product.getFollowMarket() == null ? 1 : product.getFollowMarket()),
                    product.isMoreNotify());
            Tracker.with(getActivity()).event("1000014");
        }
    }
}
