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
import com.gallavan.app.enty.HistoryRecord;
import com.gallavan.app.enty.Product;
import com.gallavan.core.net.NetworkErrors;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.history.R;
import com.gallavan.history.adapter.GWDBrowseProductAdapter;
import com.gallavan.history.adapter.StickHistoryAdapter;
import com.gallavan.history.model.HistoryProduct;
import com.gallavan.history.mvp.HistoryView;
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
public class HistoryListActivity extends CommonBaseMVPActivity implements GWDBrowseProductAdapter.OnItemActionListener, OnRefreshLoadMoreListener, HistoryView {

    /**
     * Created in onCreate before any listener is registered; the null checks in the refresh
     * handlers only guard calls made before that point.
     */
    private HistoryPresenter presenter;
    private GWDBrowseProductAdapter productAdapter;
    private StickHistoryAdapter stickAdapter;
    private VirtualLayoutManager layoutManager;

    private HistoryActivityListLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede ButterKnife.bind below, which binds against the content view this call
        // sets.
        binding = DataBindingUtil.setContentView(this, R.layout.history_activity_list_layout);
        ImmersionBar immersionBar = ImmersionBar.c(this);
        immersionBar.a(true);
        immersionBar.g();

        ButterKnife.bind(this);

        presenter = new HistoryPresenter();
        addPresenterInLifecycle(presenter);

        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        // Stays in loading until the first onHistoryLoaded call replaces it with content, net
        // error or empty.
        binding.statePageView.setState(StatePageView.PageState.loading);
        binding.statePageView.getEmptyPage().setImage(R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().subtitle.setText("暂无浏览历史,赶快去比价吧~");
        // Retry from the error page goes back to loading and requests the first page again with a
        // null argument, the same as the initial load.
        binding.statePageView.getErrorPage().setOnClickListener(v -> {
            binding.statePageView.setState(StatePageView.PageState.loading);
            presenter.load(null);
        });

        // 初始化列表控件
        binding.recyclerView.reset();
        layoutManager = new VirtualLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Adapter order matters: stickAdapter is added before productAdapter, and onScrolled
        // relies on that when it shifts the layout position back by one.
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
                // Turns a layout position into a productAdapter index, e.g. position 3 gives
                // product 2. Anything that comes out below zero is clamped to product 0.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - 1;
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                updateStickHeader(firstVisibleItemPosition);
            }
        });

        // 开始获取历史列表
        presenter.load(null);
    }

    @Override
    public void onItemClick(Product product) {
        // 商品点击
        EventTracker.with(this).track("700011");
        // Set on the product before the param is built, so the routed detail page receives it with
        // the history origin.
        product.setFrom("history");
        UrlDetailParam.Builder builder =  new UrlDetailParam.Builder();
        builder.setProduct(product);
        builder.setTitle("浏览历史");
        UrlDetailParam param = builder.build();
        Router.getInstance().open(this, param, null);
    }

    @Override
    public void onHistoryLoaded(List<? extends HistoryRecord> products, int total, Exception e) {
        // These two calls run before the error check, so they happen on both failure and success.
        binding.refreshLayout.a(0);
        binding.refreshLayout.b(0);
        // 加载出错处理
        if (e != null) {
            if (NetworkErrors.isNetworkError(e)) {
                if (!productAdapter.hasItems()) {
                    binding.setHasItems(false);
                    binding.statePageView.setState(StatePageView.PageState.neterr);
                }
            } else {
                if (!productAdapter.hasItems()) {
                    binding.setHasItems(false);
                    binding.statePageView.setState(StatePageView.PageState.empty);
                } else {
                    binding.refreshLayout.d();
                }
            }
            return;
        }

        // 加载成功处理
        binding.statePageView.showContent();
        binding.refreshLayout.h();
        // A total of exactly 1 replaces the list and resets the header to product 0. Any other
        // value, including 0, appends.
        if (total == 1) {
            productAdapter.replaceItems(products);
            updateStickHeader(0);
        } else {
            productAdapter.appendItems(products);
        }
        // Recomputed after either path, so an empty first page leaves hasItems false.
        binding.setHasItems(productAdapter.hasItems());
    }

    @Override
    public void b(@NonNull RefreshLayout refreshLayout) {
        // 加载更多
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onItemChecked(Product product, boolean checked) {
        // 单个选中处理
        binding.deleteButton.setText(checked ? "清空浏览历史" : "删除");
        binding.setAllChecked(checked);
    }

    @Override
    public void a(@NonNull RefreshLayout refreshLayout) {
        // 刷新
        if (presenter != null) {
            presenter.load(null);
        }
    }

    private boolean isAllChecked() {
        // The bound Boolean is null until first set; null counts as not all checked.
        return binding.getAllChecked() == null ? false : binding.getAllChecked();
    }

    private void refreshEditState() {
        // 刷新编辑状态
        binding.editButton.setText(productAdapter.isEditMode() ? "完成" : "编辑");
        // Reads the adapter's edit mode, so callers must change it first.
        binding.allLayout.setVisibility(productAdapter.isEditMode() ? View.VISIBLE : View.GONE);
    }

    private void updateStickHeader(int position) {
        // 刷新悬浮title
        if (!productAdapter.hasItems()) {
            stickAdapter.setShowTitle(false);
            return;
        }

        if (!stickAdapter.isShowTitle()) {
            stickAdapter.setShowTitle(true);
        }
        // position is already a product index, offset by the scroll listener.
        String lastDate = productAdapter.getItem(position).getDateTitle();
        stickAdapter.setTitle(lastDate);
    }

    public void toggleAll() {
        // 全选逻辑
        binding.setAllChecked(!isAllChecked());
    }

    // 全选按钮点击处理
    @OnClick
    void onClickAll() {
        // Toggle first, so the adapter and the button text below both read the new value.
        toggleAll();
        productAdapter.setAllSelected(isAllChecked());
        binding.deleteButton.setText(isAllChecked() ? "清空浏览历史" : "删除");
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

        if (isAllChecked()) {
            // 全选清空记录
            binding.statePageView.setState(StatePageView.PageState.loading);
            productAdapter.replaceItems(new ArrayList<>());
            stickAdapter.setShowTitle(false);
            if (presenter != null) {
                presenter.clear();
            }
        } else {
            // 选中删除记录
            List<HistoryProduct> deleteItems = productAdapter.getSelectedItems();
            List<String> ids = new ArrayList<>();
            for (HistoryProduct item : deleteItems) {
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
        binding.deleteButton.setText("删除");
        productAdapter.setEditMode(!productAdapter.isEditMode());
        // Sticky mirrors edit mode only because both start false and onClickDelete sets both false
        // together.
        stickAdapter.setSticky(!stickAdapter.isSticky());
        refreshEditState();
        // Leaving edit mode drops both the bound all-checked flag and every adapter selection.
        if (!productAdapter.isEditMode()) {
            binding.setAllChecked(false);
            productAdapter.setAllSelected(false);
        }
    }
}
