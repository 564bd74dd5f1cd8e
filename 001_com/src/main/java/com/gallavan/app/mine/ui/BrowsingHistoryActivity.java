package com.gallavan.app.mine.ui;

import android.arch.lifecycle.u;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.gallavan.app.common.base.BaseActivity;
import com.gallavan.app.common.ui.BaseActivity2;
import com.gallavan.app.common.util.Analytics;
import com.gallavan.app.common.util.ClickUtil;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.widget.StatePageView;
import com.gallavan.app.databinding.ActivityBrowsingHistoryBinding;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.detail.ui.GWDUrlProductActivity;
import com.gallavan.app.mine.adapter.HistoryAdapter;
import com.gallavan.app.mine.model.HistoryProduct;
import com.gallavan.app.mine.viewmodel.BrowseProductViewModel;
import com.gyf.barlibrary.f;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing-history screen listing products under sticky group titles, with an edit mode for
 * deleting entries. a refreshes and b loads the next page.
 */
public class BrowsingHistoryActivity extends BaseActivity2 implements HistoryAdapter.OnItemClickListener, e {
    @BindView
    RecyclerView mRVProduct;
    @BindView
    RelativeLayout mAppBar;
    @BindView
    View mProductTitle;
    @BindView
    TextView mGroupTitle;

    @BindView
    StatePageView statePageView;
    @BindView
    SmartRefreshLayout mRefreshLayout;

    @BindView
    ConstraintLayout mBottomLayout;
    @BindView
    TextView mTVEdit;
    @BindView
    ImageView mIVAll;
    @BindView
    TextView mTVDelete;
    @BindView
    ImageView ivCheckZ;

    private VirtualLayoutManager layoutManager;

    /**
     * Last first-visible index seen, so the group title text is only rewritten when the top item
     * changes.
     */
    private int firstVisiblePosition = 0;
    /**
     * Read when the scroll state changes. It stays 0 until the first such change, so the push-up
     * offset below is inactive before then.
     */
    private int titleHeight;
    // 是否全选
    private boolean allSelected;
    private HistoryAdapter historyAdapter;
    private BrowseProductViewModel viewModel;
    private ActivityBrowsingHistoryBinding binding;

    public static class Launcher extends BaseActivity.Builder {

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
        binding = (ActivityBrowsingHistoryBinding) android.databinding.e.a(this, getLayoutId());
        binding.titleBar.setEditMode(false);
        binding.setHasData(false);

