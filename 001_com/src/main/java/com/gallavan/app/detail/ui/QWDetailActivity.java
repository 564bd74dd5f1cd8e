/*
 * Runs a product detail screen that stacks an image carousel, an info block, a divider, a sort
 * bar, a list of similar products and an empty or error row inside the base class's delegate
 * adapter. In onCreate it creates the view model and observes its filter, product and error live
 * data, then retrackProduct fills the images and info and asks the view model to reload. Sort and
 * filter choices from the sort bar or its popup set a sort key or keyword on the view model and
 * reload, and reaching the list end calls loadMore. Results come back only through the observers,
 * which stop the refresh indicators and fill the similar list. Event-bus coupon changes and
 * similar lookups refresh single rows, and the handler closes the sort popup 200 ms after a popup
 * choice.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarSortAdapter;
import com.gallavan.app.detail.adapter.delegate.info.QWInfoAdapter;
import com.gallavan.app.detail.adapter.same.SameProductEmptyAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.mvp.presenter.DetailPresenter;
import com.gallavan.app.detail.vm.QWProductViewModel;
import com.gallavan.app.detail.widget.PopMarketSortWindow;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listeners of the adapters it hosts, so the sort bar, the similar list, the empty
 * row, the image carousel and the load-more control all call back into this activity.
 */
