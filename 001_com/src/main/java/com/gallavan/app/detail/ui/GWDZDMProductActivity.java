package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.detail.R$dimen;
import com.gallavan.app.detail.R$layout;
import com.gallavan.app.detail.R$string;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailRecommendAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.RelateProductAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailZDMInfoAdapter;
import com.gallavan.app.detail.common.BigImageParam;
import com.gallavan.app.detail.common.BuyManager;
import com.gallavan.app.detail.databinding.DetailActivityZdmProductLayoutBinding;
import com.gallavan.app.detail.mvp.presenter.ZdmPresenter;
import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.detail.navigation.ProductNavigator;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ProductInfo;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.EventHelper;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gyf.immersionbar.ImmersionBar;

import e.a.h_2;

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

        zdmInfoAdapter = new DetailZDMInfoAdapter();
        // Actions from the info adapter arrive in onAction.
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
        // The status bar font is fixed dark here; there is no scroll-driven fade.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        presenter = new ZdmPresenter();
        addPresenter(presenter);
        // Auto protection starts off. It is switched on only when a product data message reports a
        // price-protected product.
        binding.priceProtectionTipView.setCallBack(new TipCallback(this));
        togglePriceProtection(false);
        retrackProduct();
    }

    @Override
    public void onProductDataChanged(Product.ProductMessage message) {
        super.onProductDataChanged(message);
        if ("_msg_shop_did_changed".equals(message.type)) {
            updateShop();
        } else if ("_msg_desc_did_changed".equals(message.type)) {
            updateDescription();
        }
        // The navigator is refreshed on every message type, not just shop and desc. For
        // price-protected products, each message also reschedules the tip when the service is
        // available.
        updateNavigator();
        if (zdmProduct.isPriceProtected()) {
            if (isPriceProtectionAvailable()) {
                initNavigator();
            }
        }
        // Auto protection is requested without the availability check; togglePriceProtection only
        // skips the call when no service is found.
        if (zdmProduct.isPriceProtected()) {
            togglePriceProtection(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R$layout.detail_activity_zdm_product_layout;
    }

    @Override
    protected void onAdaptersReady(@NonNull GWDDelegateAdapter adapter) {
        super.onAdaptersReady(adapter);
        // The addAdapter order sets the section order. collectFilterItems relies on these
        // positions for its tab keys.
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
        applyAdapters();
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        if (param == null) {
            return;
        }
        super.applyParam(param);
        // Tracking runs only for ZDMDetailParam. Other params receive only the base handling.
        if (!(param instanceof  ZDMDetailParam)) {
            return;
        }

        ZDMDetailParam params = (ZDMDetailParam) param;
        String fromTab = params.getFromTab();
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("page", source);
        trackParams.put("tab", fromTab);
        Tracker.with(this).onEvent("100001", trackParams);
    }

    @Override
    public void bindProduct(Product product) {
        // The product must be a ZDMProduct or null, otherwise a ClassCastException is thrown.
        // super.bindProduct runs before the binding is updated.
        zdmProduct = (ZDMProduct) product;
        super.bindProduct(product);
        binding.setProduct(zdmProduct);
        binding.bottomLayout.setProductAvailable(zdmProduct != null);

    }

    @Override
    public void onImageClick(int index) {
        BigImageParam param = new BigImageParam();
        param.setProduct(zdmProduct);
        param.setType("zdm");
        param.setSource(source);
        param.setIndex(index);
        EventHelper.Dispatcher.post(new EventHelper.Event<>(-1, param));
        startActivity(new Intent(this, BigImageActivity.class));
    }

    @Override
    public void onViewMoreClick() {
        onClickBuyProduct();
    }

    @Override
    public void onSearchImageClick() {
        openImageSearch("zdm");
    }

    @Override
    public void onRelateMoreClick() {
        RelateListActivity.start(this, zdmProduct, source);
    }

    @Override
    public void onProductClick(QWProduct product) {
        Map<String, String> params = new HashMap<>();
        params.put("position", source);
        updatePageInfo();
        Tracker.with(this).onEvent("2400001", params);
        updatePageInfo();
        ProductNavigator.openDetail(this, product);
    }

    @Override
    public void onRelateProductsLoaded(List<QWProduct> products, Exception error) {
        List<QWProduct> relates = zdmProduct.getTargetProducts();
        relateAdapter.setProducts(relates);
        updateNavigator();
    }


    @Override
    public void onRecommendClick(String type, String promoTag, List<String> promoIDs) {
        // An empty promoTag opens the same-promo list. Promo texts are joined with ";" after
        // dropping empty ones, so "A", "", "B" becomes "A;B". promoIDs must be an ArrayList or
        // null for the cast.
        if (TextUtils.isEmpty(promoTag)) {
            String promoText = new ListJoiner<ProductInfo.PromoInfo>(zdmProduct.getCurrentPromoInfos()) {
                @Override
                protected String getText(ProductInfo.PromoInfo item) {
                    return item.text;
                }

                @Override
                protected boolean accept(ProductInfo.PromoInfo item) {
                    return !TextUtils.isEmpty(item.text);
                }
            }.join(new ListJoiner.Separator(";"));
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds((ArrayList<String>) promoIDs);
            builder.setPromoText(promoText);
            builder.start();
        } else {
            BuyManager.getInstance().openPromo(this, type, zdmProduct.getId(), promoTag, zdmProduct.getFrom());
        }
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> priceHistories) {

        PriceAnalysis priceAnalyzer = zdmProduct.getPriceAnalysis();
        if (priceAnalyzer != null) {
            // The label is overwritten before super runs, so super sees the analysis already
            // labelled "到手价".
            priceAnalyzer.priceLabel = "到手价";
            zdmProduct.setPriceAnalysis(priceAnalyzer);
        }

        super.handlePriceHistoryChanged(priceHistories);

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
        // The title is hidden while the navigator is shown, and shown otherwise.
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
        presenter.setProduct(zdmProduct);
        zdmInfoAdapter.setProduct(zdmProduct);
        updateImages();
        // Unlike the coupon screen, rebate routing is unconditional here. Related products are
        // requested with a null source.
        routeToRebate();
        zdmProduct.requestPriceHistories();
        zdmProduct.requestShop();
        zdmProduct.requestDesc();
        zdmProduct.requestDetailBanners();
        presenter.requestRelateProducts(null);
        updateRecommend();
    }

    @Override
    public void onAction() {
        // The helper page receives the product's from value under "p".
        Postcard postcard = ARouter.getInstance().build("/price/protection/helper").withString("p", zdmProduct.getFrom());
        Router.getInstance().navigate(this, postcard, null);
    }

    private void updateDescription() {
        descAdapter.setItems(zdmProduct.getDescPages());
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情": null);
    }

    private void updateImages() {
        List<String> detailImages = zdmProduct.getImageUrls();
        if (detailImages == null) {
            detailImages = new ArrayList<>();
        }
        if (detailImages.isEmpty()) {
            detailImages.add(zdmProduct.getImageUrl());
        }
        // Unlike the coupon screen, the first argument is the qb_px_200 dimension in pixels rather
        // than 0.
        DetailMultiImageAdapter.MultiImageData imageAdapterData = new DetailMultiImageAdapter.MultiImageData(
                getResources().getDimensionPixelSize(R$dimen.qb_px_200),
                detailImages,
                zdmProduct.isSearchImageSwitch()
        );
        imageAdapter.setData(imageAdapterData);
        imageAdapter.setShowMore(zdmProduct.isSearchImageSwitch());
    }

    private void updateRecommend() {
        // A missing recommendation clears the adapter.
        if (zdmProduct.getProductRecommend() == null) {
            recommendAdapter.setData(null);
        } else {
            DetailRecommendAdapter.RecommendData recommendData = new DetailRecommendAdapter.RecommendData(
                    zdmProduct.getProductRecommend().content,
                    zdmProduct.getPrice(),
                    zdmProduct.getProductRecommend().label,
                    false,
                    zdmProduct.getSiteId()
            );
            recommendAdapter.setData(recommendData);
            // The footer shows only when the coupon and rebate adapters both have no items.
            recommendAdapter.setFooterVisible(couponAdapter.getItemCount() + rebateAdapter.getItemCount() <= 0);
        }
    }

    private void updateShop() {
        shopAdapter.setShop(zdmProduct.getShop());
    }

    @Override
    protected void routeToRebate() {
        super.routeToRebate();
        // Recomputed here because routing can change the rebate item count.
        recommendAdapter.setFooterVisible(couponAdapter.getItemCount() + rebateAdapter.getItemCount() <= 0);
    }

    @Override
    protected void collectFilterItems() {

        // The list is rebuilt from empty on every call, and stays empty when no product is bound.
        // Tab keys are adapter indices as strings: the info tab points at the image section, and
        // the description tab at the header.
        filterItems = new ArrayList<>();
        if (zdmProduct == null) {
            return;
        }

        if (zdmInfoAdapter.getItemCount() > 0) {
            filterItems.add(
                    new FilterItem(String.valueOf(getAdapters().indexOf(imageAdapter)), getString(R$string.detail_navigator_tab_product_info))
            );
        }

        List<PriceHistory> histories = zdmProduct.getPriceHistorys();
        // Requiring the adapter to be registered keeps indexOf from yielding -1.
        if (histories != null && !histories.isEmpty() && getAdapters().contains(priceHistoryAdapter)) {
            filterItems.add(
                    new FilterItem(String.valueOf(getAdapters().indexOf(priceHistoryAdapter)), getString(R$string.detail_navigator_tab_product_price_history))
            );
        }

        if (descAdapter.getItemCount() > 0) {
            filterItems.add(
                    new FilterItem(String.valueOf(getAdapters().indexOf(headerAdapter)), getString(R$string.detail_navigator_tab_product_imagepages))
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

        h_2.b(500L, TimeUnit.MICROSECONDS)
                .b(e.a.v.a_2.c())
                .a(e.a.p.b.a_2.a())
                .a(new e.a.m<Long>() {
                    @Override
                    public void a(@NonNull e.a.q.b_2 disposable) {
                        // Only the latest handle is kept in timerDisposable. The earlier one gets
                        // a() before it is replaced, as onPageDestroy does on teardown.
                        if (timerDisposable != null) {
                            timerDisposable.a();
                        }
                        timerDisposable = disposable;
                    }

                    @Override
                    public void a(@NonNull Long value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // Availability is checked again when the timer finishes. Example: an
                        // anchor of {40, 900, 120} shows the tip at x 40 with offset 780.
                        if (isPriceProtectionAvailable()) {
                            int[] location = zdmInfoAdapter.getAnchorLocation();
                            int offset = location[1] - location[2];
                            int x = location[0];
                            binding.priceProtectionTipView.showTip(x, offset);
                        }
                    }
                });
    }

    private e.a.q.b_2 timerDisposable;

    private boolean isPriceProtectionAvailable() {
        // The service is looked up through ARouter on each call; a missing provider counts as
        // unavailable.
        IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        return service != null && service.isEnabled();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        if (timerDisposable != null) {
            timerDisposable.a();
        }
    }

    private void togglePriceProtection(boolean start) {
        // Does nothing when no service provider is found.
        IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        if (service != null) {
            service.setAutoProtection(this, start);
        }
    }

    private class TipCallback implements PriceProtectionTipView.PriceProtectionListener {

        /**
         * get() returns null once the activity has been collected.
         */
        private WeakReference<GWDZDMProductActivity> activityRef;

        public TipCallback(GWDZDMProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void openPriceProtectionHelper() {
            // Unlike onAction, this opens the helper without the "p" extra.
            Postcard postcard = ARouter.getInstance().build("/price/protection/helper");
            Router.getInstance().navigate((Context) activityRef.get(), postcard, null);
        }

        @Override
        public void openPriceProtectionService() {
            IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
            if (service != null) {
                service.refresh();
            }
        }
    }
}