        ButterKnife.a(this);
        viewModel = u.a(this).a(BrowseProductViewModel.class);
        // Loading stays visible until the first page or status event arrives.
        statePageView.setState(StatePageView.PageState.loading);
        statePageView.getEmptyPage().setImage(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().messageView.setText("暂无浏览历史,赶快去比价吧~");
        // Tapping the error page shows loading again and reloads from the first page.
        statePageView.getErrorPage().setOnClickListener(v -> {
            statePageView.setState(StatePageView.PageState.loading);
            viewModel.refresh();
        });

        LinearLayout.LayoutParams mAppbarLayoutParams = (LinearLayout.LayoutParams) mAppBar.getLayoutParams();
        // Pushes the app bar down by the status bar height so it does not sit under the status
        // bar.
        mAppbarLayoutParams.topMargin = DensityUtil.getStatusBarHeight(this.getApplicationContext());
        mAppBar.setLayoutParams(mAppbarLayoutParams);

        initStatusBar();
        f.a(this).a(true).a();
        setupRecyclerView();

        // Page 1 replaces the list and resets the pinned title to the first item's group, while
        // later pages append. hasData always mirrors the adapter after the update.
        viewModel.getProductPages().a(this, productPageEvent -> {
            if (productPageEvent == null) {
                return;
            }
            mRefreshLayout.b();
            mRefreshLayout.b(0);
            mRefreshLayout.c(0);
            statePageView.hide();
            if (productPageEvent.page == 1) {
                historyAdapter.setItems(productPageEvent.data);
                mProductTitle.setVisibility(View.VISIBLE);
                updateGroupTitle(0);
            } else {
                historyAdapter.appendItems(productPageEvent.data);
            }
            binding.setHasData(historyAdapter.hasItems());
        });
        // The two refresh-layout calls run before the null check, so they happen for every status
        // event, null included.
        viewModel.getStatus().a(this, listStatusEvent -> {
            mRefreshLayout.b(0);
            mRefreshLayout.c(0);
            if (listStatusEvent == null) {
                return;
            }
            // With nothing loaded, a lost connection shows the network error page and any other
            // state shows the empty page. If items are already shown, they are kept.
            switch (listStatusEvent.loadState.getType()) {
                case UNCONNECTION: {
                    if (!historyAdapter.hasItems()) {
                        binding.setHasData(false);
                        statePageView.setState(StatePageView.PageState.neterr);
                    }
                    break;
                }
                default: {
                    if (!historyAdapter.hasItems()) {
                        binding.setHasData(false);
                        statePageView.setState(StatePageView.PageState.empty);
                    } else {
                        mRefreshLayout.f();
                    }
                    break;
                }
            }

        });

    }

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
        mRVProduct.a(new RecyclerView.l() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                titleHeight = mProductTitle.getHeight();
            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                // 下一组的标题把当前吸顶标题向上推出
                View pinView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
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

                // When the top item changes, the offset is reset and the title shows that item's
                // group.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    mProductTitle.setY(0);
                    updateGroupTitle(firstVisiblePosition);
                }
            }
        });
        mRefreshLayout.a(this);
        viewModel.refresh();
    }

    private void updateGroupTitle(int position) {
        if (!historyAdapter.hasItems()) {
            this.mProductTitle.setVisibility(View.GONE);
            return;
        }
        if (this.mProductTitle.getVisibility() == View.GONE && !historyAdapter.hasItems()) {
            this.mProductTitle.setVisibility(View.VISIBLE);
        }
        // Positions outside the item range leave the current title text unchanged.
        if (position < 0 || position > this.historyAdapter.getItems().size()) {
            return;
        }
        mGroupTitle.setText(this.historyAdapter.getItem(position).getGroupTitle());
    }

    @Override
    public void a(i refreshLayout) {
        viewModel.refresh();
    }

    @Override
    public void b(i refreshLayout) {
        viewModel.loadMore();
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    void onClickEdit() {
        mTVDelete.setText("删除");
        historyAdapter.setEditMode(!historyAdapter.isEditMode());
        binding.titleBar.setEditMode(historyAdapter.isEditMode());
        updateEditState();
    }

    private void updateEditState() {
        mTVEdit.setText(historyAdapter.isEditMode() ? "完成" : "编辑");
        mBottomLayout.setVisibility(historyAdapter.isEditMode() ? View.VISIBLE : View.GONE);
        ivCheckZ.setVisibility(historyAdapter.isEditMode() ? View.VISIBLE : View.GONE);
    }

    @OnClick
    void onClickDelete() {
        // Edit mode is left before deleting so the bottom bar and check icons hide.
        if (historyAdapter.isEditMode()) {
            historyAdapter.setEditMode(false);
            updateEditState();
        }
        // Select-all clears the list locally and shows loading while the view model clears the
        // stored history. Otherwise the selected ids are passed on, and an empty selection still
        // makes the call with an empty list.
        if (allSelected) {
            statePageView.setState(StatePageView.PageState.loading);
            mProductTitle.setVisibility(View.GONE);
            historyAdapter.setItems(new ArrayList<>());
            viewModel.clearHistory();
        } else {
            List<HistoryProduct> result = historyAdapter.getSelectedItems();
            List<String> ids = new ArrayList<>();
            for (HistoryProduct p : result) {
                ids.add(p.getId());
            }
            viewModel.addToHistory(ids);
        }
    }

    @OnClick
    void onClickAll() {
        // Toggling select-all also switches the delete label between "删除" and "清空浏览历史".
        this.allSelected = !this.allSelected;
        this.historyAdapter.setAllSelected(this.allSelected);
        this.mIVAll.setImageResource(this.allSelected ? R.mipmap.history_selected : R.mipmap.history_default);
        mTVDelete.setText(this.allSelected ? "清空浏览历史" : "删除");
    }

    @Override
    public void onItemClick(Product item) {
        if (item instanceof HistoryProduct) {
            if (historyAdapter.isEditMode()) {
                HistoryProduct p = (HistoryProduct) item;
                p.setChecked(!p.isChecked());
                this.historyAdapter.notifyItemChanged(historyAdapter.getItems().indexOf(item));
                // After one item is toggled, the select-all flag, label and icon are re-synced
                // from the adapter. Checking the last unchecked item therefore switches to
                // clear-all.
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
                // Repeated fast taps on the same item id are dropped.
                if (ClickUtil.ClickGuard.isFastClick(item.getId())) {
                    return;
                }
                String url = item.getUrl();
                // Links containing that host are opened through the union URL, which comes from
                // original_url in ProductProvider.
                if (url.contains("pricecompare.example/")) {
                    url = item.getUnionUrl();
                }
                Analytics.get(this).track("700011");
                new GWDUrlProductActivity.ProductActivityBuilder(this)
                        .url(url)
                        .source("history")
                        .title("浏览历史")
                        .start();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browsing_history;
    }
}
