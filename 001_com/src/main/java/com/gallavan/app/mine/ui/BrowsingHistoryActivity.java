/*
 * Shows browsing history as a grouped list with pull-to-refresh and paging, keeps a pinned group
 * title at the top, and lets the user select and delete entries. onCreate wires up the binding,
 * the view model and the state page, and setupRecyclerView builds the list and requests the first
 * page. Two LiveData observers then fill the adapter from page events and choose the empty,
 * network-error or no-more-data display from status events. Scrolling moves and renames the pinned
 * title. Edit mode, select-all and delete share the allSelected flag with the adapter's selection
 * state, and taps outside edit mode open the product URL.
 */
package com.gallavan.app.mine.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.Tracker;
import com.gallavan.app.common.util.click.ClickGuard;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.StatePageView;
import com.gallavan.app.databinding.ActivityBrowsingHistoryBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.app.mine.adapter.HistoryAdapter;
import com.gallavan.app.mine.model.HistoryProduct;
import com.gallavan.app.mine.viewmodel.BrowseProductViewModel;
import com.gallavan.history.db.History;
import com.gallavan.history.db.HistoryDaoManager;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryActivity extends CommonBaseMVPActivity implements HistoryAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRVProduct;
    @BindView(R.id.appbar)
    RelativeLayout mAppBar;
    @BindView(R.id.item_group_title_layout)
    View mProductTitle;
    @BindView(R.id.group_title)
    TextView mGroupTitle;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.edit_layout)
    ConstraintLayout mBottomLayout;
    @BindView(R.id.edit)
    TextView mTVEdit;
    @BindView(R.id.iv_check_all)
    ImageView mIVAll;
    @BindView(R.id.delete)
    TextView mTVDelete;
    @BindView(R.id.check_icon_z)
    ImageView ivCheckZ;

    private VirtualLayoutManager layoutManager;

    /**
     * First adapter position seen as visible in the last scroll callback; a change triggers a
     * title update.
     */
    private int firstVisiblePosition = 0;
    /**
     * Height of the pinned title, re-read on each scroll state change; it stays 0 until the first
     * such change.
     */
    private int titleHeight;
    // 是否全选
    private boolean allSelected;
    private HistoryAdapter historyAdapter;
    private BrowseProductViewModel viewModel;
    private ActivityBrowsingHistoryBinding binding;

    /**
     * Builder that starts this activity through the base launch flow.
     */
    public static class Launcher extends CommonBaseMVPActivity.BaseBuilder {

        public Launcher(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return BrowsingHistoryActivity.class;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding and ButterKnife both bind to the same layout. The binding drives the title
        // bar and the hasData flag, and ButterKnife fills the annotated view fields.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.titleBar.setEditMode(false);
        binding.setHasData(false);

        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(BrowseProductViewModel.class);
        // The loading page stays until the first page or status event arrives.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().setImage(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText("暂无浏览历史,赶快去比价吧~");
        // Tapping the error page shows loading again and requests page one again.
        statePageView.getErrorPage().setOnClickListener(v -> {
            statePageView.show(StatePageView.State.loading);
            viewModel.refresh();
        });

        // Moves the app bar down by the status bar height. The cast means the app bar's parent
        // must be a LinearLayout.
        LinearLayout.LayoutParams mAppbarLayoutParams = (LinearLayout.LayoutParams) mAppBar.getLayoutParams();
        mAppbarLayoutParams.topMargin = LayoutUtils.statusBarHeight(this.getApplicationContext());
        mAppBar.setLayoutParams(mAppbarLayoutParams);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setupRecyclerView();

        // A null event is ignored before anything is reset. Otherwise each page ends any refresh
        // or load-more in progress and turns load-more back on. Page 1 replaces the list and
        // resets the pinned title to the first item's group, and later pages append.
        viewModel.getProductPages().observe(this, productPageEvent -> {
            if (productPageEvent == null) {
                return;
            }
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.finishRefresh(0);
            mRefreshLayout.finishLoadMore(0);
            statePageView.hide();
            if (productPageEvent.page == 1) {
                historyAdapter.setItems(productPageEvent.data);
                mProductTitle.setVisibility(View.VISIBLE);
                updateGroupTitle(0);
            } else {
                historyAdapter.appendItems(productPageEvent.data);
            }
            // hasData follows the adapter after every page, so an empty page 1 clears it.
            binding.setHasData(historyAdapter.hasItems());
        });
        // Refreshing stops even for a null event. The error state then shows a full-page state
        // only when the list is empty, and existing items stay visible.
        viewModel.getStatus().observe(this, listStatusEvent -> {
            mRefreshLayout.finishRefresh(0);
            mRefreshLayout.finishLoadMore(0);
            if (listStatusEvent == null) {
                return;
            }
            switch (listStatusEvent.error.getState()) {
                // Without a connection, an empty list shows the network error page and a list with
                // items is left as it is.
                case UNCONNECTION: {
                    if (!historyAdapter.hasItems()) {
                        binding.setHasData(false);
                        statePageView.show(StatePageView.State.neterr);
                    }
                    break;
                }
                // Any other error shows the empty page when there are no items. When there are
                // items, it marks the list as finished so load-more offers no further pages.
                default: {
                    if (!historyAdapter.hasItems()) {
                        binding.setHasData(false);
                        statePageView.show(StatePageView.State.empty);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    break;
                }
            }

        });

    }

    /**
     * The DelegateAdapter holds only HistoryAdapter, so layout manager positions index straight
     * into historyAdapter.
     */
    private void setupRecyclerView() {
        // 布局管理器
        layoutManager = new VirtualLayoutManager(this);
        mRVProduct.setLayoutManager(layoutManager);

        // 主Adapter，使用DelegateAdapter
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // 设置父级Adapter
        mRVProduct.setAdapter(delegateAdapter);

        historyAdapter = new HistoryAdapter();

        historyAdapter.setOnItemClickListener(this);

        delegateAdapter.addAdapter(historyAdapter);
        mRVProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                titleHeight = mProductTitle.getHeight();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 下一组的标题把当前吸顶标题向上推出
                View pinView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
                // This push only applies while the first fully visible item is a group header.
                // Example: with titleHeight 40, a next header at top 25 moves the pinned title to
                // y -15, and at top 0 it moves to y -40.
                if (pinView != null &&
                        historyAdapter.getItem(layoutManager.findFirstCompletelyVisibleItemPosition()).isGroupHeader()) {

                    if (pinView.getTop() <= titleHeight) {
                        int dis = pinView.getTop();
                        int offset = -(titleHeight - dis);
                        mProductTitle.setY(offset);
                    } else {
                        mProductTitle.setY(0);
                    }
                }

                // When the first visible item changes, the title snaps back to y 0 and takes that
                // item's group title, which completes the hand-over after the push.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    mProductTitle.setY(0);
                    updateGroupTitle(firstVisiblePosition);
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Page one is requested only after the adapter and listeners are in place.
        viewModel.refresh();
    }

    private void updateGroupTitle(int position) {
        // An empty list hides the pinned title; negative positions leave its text unchanged.
        if (!historyAdapter.hasItems()) {
            this.mProductTitle.setVisibility(View.GONE);
            return;
        }
        if (this.mProductTitle.getVisibility() == View.GONE && !historyAdapter.hasItems()) {
            this.mProductTitle.setVisibility(View.VISIBLE);
        }
        if (position < 0 || position > this.historyAdapter.getItems().size()) {
            return;
        }
        mGroupTitle.setText(this.historyAdapter.getItem(position).getGroupTitle());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadMore();
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.edit)
    void onClickEdit() {
        // Resets the delete label to its plain text and toggles edit mode; the title bar follows
        // the adapter's mode.
        mTVDelete.setText("删除");
        historyAdapter.setEditMode(!historyAdapter.isEditMode());
        binding.titleBar.setEditMode(historyAdapter.isEditMode());
        updateEditState();
    }

    private void updateEditState() {
        // The edit label, the bottom bar and the check icon all follow the adapter's edit mode.
        mTVEdit.setText(historyAdapter.isEditMode() ? "完成" : "编辑");
        mBottomLayout.setVisibility(historyAdapter.isEditMode() ? View.VISIBLE : View.GONE);
        ivCheckZ.setVisibility(historyAdapter.isEditMode() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.delete)
    void onClickDelete() {
        // Edit mode ends before either branch runs, so the bottom bar is hidden after any delete.
        if (historyAdapter.isEditMode()) {
            historyAdapter.setEditMode(false);
            updateEditState();
        }
        // Select-all clears the list locally and shows loading while the view model clears the
        // stored history. Otherwise the stored records of the selected items are deleted and the
        // list reloads; an empty selection deletes nothing and still reloads.
        if (allSelected) {
            statePageView.show(StatePageView.State.loading);
            mProductTitle.setVisibility(View.GONE);
            historyAdapter.setItems(new ArrayList<>());
            viewModel.clearHistory();
        } else {
            List<HistoryProduct> result = historyAdapter.getSelectedItems();
            List<History> records = new ArrayList<>();
            for (HistoryProduct p : result) {
                // Each History record carries only the product id.
                records.add(new History(p.getId()));
            }
            HistoryDaoManager.getInstance().delete(records);
            viewModel.refresh();
        }
    }

    @OnClick(R.id.all_layout)
    void onClickAll() {
        // Toggles selection for every item and switches the icon and the delete label between the
        // clear-all text and the plain delete text.
        this.allSelected = !this.allSelected;
        this.historyAdapter.setAllSelected(this.allSelected);
        this.mIVAll.setImageResource(this.allSelected ? R.mipmap.history_selected : R.mipmap.history_default);
        mTVDelete.setText(this.allSelected ? "清空浏览历史" : "删除");
    }

    @Override
    public void onItemClick(Product item) {
        // Only HistoryProduct items respond. In edit mode a tap toggles that item's check and
        // redraws its row instead of opening it.
        if (item instanceof HistoryProduct) {
            if (historyAdapter.isEditMode()) {
                HistoryProduct p = (HistoryProduct) item;
                p.setChecked(!p.isChecked());
                this.historyAdapter.notifyItemChanged(historyAdapter.getItems().indexOf(item));
                // After each toggle the flag, label and icon follow the adapter's own all-selected
                // check. Checking the last unchecked item by hand turns select-all on, and
                // unchecking any item turns it off.
                if (!this.historyAdapter.isAllSelected()) {
                    this.allSelected = false;
                    this.mTVDelete.setText("删除");
                    this.mIVAll.setImageResource(R.mipmap.history_default);
                } else {
                    this.allSelected = true;
                    this.mTVDelete.setText("清空浏览历史");
                    this.mIVAll.setImageResource(R.mipmap.history_selected);
                }
            } else {
                // Repeated taps on the same id are dropped.
                if (ClickGuard.isDuplicateClick(item.getId())) {
                    return;
                }
                String url = item.getUrl();
                // URLs containing this host are replaced by the item's union URL before opening.
                if (url.contains("pricecompare.example/")) {
                    url = item.getUnionUrl();
                }
                Tracker.with(this).event("700011");
                Router.getInstance().startUrlDetail(this, new UrlDetailParam.Builder()
                        .setUrl(url)
                        .setFrom("history")
                        .build(), -1, null);
            }
        }
    }

    /**
     * Layout used by the data binding in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_browsing_history;
    }
}