public class QWDetailActivity extends GWDQWProductActivity
        implements DetailSimilarProductAdapter.ActionListener, DetailSimilarSortAdapter.SortListener, OnLoadMoreListener,
        SameProductEmptyAdapter.EmptyActionListener, DetailMultiImageAdapter.MultiImageClickListener {
    /**
     * Filled by the view binding; its top edge on screen is the lower limit used to size the sort
     * popup.
     */
    @BindView(R.id.bottom)
    View bottom;
    /**
     * Receives this activity, which implements its image click listener.
     */
    private DetailMultiImageAdapter multiImageAdapter = new DetailMultiImageAdapter(this);
    private QWInfoAdapter infoAdapter = new QWInfoAdapter();
    // 相似商品排序
    private DetailSimilarSortAdapter similarSortAdapter = new DetailSimilarSortAdapter();
    // 相似商品
    private DetailSimilarProductAdapter similarProductAdapter;
    private SameProductEmptyAdapter sameProductEmptyAdapter;
    /**
     * Set only through bindProduct; read by retrackProduct, trackProductEvents and onImageClick,
     * so it must be bound before they run.
     */
    private QWProduct product;
    private QWProductViewModel productViewModel;
    /**
     * Created in the constructor; onPopToggle sends it message 0 after a popup choice.
     */
    private Handler handler;

    /**
     * Wires the listeners while the object is built, so every adapter already exists when
     * onAdaptersReady adds them; the no-argument Handler uses the looper of the constructing
     * thread.
     */
    public QWDetailActivity() {
        similarSortAdapter.setListener(this);
        similarProductAdapter = new DetailSimilarProductAdapter(this);
        sameProductEmptyAdapter = new SameProductEmptyAdapter();
        sameProductEmptyAdapter.setListener(this);
        // 延迟关闭排序弹窗
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Dismisses whatever popup sortPopup holds when the delayed message arrives, not
                // necessarily the one that sent it.
                sortPopup.dismiss();
            }
        };
    }

    @Override
    protected String getRouterParamKey() {
        return "QWProductDetailParam";
    }

    /**
     * Creates the view model and its observers; onCreate must call this before retrackProduct,
     * which calls productViewModel.reload.
     */
    private void handleRebateChanged() {
        // ViewModelProviders returns the same view model for this activity on later calls; the
        // anchor is whatever product holds at this point.
        productViewModel = ViewModelProviders.of(this).get(QWProductViewModel.class);
        productViewModel.setAnchorProduct(product);
        productViewModel.getFilterLive().observe(this, new Observer<QWProductViewModel.FilterResult>() {
            @Override
            public void onChanged(@Nullable QWProductViewModel.FilterResult filterResult) {
                if (filterResult == null) {
                    return;
                }
                initOverMenu();
                // The sort bar data takes 1 as its first argument and the sort and market from the
                // filter result.
                DetailSimilarSortAdapter.SortData sortData = new DetailSimilarSortAdapter.SortData(1, filterResult.getSort(), filterResult.getMarket());
                similarSortAdapter.setSortData(sortData);
            }
        });
        productViewModel.getProductsLive().observe(this, new Observer<QWProductViewModel.ProductsResult>() {
            @Override
            public void onChanged(@Nullable QWProductViewModel.ProductsResult productsResult) {
                if (productsResult == null) {
                    return;
                }
                initOverMenu();
                // Both indicators are finished because the same live data answers reload and
                // loadMore.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Hides the empty row as soon as any product result arrives.
                sameProductEmptyAdapter.setHasData(false);
                if (productsResult.hasMore()) {
                    similarProductAdapter.setProducts(productsResult.getProducts());
                } else {
                    similarProductAdapter.addProducts(productsResult.getProducts());
                }
                // 开始请求所有优惠券
                for (QWProduct detail : productsResult.getProducts()) {
                    // Only products with a non-empty coupon tag start a coupon request, each
                    // tagged with this class's simple name first.
                    if (!TextUtils.isEmpty(detail.getCouponTag())) {
                        detail.setLoadTag(QWDetailActivity.this.getClass().getSimpleName());
                        detail.requestCoupon(detail.getCouponTag(), detail.getUrl());
                    }
                }
            }
        });
        productViewModel.getErrorLive().observe(this, new Observer<QWProductViewModel.LoadError>() {
            @Override
            public void onChanged(@Nullable QWProductViewModel.LoadError loadError) {
                if (loadError == null) {
                    return;
                }
                initOverMenu();
                smartRefreshLayout.finishLoadMore();
                // A retryable error clears the list and shows a state page, neterr for a network
                // error and empty otherwise; a non-retryable one hides the empty row, and only
                // when it is not a network error marks the list as having no more data.
                if (loadError.canRetry()) {
                    similarProductAdapter.setProducts(null);
                    if (loadError.isNetworkError()) {
                        sameProductEmptyAdapter.setState(true, StatePageView.State.neterr);
                    } else {
                        sameProductEmptyAdapter.setState(true, StatePageView.State.empty);
                    }
                } else {
                    sameProductEmptyAdapter.setHasData(false);
                    if (!loadError.isNetworkError()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Fills the similar list from the product's own sames rather than the view model; a null or
     * empty list also clears the sort bar. Runs on the sames-changed message.
     */
    private void trackProductEvents() {
        initOverMenu();
        List<QWProduct> products = product.getSames();
        similarProductAdapter.setProducts(products);
        if (products == null || products.isEmpty()) {
            similarSortAdapter.setSortData(null);
            return;
        }
        Log.d(TAG, "onQWSameProductsChanged: " + products.size());
        DetailSimilarSortAdapter.SortData sortData = new DetailSimilarSortAdapter.SortData(1,
                product.getSameSort(), product.getSameTab());
        similarSortAdapter.setSortData(sortData);
    }

    @Override
    public void onRetryClick() {
        // Retry reloads with false, whereas the first load in retrackProduct passes true.
        productViewModel.reload(false);
    }

    /**
     * Sets pageName first because image clicks and tracking events read it. Needs product bound
     * and productViewModel created.
     */
    @Override
    protected void retrackProduct() {
        super.retrackProduct();
        pageName = "货比三家";
        // A null or empty image list becomes a one-element list holding the main image URL, so the
        // carousel always gets at least one entry.
        List<String> imageUrls = product.getImageUrls();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        if (imageUrls.isEmpty()) {
            imageUrls.add(product.getImageUrl());
        }
        multiImageAdapter.setData(new DetailMultiImageAdapter.MultiImageData(
                getResources().getDimensionPixelSize(R.dimen.qb_px_200), imageUrls, false));
        infoAdapter.setProduct(product);
        productViewModel.reload(true);
    }

    @Override
    protected List<QWProduct> addOverlay() {
        if (similarProductAdapter == null) {
            return null;
        }
        return similarProductAdapter.getProducts();
    }

    @NonNull
    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onItemClick(QWProduct product) {
        super.onItemClick(product);
        BuyManager.buyProduct(this, product, null);
    }

    /**
     * Only a QWProduct replaces the local product; any other QWProduct keeps the previous one
     * but still reaches the base class.
     */
    @Override
    public void bindProduct(QWProduct product) {
        if (product instanceof QWProduct) {
            this.product = product;
        }
        super.bindProduct(product);
    }

    @Override
    public void onImageClick(int position) {
        // Passes pageName twice and the clicked index as the start position.
        com.gallavan.app.detail.activity.BigImageActivity.start(this, product, pageName, pageName, position);
    }

    /**
     * Moves the app bar below the status bar by using the height as its top margin; the cast needs
     * the app bar's layout params to be ConstraintLayout params.
     */
    protected void applyStatusBarHeight(int statusHeight) {
        // 按状态栏高度设置顶部边距
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        params.topMargin = statusHeight;
        appBar.setLayoutParams(params);
    }

    @Override
    protected List<OverMenuAdapter.Menu> buildOverMenuItems() {
        List<OverMenuAdapter.Menu> overMenuItems = new ArrayList<>();
        overMenuItems.add(new OverMenuAdapter.Menu("home", getString(R.string.home), R.mipmap.over_menu_home));
        overMenuItems.add(new OverMenuAdapter.Menu("search", getString(R.string.search), R.mipmap.over_menu_search));
        overMenuItems.add(new OverMenuAdapter.Menu("collect", getString(R.string.collection), R.mipmap.over_menu_collection));
        overMenuItems.add(new OverMenuAdapter.Menu("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback));
        overMenuItems.add(new OverMenuAdapter.Menu("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        return overMenuItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleRebateChanged();

        // Dark status bar text, then the extra top margin only when needMarginTop says so.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        if (needMarginTop()) {
            applyStatusBarHeight(ScreenUtil.getStatusBarHeight(this));
        }
        smartRefreshLayout.setOnLoadMoreListener(this);
        extraPresenter = new DetailPresenter();
        addPresenter(extraPresenter);
        retrackProduct();
    }

    /**
     * Runs on the main thread. A null message, null data, null type or non-QWProduct payload is
     * dropped; a coupon change refreshes the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDataChanged(QWProduct.ProductMessage productMessage) {
        if (productMessage == null) {
            return;
        }
        if (productMessage.data == null) {
            return;
        }
        if (productMessage.type == null) {
            return;
        }
        String messageType = productMessage.type;
        // Only the coupon-changed type is handled, and only when its data is a QWProduct; other
        // types are ignored.
        if (messageType.equals("_msg_coupon_did_changed")) {
            if (!(productMessage.data instanceof QWProduct)) {
                return;
            }
            QWProduct newProduct = (QWProduct) productMessage.data;
            similarProductAdapter.refreshItem(newProduct);
        }
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage productMessage) {
        super.onProductDataChanged(productMessage);
        if (productMessage == null) {
            return;
        }
        // The constant sits on the left, so a null type just fails the test.
        if ("_msg_sames_did_changed".equals(productMessage.type)) {
            trackProductEvents();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_qw_detail_layout;
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter mainDelegateAdapter) {
        // The order of these calls is the order of the rows on screen, with a divider whose height
        // comes from qb_px_7 and whose color is the background color.
        super.onAdaptersReady(mainDelegateAdapter);
        addAdapter(multiImageAdapter);
        addAdapter(infoAdapter);
        addAdapter(new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background)));
        addAdapter(similarSortAdapter);
        addAdapter(similarProductAdapter);
        addAdapter(sameProductEmptyAdapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No result comes back here; the products or error observer finishes the load-more
        // indicator.
        productViewModel.loadMore();
    }

    @Override
    public void onMoreClick2() {
    }

    @Override
    public void onSimilarsLoaded(int type, QWProduct product, Exception err) {
        // Failed lookups are ignored; a success refreshes only that product's row.
        if (err != null) {
            return;
        }
        similarProductAdapter.refreshItem(product);
    }

    @Override
    public boolean onPopToggle(FilterItem filterItem, View view, DetailSimilarSortAdapter adapter) {
        // Popup height is the bottom view's top y minus the anchor's top y, minus qb_px_45, plus
        // qb_px_5. With the bottom at 1800, the anchor at 600 and the dimensions at 90 and 10
        // pixels, it is 1800 - 600 - 90 + 10 = 1120.
        int[] item_location = new int[2];
        bottom.getLocationOnScreen(item_location);
        int[] point_location = new int[2];
        view.getLocationOnScreen(point_location);
        int height = item_location[1] - point_location[1] - getResources().getDimensionPixelSize(R.dimen.qb_px_45)
                + getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        // Closes any open popup first, so at most one sort popup is shown.
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        // The local shadows the field, and the next line stores it so the handler and the next
        // toggle see this popup.
        PopMarketSortWindow sortPopup = new PopMarketSortWindow(QWDetailActivity.this, height);
        this.sortPopup = sortPopup;
        sortPopup.setCallback(new PopMarketSortWindow.Callback() {
            @Override
            public void onClickItemMarket(int position, FilterItem selectedFilter, int sortType) {
                // Stores the scroll position, applies the choice through onItemSelected with
                // sortType as its position argument, and closes the popup 200 ms later through the
                // handler.
                adapter.setPendingScrollPosition(position);
                QWDetailActivity.this.onItemSelected(sortType, selectedFilter);
                QWDetailActivity.this.handler.sendEmptyMessageDelayed(0, 200);
            }


            @Override
            public void bindView(int type, final FilterItem filterItem, boolean isSelected, View view) {
                TextView titleTV = view.findViewById(R.id.title);

                // The selected row shows the sort drawable on the left; a null drawable clears it
                // on the other rows.
                Drawable drawable = isSelected ? titleTV.getResources().getDrawable(R.drawable.detail_market_products_market_sort_drawable) : null;
                titleTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, by choice or otherwise, collapses the sort bar.
                adapter.collapse();
            }
        });
        // Shown at x 0, right under the anchor view's bottom edge; its data is set afterwards from
        // the adapter's current filter and sort index.
        sortPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, point_location[1] + view.getHeight());
        sortPopup.setDataSource(filterItem, adapter.getSelectedFilter(), adapter.getSortIndex());
        return true;
    }

    @Override
    public void onSortSelected(int position, FilterItem filterItem, String sortKey, int sortState) {
        // Shows the loading view, sets the sort key from the filter's key, or null without a
        // filter, then reloads and records an event.
        showLoadingView();

        Map<String, String> event = new HashMap<>();
        event.put("page", pageName);
        productViewModel.setSortKey(filterItem == null ? null : filterItem.key);
        productViewModel.reload(false);

        String tab = sortKey;
        // A sortState of 0 or less keeps the plain key, 1 adds the ascending suffix and any other
        // positive value the descending one; sortKey "price" with state 2 gives the tab pageName +
        // "_price降序".
        if (sortState > 0) {
            tab = sortKey + (sortState == 1 ? "升序" : "降序");
        }
        event.put("tab", pageName + "_" + tab);
        Tracker.getInstance(this).event("900028", event);
    }

    @Override
    public void onItemSelected(int position, final FilterItem filterItem) {
        showLoadingView();
        // Sets the keyword rather than the sort key; with a null filter the tab becomes pageName +
        // "_null" through string concatenation.
        productViewModel.setKeyword(filterItem == null ? null : filterItem.key);
        productViewModel.reload(false);

        Map<String, String> event = new HashMap<>();
        event.put("page", pageName);
        event.put("tab", pageName + "_" + (filterItem == null ? null : filterItem.name));
        Tracker.getInstance(this).event("900029", event);
    }
}
