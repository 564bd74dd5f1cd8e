/*
 * Abstract base for product-detail screens that show a tab navigator over grouped RecyclerView
 * content. Each product data change calls `updateNavigator`, which gives subclasses a fresh
 * `filterItems` list to fill in `collectFilterItems`. The navigator is shown only when the list
 * has more than one group. Each item's key is parsed as an index into `getDelegateAdapters()`.
 * Scrolling the list maps the first visible adapter's index to a tab. Picking a tab sums the item
 * counts of the adapters before its key and scrolls to that flat position. It scrolls once at once
 * and again 100 ms later through `ScrollHandler`. Subclasses supply the indicator and divider
 * views, which the base returns as null.
 */
package com.gallavan.app.detail.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.NavigatorAdapter;
import com.gallavan.app.detail.mvp.callback.DataListener;
import com.gallavan.app.detail.mvp.presenter.DetailPresenter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 导航栏详情界面
 */
public abstract class GWDNavigatorActivity<VB extends ViewDataBinding> extends GWDQWProductActivity<VB> implements NavigatorAdapter.NavigatorItemListener, DataListener {

    /**
     * Built in `initNavigator` during `onCreate`; `selectPage` checks it for null, but
     * `updateNavigator` does not.
     */
    private CommonNavigator commonNavigator;
    private NavigatorAdapter navigatorAdapter;
    /**
     * Made with the no-argument Handler constructor when the activity is constructed, so its
     * messages run on the looper of the thread that built the activity.
     */
    private ScrollHandler scrollHandler = new ScrollHandler();
    // 过滤选择 key 用于选中指定模块
    // 分组信息
    protected List<FilterItem> filterItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the presenter field declared in a superclass and registers it so the base MVP
        // activity manages it.
        detailPresenter = new DetailPresenter();
        addPresenter(detailPresenter);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        initNavigator();

