package com.gallavan.app.detail.ui;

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
import com.gallavan.app.detail.adapter.delegate.DetailPromoAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.RelateProductAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailInfoHelper;
import com.gallavan.app.detail.adapter.delegate.info.DetailSearchInfoAdapter;
import com.gallavan.app.detail.helper.BigImageParam;
import com.gallavan.app.detail.helper.BuyManager;
import com.gallavan.app.detail.navigation.ProductJumper;
import com.gallavan.app.detail.mvp.callback.ProductViewCallback;
import com.gallavan.app.detail.mvp.presenter.SalePresenter;
import com.gallavan.app.detail.databinding.DetailActivitySaleProductLayoutBinding;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.LinkInfo;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ProductInfo;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.event.EventBus;
import com.gallavan.core.util.event.EventMessage;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.router.Router;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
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
 * Sale product detail screen. It stacks the section adapters, keeps a tab navigator over them, and
 * drives the price-protection tip from product4 messages.
 */
public class GWDSaleProductActivity extends GWDNavigatorActivity<DetailActivitySaleProductLayoutBinding>
        implements DetailMultiImageAdapter.MultiImageClickListener,
        DetailDescAdapter.DescClickListener,
        RelateProductAdapter.RelateProductListener,
        ProductViewCallback, DetailPromoAdapter.PromoListener, DetailSearchInfoAdapter.Listener {

    private RelateProductAdapter relateAdapter;
    private QWProduct product4;
    private SalePresenter presenter2;
    private DetailShopAdapter shopAdapter;
    private DetailSearchInfoAdapter searchInfoAdapter;
    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;
    private DetailMultiImageAdapter multiImageAdapter;
    private Disposable timerDisposable;
    private boolean needsImageRefresh;

    public GWDSaleProductActivity() {
        // Adapters are created with the activity, so addAdapters and collectFilterItems can refer
        // to them before any product is bound.
        priceHistoryAdapter = new DetailPriceHistoryAdapter(this, true);
        searchInfoAdapter = new DetailSearchInfoAdapter(true, this);
        multiImageAdapter = new DetailMultiImageAdapter(this);
        shopAdapter = new DetailShopAdapter();
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(this);
        relateAdapter = new RelateProductAdapter(this);
    }

    @Override
    @NonNull
    protected RecyclerView updateRecommendText() {
        return recyclerView;
    }

    @Override
    @NonNull
    protected MagicIndicator handleRebateChanged() {
        return binding.magicIndicator;
    }

    @Override
    protected View getBottomDivider() {
        return binding.bottomDivider;
    }

    @Override
    protected void collectFilterItems() {
        // No product means no rebuild, and filterItems keeps its previous value.
        if (product4 == null) {
            return;
        }

        filterItems = new ArrayList<>();

        // Each tab key is the section's adapter index as a string. The product-info tab points at
        // the image section, which comes just before search info in addAdapters.
        if (searchInfoAdapter.getItemCount() > 0) {
            filterItems.add(new FilterItem(String.valueOf(getAdapters().indexOf(multiImageAdapter)), getString(R$string.detail_navigator_tab_product_info)));
        }

        List<PriceHistory> priceHistories = product4.getPriceHistorys();
        // The price-history tab needs both data and a registered adapter; indexOf gives -1 for an
        // unregistered one.
        if ((priceHistories != null && !priceHistories.isEmpty())
                && getAdapters().contains(priceHistoryAdapter)) {
            filterItems.add(new FilterItem(String.valueOf(getAdapters().indexOf(priceHistoryAdapter)), getString(R$string.detail_navigator_tab_product_price_history)));
        }

        if (descAdapter.getItemCount() > 0) {
            // The image-pages tab points at headerAdapter, the section just before the description
            // pages.
            filterItems.add(new FilterItem(String.valueOf(getAdapters().indexOf(headerAdapter)), getString(R$string.detail_navigator_tab_product_imagepages)));
        }
    }

    @Override
    protected void releaseTimer() {
        super.releaseTimer();
        if (timerDisposable != null) {
            timerDisposable.a();
        }
    }

    @Override
    public void bindProduct(QWProduct product) {
        // A non-QWProduct product fails this cast. A null product is allowed and hides the
        // bottom layout.
        this.product4 = (QWProduct) product;
        // Assigned before super.bindProduct because overrides here, such as retrackProduct and
        // collectFilterItems, read product4.
        super.bindProduct(product);
        binding.setProduct(product4);
        binding.bottomLayout.setVisible(product4 != null);
    }

    @Override
    public void onImageClick(int index) {
        BigImageParam param = new BigImageParam();
        param.setProduct(this.product4);
        param.setSource("sale");
        param.setPage(pageName);
        param.setImagePosition(index);
        // Image parameters reach the big-image screen through EventBus, posted before the activity
        // starts, not through the Intent.
        EventBus.post(new EventMessage<>(-1, param));

        startActivity(new Intent(this, BigImageActivity.class));
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> extras) {
        super.handlePriceHistoryChanged(extras);
        // Images and promo prices are rebuilt after every price-history change.
        refreshImages();
        buildPromoPriceMap();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        presenter2 = new SalePresenter();
        attachPresenter(presenter2);
        binding.priceProtectionTipView.setCallBack(new PriceTipListener(this));
        // Auto protection starts off. onProductDataChanged turns it on once the product reports
        // price protection.
        updatePriceProtection(false);
        // Pushes the bound product into adapters and starts its requests. Returns early when
        // nothing is bound yet.
        retrackProduct();
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        super.onProductDataChanged(message);
        // Each message refreshes only its own section. The price-protection and navigator steps
        // below run for every message.
        if ("_msg_shop_did_changed".equals(message.name)) {
            refreshShop();
        } else if ("_msg_desc_did_changed".equals(message.name)) {
            refreshDescription();
        } else if ("_msg_promo_plans_did_changed".equals(message.name)){
            refreshPromotions();
        }

        // Tip offsets are recomputed only when the product is price protected and the service is
        // enabled.
        if (product4.isPriceProtected() && isPriceProtectionEnabled()) {
            initNavigator();
        }
        //展示价格保护
        if (product4.isPriceProtected()){
            updatePriceProtection(true);
        }

        updateNavigator();
    }

    private void refreshPromotions() {
        if (getPromoAdapter() != null) {
            getPromoAdapter().setProduct(product4);
        }
    }

    private void refreshDescription() {
        descAdapter.setItems(product4.getDescPages());
        // The header gets a title only when description pages exist.
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情" : null);
    }

    @Override
    protected int getLayoutResId() {
        return R$layout.detail_activity_sale_product_layout;
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean visible) {
        super.onNavigatorVisibilityChanged(visible);
        // The title bar and the tab strip take turns: the title is hidden while the navigator is
        // visible.
        binding.titleView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewMoreClick() {
        onClickBuyProduct();
    }

    @Override
    public void onMoreClick2() {
        openImageSearch("sale");
    }

    @Override
    public void onMoreClick5() {
        RelateListActivity.start(this, product4, pageName);
    }

    @Override
    public void onPlanDeselected(PromoPlan plan) {
        // Adapter data can't change during a layout pass, so the update is posted. The flag lets
        // only the first posted run apply it when several deselects land in one pass.
        needsImageRefresh = true;
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!needsImageRefresh) {
                        return;
                    }
                    needsImageRefresh = false;
                    multiImageAdapter.setShowImages(product4.isPresale());
                }
            });
        } else {
            multiImageAdapter.setShowImages(product4.isPresale());
        }
    }

    @Override
    protected void addAdapters(GWDDelegateAdapter vLayoutAdapter) {
        // This order is the on-screen order. It also fixes the indexes used as navigator keys in
        // collectFilterItems.
        super.addAdapters(vLayoutAdapter);
        addAdapter(multiImageAdapter);
        addAdapter(searchInfoAdapter);
        addAdapter(getPromoAdapter());
        addAdapter(upperAdapter);
        addAdapter(middleAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(lowerAdapter);
        addAdapter(relateAdapter);
        addAdapter(shopAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
        attachAdapters();
    }

    @Override
    public void onProductClick(QWProduct product) {
        Map<String, String> params = new HashMap<>();
        params.put("position", pageName);
        trackEvent();
        Tracker.get(this).track("2400003", params);
        trackEvent();
        ProductJumper.openProduct(this, product);
    }

    @Override
    public void onTargetProductsLoaded(List<QWProduct> products, Exception error) {
        List<QWProduct> relatedProducts = product4.getTargetProducts();
        relateAdapter.setProducts(relatedProducts);

        updateNavigator();
    }

    @Override
    public void onTagSelected(String link) {
        BuyManager.getInstance().openBuyPage(this, product4.getSiteId(), product4.getId(), link, product4.getFrom());

        Map<String, String> params = new HashMap<>();
        params.put("page", pageName);
        Tracker.get(this).track("900034", params);
    }

    @Override
    public void onTagPairSelected(String title, String link) {
        // An empty link means the tag names a promotion, so the list of products sharing it opens,
        // with the current promo texts joined by ";" and empty texts skipped. A non-empty link
        // opens the buy page.
        if (TextUtils.isEmpty(link)) {
            String promoText = new ListJoiner<ProductInfo.PromoInfo>(product4.getCurrentPromoInfos()) {

                @Override
                protected boolean isValid(ProductInfo.PromoInfo item) {
                    return !TextUtils.isEmpty(item.text);
                }

                @Override
                protected String getText(ProductInfo.PromoInfo item) {
                    return item.text;
                }
            }.join(new ListJoiner.Separator(";"));

            ArrayList<String> ids = new ArrayList<>();
            ids.add(title);
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds(ids);
            builder.setPromoText(promoText);
            builder.start();
        } else {
            BuyManager.getInstance().openBuyPage(this, product4.getSiteId(), product4.getId(), link, product4.getFrom());
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", pageName);
        Tracker.get(this).track("900034", params);
    }

    @Override
    public void onPlanSelected(PromoPlan plan) {
        Map<String, String> promoParams = new HashMap<>();
        String promoTitle = "";
        // A bundle plan takes precedence over the lowest-price and lowest-quantity flags.
        if (plan.isBundlePlan()) {
            promoTitle = "凑单方案";
        } else if (plan.lowestPrice) {
            promoTitle = "直减价最低";
        } else if (plan.lowestQuantity) {
            promoTitle = "直减量最低";
        } else {
            GWDLoger.d(TAG, "onSelectOfPromoPlan: 其他");
        }
        // The page label is pageName plus the plan kind; for pageName "detail", a bundle plan
        // gives "detail_凑单方案". An unmatched plan leaves an empty suffix.
        promoParams.put("page", pageName + "_" + promoTitle);
        Tracker.get(this).track("900033", promoParams);
    }

    @Override
    public void onPriceProtectionHelperClick() {
        Postcard postcard = ARouter.getInstance().build("/price/protection/helper").withString("p", product4.getFrom());
        Router.getInstance().open(this, postcard, null);
    }

    private void initNavigator() {

        // Offsets are applied only in onComplete, on the main thread. onNext and onError do
        // nothing.
        Observable.b(500L, TimeUnit.MICROSECONDS)
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .a(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        if (isPriceProtectionEnabled()) {
                            int[] location = searchInfoAdapter.getLocation();
                            // For location {800, 600, 100}, top is 500 and bottom is 800.
                            int top = location[1] - location[2];
                            int bottom = location[0];
                            binding.priceProtectionTipView.setOffsets(bottom, top);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Only the latest subscription is kept in timerDisposable, which
                        // releaseTimer also acts on.
                        if (timerDisposable != null) {
                            timerDisposable.a();
                        }
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long l) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    private class PriceTipListener implements PriceProtectionTipView.PriceProtectionListener {

        private WeakReference<GWDSaleProductActivity> activityRef;

        public PriceTipListener(GWDSaleProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void openPriceProtectionHelper() {
            Postcard postcard = ARouter.getInstance().build("/price/protection/helper");
            Router.getInstance().open(activityRef.get(), postcard, null);
        }

        @Override
        public void onPriceProtectionConfirm() {
            IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
            if (service != null) {
                service.refresh();
            }
        }
    }

    /**
     * Resolved through ARouter on every call. A missing service counts as disabled.
     */
    private boolean isPriceProtectionEnabled() {
        IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();
        if (service != null && service.isEnabled()) {
            return true;
        }
        return false;
    }

    private void refreshShop() {
        shopAdapter.setShop(product4.getShop());
    }

    private void refreshImages() {
        // An absent or empty image list falls back to the single main image, so the image section
        // always gets at least one URL.
        List<String> urls = product4.getImageUrls();
        if (urls == null) {
            urls = new ArrayList<>();
        }
        if (urls.isEmpty()) {
            urls.add(product4.getImageUrl());
        }

        // Height comes from qb_px_200. The search-image switch also controls the show-more action.
        DetailMultiImageAdapter.MultiImageData data = new DetailMultiImageAdapter.MultiImageData(getResources().getDimensionPixelSize(R$dimen.qb_px_200), urls, product4.isSearchImageSwitch());
        multiImageAdapter.setData(data);
        multiImageAdapter.setShowMore(product4.isSearchImageSwitch());
    }

    private void buildPromoPriceMap() {
        if (product4 == null) {
            return;
        }

        if (!product4.hasPromotionPrice()) {
            return;
        }

        String selectedId = product4.getCurrentRecommend();
        List<ProductInfo.PromoInfo> recommends = product4.getCurrentPromoInfos();
        Map<String, String> resultMap = new HashMap<>();
        if (!TextUtils.isEmpty(selectedId) && recommends != null && !recommends.isEmpty()) {

            for (ProductInfo.PromoInfo item : recommends) {
                if (!TextUtils.isEmpty(item.key)) {
                    resultMap.put(item.key, item.text);
                } else if (!TextUtils.isEmpty(item.fallbackKey)) {
                    resultMap.put(item.fallbackKey, item.text);
                }
            }
        }

    }

    private void updatePriceProtection(boolean isShow) {
        IPriceProtectionSevice service = (IPriceProtectionSevice) ARouter.getInstance().build("/price/protection/service").navigation();

        if (service != null) {
            service.setAutoProtection(this, isShow);
        }
    }

    @Override
    protected String getParamKey() {
        return "SaleProductDetailParam";
    }

    @Override
    protected void retrackProduct() {
        super.retrackProduct();

        if (product4 == null) {
            return;
        }

        // The adapters and presenter get the product before any request starts.
        searchInfoAdapter.setProduct(product4);
        presenter2.setProduct(product4);
        refreshImages();
        updateProductViews();
        // Price history already held is applied at once. The request below still asks for data
        // without promotions.
        if (product4.hasPriceHistories()) {
            handlePriceHistoryChanged(null);
        }
        product4.requestPriceHistoriesWithoutPromo();
        product4.requestShop();
        product4.requestDesc();
        product4.requestDetailBanners();

        presenter2.setFrom(product4.getFrom());
    }

    @Override
    public void onMiscClick(LinkInfo info) {
        DetailInfoHelper.open(this, info);
    }

}
