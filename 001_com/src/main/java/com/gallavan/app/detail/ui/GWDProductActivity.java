/*
 * Runs an abstract product detail screen on top of GWDBaseProductctivity. The constructor builds
 * the section adapters and registers this activity as their listener. onCreate adds a
 * price-history chart and a loading overlay to the container and wires pull-to-refresh and the
 * browsing-history view. Product updates arrive through onProductDataChanged, which dispatches on
 * the message type and then, whatever the type, refreshes the buy label, collect button and empty
 * state. Boolean and counter fields keep analytics events from repeating, applyParam resets them
 * for a new parameter, and subclasses fill in the empty hooks.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import butterknife.BindView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.GWDBlankAdapter;
import com.gallavan.app.detail.adapter.RebateAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailBannerAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailCouponAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPromoAdapterNew;
import com.gallavan.app.detail.adapter.delegate.DetailSameImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSameLowestAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.activity.products.PromoHistoriesActivity;
import com.gallavan.app.detail.widget.HistoryView;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.history.IHistoryProductService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情Activity
 */
public abstract class GWDProductActivity<VB extends ViewDataBinding> extends GWDBaseProductctivity<VB>
        implements DetailPriceHistoryAdapter.PriceHistoryListener,
        OnRefreshListener,
        HistoryView.CallBack,
        DetailCouponAdapter.CouponClickListener,
        PirceHistoryLineChartHorizontalView.CallBack,
        DetailBannerAdapter.BannerClickListener, RebateAdapter.OnRebateActionListener, DetailSameImageAdapter.OnSameImageClickListener, DetailSameLowestAdapter.OnSameLowestClickListener, DetailPromoAdapterNew.PromoPlanListener {

    @BindView(R.id.smartRefreshLayout)
    @Nullable
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Shown once in onCreate when the history service exists, refilled by HistoryCallback, and
     * cleared and hidden when a history item is tapped.
     */
    @BindView(R.id.history_view)
    @Nullable
    HistoryView historyView;

    /**
     * Created in every onCreate but added to the container only when the container exists;
     * onBackPressed hides it before leaving the screen.
     */
    protected PirceHistoryLineChartHorizontalView priceHistoryChart;

    /**
     * Looked up in onCreate and may be null, so each use here checks it first.
     */
    protected IHistoryProductService historyService;
    /**
     * Posted on the EventBus when the loading overlay is tapped; handlePendingData skips it while
     * it is null.
     */
    private Object pendingData;
    /**
     * Set by handleRebateChanged and only ever cleared in onCreate and onNewIntent, so once raised
     * it stays raised for the current intent.
     */
    private boolean claimNeeded;
    private boolean exchangeNeeded;
    /**
     * Makes the search-image event in handlePriceHistoryChanged fire once; onCreate and applyParam
     * reset it.
     */
    private boolean searchImageTipShown = false;
    /**
     * Stays true until the rebate-only event fires for a JD, TaoBao or TMall product; applyParam
     * sets it back to true.
     */
    protected boolean rebateTrackPending = true;
    /**
     * Created by its field initializer, which runs before the constructor body, so the constructor
     * can already register the listener on it.
     */
    private DetailSameLowestAdapter sameLowestAdapter = new DetailSameLowestAdapter();
    private DetailPromoAdapterNew promoAdapter;
    private DetailSameImageAdapter sameImageAdapter;
    private RelativeLayout overlayLayout;
    private GWDLoadingLayout loadingView;
    /**
     * Stays true until the coupon-show event has fired once in trackProductEvents.
     */
    private boolean pendingPageTrack;

    /**
     * Created in the constructor with this activity as listener; protected so subclasses can reach
     * them.
     */
    protected DetailCouponAdapter couponAdapter;
    protected DetailPriceHistoryAdapter priceHistoryAdapter;
    protected DetailBannerAdapter bannerAdapter;
    protected GWDBlankAdapter blankAdapter;
    protected RebateAdapter rebateAdapter;
    
    /**
     * Both start at -1 so that the first status or remind value reported always differs and can be
     * tracked; applyParam restores -1.
     */
    private int lastSignStatus;
    private int lastRemindStatus;


    /**
     * The explicit cast on the promo listener picks the PromoPlanListener type out of the several
     * listener interfaces this activity implements.
     */
    public GWDProductActivity() {
        sameLowestAdapter.setListener(this);
        promoAdapter = new DetailPromoAdapterNew();
        promoAdapter.setListener((DetailPromoAdapterNew.PromoPlanListener)this);
        sameImageAdapter = new DetailSameImageAdapter();
        sameImageAdapter.setListener(this);
        couponAdapter = new DetailCouponAdapter();
        couponAdapter.setListener(this);
        priceHistoryAdapter = new DetailPriceHistoryAdapter(this);
        bannerAdapter = new DetailBannerAdapter(this);
        blankAdapter = new GWDBlankAdapter();
        rebateAdapter = new RebateAdapter();
        rebateAdapter.setListener(this);
        pendingPageTrack = true;
        lastSignStatus = -1;
        lastRemindStatus = -1;
    }

    /**
     * This builds a full-screen translucent black overlay (alpha 0x66, about 40%) with a centered
     * GWDLoadingLayout. Its 0x0 size with all four parent constraints makes it match the container. It
     * is added after the chart, so it draws above it.
     */
    private void addOverlay() {
        overlayLayout = new RelativeLayout(this);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        overlayLayout.setLayoutParams(layoutParams);
        overlayLayout.setBackgroundColor(Color.parseColor("#66000000"));
        container.addView(overlayLayout);
        // A tap on the dimmed area ends the loading state first and only then posts any pending
        // data.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOverMenu();
                handlePendingData(pendingData);
            }
        });
        // Starts hidden; showLoadingView reveals it and initOverMenu hides it again.
        overlayLayout.setVisibility(View.GONE);
        GWDLoadingLayout loadingView1 = new GWDLoadingLayout(this);
        // The loading view has no layout params of its own until it is added, so it wraps its logo.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingView1.setLayoutParams(params);
        overlayLayout.addView(loadingView1);
        // loadingView and overlayLayout are set together here, so checking loadingView in
        // showLoadingView and initOverMenu also covers the overlay.
        loadingView = loadingView1;
    }

    /**
     * Uses the current recommendation text and falls back to getRecommend() when that text is
     * empty.
     */
    private void updateRecommendText() {
        if (getProduct() == null) return;

        String recommend = getProduct().getCurrentRecommend(false);
        if (TextUtils.isEmpty(recommend)) {
            recommend = getProduct().getRecommend();
        }

        if (!TextUtils.isEmpty(recommend) && (getProduct().hasCoupon() || getProduct().getRebate() != null)) {
        } else if (!TextUtils.isEmpty(recommend)) {
        }
    }

    /**
     * Turns the product's rebate into the claim and exchange flags. For example, a logged-in user
     * whose rebate can use points, has an empty URL, an expand above 0 and state 4 ends with
     * exchangeNeeded true.
     */
    private void handleRebateChanged() {

        if (rebateAdapter != null) {
            // This runs before the null check, so the rebate adapter also receives a null product.
            rebateAdapter.setProduct(getProduct());
        }
        if (getProduct() == null) {
            return;
        }

        Rebate rebate = getProduct().getRebate();
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        
        if (rebate == null) {
            return;
        }

        // A logged-out user is flagged for claiming whatever the rebate's points setting or state
        // is.
        if (!hasLogined()) {
            if (!claimNeeded) {
                claimNeeded = true;
            }
            return;
        }

        if (!rebate.isEnAbleUsePoint()) {
            return;
        }

        // A non-empty URL is the one showBuyDialog stores after a points exchange, so this branch
        // changes neither flag.
        if (!TextUtils.isEmpty(rebate.getUrl())) {
            Log.d(TAG, "onProductRebateChanged: 兑换过了");
        } else if (rebate.getExpand() > 0) {
            // States other than 2, 3 and 4 leave both flags as they are; nothing in this method
            // ever clears a flag.
            switch (rebate.getState()) {
                case 2: {
                    if (!claimNeeded) {
                        claimNeeded = true;
                    }
                    Log.d(TAG, "onProductRebateChanged: 需要展示领取");
                    break;
                }
                case 3:
                case 4: {
                    if (!exchangeNeeded) {
                        exchangeNeeded = true;
                    }
                    Log.d(TAG, "onProductRebateChanged: 需要展示兑换~2More");
                    break;
                }
            }
        }
    }

    /**
     * Two independent events. The coupon-show event needs a non-empty event id and fires when the
     * product has a coupon, or a coupon price on a PDD product. If neither holds, pendingPageTrack
     * stays true so a later routeToRebate or retrackProduct can try again. The rebate-only event
     * picks its key by market type.
     */
    private void trackProductEvents() {
        if (getProduct() == null) return;

        if (pendingPageTrack && !TextUtils.isEmpty(showCouponEventId)) {
            Map<String, String> productInfo = new HashMap<>();
            if (!TextUtils.isEmpty(fromPage)) {
                productInfo.put("page", fromPage);
            }
            String market = getProduct().getMarketName();
            if (!TextUtils.isEmpty(market)) {
                productInfo.put("market", market);
            }

            int marketId = getProduct().getMarketId();
            // A market id of 0 is treated as absent and left out of the event map.
            if (marketId != 0) {
                productInfo.put("marketId", String.valueOf(marketId));
            }
            if (getProduct().hasCoupon()) {
                Tracker.with(this).event(showCouponEventId, productInfo);
                pendingPageTrack = false;
            } else if (getProduct().hasCouponPrice() && getProduct().isPDDProduct()) {
                Tracker.with(this).event(showCouponEventId, productInfo);
                pendingPageTrack = false;
            }
        }

        if (getProduct().hasRebateOnly() && rebateTrackPending) {
            Market market = getProduct().getMarket();
            if (market != null) {
                Market.Type marketType = market.getType();
                // Only JD, TaoBao and TMall fire the event; other market types leave
                // rebateTrackPending true.
                switch (marketType) {
                    case JD: {
                        if (!TextUtils.isEmpty(eventKey)) {
                            Tracker.with(this).event(eventKey);
                            rebateTrackPending = false;
                        }
                        break;
                    }
                    case TaoBao:
                    case TMall: {
                        if (!TextUtils.isEmpty(eventCategory)) {
                            Tracker.with(this).event(eventCategory);
                            rebateTrackPending = false;
                        }
                        break;
                    }
                }
            }
        }

    }

    protected DetailSameLowestAdapter getSameLowestAdapter() {
        return sameLowestAdapter;
    }

    /**
     * Label choice: no coupon with a rebate gives the rebate label, and no coupon without one
     * gives the plain label. A coupon gives the coupon label only when hasCouponNew and
     * couponInWhite both hold, and otherwise the plain label.
     */
    protected void updatePriceViews() {
        if (buyText == null) return;

        if (getProduct() == null) {
            buyText.setText(R.string.detail_buy);
            return;
        }

        Coupon coupon = getProduct().getCoupon();
        Rebate rebate = getProduct().getRebate();
        if (coupon == null) {
            if (rebate != null) {
                buyText.setText(R.string.detail_buy_with_rebate);
            } else {
                buyText.setText(R.string.detail_buy);
            }
        } else if (getProduct().hasCouponNew()) {
            if (getProduct().couponInWhite()) {
                buyText.setText(R.string.detail_buy_with_coupon);
            } else {
                buyText.setText(R.string.detail_buy);
            }
        } else {
            buyText.setText(R.string.detail_buy);
        }

        Double price = getProduct().getPrice();
        Double originPrice = getProduct().getOriginalPrice();
        // Either price alone is enough. For example, price null with originalPrice 12.5 shows the
        // collect button, while both null or 0 hide it.
        if ((price != null && price > 0)
                || (originPrice != null && originPrice > 0)) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called for the banners-changed message; it only hands the current product to the banner
     * adapter.
     */
    protected void buildShareDescription() {
        bannerAdapter.setProduct(getProduct());
    }

    /**
     * Refreshes the coupon adapter and retries pending tracking. It runs for price-history and
     * coupon messages and after every activity result.
     */
    protected void routeToRebate() {
        if (couponAdapter != null) {
            couponAdapter.setProduct(getProduct());
        }
        trackProductEvents();
    }

    protected void showLoadingView() {
        if (loadingView != null) {
            overlayLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        }
    }

    protected void retrackProduct() {
        trackProductEvents();
    }

    /**
     * Chart callback; it does nothing when the chart is missing or already hidden.
     */
    @Override
    public void closeChartView() {
        if (priceHistoryChart == null) return;
        if (!priceHistoryChart.isShowing()) return;

        priceHistoryChart.hide();
    }

    /**
     * Forwards to onMoreClick2, which is empty here for subclasses to fill.
     */
    public void onHistoryMore() {
        onMoreClick2();
    }

    protected void handlePendingData(Object data) {
        if (data != null) {
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Navigation goes to the same fixed route whatever sign_id is passed.
     */
    @Override
    public void onExchangeClick(int sign_id) {

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);

        RouterManager.shared().startActivity(this, "/task/daka/ui", null);
    }

    /**
     * Tracks a status only when it differs from the last one seen, and only 2 and 3 have events.
     * For example, calls with 2, 2, 3 send two events, and the third call with 3 after applyParam
     * sends one again.
     */
    @Override
    public void onStatusShown(int status) {

        if (lastSignStatus != status) {
            Map<String, String> params = new HashMap<>();
            params.put("page", fromPage);
            switch (status) {
                case 2: {
                    Tracker.with(this).event("2700019", params);
                    break;
                }
                case 3: {
                    Tracker.with(this).event("2700015", params);
                    break;
                }
                default: {
                    break;
                }
            }
            lastSignStatus = status;
        }


    }

    @Override
    public void onCouponClick(QWProduct product) {

        // The callback copies buyParams into a new map, or starts an empty one when it is null, so
        // putting "page" does not change the caller's map. The event is sent only when both
        // fromPage and couponEventId are non-empty.
        BuyManager.buyProduct(this, product, buyParams -> {
                Map<String, String> extras = buyParams == null ? null : new HashMap<>(buyParams);
                if (extras == null) {
                    extras = new HashMap<>();
                }
                if (!TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(couponEventId)) {
                    extras.put("page", fromPage);
                    Tracker.with(GWDProductActivity.this).event(couponEventId, extras);
                }
                return null;
        });
    }

    /**
     * Counts "shown" toggles since the last applyParam. The first shown toggle is never tracked:
     * true, false, true sends one event, on the second true.
     */
    private int exposureCount;

    @Override
    public void onAlarmToggled(boolean isShown) {
        if (isShown) {

            if (exposureCount > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("page", fromPage);
                Tracker.with(this).event("900001", params);
            }
            exposureCount++;
        }

    }

    /**
     * Receives the results of historyService.loadWithoutId; each path that passes its null check
     * ends the pull-to-refresh animation.
     */
    private class HistoryCallback implements IHistoryProductService.CallBack {
        @Override
        public void onHistorySuccessGet(IHistoryProductService.Data result) {

            if (result == null) return;
            if (historyView == null) return;

            smartRefreshLayout.finishRefresh(0);

            // Only UrlProduct items are kept and other element types are dropped; null data still
            // shows an empty list.
            List<UrlProduct> products = new ArrayList<>();
            if (result.data != null) {
                for (Object item : result.data) {
                    if (item instanceof UrlProduct) {
                        products.add((UrlProduct) item);
                    }
                }
            }
            historyView.setUrlProducts(products);
            historyView.show(GWDProductActivity.this);
            Tracker.with(GWDProductActivity.this).event("900014");

        }

        @Override
        public void onHistoryErrorGet(IHistoryProductService.Error failure) {

            if (failure == null) return;

            smartRefreshLayout.finishRefresh(0);

            // Only a failure of page 1 clears the history list. Other failures leave the current list
            // shown.
            if (failure.page == 1 && historyView != null) {
                historyView.setUrlProducts(null);
                historyView.show(GWDProductActivity.this);
            }

        }
    }

    /**
     * Same deduplication as onStatusShown, but with its own lastRemindStatus, so the two sequences
     * do not affect each other.
     */
    @Override
    public void onUpgradeClick(int remind_id) {
        if (lastRemindStatus != remind_id) {
            Map<String, String> params = new HashMap<>();
            params.put("page", fromPage);
            switch (remind_id) {
                case 3: {
                    Tracker.with(this).event("2700016", params);
                    break;
                }
                case 2: {
                    Tracker.with(this).event("2700020", params);

                    break;
                }
                default: {
                    break;
                }
            }
            lastRemindStatus = remind_id;
        }

    }

    /**
     * Also reached from the chart through onChartTrendToggled, so the same event comes from both
     * places; the flag is sent as "1" or "0".
     */
    @Override
    public void onTrendToggled(boolean show) {
        HashMap<String, String> productInfo = new HashMap<>(2);
        productInfo.put("from", getProduct().getFrom());
        productInfo.put("page", fromPage);
        productInfo.put("showPromoPrices", show ? "1" : "0");
        Tracker.with(this).event("900032", productInfo);
    }

    /**
     * Logged-in users update the follow state of the current product through RouterManager; other
     * users are sent to login instead.
     */
    @Override
    public void onRefresh() {
        if (hasLogined()) {
            RouterManager.shared().updateFollow(this, getProduct(), null, fromPage, 100, null);
        } else {
            RouterManager.shared().login(this, 19081, null);
        }
    }

    /**
     * Sends the event and then opens the promo history screen for the current product.
     */
    @Override
    public void onMoreClicked() {
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        Tracker.with(this).event("900035", params);

        PromoHistoriesActivity.Builder builder = new PromoHistoriesActivity.Builder(this);
        builder.setProduct(getProduct());
        builder.start();
    }

    /**
     * When handleRebate(false) succeeds, sends a market-specific event with no pending flag, so it
     * can fire on every request. The method returns false in every case.
     */
    @Override
    public boolean onRefreshRequested() {
        boolean ret = handleRebate(false);

        if (ret) {
            Market.Type market = this.getMarketType();
            switch (market) {
                case JD: {
                    if (!TextUtils.isEmpty(eventLabel)) {
                        Tracker.with(this).event(eventLabel);
                    }
                    break;
                }
                case TaoBao:
                case TMall: {
                    if (!TextUtils.isEmpty(eventSource)) {
                        Tracker.with(this).event(eventSource);
                    }
                    break;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        return false;
    }

    /**
     * The base class binds first. The product then goes into browsing history with its id, title,
     * image, price and coupon flag, unless the service is missing or the product is null.
     */
    @Override
    public void bindProduct(QWProduct product) {
        super.bindProduct(product);
        if (historyService == null) return;
        if (product == null) return;

        historyService.addProductToHistory(product.getId(), product.getTitle(),
                product.getImageUrl(),
                product.getPrice(), product.hasCoupon());
    }

    /**
     * Pushes the product to the price-history adapter and runs the price and follow hooks in that
     * order. The search-image event fires at most once per product.
     */
    protected void handlePriceHistoryChanged(Map<String, Object> data) {
        QWProduct product = getProduct();
        priceHistoryAdapter.setProduct(product);
        onPriceHistoryChanged();
        onFollowChanged();
        if (!searchImageTipShown && product != null && product.isSearchImageSwitch()) {
            Tracker.with(this).event("2500001");
            searchImageTipShown = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned activity, whatever its request or result code.
        routeToRebate();
    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open chart and only a later one leaves the screen.
        if (priceHistoryChart != null && priceHistoryChart.isShowing()) {
            priceHistoryChart.hide();
            return;
        }

        super.onBackPressed();
    }

    /**
     * After the base handling, resets the chart shown inside the price-history section.
     */
    @Override
    void onClickContainer() {
        super.onClickContainer();
        priceHistoryAdapter.resetChart();
    }

    @Override
    public void onPointClicked(int index) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //获取浏览历史服务
        historyService = GoRouter.getInstance().getService(IHistoryProductService.class);
        if (historyService != null) {
            historyService.setPageSize(10);
        }

        super.onCreate(savedInstanceState);


        // Both bound views are @Nullable and are checked only after super.onCreate has run.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshListener(this);
        }

        if (historyView != null) {
            if (historyService != null) {
                historyView.show();
            }
            historyView.setCallBack(this);
        }

        priceHistoryChart = new PirceHistoryLineChartHorizontalView(this);
        priceHistoryChart.setCallBack(this);
        if (container != null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            priceHistoryChart.setLayoutParams(layoutParams);
            // The chart fills the container, and addOverlay runs after it so the overlay stacks
            // above the chart.
            container.addView(priceHistoryChart);
            addOverlay();
        }
        // Clears the one-time and rebate flags for the newly created screen.
        searchImageTipShown = false;
        claimNeeded = false;
        exchangeNeeded = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the rebate flags are cleared here; the tracking flags are reset by applyParam.
        claimNeeded = false;
        exchangeNeeded = false;
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage productMessage) {
        super.onProductDataChanged(productMessage);

        // The price-history message also refreshes the coupon adapter and tracking. An unknown
        // type skips the whole chain and runs only the updates below.
        if ("_msg_pricehistory_did_changed".equals(productMessage.type)) {
            handlePriceHistoryChanged(productMessage.params);
            routeToRebate();
        } else if ("_msg_detail_banners_did_changed".equals(productMessage.type)) {
            buildShareDescription();
        } else if ("_msg_coupon_did_changed".equals(productMessage.type)) {
            routeToRebate();
        } else if ("_msg_rebate_did_changed".equals(productMessage.type)) {
            handleRebateChanged();
        }

        updatePriceViews();
        updateRecommendText();
        // The empty state is true when the product is null or reports itself empty.
        onEmptyStateChanged(getProduct() == null || getProduct().isEmpty());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, when openSearchHome allows it and the product has a rebate, the rebate
        // is prepared. When that finishes, a rebate-changed message is posted for the product
        // captured at resume time, the same type onProductDataChanged sends to
        // handleRebateChanged.
        if (getProduct() != null && openSearchHome() && getProduct().getRebate() != null) {
            final QWProduct product = getProduct();
            Rebate rebate = product.getRebate();
            rebate.postsCostRebatePrepare(rebate.getPid(), product.getUrl(), false, null, () ->
                    EventBus.getDefault().post(new QWProduct.ProductMessage("_msg_rebate_did_changed", product)));
        }
    }

    @Override
    public void onClickMore() {
        RouterManager.shared().startActivity(this, "/history/product/list", null);
    }

    /**
     * Pull-to-refresh passes the current product id, or null without a product, and
     * HistoryCallback ends the refresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the browsing history for the current product
        if (historyService != null) {
            historyService.loadWithoutId(getProduct() == null ? null : getProduct().getId(), new HistoryCallback());
        }
    }

    @Override
    public void onItemHistoryProductClick(UrlProduct product) {


        if (historyView == null) return;

        Tracker.with(this).event("900015");

        // Clears and hides the history view, then marks the tapped product's from field as
        // "history" before opening its detail page.
        historyView.clear();
        historyView.setVisibility(View.GONE);

        product.setFrom("history");
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setProduct(product);
        UrlDetailParam param = builder.build();
        RouterManager.shared().historyProductDetail(this, param, null);
    }

    /**
     * After the base dialog, and only when there is a rebate and a task service, spends points on
     * the rebate. On failure, a network error and other errors show different toasts and nothing
     * changes.
     */
    @Override
    protected void showBuyDialog() {
        super.showBuyDialog();
        Rebate rebate = getProduct().getRebate();
        if (rebate == null) return;

        if (iTaskService == null) return;
        iTaskService.pointsCostRebate(getProduct().getId(),
                getProduct().getFrom(),
                rebate.getPid(),
                rebate.getPointPrice(),
                rebate.getPrice(),
                getProduct().getTitle(),
                getProduct().getUrl(),
                getProduct().getImageUrl(),
                getProduct().getParamMap(),
                new ITaskService.OnPointsCostListener() {
                    @Override
                    public void onPointsCost(ITaskService.PointCost result, Exception exception) {

                        if (exception != null) {
                            if (CollectionUtils.isNetworkError(exception)) {
                                Toast.makeText(GWDProductActivity.this, "请检查您的网络~", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GWDProductActivity.this, "积分兑换失败~", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        // Storing the rebate URL makes a later handleRebateChanged take the
                        // already-exchanged branch; both adapters are then redrawn and the hook
                        // receives the URL.
                        getProduct().getRebate().setUrl(result.getRebateUrl());
                        getProduct().getRebate().setUsePoint(false);
                        getProduct().getRebate().setPid(result.getPid());
                        if (couponAdapter != null) {
                            couponAdapter.notifyDataSetChanged();
                        }

                        if (rebateAdapter != null) {
                            rebateAdapter.notifyDataSetChanged();
                        }
                        onRebateExchanged(result.getRebateUrl());
                    }
                });
    }

    /**
     * Counterpart of showLoadingView; it stops the loading animation and hides both views.
     */
    protected void initOverMenu() {
        if (loadingView != null) {
            loadingView.endLoading();
            loadingView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
        }
    }

    public DetailPromoAdapterNew getPromoAdapter() {
        return promoAdapter;
    }

    protected DetailSameImageAdapter getSameImageAdapter() {
        return sameImageAdapter;
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        // A null param is ignored entirely, including the base class handling.
        if (param == null) return;
        super.applyParam(param);
        // Resets the tracking state for each new parameter and hides the chart; the rebate flags
        // are not touched here.
        rebateTrackPending = true;
        pendingPageTrack = true;
        exposureCount = 0;
        searchImageTipShown = false;
        lastSignStatus = -1;
        lastRemindStatus = -1;
        if (priceHistoryChart != null) {
            priceHistoryChart.hide();
        }
    }

    @Override
    public void onBannerClick(String url) {
        // Empty URLs are ignored; onTagSelected sends its tags through this same path.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        UrlRouterManager.getInstance().openUrl(this, url);
    }

    @Override
    public void onTabSelected(int position) {

        // Only tabs 1 and 3 are tracked, with the same event id that onAlarmToggled uses.
        if (position == 1 || position == 3) {
            Map<String, String> params = new HashMap<>();
            params.put("page", fromPage);
            Tracker.with(this).event("900001", params);
        }
    }

    /**
     * Defaults to true; a subclass that returns false skips the rebate preparation in onResume.
     */
    protected boolean openSearchHome() {
        return true;
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);
        // After the base setup, the list returned by getDelegateAdapters() is cleared.
        getDelegateAdapters().clear();
    }

    @Override
    public void onPlanSelected(PromoPlan promoPlan) {
        // The plan's kind goes with the page, as the current detail tracks a plan choice.
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        // The first matching flag wins: the make-up-order check, then lowest price, then lowest
        // count; a plan with none of these puts a null tab value.
        params.put("tab", promoPlan.isCouDan() ? "凑单方案" : promoPlan.isZJPriceMin ? "直减价最低" : promoPlan.isZJCountMin ? "直减量最低" : null);
        Tracker.with(this).event("900033", params);
    }

    @Override
    public void onPlanDeselected(PromoPlan promoPlan) {
    }

    @Override
    public void onTagSelected(String tag) {
        onBannerClick(tag);
    }

    public void onChartProductClick(QWProduct product) {
    }

    public void onChartTrendToggled(boolean showPromo) {
        onTrendToggled(showPromo);
    }

    public void onChartAlarmToggled(boolean value) {
        onAlarmToggled(value);
    }

    /**
     * Needs the chart that onCreate creates; it only switches the chart's analysis mode.
     */
    public void onAnalysisToggled(boolean value) {
        priceHistoryChart.setAnalysis(value);
    }

    @Override
    public void onRangeChanged(boolean isAnalysis, int position) {
        // The event depends on the view type; only the analysis event carries the page.
        if (isAnalysis) {
            Map<String,String> params = new HashMap<>();
            params.put("page",fromPage);
            Tracker.with(this).event("900018",params);
        } else {
            Tracker.with(this).event("900019");
        }
        List<PirceHistoryLineChartHorizontalView.Data> dataSourceNew = new ArrayList<>();
        List<PriceHistory> priceHistories = getProduct().getPriceHistorys();
        List<PriceHistory> promoPriceHistories = getProduct().getPromoPriceHistories();
        List<PromoHistory> promoHistories = getProduct().getPromoHistories();
        // Each price point is paired with the promo point at the index indexOf finds, when the
        // promo list is long enough, and with null otherwise. For example, 5 price points and 3
        // promo points give pairs for items 0 to 2 and null for 3 and 4. All items share the promo
        // histories, analysis and trend.
        if (priceHistories != null) {
            for (PriceHistory priceHistory : priceHistories) {
                PriceHistory promoPriceHistory = null;
                if (promoPriceHistories != null && !promoPriceHistories.isEmpty() && promoPriceHistories.size() > priceHistories.indexOf(priceHistory)) {
                    promoPriceHistory = promoPriceHistories.get(priceHistories.indexOf(priceHistory));
                }
                PirceHistoryLineChartHorizontalView.Data chartItem = new PirceHistoryLineChartHorizontalView.Data(priceHistory,promoPriceHistory,promoHistories,getProduct().getPriceAnalysis(),getProduct().getPriceTrend());
                dataSourceNew.add(chartItem);
            }
            // The currency symbol is set only when price points exist; the rest of the setup runs
            // even with an empty data source.
            priceHistoryChart.setCurrentSymbol(PriceFormatter.getSymbol(getProduct().getSiteId()));
        }
        priceHistoryChart.setDataSource(dataSourceNew);
        priceHistoryChart.setMarket(getProduct().getMarket());
        priceHistoryChart.setAnalysis(isAnalysis);
        priceHistoryChart.setShowTrendLine(true);
        priceHistoryChart.reloadData();
        // The default selection comes from the product after reloading, and only then is the chart
        // shown.
        priceHistoryChart.setSelectedIndex(getProduct().getIndexOfPriceHistoryShowDefault());
        priceHistoryChart.show();
    }

    /**
     * Reached from onHistoryMore; empty here for subclasses to fill.
     */
    public void onMoreClick2() {

    }

    // The same-lowest section's listener: hooks the screens extend.
    @Override
    public void onMoreClick() {
    }

    @Override
    public void onProductClick(QWProduct product) {
    }

    /**
     * Called from handlePriceHistoryChanged before onFollowChanged.
     */
    protected void onPriceHistoryChanged() {
    }

    /**
     * Receives the new rebate URL after a successful points exchange in showBuyDialog.
     */
    protected void onRebateExchanged(String message) {
    }

    /**
     * Called after every product message, with true when there is no product or it is empty.
     */
    protected void onEmptyStateChanged(boolean isEmpty) {
    }

    public void onChartCleared2() {
    }

    @Override
    public void onFollowToggled(boolean isFollow) {
    }

    @Override
    public void onSameImageClicked() {
        // A tap on the same-image section searches by the product's picture.
        openImageSearch("detail");
    }

    protected void openImageSearch(String from) {

        // Without a product nothing is tracked or opened.
        if (getProduct() == null) return;

        Tracker.with(this).event("900021");

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);

        Tracker.with(GWDProductActivity.this).event("2500002", params);

        // The search uses the product's image URL and id, with its from value as the position, and
        // sends "detail" as its from value.
        ImageSameDetailParam param = new ImageSameDetailParam();
        param.imagePath = getProduct().getImageUrl();
        param.dpId = getProduct().getId();
        param.position = getProduct().getFrom();
        param.from = "detail";
        RouterManager.shared().imageSameDetail(GWDProductActivity.this, param, null);
    }
}