        // Keeps the selected tab in step with whatever group is at the top of the list while the
        // user scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (filterItems == null) {
                    return;
                }
                if (filterItems.isEmpty()) {
                    return;
                }
                // With fewer than two groups, `updateNavigator` has hidden the navigator, so there
                // is nothing to keep in step.
                if (filterItems.size() < 2) {
                    return;
                }
                if (layoutManager == null) {
                    return;
                }
                if (getDelegateAdapter() == null) {
                    return;
                }

                int startPosition = layoutManager.findFirstVisibleItemPosition();
                if (getDelegateAdapter().findAdapterByPosition(startPosition) == null) {
                    return;
                }
                GWDDelegateAdapter.Adapter startAdapter = (GWDDelegateAdapter.Adapter) getDelegateAdapter().findAdapterByPosition(startPosition).second;
                if (startAdapter == null) {
                    return;
                }
                // Example: with keys "0", "3" and "6", start is 0 and end is 6.
                int start = Integer.parseInt(filterItems.get(0).key);
                int end = Integer.parseInt(filterItems.get(filterItems.size() - 1).key);

                // 强制判断可见顶部的数据
                int currentFirstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                if (getDelegateAdapter().findAdapterByPosition(currentFirstVisiblePos) == null) {
                    return;
                }
                GWDDelegateAdapter.Adapter currentFirstAdapter = (GWDDelegateAdapter.Adapter) getDelegateAdapter().findAdapterByPosition(currentFirstVisiblePos).second;
                // `indexOf` gives -1 when the adapter is not in the list; with a start key of 0 or
                // more, that selects the first tab.
                int currentFirstIndex = getDelegateAdapters().indexOf(currentFirstAdapter);
                // Example: with keys 0, 3, 6, an index of 4 matches i = 1 in the loop (3 ≤ 4 < 6)
                // and selects tab 1. An index of 7 is caught here, since 7 ≥ 6, and selects the
                // last tab.
                if (currentFirstIndex < start) {
                    selectPage(0);
                    return;
                }
                if (currentFirstIndex >= end) {
                    selectPage(filterItems.size() - 1);
                    return;
                }
                // 导航栏选中
                for (int i = 0; i < filterItems.size(); i++) {
                    int activedPos = Integer.parseInt(filterItems.get(i).key);
                    if (i < filterItems.size() - 1) {
                        int nextActivedPos = Integer.parseInt(filterItems.get(i + 1).key);
                        if (currentFirstIndex >= activedPos && currentFirstIndex < nextActivedPos) {
                            // Checking `lastIndex` ≥ 0 excludes the -1 returned when no item is
                            // fully visible, which would otherwise equal `getItemCount() - 1` for
                            // an empty list.
                            int lastIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastIndex == (layoutManager.getItemCount() - 1) && lastIndex >= 0) {
                                // 已滚动到底部时选中最后一个 tab
                                selectPage(filterItems.size() - 1);
                            } else {
                                selectPage(i);
                            }
                            return;
                        }
                    }

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed scroll so it cannot run after the activity is destroyed.
        super.onDestroy();

        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        super.onProductDataChanged(message);

        // Rebuilds the tabs after the superclass has taken in the new product data.
        updateNavigator();
    }

    private void initNavigator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        navigatorAdapter = new NavigatorAdapter();
        commonNavigator.setAdapter(navigatorAdapter);
        navigatorAdapter.setItemListener(this);
        // The base `handleRebateChanged` returns null, so the navigator is attached to an
        // indicator only in subclasses that override it.
        if (handleRebateChanged() != null) {
            handleRebateChanged().setNavigator(commonNavigator);
        }
    }

    /**
     * Moves the indicator's selection only; the list position is changed by `scrollToTab`.
     */
    protected void selectPage(int position) {
        if (commonNavigator != null) {
            commonNavigator.onPageSelected(position);
        }
    }

    protected abstract void collectFilterItems();

    protected void updateNavigator() {
        // 判断导航栏是否需要展示。非空
        if (getProduct() == null) {
            return;
        }

        // A new list must exist before `collectFilterItems`, because subclasses add their groups
        // into this field.
        filterItems = new ArrayList<>();
        collectFilterItems();

        // One group or none hides the indicator and the divider and clears the adapter's items;
        // two or more show them.
        if (filterItems.size() > 1) {
            if (navigatorAdapter != null) {
                navigatorAdapter.setFilterItems(filterItems);
            }
            commonNavigator.notifyDataSetChanged();
            if (handleRebateChanged() != null) {
                handleRebateChanged().setVisibility(View.VISIBLE);
            }
            if (getBottomDivider() != null) {
                getBottomDivider().setVisibility(View.VISIBLE);
            }
            onNavigatorVisibilityChanged(true);
        } else {
            if (navigatorAdapter != null) {
                navigatorAdapter.setFilterItems(null);
            }
            if (handleRebateChanged() != null) {
                handleRebateChanged().setVisibility(View.GONE);
            }
            if (getBottomDivider() != null) {
                getBottomDivider().setVisibility(View.GONE);
            }
            onNavigatorVisibilityChanged(false);
        }
    }

    /**
     * A no-op hook that subclasses may override to react to the navigator being shown or hidden.
     */
    protected void onNavigatorVisibilityChanged(boolean isShow) {

    }

    @Override
    public void bindProduct(QWProduct product) {
        // The parameter is already a QWProduct, so this passes for any non-null product; a null
        // product leaves `currentProduct` unchanged.
        if (product instanceof QWProduct) {
            currentProduct = product;
        }
        super.bindProduct(product);
    }

    /**
     * `scrollToItem` takes the negative absolute value of this result, so an override's sign does
     * not matter.
     */
    protected int getScrollOffset() {
        return -getResources().getDimensionPixelSize(R.dimen.qb_px_7);
    }

    @Override
    public void onTabSelected(int position) {
        scrollToTab(position);
    }

    /**
     * 导航栏滚动到指定位置
     */
    protected void scrollToTab(int position) {
        if (filterItems == null) {
            return;
        }
        if (filterItems.isEmpty()) {
            return;
        }
        if (filterItems.size() <= position) {
            return;
        }
        // Example: keys "0", "2", "5" and tab 2 give pos 5. If adapters 0 to 4 hold 1, 1, 3, 2 and
        // 4 items, size is 11, the flat position of adapter 5's first item.
        int pos = Integer.parseInt(filterItems.get(position).key);
        int size = 0;
        for (int i = 0; i < pos; i++) {
            if (size < 0) {
                size = getDelegateAdapters().get(i).getItemCount();
            } else {
                size = size + getDelegateAdapters().get(i).getItemCount();
            }
        }

        Map<String,String> extendMap = new HashMap<>();
        extendMap.put("page", fromPage);

        // Scrolls at once, then the delayed message below repeats the same target.
        scrollToItem(size);

        // 延迟后再滚动一次
        Message message = Message.obtain();
        message.obj = size;
        scrollHandler.sendMessageDelayed(message, 100);
    }

    private void scrollToItem(int pos) {
        int offset = 0;
        // Position 0 gets no offset and sits flush at the top; any later position gets a negative
        // offset, which places its top above the list's top edge by that amount.
        if (pos > 0) {
            offset = getScrollOffset();
            offset = -Math.abs(offset);
        }
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(pos, offset);
    }

    private class ScrollHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The unboxing cast relies on `scrollToTab` being the only sender, and it always puts
            // an Integer in `obj`.
            int size = (Integer) msg.obj;

            scrollToItem(size);
        }
    }

    @Override
    protected void routeToRebate() {
        super.routeToRebate();
    }

    /**
     * Subclasses override this to return their MagicIndicator; the base returns null and every
     * caller checks for that.
     */
    protected @NonNull MagicIndicator handleRebateChanged() {
        return null;
    }

    protected View getBottomDivider() {
        return null;
    }

    /**
     * Returns the adapter built in `initNavigator`, which is null until `onCreate` has run.
     */
    protected NavigatorAdapter trackProductEvents() {
        return navigatorAdapter;
    }

    /**
     * This screen does nothing when similar products finish loading, whether or not an error is
     * passed.
     */
    @Override
    public void onSimilarsLoaded(int type, QWProduct mainProduct, Exception error) {

    }
}
