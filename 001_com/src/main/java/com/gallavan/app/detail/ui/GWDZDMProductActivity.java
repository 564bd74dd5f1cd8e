/*
 * Shows the detail screen for a ZDMProduct as ordered RecyclerView sections, with a navigator of
 * tabs and a price-protection tip. bindProduct stores the product in zdmProduct. retrackProduct,
 * called from onCreate after the presenter exists, hands the product to the presenter and the info
 * section, builds images and recommendations, and starts the price-history, shop, description and
 * related-product requests. onProductDataChanged refreshes shop or description, the navigator and
 * the price-protection state. collectFilterItems turns adapter positions into tab targets. The tip
 * appears through a router-provided service after a 500 ms timer, whose handle is disposed when
 * replaced and in onDestroy.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.BigImageActivity;
import com.gallavan.app.detail.activity.RelateListActivity;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailRecommendAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.RelateProductAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailZDMInfoAdapter;
import com.gallavan.app.detail.databinding.DetailActivityZdmProductLayoutBinding;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.manager.RelateManager;
import com.gallavan.app.detail.mvp.presenter.ZdmPresenter;
import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Detail screen for a ZDMProduct, with navigator tabs and a price-protection tip.
 */
public class GWDZDMProductActivity extends GWDNavigatorActivity<DetailActivityZdmProductLayoutBinding>
        implements DetailMultiImageAdapter.MultiImageClickListener,
        DetailRecommendAdapter.OnRecommendClickListener,
        DetailDescAdapter.DescClickListener,
        RelateProductAdapter.RelateProductListener,
        ProductViewCallback,
        DetailZDMInfoAdapter.ZdmActionListener {
    private ZdmPresenter presenter;
    private DetailMultiImageAdapter imageAdapter;
    private DetailZDMInfoAdapter zdmInfoAdapter;
    private DetailRecommendAdapter recommendAdapter;
    private DetailShopAdapter shopAdapter;
    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;
    private RelateProductAdapter relateAdapter;
    private ZDMProduct zdmProduct;

    {
        (priceHistoryAdapter = new DetailPriceHistoryAdapter(this, true)).setLastLabel("到手价");

        // Runs during construction, so every section exists before onAdaptersReady adds it. The
        // info adapter reports its action to this activity, which handles it in onAction.
        zdmInfoAdapter = new DetailZDMInfoAdapter();
        zdmInfoAdapter.setListener(this);
        imageAdapter = new DetailMultiImageAdapter(this);
        recommendAdapter = new DetailRecommendAdapter(this);
        shopAdapter = new DetailShopAdapter();
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(this);
        relateAdapter = new RelateProductAdapter(this);
    }

    @Override
    protected String getRouterParamKey() {
        return "ZDMProductDetailParam";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar font is set dark once here and does not change with scrolling.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        presenter = new ZdmPresenter();
        addPresenter(presenter);
        // The price-protection icon starts switched off. onProductDataChanged switches it on once
        // the product is price protected.
        binding.priceProtectionTipView.setCallBack(new TipCallback(this));
        togglePriceProtection(false);
        // Must follow the presenter assignment, because retrackProduct calls presenter.setProduct
        // when a product is bound.
        retrackProduct();
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        super.onProductDataChanged(message);
        if ("_msg_shop_did_changed".equals(message.type)) {
            updateShop();
        } else if ("_msg_desc_did_changed".equals(message.type)) {
            updateDescription();
        }
        // The navigator is refreshed for every message type, not only shop and description.
        updateNavigator();
        // Each qualifying message schedules the tip again. initNavigator disposes the previous
        // timer, so a burst of messages shows the tip once, 500 ms after the last one.
        if (zdmProduct.isPriceProtected()) {
            if (isPriceProtectionAvailable()) {
                initNavigator();
            }
        }
        // The icon is switched on whenever the product is price protected, even if the service no
        // longer asks for its mask.
        if (zdmProduct.isPriceProtected()) {
            togglePriceProtection(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_zdm_product_layout;
    }

    @Override
    protected void onAdaptersReady(@NonNull GWDDelegateAdapter adapter) {
        super.onAdaptersReady(adapter);
        // collectFilterItems reads these positions through getDelegateAdapters().indexOf, so
        // reordering these calls moves the navigator tab targets. Recommendations sit between
        // rebate and price history.
        addAdapter(imageAdapter);
        addAdapter(zdmInfoAdapter);
        addAdapter(couponAdapter);
        addAdapter(rebateAdapter);
        addAdapter(recommendAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(bannerAdapter);
        addAdapter(relateAdapter);
        addAdapter(shopAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        if (param == null) {
            return;
        }
        super.applyParam(param);
        // Other param types get only the base handling and no tracking event.
        if (!(param instanceof  ZDMDetailParam)) {
            return;
        }

        ZDMDetailParam params = (ZDMDetailParam) param;
        String fromTab = params.getFromTab();
        // Event 100001 carries the page and the tab the screen was opened from. fromPage is read
        // after super.applyParam has run.
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("page", fromPage);
        trackParams.put("tab", fromTab);
        Tracker.with(this).event("100001", trackParams);
    }

    @Override
    public void bindProduct(QWProduct product) {
        // The product must be a ZDMProduct or null, otherwise a ClassCastException is thrown.
        // super.bindProduct runs before the binding is updated.
        zdmProduct = (ZDMProduct) product;
        super.bindProduct(product);
        binding.setProduct(zdmProduct);
        // buyText can be null, so it is checked first; the button is enabled only while a product
        // is bound.
        if (buyText != null) {
            buyText.setEnabled(zdmProduct != null);
        }

    }

    @Override
    public void onImageClick(int index) {
        BigImageActivity.start(this, zdmProduct, "zdm", fromPage, index);
    }

    @Override
    public void onViewMoreClick() {
        onClickBuyProduct();
    }

    @Override
    public void onMoreClick2() {
        openImageSearch("zdm");
    }

    @Override
    public void onMoreClick5() {
        RelateListActivity.start(this, zdmProduct, fromPage);
    }

    @Override
    public void onProductClick(QWProduct product) {
        Map<String, String> params = new HashMap<>();
        params.put("position", fromPage);
        // Logs event 2400001 with fromPage as position before opening the tapped product's detail.
        Tracker.with(this).event("2400001", params);
        RelateManager.intoDetail(this, product);
    }

    @Override
    public void onRelateProductsLoaded(List<QWProduct> products, Exception error) {
        // Related products are read from zdmProduct, not from the callback arguments. The
        // navigator is refreshed because the related section may have changed.
        List<QWProduct> relates = zdmProduct.getTargetProducts();
        relateAdapter.setProducts(relates);
        updateNavigator();
    }


    @Override
    public void onRecommendClick(String type, String promoTag, List<String> promoIDs) {
        // An empty or null promoTag opens the same-promo list, built from the current promo texts
        // and the given IDs. A non-empty tag goes to BuyManager.promo with the product's id, from
        // and market id.
        if (TextUtils.isEmpty(promoTag)) {
            // canAdd drops promo infos with empty text; the rest go to List2String with ";" as
            // separator.
            String promoText = new List2String<PromoInfo>(zdmProduct.getCurrentPromoInfos()) {
                @Override
                protected String addText(PromoInfo item) {
                    return item.getText();
                }

                @Override
                protected boolean canAdd(PromoInfo item) {
                    return !TextUtils.isEmpty(item.getText());
                }
            }.create(new List2String.Separator(";"));
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            // promoIDs must be an ArrayList or null; any other List type makes this cast throw
            // ClassCastException.
            builder.setIds((ArrayList<String>) promoIDs);
            builder.setPromoText(promoText);
            builder.start();
        } else {
            BuyManager.promo(this, zdmProduct.getId(), promoTag, zdmProduct.getFrom(), null, zdmProduct.getMarketId());
        }
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> priceHistories) {
        // The last price is labelled "到手价" by the price-history section (setLastLabel above).
        super.handlePriceHistoryChanged(priceHistories);

        // Images are rebuilt after the base class has handled the new histories.
        updateImages();
    }

    @Override
    @NonNull
    protected MagicIndicator handleRebateChanged() {
        return binding.magicIndicator;
    }

    @Override
    protected View getBottomDivider() {
        return binding.navigatorDivider;
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean isShowNavigator) {

        super.onNavigatorVisibilityChanged(isShowNavigator);
        // The title view and the navigator take turns: the title is GONE while the navigator shows
        // and VISIBLE otherwise.
        binding.titleView.setVisibility(isShowNavigator ? View.GONE : View.VISIBLE);
    }

    @Override
    @NonNull
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void retrackProduct() {
        super.retrackProduct();
        if (zdmProduct == null) {
            return;
        }
        // Rebate routing runs for every bound product, and related products are requested with a
        // null argument.
        presenter.setProduct(zdmProduct);
        zdmInfoAdapter.setProduct(zdmProduct);
        updateImages();
        routeToRebate();
        zdmProduct.requestPriceHistories();
        zdmProduct.requestShop();
        zdmProduct.requestDesc();
        // The detail banners come from the app's configuration: the banner section takes the product.
        buildShareDescription();
        presenter.requestRelateProducts(null);
        // updateRecommend runs after routeToRebate, so its footer rule sees the coupon and rebate
        // counts as they stand after routing.
        updateRecommend();
    }

    @Override
    public void onAction() {
        // Opens the price-protection helper route with the product's from value as parameter p.
        Card card = GoRouter.getInstance().build("/price/protection/helper").withString("p", zdmProduct.getFrom());
        RouterManager.shared().startActivity(this, card, null);
    }

    private void updateDescription() {
        descAdapter.setItems(zdmProduct.getDescPages());
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情": null);
    }

    private void updateImages() {
        // A null or empty image list falls back to the single main image. The first MultiImageData
        // argument is the qb_px_200 dimension in pixels.
        List<String> detailImages = zdmProduct.getImageUrls();
        if (detailImages == null) {
            detailImages = new ArrayList<>();
        }
        if (detailImages.isEmpty()) {
            detailImages.add(zdmProduct.getImageUrl());
        }
        DetailMultiImageAdapter.MultiImageData imageAdapterData = new DetailMultiImageAdapter.MultiImageData(
                getResources().getDimensionPixelSize(R.dimen.qb_px_200),
                detailImages,
                zdmProduct.isSearchImageSwitch()
        );
        imageAdapter.setData(imageAdapterData);
        imageAdapter.setShowMore(zdmProduct.isSearchImageSwitch());
    }

    private void updateRecommend() {
        // A missing recommendation clears the section by passing null.
        if (zdmProduct.getProductRecommend() == null) {
            recommendAdapter.setData(null);
        } else {
            DetailRecommendAdapter.RecommendData recommendData = new DetailRecommendAdapter.RecommendData(
                    zdmProduct.getProductRecommend().content,
                    zdmProduct.getPrice(),
                    zdmProduct.getProductRecommend().dataMap,
                    false,
                    zdmProduct.getSiteId()
            );
            recommendAdapter.setData(recommendData);
            // The footer shows only when the coupon and rebate sections are both empty. Counts 0 +
            // 0 show it; 1 + 0 hide it. The fourth RecommendData argument is fixed to false.
            recommendAdapter.setFooterVisible(couponAdapter.getItemCount() + rebateAdapter.getItemCount() <= 0);
        }
    }

    private void updateShop() {
        shopAdapter.setShop(zdmProduct.getShop());
    }

    @Override
    protected void routeToRebate() {
        super.routeToRebate();
        // The same footer rule as in updateRecommend is applied again after each routing pass,
        // using the counts at that moment.
        recommendAdapter.setFooterVisible(couponAdapter.getItemCount() + rebateAdapter.getItemCount() <= 0);
    }

    @Override
    protected void collectFilterItems() {

        // A fresh list is built on each call; with no product the navigator gets no tabs.
        filterItems = new ArrayList<>();
        if (zdmProduct == null) {
            return;
        }

        // Each tab key is the target adapter's position as a string; for example, an image section
        // at position 2 gives key "2". The product-info tab targets the image section and appears
        // only when the info adapter has items.
        if (zdmInfoAdapter.getItemCount() > 0) {
            filterItems.add(
                    new FilterItem(String.valueOf(getDelegateAdapters().indexOf(imageAdapter)), getString(R.string.detail_navigator_tab_product_info))
            );
        }

        List<PriceHistory> histories = zdmProduct.getPriceHistorys();
        // The price-history tab needs non-empty histories and a registered adapter. The contains
        // check keeps indexOf from producing -1.
        if (histories != null && !histories.isEmpty() && getDelegateAdapters().contains(priceHistoryAdapter)) {
            filterItems.add(
                    new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), getString(R.string.detail_navigator_tab_product_price_history))
            );
        }

        // The image-pages tab targets the header that sits above the description pages.
        if (descAdapter.getItemCount() > 0) {
            filterItems.add(
                    new FilterItem(String.valueOf(getDelegateAdapters().indexOf(headerAdapter)), getString(R.string.detail_navigator_tab_product_imagepages))
            );
        }
    }

    @Override
    protected int getScrollOffset() {
        return super.getScrollOffset();
    }

    // ----------------------- 价保 ------------------------

    // Shows the price protection tip at the info section's anchor after a short delay
    private void initNavigator() {

        // The 500 ms wait runs on the computation scheduler and completes on the main thread,
        // where onComplete touches the tip view.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Only the latest handle is kept in timerDisposable. The earlier one gets
                        // dispose() before it is replaced, as onDestroy does on teardown.
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // Availability is checked again after the wait, since the service state
                        // can change in the meantime.
                        if (isPriceProtectionAvailable()) {
                            int[] location = zdmInfoAdapter.getAnchorLocation();
                            // The tip's x comes from element 0, and its vertical offset is element
                            // 1 minus element 2. Example: {40, 900, 120} shows the tip at 40, 780.
                            int offset = location[1] - location[2];
                            int x = location[0];
                            binding.priceProtectionTipView.show(x, offset);
                        }
                    }
                });
    }

    /**
     * Handle of the pending tip timer. Disposing it stops onComplete, so no tip is shown after
     * onDestroy.
     */
    private Disposable timerDisposable;

    private boolean isPriceProtectionAvailable() {
        // The service is looked up on each call; a missing provider counts as unavailable. The tip
        // shows while the service still asks for its mask.
        IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        return service != null && service.needShowMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void togglePriceProtection(boolean start) {
        // With no registered service, the icon state is left unchanged.
        IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        if (service != null) {
            service.priceProtectionIconShow(this, start);
        }
    }

    private class TipCallback implements PriceProtectionTipView.CallBack {

        private WeakReference<GWDZDMProductActivity> activityRef;

        public TipCallback(GWDZDMProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickIntoInfo() {
            // Opens the same helper route as onAction, but without the p parameter.
            Card card = GoRouter.getInstance().build("/price/protection/helper");
            RouterManager.shared().startActivity((Context) activityRef.get(), card, null);
        }

        @Override
        public void onClickHideMask() {
            // Does nothing when no price-protection service is registered.
            IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
            if (service != null) {
                service.hideMask();
            }
        }
    }
}
