/*
 * Shows a user's collected products in a pull-to-refresh list, split into a main section and an
 * "out" section, with an edit mode for selecting and removing entries. A fragment-scoped
 * DefaultFollowListViewModel fetches pages and publishes each result or error through its own
 * LiveData stream. Observers registered in onCreate route each stream into GoodsAdapter and the
 * refresh layout. An activity-scoped FollowViewModelNew shares the keyword, filter, tab and
 * edit-mode state with the host screen. initView must run before onResume or any observer
 * callback, because they use the bound views and the adapters it creates.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.adapters.AllEmptyAdapter;
import com.gallavan.app.user.collect.adapters.GoodsAdapter;
import com.gallavan.app.user.collect.vm.DefaultFollowListViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModelNew;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Relies on ListFloatFragment for the float view, bindScrollView, setFloatOffset,
 * onUserStateChanged and the TAG used in logging.
 */
public class GoodsAllFragment extends ListFloatFragment {

    /**
     * Created in initView, so it is null before the views are bound. It holds the main items, the
     * out items, the check state and the edit mode.
     */
    private GoodsAdapter goodsAdapter;
    private AllEmptyAdapter emptyAdapter;
    /**
     * Activity-scoped, so it is the same instance for every fragment of the host activity that
     * asks for FollowViewModelNew.
     */
    private FollowViewModelNew sharedViewModel;
    /**
     * Fragment-scoped source of all list data. Every request made through it reports back through
     * the observers registered in onCreate.
     */
    private DefaultFollowListViewModel listViewModel;

    /**
     * These ButterKnife fields stay null until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.recycler_view)
    GWDRecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.delete)
    TextView mTVDelete;
    @BindView(R.id.cb_all)
    CheckBox mCBAll;
    @BindView(R.id.cb_all_stk)
    CheckBox mCBAllStk;
    @BindView(R.id.edit_layout)
    View mEditLayout;

    /**
     * 平滑滚动，目标项对齐到顶部
     * @param position     滚动到哪个位置
     */
    protected void scrollToPosition(int position){
        // Snapping to the start puts the target item at the top of the list rather than just
        // scrolling it into view.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

        };

        smoothScroller.setTargetPosition(position);
        // Depends on initView having already set the layout manager.
        mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @Override
    public void onUserStateChanged(boolean hasLogin) {
        super.onUserStateChanged(hasLogin);
        // Login needs no action here. Only logout clears the data.
        if (hasLogin) {
            return;
        }

        // Clears both the main and the out lists. When the adapter count drops to zero, the next
        // onResume fetches the list again.
        if (this.goodsAdapter != null) {
            this.goodsAdapter.setItems(null);
            this.goodsAdapter.setOutItems(null);
            GWDLoger.d(TAG, "onUserLogout: 用户退出，需要重载~");
        }

    }

