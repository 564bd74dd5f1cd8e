/*
 * Shows the browse-history list and lets the user open, select and delete entries. onCreate builds
 * one RecyclerView whose DelegateAdapter stacks a floating date-title adapter above the product
 * adapter, then asks HistoryPresenter for the first page. Results come back through
 * onHistoryProductsGetDone, which either replaces or appends items. Scrolling and fresh loads keep
 * the floating title matched to the first visible product's group title. Edit mode, the
 * allSelected flag held in the data binding, and the delete button's label are shared state that
 * the click handlers change together.
 */
package com.gallavan.history.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.history.R;
import com.gallavan.history.adapter.GWDBrowseProductAdapter;
import com.gallavan.history.adapter.StickHistoryAdapter;
import com.gallavan.history.model.BroweProduct;
import com.gallavan.history.mvp.IHistoryContract;
import com.gallavan.history.mvp.presenter.HistoryPresenter;
import com.gallavan.history.databinding.HistoryActivityListLayoutBinding;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史页
 */
@Route(path = "/history/product/list")
public class HistoryListActivity extends CommonBaseMVPActivity implements GWDBrowseProductAdapter.OnItemActionListener, OnRefreshLoadMoreListener, IHistoryContract.ListView {

    /**
     * Created in onCreate and registered through addPresenter. The refresh, load-more and delete
     * handlers still check it for null before calling it.
     */
    private HistoryPresenter presenter;
    /**
     * Holds the loaded history rows, the selection and the edit-mode flag. Most handlers read its
     * hasItems, isEditMode or getSelectedItems.
     */
    private GWDBrowseProductAdapter productAdapter;
    /**
     * Supplies the floating group title. It is added to the delegate before productAdapter, so its
     * rows come first.
     */
    private StickHistoryAdapter stickAdapter;
    /**
     * Kept as a field so the scroll listener can ask it for the first visible position.
     */
    private VirtualLayoutManager layoutManager;

    /**
     * Binding for history_activity_list_layout. It also carries the hasData and allSelected
     * variables that the layout reacts to.
     */
    private HistoryActivityListLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and returns the binding. This must happen before ButterKnife.bind,
        // which looks up the edit, delete, all_layout and back views in the activity's layout.
        binding = DataBindingUtil.setContentView(this, R.layout.history_activity_list_layout);
        // Requests dark status-bar text and icons for this activity.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        // Attaches the click handlers for edit, delete, select-all and back. The lookups would
        // fail if the content view were not set yet.
        ButterKnife.bind(this);

