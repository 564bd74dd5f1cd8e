/*
 * Shows a paged list of collected products with pull to refresh, load more, a bulk edit mode for
 * removing items, and coupon loading for each item. Data comes from a fragment-scoped
 * DownFollowListViewModel, whose LiveData outputs are watched by small observer classes registered
 * in onCreate. An activity-scoped FollowViewModelNew carries the search title, filter, tab and
 * edit state shared with the host. initView must run before onResume, because onResume reads the
 * adapter that initView creates. A removal goes from onClickDelete through updateCollections to
 * UnfollowObserver, which drops the items and reloads the list.
 */
package com.gallavan.app.user.collect.ui;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.adapters.GoodsAdapter;
import com.gallavan.app.user.collect.vm.DownFollowListViewModel;
import com.gallavan.app.user.collect.vm.FollowViewModelNew;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.GWDToast;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsDownFragment extends ListFloatFragment {

    @BindView(R.id.recycler_view)
    GWDRecyclerView mRecyclerView;
    @BindView(R.id.edit_layout)
    View mEditLayout;
    @BindView(R.id.cb_all)
    CheckBox mCBAll;
    @BindView(R.id.cb_all_stk)
    CheckBox mCBAllStk;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;
    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.delete)
    TextView mTVDelete;

    /**
     * Created in initView and null before then, which is why the logout and delete paths check it.
     */
    private GoodsAdapter goodsAdapter;

    /**
     * Activity-scoped, so its values are shared with the host activity and with any other fragment
     * that uses the same store.
     */
    private FollowViewModelNew followViewModel;
    /**
     * Fragment-scoped source of list pages, load errors, the selected filter and removal results.
     */
    private DownFollowListViewModel downViewModel;

    /**
     * Stores the tab's FilterItem in the arguments under the "_tab" key.
     */
    public static GoodsDownFragment newInstance(FilterItem filterItem) {
        GoodsDownFragment fragment = new GoodsDownFragment();
        Bundle args = new Bundle();
        args.putParcelable("_tab", filterItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * SNAP_TO_START makes the scroll stop with the target row at the top edge, not just somewhere
     * visible. The layout manager is set in initView, so this needs initView to have run.
     */
    protected void scrollToPosition(int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
    }


    @Override
    public void onUserStateChanged(boolean hasLogin) {
        super.onUserStateChanged(hasLogin);
        // Only a logout clears the list; a login leaves it as it is.
        if (hasLogin) {
            return;
        }
        if (goodsAdapter != null) {
            goodsAdapter.setItems(null);
            GWDLoger.d(TAG, "onUserLogout: 用户退出，需要重载~");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_goods_down_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34890 is the request code that onItemClick passes to startUrlDetail, so only returns
        // from that detail screen are handled here.
        if (requestCode == 34890) {
            // fails fast when the fragment is no longer attached
            requireActivity();
            // A toast appears only for RESULT_OK; other result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                GWDToast.make(requireActivity(), 0, -1, "已保存当前降价监控设置!").show();
            }
        }
    }

    @OnClick(R.id.cb_all)
    void onClickCheckBoxAll() {
        // The delete label is drawn full white when everything is checked and translucent white
        // otherwise.
        boolean isAllChecked = mCBAll.isChecked();
        goodsAdapter.setAllChecked(isAllChecked);
        mTVDelete.setTextColor(Color.parseColor(isAllChecked ? "#FFFFFF" : "#A5FFFFFF"));
    }

    @OnClick(R.id.cb_all_stk)
    void onClickCheckBoxAllStk() {
        boolean stk = mCBAllStk.isChecked();
        // Only forwards the box state; the header boxes are synced back later through
        // onSelectionChanged.
        goodsAdapter.setSelectableChecked(stk);
    }

    @OnClick(R.id.delete)
    void onClickDelete() {
        // items is null when the adapter does not exist yet. The view model gets the select-all
        // flag alongside it, and its answer comes back through UnfollowObserver or
        // ErrorToastObserver.
        List<CollectionProduct> items = this.goodsAdapter == null
                ? null
                : this.goodsAdapter.getCheckedItems();
        if (downViewModel != null) {
            boolean isSelectAll = mCBAll.isChecked();
            downViewModel.updateCollections(items, isSelectAll);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this instance is shared; the model below is scoped to this
        // fragment and private to it.
        this.followViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(FollowViewModelNew.class);

        DownFollowListViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(DownFollowListViewModel.class);
        // The fragment is the lifecycle owner, so each observer is active from start to stop and
        // is removed at destroy. Registering in onCreate gives one registration per fragment
        // instance, not one per view.
        viewModel.getFirstPageItems().observe(this, new ListObserver(this));
        viewModel.getFirstPageError().observe(this, new LoadErrorObserver(this));
        viewModel.getMoreItems().observe(this, new ListRefreshObserver(this));
        viewModel.getMoreError().observe(this, new RefreshErrorObserver(this));
        viewModel.getSelectedFilter().observe(this, new FilterObserver(this));
        viewModel.getUpdatedItems().observe(this, new UnfollowObserver(this));
        viewModel.getUpdateError().observe(this, new ErrorToastObserver(this));
        this.downViewModel = viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Republishes this tab's filter, and below its tab item, to the shared model each time the
        // tab resumes, so the host reflects the tab in front.
        followViewModel.getFilterLiveData().setValue(downViewModel.getSelectedFilter().getValue());
        // Loads only when the list is empty, so a resumed tab that has rows keeps them;
        // goodsAdapter must already exist here.
        if (goodsAdapter.getItemCount() <= 0) {
            String title = followViewModel.getTitle().getValue();
            downViewModel.setKeyword(title);
            downViewModel.refresh();
        }
        // Copies the shared edit state straight to the adapter, without the edit-bar changes that
        // setEditMode makes.
        goodsAdapter.setEditMode(followViewModel.isEnabled());
        followViewModel.getTabLiveData().setValue(downViewModel.getFilterItem());
    }

    /**
     * Clears both the filter and the shown rows before reloading with the shared title as keyword;
     * does nothing before onCreate has set downViewModel.
     */
    public void resetFilter() {
        if (downViewModel != null) {
            downViewModel.setFilter((FilterItem) null);
            goodsAdapter.setItems((List) null);
            String title = followViewModel.getTitle().getValue();
            downViewModel.setKeyword(title);
            downViewModel.refresh();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Binding must come first, because every @BindView field is null until it runs.
        ButterKnife.bind(this, rootView);
        bindScrollView(mRecyclerView);
        floatView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setListener(new AdapterListener(this));
        mRecyclerView.setAdapter(goodsAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new RefreshListener(this));
        mStatePageView.interceptorClick();
        // The error page retries by showing the loading state and reloading the first page.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStatePageView.show(StatePageView.State.loading);
                downViewModel.refresh();
            }
        });
        // The loading state stays until an observer hides it after the first result or error.
        this.mStatePageView.show(StatePageView.State.loading);
    }

    public void search(String title) {
        if (downViewModel != null) {
            downViewModel.setKeyword(title);
            downViewModel.refresh();
            // Jumps back to the top while the new results load.
            scrollToPosition(0);
            Tracker tracker = Tracker.with(getContext());
            tracker.param("position", "全部列表");
            tracker.event("1000012");
        }
    }

    public void selectFilter(FilterItem filterItem) {
        if (downViewModel != null) {
            downViewModel.setFilter(filterItem);
            downViewModel.refresh();
            scrollToPosition(0);
        }
    }

    /**
     * Base for the LiveData observers. It holds the fragment weakly, and each subclass returns
     * early once that reference is cleared.
     */
    private abstract class FragmentObserver<T> implements Observer<T> {
        protected WeakReference<GoodsDownFragment> fragmentRef;

        public FragmentObserver(GoodsDownFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Handles a first page: it replaces the whole list, lifts any end-of-list state and resets the
     * header check boxes.
     */
    private class ListObserver extends FragmentObserver<List<CollectionProduct>> {

        public ListObserver(GoodsDownFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            mEmptyLayout.setVisibility(View.GONE);
            mStatePageView.hide();
            // Both spinners are stopped, whichever one started the request, and resetNoMoreData
            // undoes a no-more-data state set by an earlier error.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.resetNoMoreData();
            fragmentRef.get().goodsAdapter.setItems(items);
            // Coupons are requested after setItems, so the adapter already holds the products that
            // onItemChanged will redraw.
            loadCoupons(items);
            List<CollectionProduct> checkedItems = fragmentRef.get().goodsAdapter.getCheckedItems();
            mTVDelete.setTextColor(Color.parseColor(checkedItems != null && !checkedItems.isEmpty() ? "#FFFFFF" : "#A5FFFFFF"));
            // A new first page always starts with select-all cleared.
            mCBAll.setChecked(false);
            // Edit mode is re-applied only for a non-empty page; setEditMode(true) would return
            // early on an empty list anyway.
            if (items != null && !items.isEmpty()) {
                setEditMode(fragmentRef.get().followViewModel.isEnabled());
            }
        }
    }

    /**
     * Switches the list between normal and edit mode. Example: with 0 rows and isEnabled true, it
     * returns before touching the edit bar. With isEnabled false, select-all is cleared, the edit
     * bar hidden, the delete label dimmed and the float offset set to 0. When enabling, the label
     * is bright only if at least one row is checked, and the floating view is offset by the
     * qb_px_15 dimension.
     */
    public void setEditMode(boolean isEnabled) {
        if (!isEnabled) {
            mCBAll.setChecked(false);
        }

        if (goodsAdapter != null) {
            if (isEnabled && goodsAdapter.getItemCount() == 0) {
                return;
            }

            goodsAdapter.setEditMode(isEnabled);
            mEditLayout.setTag(isEnabled);
            mEditLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            mEditLayout.setTag(isEnabled);
            if (!isEnabled) {
                mTVDelete.setTextColor(Color.parseColor("#A5FFFFFF"));
            } else {
                List<CollectionProduct> items = goodsAdapter.getCheckedItems();
                mTVDelete.setTextColor(Color.parseColor(items != null && !items.isEmpty() ? "#FFFFFF" : "#A5FFFFFF"));
            }
            setFloatOffset(0, isEnabled ? getResources().getDimensionPixelSize(R.dimen.qb_px_15) : 0);
        }
    }

    /**
     * Handles a further page. It appends rather than replaces, and for a non-empty page it resets
     * select-all, since new unchecked rows have arrived.
     */
    private class ListRefreshObserver extends FragmentObserver<List<CollectionProduct>> {

        public ListRefreshObserver(GoodsDownFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(List<CollectionProduct> items) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (items != null && !items.isEmpty()) {
                List<CollectionProduct> checkedItems = fragmentRef.get().goodsAdapter.getCheckedItems();
                mTVDelete.setTextColor(Color.parseColor(checkedItems != null && !checkedItems.isEmpty() ? "#FFFFFF" : "#A5FFFFFF"));
                mCBAll.setChecked(false);
            }
            mStatePageView.hide();
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.resetNoMoreData();
            // addItems runs even for an empty or null page; loadCoupons returns at once on a null
            // list.
            fragmentRef.get().goodsAdapter.addItems(items);
            loadCoupons(items);
        }
    }

    /**
     * First-page failure. A null error is ignored. A non-network error is shown as an empty list
     * with load more ended, while a network error shows the retry page set up in initView.
     */
    private class LoadErrorObserver extends FragmentObserver<Exception> {

        public LoadErrorObserver(GoodsDownFragment fragment) {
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
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            if (!CollectionUtils.isNetworkError(error)) {
                mStatePageView.hide();
                fragmentRef.get().goodsAdapter.setItems(null);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mStatePageView.show(StatePageView.State.neterr);
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Load-more failure: the list is kept, and only a non-network error ends paging. After a
     * network error the user can pull up again to retry.
     */
    private class RefreshErrorObserver extends FragmentObserver<Exception> {

        public RefreshErrorObserver(GoodsDownFragment fragment) {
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
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mStatePageView.hide();
            if (!CollectionUtils.isNetworkError(error)) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Mirrors this tab's selected filter into the shared model.
     */
    private class FilterObserver extends FragmentObserver<FilterItem> {

        public FilterObserver(GoodsDownFragment fragment) {
            super(fragment);
        }

        @Override
        public void onChanged(FilterItem filterItem) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().followViewModel.getFilterLiveData().setValue(filterItem);
        }
    }

    /**
     * Runs after updateCollections succeeds; a null list carries no result and is ignored.
     */
    private class UnfollowObserver extends FragmentObserver<List<CollectionProduct>> {

        public UnfollowObserver(GoodsDownFragment fragment) {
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
            // Resets the shared edit state to off.
            fragmentRef.get().followViewModel.getEnabledState().setValue(false);
            GWDToast.make(fragmentRef.get().getContext(), 0, -1, "取消收藏成功").show();
            // The flag is read before setEditMode(false) below clears select-all, since after that
            // call mCBAll would always read unchecked. Select-all takes precedence over the second
            // box.
            String flag = mCBAll.isChecked() ? "全选" : mCBAllStk.isChecked() ? "清空失效" : "个别商品删除";
            Tracker tracker = Tracker.with(fragmentRef.get().getContext());
            tracker.param("position", "全部列表");
            tracker.param("flag", flag);
            tracker.event("1000010");
            fragmentRef.get().goodsAdapter.removeItems(items);
            setEditMode(false);
            // When the last row is gone, the filter is cleared so that the reload fetches the
            // unfiltered list.
            if (fragmentRef.get().goodsAdapter.getItemCount() == 0) {
                fragmentRef.get().downViewModel.setFilter((FilterItem) null);
            }
            fragmentRef.get().downViewModel.refresh();
        }
    }

    /**
     * Removal-failure toast, with one message for network errors and another for everything else.
     */
    private class ErrorToastObserver extends FragmentObserver<Exception> {

        public ErrorToastObserver(GoodsDownFragment fragment) {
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

    /**
     * Pull down reloads page one; pull up asks for the next page.
     */
    private class RefreshListener implements OnRefreshLoadMoreListener {

        private WeakReference<GoodsDownFragment> fragmentRef;

        public RefreshListener(GoodsDownFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().downViewModel.refresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().downViewModel.loadMore();
        }
    }

    /**
     * Routes adapter row events to navigation, check-box sync and tracking.
     */
    private class AdapterListener implements GoodsAdapter.OnGoodsActionListener {

        private WeakReference<GoodsDownFragment> fragmentRef;

        public AdapterListener(GoodsDownFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(int position, Product product) {
            if (fragmentRef.get() == null) {
                return;
            }
            // The detail screen gets the product, the row position as a string and four tracking
            // event ids.
            UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
            builder.setProduct(product);
            builder.setFrom("follow_default");
            builder.setEventId("1000003", "1000004", "1000005", "1000013");
            builder.setP(String.valueOf(position));
            UrlDetailParam param = builder.build();
            // 34890 comes back in onActivityResult, where RESULT_OK shows a saved toast; the
            // callback tracks the screen opening.
            Router.getInstance().startUrlDetail(getActivity(), param, 34890, new ActionCallback() {
                @Override
                public void onOpened() {
                    Tracker tracker = Tracker.with(fragmentRef.get().getContext());
                    tracker.param("position", "降价列表");
                    tracker.event("1000002");
                }
            });
        }

        @Override
        public void onSelectionChanged(Product product, boolean isAll, boolean isLoseEfficacy) {
            if (fragmentRef.get() == null) {
                return;
            }
            // The header boxes follow the adapter's selection, so checking every row by hand also
            // checks select-all.
            mCBAll.setChecked(isAll);
            mCBAllStk.setChecked(isLoseEfficacy);
            List<CollectionProduct> items = goodsAdapter.getCheckedItems();
            mTVDelete.setTextColor(Color.parseColor(items != null && !items.isEmpty() ? "#FFFFFF" : "#A5FFFFFF"));
        }

        @Override
        public void onPriceInfoClick(int position, Product product) {
            if (fragmentRef.get() == null) {
                return;
            }
            // onActivityResult here acts only on 34890, not on this request code 1001. Only
            // positions 0 and 1 are tracked, each with its own event.
            Router.getInstance().startProductDetail(fragmentRef.get().getActivity(), product, null, "collect", 1001, null);
            if (position == 0) {
                Tracker.with(GoodsDownFragment.this.getActivity()).track("1000015");
            } else if (position == 1) {
                Tracker.with(GoodsDownFragment.this.getActivity()).track("1000016");
            }
        }

        @Override
        public void onOutItemClick(Product product) {
            if (fragmentRef.get() == null) {
                return;
            }
            // A null follow market is sent as "1".
            product.changeFollow(
                    "list",
                    product.getOriginalPrice(),
                    String.valueOf(product.getFollowMarket() == null ? 1 : product.getFollowMarket()),
                    product.isMoreNotify());
            Tracker.with(GoodsDownFragment.this.getActivity()).track("1000014");
        }
    }

    /**
     * Requests coupons only for items that have a coupon tag but no coupon yet; a null list is
     * ignored. When a coupon arrives, a CollectionProduct copies it into its list coupon, and the
     * adapter redraws that product.
     */
    protected void loadCoupons(List<CollectionProduct> itemList) {
        if (itemList == null) {
            return;
        }
        for (CollectionProduct item : itemList) {
            if (item.getCouponTag() != null && !item.hasCoupon()) {
                // The load tag is the host activity's simple class name, so getActivity must be
                // non-null and this runs only while the fragment is attached.
                item.setLoadTag(getActivity().getClass().getSimpleName());
                item.setCallback(new Product.Callback() {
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
}