    /**
     * The tab is stored as a parcelable under the "_tab" argument key.
     */
    public static GoodsAllFragment newInstance(FilterItem tab) {
        GoodsAllFragment fragment = new GoodsAllFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("_tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_goods_all_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is the same one passed to startUrlDetail in
        // GoodsItemListener.onItemClick. A RESULT_OK from that screen shows a confirmation toast.
        if (requestCode == 34890) {
            if (resultCode == requireActivity().RESULT_OK) {
                GWDToast.make(requireActivity(), 0, -1, "已保存当前降价监控设置!")
                        .show();
            }
        }
    }

    @OnClick(R.id.cb_all)
    void onClickCheckBoxAll() {
        // Select-all checks every item in the adapter. The delete label uses opaque white
        // (#FFFFFF) only while the box is ticked and dimmed white (#A5FFFFFF, alpha below full)
        // otherwise.
        boolean value = mCBAll.isChecked();
        goodsAdapter.setAllChecked(value);
        mTVDelete.setTextColor(Color.parseColor(value ? "#FFFFFF" : "#A5FFFFFF"));
    }

    @OnClick(R.id.cb_all_stk)
    void onClickCheckBoxAllStk() {
        boolean value = mCBAllStk.isChecked();
        // The second box is passed to the adapter's setSelectableChecked instead of checking every
        // item.
        goodsAdapter.setSelectableChecked(value);
    }

    @OnClick(R.id.delete)
    void onClickDelete() {
        // The outcome arrives asynchronously. A success comes through getUpdatedItems to
        // CancelCollectObserver, and a failure through getUpdateError to ErrorToastObserver.
        List<CollectionProduct> items = goodsAdapter.getCheckedItems();
        listViewModel.updateCollections(items, mCBAll.isChecked());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is the LiveData owner here, so each stream delivers only while the fragment
        // is at least started. The first four streams carry first-page and next-page results and
        // errors for the main section.
        DefaultFollowListViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(DefaultFollowListViewModel.class);
        viewModel.getFirstPageItems().observe(this, new InitialLoadObserver(this));
        viewModel.getFirstPageError().observe(this, new ClearErrorObserver(this));
        viewModel.getMoreItems().observe(this, new RefreshSuccessObserver(this));
        viewModel.getMoreError().observe(this, new RefreshErrorObserver(this));

        // The fallback streams fill the out section. They use setOutItems and addOutItems rather
        // than setItems and addItems.
        viewModel.getFallbackItems().observe(this, new RefreshObserver(this));
        viewModel.getFallbackError().observe(this,new LoadErrorObserver(this));
        viewModel.getFallbackMoreItems().observe(this, new LoadMoreObserver(this));
        viewModel.getFallbackMoreError().observe(this, new LoadMoreErrorObserver(this));

        viewModel.getSelectedFilter().observe(this, new FilterObserver(this));
        viewModel.getUpdatedItems().observe(this, new CancelCollectObserver(this));
        viewModel.getUpdateError().observe(this, new ErrorToastObserver(this));
        viewModel.getTotalCount().observe(this, new CountObserver(this));
        this.listViewModel = viewModel;

        this.sharedViewModel = new ViewModelProvider(requireActivity()).get(FollowViewModelNew.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sharedViewModel != null) {
            // Pushes this fragment's selected filter and tab into the shared model. The host
            // screen then reflects the tab that is in front.
            sharedViewModel.getFilterLiveData().setValue(listViewModel.getSelectedFilter().getValue());
        }

        this.sharedViewModel.getTabLiveData().setValue(listViewModel.getFilterItem());

        // Fetches only when the adapter is empty, such as on first show or after a logout. It
        // takes the keyword from the shared title so the search text carries across tabs.
        if (goodsAdapter.getItemCount() <= 0) {
            String keyword = sharedViewModel.getTitle().getValue();
            listViewModel.setKeyword(keyword);
            listViewModel.refresh();
        }

        // Re-applies edit mode from the shared state, because edit mode may have changed while
        // another screen was in front.
        goodsAdapter.setEditMode(sharedViewModel.isEnabled());
    }

    /**
     * Clears the filter and the list first, then reloads with the shared keyword. The list
     * therefore shows no stale rows while the request runs.
     */
    public void resetFilter() {
        if (this.listViewModel != null) {
            this.listViewModel.setFilter(null);
            goodsAdapter.setItems(null);
            String keyword = sharedViewModel.getTitle().getValue();
            listViewModel.setKeyword(keyword);
            listViewModel.refresh();
        }


    }

    @Override
    protected void initView(View inflatedView) {
        super.initView(inflatedView);

        // Binding has to come first, since every following line uses the bound fields.
        ButterKnife.bind(this, inflatedView);
        bindScrollView(this.mRecyclerView);
        floatView.setVisibility(View.VISIBLE);
        // Adapters render in the order they are added, so the empty-state block sits above the
        // goods list.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);

        this.emptyAdapter = new AllEmptyAdapter();
        delegateAdapter.addAdapter(this.emptyAdapter);

        this.goodsAdapter = new GoodsAdapter();
        // The out section starts expanded.
        this.goodsAdapter.setOutExpanded(true);
        this.goodsAdapter.setListener(new GoodsItemListener(this));
        delegateAdapter.addAdapter(this.goodsAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new RefreshListener(this));

        // With observeSticky, the last value posted to "collectState" is delivered even if it was
        // posted before this observer registered.
        LiveEventBus.get("collectState", String.class).observeSticky(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // find() matches anywhere in the string. Any value that contains "list" is
                // ignored, while any other non-empty value triggers a full refresh.
                Pattern pattern = Pattern.compile("list");
                if (pattern.matcher(s).find()) {
                    return;
                }

                if (listViewModel != null) {
                    listViewModel.refresh();
                }
            }
        });
    }

    /**
     * The filter is set before the scroll and the refresh. The refresh then requests the filtered
     * list, and the user sees its first rows.
     */
    public void applyFilter(FilterItem filter) {
        if (this.listViewModel != null) {
            this.listViewModel.setFilter(filter);
            scrollToPosition(0);
            this.listViewModel.refresh();
        }
    }

    /**
     * Same steps as applyFilter but for the keyword. It also records a tracking event tagged with
     * the list position.
     */
    public void applySearch(String search) {
        if (this.listViewModel != null) {
            this.listViewModel.setKeyword(search);
            this.listViewModel.refresh();
            scrollToPosition(0);

            Tracker tracker = Tracker.with(getContext());
            tracker.param("position", "全部列表");
            tracker.track("1000012");
        }
    }

    /**
     * Turning edit mode off always unticks select-all. Turning it on with zero items also unticks
     * select-all, then returns early. The edit bar stays hidden and the adapter's mode is left as
     * it was.
     */
    public void setEditMode(boolean enabled) {

        if (!enabled) {
            mCBAll.setChecked(false);
        }

        if (this.goodsAdapter != null) {
            if (enabled && this.goodsAdapter.getItemCount() == 0) {
                mCBAll.setChecked(false);
                return;
            }
            mEditLayout.setTag(enabled);
            this.goodsAdapter.setEditMode(enabled);
            mEditLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
            mEditLayout.setTag(enabled);

            if (!enabled) {
                // The delete label is dimmed when leaving edit mode. When entering, it is bright
                // only if some items are already checked.
                mTVDelete.setTextColor(Color.parseColor("#A5FFFFFF"));
            } else {
                List<CollectionProduct> items = this.goodsAdapter.getCheckedItems();
                mTVDelete.setTextColor(Color.parseColor((items == null || items.isEmpty())? "#A5FFFFFF" : "#FFFFFF"));
            }

            // While the edit bar is visible, the float view is offset by the qb_px_15 dimension.
            // It moves back to zero when editing ends.
            setFloatOffset(0, enabled ? getResources().getDimensionPixelSize(R.dimen.qb_px_15) : 0);
        }

    }

    /**
     * Requests a coupon only for items that have a coupon tag and no coupon yet. Each request is
     * tagged with the host activity's simple class name.
     */
    protected void loadCoupons(List<CollectionProduct> items) {
        if (items == null) {
            return;
        }
        for (CollectionProduct item : items) {
            if (item.getCouponTag() != null && !item.hasCoupon()) {
                item.setLoadTag(getActivity().getClass().getSimpleName());
                // The callback copies the loaded coupon into the list coupon field, then asks the
                // adapter to redraw that one product.
                item.setCallback(new Product.ProductCallback() {
                    @Override
                    public void onCouponLoaded(Product product, Exception error) {
                        if (product instanceof CollectionProduct) {
                            product.setListCoupon(product.getCoupon());
                        }
                        if (goodsAdapter != null) {
                            goodsAdapter.onItemChanged(product);
                        }

                    }
                });
                item.requestCoupon(item.getCouponTag(), null);
            }
        }
    }


    /**
     * Turns adapter row actions into follow changes, navigation, check-box syncing and tracking.
     * The fragment is reached through a weak reference that is checked before each action.
     */
    private class GoodsItemListener implements GoodsAdapter.OnGoodsActionListener {

        private WeakReference<GoodsAllFragment> fragmentRef;

        public GoodsItemListener(GoodsAllFragment fragment) {

            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onOutItemClick(Product item) {
            if (fragmentRef.get() == null) {
                return;
            }

            // The callback is attached before changeFollow so it is in place when the result
            // arrives. Only a result where the product ends up followed shows the toast and moves
            // the row to the watched part of the adapter.
            item.setCallback(new Product.ProductCallback() {
                @Override
                public void onFollowChanged(Product product, Exception error) {
                    Product.ProductCallback.super.onFollowChanged(product, error);
                    if (product.isFollowed()) {//收藏成功
                        GWDToast.make(getContext(), 0, -1, "开启提醒成功").show();
                        goodsAdapter.moveToWatched(product);
                    }
                }
            });
            // When the item has no follow market, "1" is sent in its place.
            item.changeFollow("list", item.getOriginalPrice(), String.valueOf(item.getFollowMarket() == null ? 1 : item.getFollowMarket()), item.isMoreNotify());
            Tracker.with(getActivity()).event("1000014");
        }

        @Override
        public void onPriceInfoClick(int position, Product product) {
            if (fragmentRef.get() == null) {
                return;
            }

            // Opens product detail for the tapped price info. Only positions 0 and 1 record a
            // tracking event; other positions record none.
            Router.getInstance().startProductDetail(fragmentRef.get().getActivity(), product, null, "collect", 1001, null);
            if (position == 0) {
                Tracker.with(getActivity()).event("1000015");
            } else if (position == 1) {
                Tracker.with(getActivity()).event("1000016");
            }
        }

        @Override
        public void onSelectionChanged(Product item, boolean allChecked, boolean allStkChecked) {
            if (fragmentRef.get() == null) {
                return;
            }

            // The adapter decides both check-box states, and the fragment only mirrors them. The
            // delete label turns bright once at least one item is checked.
            fragmentRef.get().mCBAll.setChecked(allChecked);
            fragmentRef.get().mCBAllStk.setChecked(allStkChecked);

            List<CollectionProduct> items = goodsAdapter.getCheckedItems();
            mTVDelete.setTextColor(Color.parseColor((items == null || items.isEmpty())? "#A5FFFFFF" : "#FFFFFF"));
        }

        @Override
        public void onItemClick(int pos, Product item) {
            if (fragmentRef.get() == null) {
                return;
            }

            // Builds the detail-page parameters: the product, a source tag, four event ids, and
            // the row position as a string.
            UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
            builder.setProduct(item);
            builder.setFrom("follow_default");
            builder.setEventId("1000003",
                    "1000004",
                    "1000005",
                    "1000013");
            builder.setP(String.valueOf(pos));

            // Request code 34890 ties this launch to the toast in onActivityResult. The tracking
            // event fires only once the page has opened.
            Router.getInstance().startUrlDetail(getActivity(), builder.build(), 34890, new ActionCallback() {
                @Override
                public void onOpened() {
                    Tracker tracker = Tracker.with(fragmentRef.get().getContext());
                    tracker.param("position", "全部列表");
                    tracker.track("1000002");
                }
            });

        }
    }

    /**
     * A pull-down restarts the list from the first page, and a pull-up asks the view model for the
     * next page.
     */
    private class RefreshListener implements OnRefreshLoadMoreListener {

        private WeakReference<GoodsAllFragment> fragmentRef;

        public RefreshListener(GoodsAllFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().listViewModel.refresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().listViewModel.loadMore();
        }
    }

    /**
     * Handles a first-page result for the main section. It hides the empty view and clears any
     * no-more-data footer, then replaces the rows and starts coupon loading. Finally it
     * republishes the tab, recomputes the delete color and unticks select-all.
     */
    private class InitialLoadObserver extends FragmentObserver<List<CollectionProduct>> {

        public InitialLoadObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }

            fragmentRef.get().emptyAdapter.setEmptyVisible(false);

            fragmentRef.get().mSmartRefreshLayout.resetNoMoreData();
            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            fragmentRef.get().goodsAdapter.setItems(items);
            fragmentRef.get().loadCoupons(items);
            fragmentRef.get().sharedViewModel.getTabLiveData().setValue(fragmentRef.get().listViewModel.getFilterItem());

            List<CollectionProduct> collectItems = fragmentRef.get().goodsAdapter.getCheckedItems();
            fragmentRef.get().mTVDelete.setTextColor(Color.parseColor((collectItems == null || collectItems.isEmpty())? "#A5FFFFFF" : "#FFFFFF"));
            fragmentRef.get().mCBAll.setChecked(false);
            // Edit mode is re-applied only for a non-empty result. With zero items,
            // setEditMode(true) would return without showing the edit bar.
            if (items != null && !items.isEmpty()) {
                setEditMode(fragmentRef.get().sharedViewModel.isEnabled());
            }
        }
    }

    /**
     * Handles next-page results for the main section by appending them after the existing rows.
     * Select-all is unticked only when something new arrived, since new rows are unchecked.
     */
    private class RefreshSuccessObserver extends FragmentObserver<List<CollectionProduct>> {

        public RefreshSuccessObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (items != null && !items.isEmpty()) {
                List<CollectionProduct> collectItems = fragmentRef.get().goodsAdapter.getCheckedItems();
                fragmentRef.get().mTVDelete.setTextColor(Color.parseColor((collectItems == null || collectItems.isEmpty())? "#A5FFFFFF" : "#FFFFFF"));
                fragmentRef.get().mCBAll.setChecked(false);
            }
            fragmentRef.get().mSmartRefreshLayout.resetNoMoreData();
            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();


            fragmentRef.get().goodsAdapter.addItems(items);
            fragmentRef.get().loadCoupons(items);

        }
    }

    /**
     * Handles a next-page error for the main section. A network error leaves load-more available
     * so the user can pull up again to retry. Any other error shows the no-more-data footer
     * instead.
     */
    private class RefreshErrorObserver extends FragmentObserver<Exception> {

        public RefreshErrorObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Exception error) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (error == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            if (!CollectionUtils.isNetworkError(error)) {
                fragmentRef.get().mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * A first-page error empties the main section, so no rows from an earlier query stay on
     * screen.
     */
    private class ClearErrorObserver extends FragmentObserver<Exception> {

        public ClearErrorObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Exception error) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (error == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            fragmentRef.get().goodsAdapter.setItems(null);
        }
    }

    /**
     * Runs after a removal succeeds. The shared edit state is switched off, a toast is shown, and
     * the removed rows are taken out of the adapter before the list is reloaded.
     */
    private class CancelCollectObserver extends FragmentObserver<List<CollectionProduct>> {

        public CancelCollectObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (items == null) {
                return;
            }

            fragmentRef.get().sharedViewModel.getEnabledState().setValue(false);
            GWDToast.make(fragmentRef.get().getContext(), 0, -1, "取消收藏成功").show();
            // The tracking flag is read before setEditMode(false) unticks select-all. Select-all
            // wins over the second box, and with neither ticked the removal counts as individual
            // items.
            String flag = mCBAll.isChecked() ? "全选" :
                    (mCBAllStk.isChecked() ? "清空失效" : "个别商品删除");
            Tracker tracker = Tracker.with(fragmentRef.get().getContext());
            tracker.param("position", "全部列表");
            tracker.param("flag", flag);
            tracker.track("1000010");
            fragmentRef.get().goodsAdapter.removeItems(items);
            fragmentRef.get().setEditMode(false);

            //tab 下没数据时候，重置筛选选择
            if (fragmentRef.get().goodsAdapter.getItemCount() == 0) {

                // If the removal leaves the tab empty, the filter is cleared. The reload that
                // follows then fetches the unfiltered list instead of an empty filtered one.
                fragmentRef.get().listViewModel.setFilter(null);

            }

            fragmentRef.get().listViewModel.refresh();

        }
    }

    /**
     * Failed removals get one of two toasts, depending on whether CollectionUtils classes the
     * error as a network error.
     */
    private class ErrorToastObserver extends FragmentObserver<Exception> {

        public ErrorToastObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Exception error) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (error == null) {
                return;
            }

            if (CollectionUtils.isNetworkError(error)) {
                GWDToast.make(getContext(), 0, -1, "请检查网络设置").show();
            } else {
                GWDToast.make(getContext(), 0, -1, "请稍后重试").show();
            }
        }
    }

    private class CountObserver extends FragmentObserver<Integer> {

        public CountObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Integer integer) {
            if (fragmentRef.get() == null) {
                return;
            }
        }
    }

    /**
     * Handles a next-page error for the out section. The rule is the same as RefreshErrorObserver:
     * only non-network errors mark the list as having no more data.
     */
    private class LoadMoreErrorObserver extends FragmentObserver<Exception> {

        public LoadMoreErrorObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Exception error) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (error == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            if (!CollectionUtils.isNetworkError(error)) {
                fragmentRef.get().mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Appends a further out-section page. Unlike the first-page handlers, it does not reset the
     * no-more-data footer.
     */
    private class LoadMoreObserver extends FragmentObserver<List<CollectionProduct>> {

        public LoadMoreObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            fragmentRef.get().goodsAdapter.addOutItems(items);
            fragmentRef.get().loadCoupons(items);
        }
    }

    /**
     * Handles a first-page error for the out section. A non-network error ends load-more. It shows
     * the empty view only when the adapter count, taken before any change, is zero.
     */
    private class LoadErrorObserver extends FragmentObserver<Exception> {

        public LoadErrorObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(Exception error) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (error == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            boolean hadItems = fragmentRef.get().goodsAdapter.getItemCount() > 0;
            if (!CollectionUtils.isNetworkError(error)) {
                fragmentRef.get().mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                if (!hadItems) {
                    fragmentRef.get().emptyAdapter.setEmptyVisible(true);
                }
            } else {
                // A network error hides the empty view, so the list is not shown as empty when the
                // request simply failed.
                fragmentRef.get().emptyAdapter.setEmptyVisible(false);
            }
        }
    }

    /**
     * Handles a first-page result for the out section. It resets the footer and replaces the out
     * rows, then starts coupon loading. Like the main handler, it re-applies edit mode only when
     * rows arrived.
     */
    private class RefreshObserver extends FragmentObserver<List<CollectionProduct>> {

        public RefreshObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }

            fragmentRef.get().mSmartRefreshLayout.resetNoMoreData();
            fragmentRef.get().mSmartRefreshLayout.finishRefresh();
            fragmentRef.get().mSmartRefreshLayout.finishLoadMore();

            fragmentRef.get().goodsAdapter.setOutItems(items);
            fragmentRef.get().loadCoupons(items);
            if (items != null && !items.isEmpty()) {
                setEditMode(fragmentRef.get().sharedViewModel.isEnabled());
            }
        }
    }

    /**
     * Mirrors the fragment's selected filter into the shared model, so the host screen's filter UI
     * follows changes made here.
     */
    private class FilterObserver extends FragmentObserver<FilterItem> {

        public FilterObserver(GoodsAllFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(FilterItem item) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (fragmentRef.get().sharedViewModel == null) {
                return;
            }
            fragmentRef.get().sharedViewModel.getFilterLiveData().setValue(item);
        }
    }

    /**
     * Base for every observer in this fragment. It holds the fragment in a weak reference, and
     * each subclass checks that reference for null before doing anything.
     */
    private abstract class FragmentObserver<T> implements Observer<T> {
        protected WeakReference<GoodsAllFragment> fragmentRef;
        public FragmentObserver(GoodsAllFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

}