        presenter = new HistoryPresenter();
        addPresenter(presenter);

        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The page starts in the loading state, and the first result or error from the presenter
        // replaces it.
        binding.statePageView.show(StatePageView.State.loading);
        binding.statePageView.getEmptyPage().setImage(R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().text2.setText("暂无浏览历史,赶快去比价吧~");
        // Tapping the error page shows loading again and retries the first page with the same call
        // that onCreate makes.
        binding.statePageView.getErrorPage().setOnClickListener(v -> {
            binding.statePageView.show(StatePageView.State.loading);
            presenter.refresh(null);
        });

        // 初始化列表控件
        binding.recyclerView.closeDefaultAnimator();
        layoutManager = new VirtualLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Each sub-adapter added to the DelegateAdapter takes a consecutive block of positions, so
        // the order of the addAdapter calls puts stickAdapter ahead of productAdapter.
        DelegateAdapter adapter = new DelegateAdapter(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        stickAdapter = new StickHistoryAdapter();
        adapter.addAdapter(stickAdapter);
        productAdapter = new GWDBrowseProductAdapter();
        productAdapter.setListener(this);
        adapter.addAdapter(productAdapter);

        // 列表滚动事件监听
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions span the whole delegate, with stickAdapter ahead of productAdapter.
                // One is subtracted and negatives are clamped so the value can index
                // productAdapter: first visible 4 gives item 3, and first visible 0 gives item 0.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - 1;
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                updateStickHeader(firstVisibleItemPosition);
            }
        });

        // 开始获取历史列表
        presenter.refresh(null);
    }

    @Override
    public void onItemClick(Product product) {
        // 商品点击
        EventTracker.getInstance(this).onEvent("700011");
        product.setFrom("history");
        // Builds detail parameters carrying the product and the source page label for browse
        // history, then routes to the history product detail screen.
        UrlDetailParam.Builder builder =  new UrlDetailParam.Builder();
        builder.setProduct(product);
        builder.setFromPage("浏览历史");
        UrlDetailParam param = builder.build();
        RouterManager.shared().historyProductDetail(this, param, null);
    }

    @Override
    public void onHistoryProductsGetDone(List<? extends UrlProduct> products, int total, Exception e) {
        // Both indicators are stopped with no delay on every callback, whichever kind of request
        // produced it.
        binding.smartRefreshLayout.finishRefresh(0);
        binding.smartRefreshLayout.finishLoadMore(0);
        // 加载出错处理
        if (e != null) {
            // With rows already shown, a network error changes nothing beyond stopping the
            // indicators. With an empty list it shows the network-error page.
            if (CollectionUtils.isNetworkError(e)) {
                if (!productAdapter.hasItems()) {
                    binding.setHasData(false);
                    binding.statePageView.show(StatePageView.State.neterr);
                }
            } else {
                // A non-network error on an empty list shows the empty page. With rows present, it
                // ends paging through finishLoadMoreWithNoMoreData.
                if (!productAdapter.hasItems()) {
                    binding.setHasData(false);
                    binding.statePageView.show(StatePageView.State.empty);
                } else {
                    binding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            return;
        }

        // 加载成功处理
        binding.statePageView.hide();
        // Clears any earlier no-more-data mark so load-more works again after a successful fetch.
        binding.smartRefreshLayout.resetNoMoreData();
        // total equal to 1 marks a fresh list: items are replaced and the title is reset to the
        // first row. Any other value appends, so total 2 adds the new rows below the existing
        // ones.
        if (total == 1) {
            productAdapter.replaceItems(products);
            updateStickHeader(0);
        } else {
            productAdapter.appendItems(products);
        }
        // hasData follows the adapter, so an empty successful result leaves hasData false.
        binding.setHasData(productAdapter.hasItems());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 加载更多
        if (presenter != null) {
            presenter.loadMore();
        }
    }

    @Override
    public void onItemChecked(Product product, boolean checked) {
        // 单个选中处理
        binding.delete.setText(checked ? "清空浏览历史" : "删除");
        binding.setAllSelected(checked);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 刷新
        if (presenter != null) {
            presenter.refresh(null);
        }
    }

    private boolean isAllChecked() {
        // getAllSelected returns a Boolean that is null until first set, and null is read as
        // false.
        return binding.getAllSelected() == null ? false : binding.getAllSelected();
    }

    private void refreshEditState() {
        // 刷新编辑状态
        binding.editActionView.setText(productAdapter.isEditMode() ? "完成" : "编辑");
        binding.allLayout.setVisibility(productAdapter.isEditMode() ? View.VISIBLE : View.GONE);
    }

    private void updateStickHeader(int position) {
        // 刷新悬浮title
        if (!productAdapter.hasItems()) {
            stickAdapter.setShowTitle(false);
            return;
        }

        // Only turns the title on when it is off, which skips a redundant call on every scroll.
        if (!stickAdapter.isShowTitle()) {
            stickAdapter.setShowTitle(true);
        }
        // The title shown is the group title of the product at the given productAdapter index.
        String lastDate = productAdapter.getItem(position).getGroupTitle();
        stickAdapter.setTitle(lastDate);
    }

    public void toggleAll() {
        // 全选逻辑
        binding.setAllSelected(!isAllChecked());
    }

    // 全选按钮点击处理
    @OnClick
    void onClickAll() {
        toggleAll();
        // Reads the flag that was just toggled, so the adapter, the binding and the delete label
        // end up agreeing.
        productAdapter.setAllSelected(isAllChecked());
        binding.delete.setText(isAllChecked() ? "清空浏览历史" : "删除");
    }

    // 返回按钮点击处理
    @OnClick
    void onClickBack() {
        finish();
    }

    // 删除按钮点击处理
    @OnClick
    void onClickDelete() {
        // 退出编辑模式
        if (productAdapter.isEditMode()) {
            productAdapter.setEditMode(false);
            stickAdapter.setSticky(false);
            refreshEditState();
        }

        // When everything is selected, the list and title are cleared locally before deleteAll is
        // sent. The loading page stays until the presenter answers.
        if (isAllChecked()) {
            // 全选清空记录
            binding.statePageView.show(StatePageView.State.loading);
            productAdapter.replaceItems(new ArrayList<>());
            stickAdapter.setShowTitle(false);
            if (presenter != null) {
                presenter.deleteAll();
            }
        } else {
            // 选中删除记录
            List<BroweProduct> deleteItems = productAdapter.getSelectedItems();
            List<String> ids = new ArrayList<>();
            for (BroweProduct item : deleteItems) {
                ids.add(item.getId());
            }
            if (presenter != null) {
                presenter.delete(ids);
            }
        }
    }

    // 编辑按钮点击处理
    @OnClick
    void onClickEdit() {
        // 切换编辑模式
        binding.delete.setText("删除");
        // Edit mode and the title's sticky flag are flipped together. They stay paired as long as
        // onClickDelete also resets both.
        productAdapter.setEditMode(!productAdapter.isEditMode());
        stickAdapter.setSticky(!stickAdapter.isSticky());
        refreshEditState();
        // Leaving edit mode clears the select-all state in both the binding and the adapter.
        if (!productAdapter.isEditMode()) {
            binding.setAllSelected(false);
            productAdapter.setAllSelected(false);
        }
    }
}
