/*
 * Loads a product from a URL or short code and publishes it through LiveData, along with fallback
 * content, a title, paged follow logs and price-follow results. loadUrlProduct hands its result to
 * UrlProductLoadCallback. The callback reports errors, sets the loading flag, applies fromOverride
 * and calls onProductSet, which stores currentProduct and resets the request flags. Each
 * onProductUpdated then calls updateLoadState. Once nothing same, similar or price-historical was
 * found, it clears those states and requests either zdm deals or a coreword search, guarded by the
 * flags. Follow logs are paged through a routed collection service and merged onto currentProduct.
 */
package com.gallavan.app.detail.activity.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.DealItem;
import com.gallavan.app.enty.FollowLog;
import com.gallavan.app.enty.FollowSettings;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.app.router.ICollectService;
import com.gallavan.core.router.zdm.IZDMProvider;
import com.gallavan.router.search.ISearchServiceNew;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * URL跳转商品加载
 */
@Deprecated
public class UrlProductViewModel extends QWProductViewModel {
    private MutableLiveData<ProductDetailResult> urlProductLiveData;
    private MutableLiveData<Product2> loadedProductLiveData;
    private MutableLiveData<Exception> errorLiveData;
    @Deprecated
    private MutableLiveData<List<DealItem>> dealsLiveData;
    @Deprecated
    private MutableLiveData<List<Product2>> similarProductsLiveData;
    private MutableLiveData<String> titleLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    /**
     * Set when a coreword search starts and cleared in onProductSet. updateLoadState checks it so
     * a search is not repeated for the same product.
     */
    private boolean similarRequested;

    /**
     * In this class the field is assigned only in onProductSet, from a ProductDetailResult. That
     * is why the casts in refreshTitle and loadSimilarSearch hold whenever it is non-null.
     */
    protected Product2 currentProduct;

    private ProductProvider productProvider;

    /**
     * When non-empty, this value replaces the loaded product's from value before the product is
     * set.
     */
    private String fromOverride;

    /**
     * These two holders are created eagerly, unlike the lazily created ones above, so their
     * getters never return null.
     */
    private MutableLiveData<Boolean> followUpdatedLiveData = new MutableLiveData<>();
    private MutableLiveData<Exception> followErrorLiveData = new MutableLiveData<>();
    /**
     * zdmRequested works like similarRequested, but for zdm deals. followPage counts the pages
     * loaded so far, so requests ask for followPage + 1, and the first request asks for page 1
     * with followPageSize entries.
     */
    private boolean zdmRequested = false;
    private int followPage = 0;
    private int followPageSize = 20;

    public UrlProductViewModel() {
        // Each transform-back change message re-reads the title from currentProduct.
        LiveEventBus.get("_msg_transform_back_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                refreshTitle();
            }
        });
    }

    /**
     * Fallback content is requested only for a ProductDetailResult where sames or similars have
     * loaded, neither has items, and price history has loaded empty. Example: sames loaded with
     * none, similars not yet loaded, price history loaded empty and coreword empty. The three
     * states are then cleared, zdm deals are requested and loading is set to false.
     */
    private void updateLoadState() {
        if (currentProduct == null) {
            return;
        }

        if (!(currentProduct instanceof ProductDetailResult)) {
            // 非搜索结果
            return;
        }

        boolean notHasCoreword = TextUtils.isEmpty(((ProductDetailResult) currentProduct).getCoreword());
        boolean priceHistorySuccess = currentProduct.isPriceHistoriesLoaded();
        boolean hasPriceHistory = currentProduct.hasPriceHistories();
        boolean samesSuccess = currentProduct.isSamesLoaded();
        boolean hasSames = currentProduct.hasSames();
        boolean similarSuccess = currentProduct.isSimilarsLoaded();
        boolean hasSimilar = currentProduct.hasSimilars();

        if ((!samesSuccess && !similarSuccess) || hasSames || hasSimilar || !priceHistorySuccess || hasPriceHistory) {
            return;
        }

        getSamesState().setValue(null);
        getSimilarsState().setValue(null);
        getSimilarPddState().setValue(null);

        // currentProduct is non-null at this point, so the similar branch sets loading to true
        // while the zdm branch sets it to false.
        if (notHasCoreword && !zdmRequested) {
            loadZdmDeals();
            getLoadingLiveData().setValue(false);
        } else if (!notHasCoreword && !similarRequested) {
            loadSimilarSearch();
            getLoadingLiveData().setValue(currentProduct == null ? false : true);
        }
    }

    /**
     * Prefers the transform-back title and falls back to the description. When both are empty, the
     * title LiveData keeps its previous value.
     */
    private void refreshTitle() {
        if (currentProduct == null) {
            return;
        }
        String title = ((ProductDetailResult) currentProduct).getTransformBackTitle();
        if (TextUtils.isEmpty(title)) {
            title = ((ProductDetailResult) currentProduct).getTransformBackDesc();
        }
        if (!TextUtils.isEmpty(title)) {
            getTitleLiveData().setValue(title);
        }
    }

    /**
     * zdmRequested is set before the provider lookup. A missing provider or a failed load
     * therefore still counts as requested, and updateLoadState does not try again for this
     * product.
     */
    @Deprecated
    private void loadZdmDeals() {
        zdmRequested = true;
        IZDMProvider provider = GoRouter.getInstance().getService(IZDMProvider.class);
        if (provider == null) {
            getDealsLiveData().setValue(null);
            zdmRequested = true;
            return;
        }
        provider.loadDeals(1, 5, new IZDMProvider.DealsCallback() {
            @Override
            public void onDeals(List<DealItem> dealItems, Exception error) {
                zdmRequested = true;
                if (error != null) {
                    getDealsLiveData().setValue(null);
                    return;
                }
                List<DealItem> result = dealItems;
                // Every returned deal is tagged "nores" before the list is cut to 5, so 8 deals
                // become the first 5. A null or empty list is published as it is.
                if (result != null && !result.isEmpty()) {
                    for (DealItem item : result) {
                        item.setFrom("nores");
                    }
                    if (result.size() > 5) {
                        result = result.subList(0, 5);
                    }
                }
                getDealsLiveData().setValue(result);
            }
        });
    }

    @Deprecated
    private void loadSimilarSearch() {
        // Returns without setting similarRequested when the coreword is empty.
        if (TextUtils.isEmpty(((ProductDetailResult) currentProduct).getCoreword())) {
            return;
        }
        similarRequested = true;
        ISearchServiceNew service = (ISearchServiceNew) ARouter.getInstance().build("/search/service/new").navigation();
        if (service == null) {
            getSimilarProductsLiveData().setValue(null);
            return;
        }
        service.search(((ProductDetailResult) currentProduct).getCoreword(), null, 1, 5, null, null, false, new ISearchServiceNew.SearchCallback() {

            @Override
            public void onResult(Object items, int total, String error) {
                similarRequested = true;
                // Anything other than a List publishes null. Inside a list, entries that are not
                // Product2 are skipped. Kept entries are tagged "nores" and capped at 5, so 7
                // products publish the first 5.
                if (items == null) {
                    getSimilarProductsLiveData().setValue(null);
                    return;
                }
                if (!(items instanceof List)) {
                    getSimilarProductsLiveData().setValue(null);
                    return;
                }
                List<Product2> list = new ArrayList<>();
                for (Object object : (List<?>) items) {
                    if (!(object instanceof Product2)) {
                        continue;
                    }
                    if (object == null) {
                        continue;
                    }
                    Product2 item = (Product2) object;
                    item.setFrom("nores");
                    list.add(item);
                }
                if (list.size() > 5) {
                    list = list.subList(0, 5);
                }
                getSimilarProductsLiveData().setValue(list);
            }
        });
    }

    /**
     * Does nothing when the routed provider is absent. Otherwise currentProduct must be non-null,
     * because its from value is read: "url" maps to "default" and other values pass through.
     * Success and failure both publish currentProduct to getProductList, not the product passed to
     * the callback.
     */
    @Override
    public void refreshProductDetail() {
        IProductDetailProvider provider = (IProductDetailProvider) ARouter.getInstance().build("/detail/product/service").navigation();
        if (provider != null) {
            String from = "url".equals(currentProduct.getFrom()) ? "default" : currentProduct.getFrom();
            provider.openProductDetail(currentProduct, from, new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product product) {
                    getProductList().setValue(currentProduct);
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception error) {
                    getProductList().setValue(currentProduct);
                    return null;
                }
            });
        }
    }

    /**
     * After the superclass handles the event, only params carrying domain "follow_price" and tag
     * "updateFollow" set followUpdated to true. Null or empty params and any other domain or tag
     * are ignored.
     */
    @Override
    protected void onFollowUpdatedEvent(Product.ChangeEvent changeEvent) {
        super.onFollowUpdatedEvent(changeEvent);
        Map<String, Object> args = changeEvent.params;
        if (args == null || args.isEmpty()) {
            return;
        }
        if (!"follow_price".equals(args.get("domain"))) {
            return;
        }
        if (!"updateFollow".equals(args.get("tag"))) {
            return;
        }
        getFollowUpdatedLiveData().setValue(true);
    }

    /**
     * With no current product, the promotion is cleared. With a product, it is cleared only when a
     * coupon or rebate exists; otherwise it keeps whatever the superclass set.
     */
    @Override
    protected void onPromotionChecked(Product product) {
        super.onPromotionChecked(product);
        if (currentProduct == null) {
            getPromotionLiveData().setValue(null);
            return;
        }
        Coupon coupon = currentProduct.getCoupon();
        Rebate rebate = currentProduct.getRebate();
        if (coupon != null || rebate != null) {
            getPromotionLiveData().setValue(null);
        }
    }

    /**
     * Uses the same filter as the success event. It publishes false, then the exception stored
     * under the key "e", which is null when that key is absent.
     */
    @Override
    protected void onFollowUpdateFailedEvent(Product.ChangeEvent changeEvent) {
        super.onFollowUpdateFailedEvent(changeEvent);
        Map<String, Object> args = changeEvent.params;
        if (args == null || args.isEmpty()) {
            return;
        }
        if (!"follow_price".equals(args.get("domain"))) {
            return;
        }
        if (!"updateFollow".equals(args.get("tag"))) {
            return;
        }
        getFollowUpdatedLiveData().setValue(false);
        Exception error = (Exception) args.get("e");
        getFollowErrorLiveData().setValue(error);
    }

    /**
     * The request flags reset for every product passed in. currentProduct and the loading flag
     * change only for a ProductDetailResult.
     */
    @Override
    public void onProductSet(Product product) {
        super.onProductSet(product);
        zdmRequested = false;
        similarRequested = false;
        if (product instanceof ProductDetailResult) {
            currentProduct = (ProductDetailResult) product;
            getLoadingLiveData().setValue(currentProduct != null);
        }
    }

    public MutableLiveData<Product2> getLoadedProductLiveData() {
        if (this.loadedProductLiveData == null) {
            this.loadedProductLiveData = new MutableLiveData<>();
        }
        return this.loadedProductLiveData;
    }

    public MutableLiveData<String> getTitleLiveData() {
        if (titleLiveData == null) {
            titleLiveData = new MutableLiveData<>();
        }
        return titleLiveData;
    }

    public MutableLiveData<Exception> getFollowErrorLiveData() {
        return followErrorLiveData;
    }

    public MutableLiveData<Boolean> getFollowUpdatedLiveData() {
        return followUpdatedLiveData;
    }

    @Deprecated
    public MutableLiveData<List<Product2>> getSimilarProductsLiveData() {
        if (similarProductsLiveData == null) {
            similarProductsLiveData = new MutableLiveData<>();
        }
        return similarProductsLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }
        return loadingLiveData;
    }

    public MutableLiveData<Exception> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<ProductDetailResult> getUrlProductLiveData() {
        if (this.urlProductLiveData == null) {
            this.urlProductLiveData = new MutableLiveData<>();
        }
        return urlProductLiveData;
    }


    @Deprecated
    public MutableLiveData<List<DealItem>> getDealsLiveData() {
        if (this.dealsLiveData == null) {
            this.dealsLiveData = new MutableLiveData<>();
        }
        return this.dealsLiveData;
    }

    /**
     * Prices refresh only when the current product is a ProductDetailResult; otherwise nothing
     * happens.
     */
    @Deprecated
    public void reloadProduct() {
        if (this.currentProduct == null) {
            return;
        }
        if (this.currentProduct instanceof ProductDetailResult) {
            ((ProductDetailResult) this.currentProduct).refreshPrices();
        }
    }

    /**
     * Resets paging so the next answer is treated as page 1: it replaces the logs and the cover
     * text instead of appending to them.
     */
    public void reloadFollowLogs() {
        followPage = 0;
        loadFollowLogs();
    }

    /**
     * Request ids come from getProduct(), but results are written onto currentProduct. Nothing is
     * requested without a product or without the routed collection service.
     */
    public void loadFollowLogs() {
        if (getProduct() == null) {
            return;
        }
        ICollectService service = (ICollectService) ARouter.getInstance().build("/users/collection/service").navigation();
        if (service != null) {
            service.queryFollowLogs(getProduct().getId(), getProduct().getSelectedSKUId(), followPage + 1, followPageSize, new ICollectService.LogBookCallback() {
                @Override
                public void onLogBooks(ICollectService.LogBookResponse response, Exception e) {
                    // The counter is incremented on every answer and rolled back on error, so a
                    // failed page is requested again on the next call.
                    followPage++;
                    if (e != null) {
                        followPage--;
                        return;
                    }
                    ArrayList<FollowLog> followLogs = response.toFollowLogs();
                    if (followLogs != null) {
                        for (FollowLog log : followLogs) {
                            log.setSiteId(currentProduct.getSiteId());
                        }
                    }
                    // Loading counts as finished when the page is null or empty, or when its last
                    // log has status 2.
                    boolean loadFinished = followLogs == null || followLogs.isEmpty() || followLogs.get(followLogs.size() - 1).getStatus() == 2;
                    // Pages after the first append to the logs already on currentProduct, so a
                    // second page of 20 on top of 20 gives 40. The first page replaces the logs
                    // and sets the cover text from the response.
                    if (followPage > 1) {
                        ArrayList<FollowLog> mergedLogs = currentProduct.getFollowLogs();
                        if (mergedLogs == null) {
                            mergedLogs = new ArrayList<>();
                        }
                        if (followLogs != null) {
                            mergedLogs.addAll(followLogs);
                        }
                        currentProduct.setFollowLogs(mergedLogs);
                    } else {
                        currentProduct.setFollowLogCover(response.getCoverText());
                        currentProduct.setFollowLogs(followLogs);
                    }
                    currentProduct.setLoadFollowLogFinished(loadFinished);
                    // The same currentProduct instance is published after each page, with its logs
                    // and finished flag updated.
                    UrlProductViewModel.this.getLoadedProductLiveData().setValue(currentProduct);
                }
            });
        }
    }

    /**
     * The provider is created once and reused. The class's simple name is passed first, then the
     * short code and the URL.
     */
    public void loadUrlProduct(String url, String shortCode) {
        if (this.productProvider == null) {
            this.productProvider = new ProductProvider();
        }
        this.productProvider.loadProduct(this.getClass().getSimpleName(), shortCode, url, new UrlProductLoadCallback(this));
    }

    @Override
    protected boolean allowsRefresh() {
        return true;
    }

    private class UrlProductLoadCallback implements ProductProvider.ProductCallback {

        private WeakReference<UrlProductViewModel> modelRef;

        /**
         * An exception publishes the error and ends loading. A null product with no error requests
         * zdm deals, ends loading and publishes null. Otherwise the error is cleared and
         * fromOverride applied. onProductSet runs before urlProductLiveData is set, so
         * currentProduct is already stored when observers receive the product.
         */
        @Override
        public void onResult(ProductDetailResult productDetail, ProductProvider.ShortLink shortLink, Exception e) {
            if (modelRef.get() == null) {
                return;
            }
            if (e != null) {
                getErrorLiveData().setValue(e);
                getLoadingLiveData().setValue(false);
                return;
            }
            getLoadingLiveData().setValue(productDetail != null);
            if (productDetail == null) {
                loadZdmDeals();
                getLoadingLiveData().setValue(false);
                modelRef.get().getUrlProductLiveData().setValue(productDetail);
                return;
            }
            if (!TextUtils.isEmpty(modelRef.get().fromOverride)) {
                productDetail.setFrom(modelRef.get().fromOverride);
            }
            getErrorLiveData().setValue(null);
            modelRef.get().onProductSet(productDetail);
            modelRef.get().getUrlProductLiveData().setValue(productDetail);
        }

        public UrlProductLoadCallback(UrlProductViewModel model) {
            this.modelRef = new WeakReference<>(model);
        }
    }

    /**
     * Each product update re-evaluates the fallback content after the superclass has run.
     */
    @Override
    protected void onProductUpdated() {
        super.onProductUpdated();
        updateLoadState();
    }

    public void setFromOverride(String fromOverride) {
        this.fromOverride = fromOverride;
    }

    /**
     * Returns silently without a current product. The arguments are copied into FollowSettings,
     * with priceMode as count, isAllDay as period and flag as notify 1 or 0. Success publishes
     * true. A non-null failure publishes false and the exception.
     */
    public void submitPriceFollow(Double price, int priceMode, boolean flag, int isAllDay, String desc) {
        if (currentProduct == null) {
            return;
        }
        FollowSettings settings = new FollowSettings();
        settings.setPrice(price);
        settings.setCount(priceMode);
        settings.setNotify((flag ? 1 : 0));
        settings.setPeriod(isAllDay);
        settings.setRemark(desc);

        IProductDetailProvider detailProvider = (IProductDetailProvider) ARouter.getInstance()
                .build("/detail/product/service").navigation();
        detailProvider.updateFollowSettings(currentProduct, settings, false, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product product) {
                getFollowUpdatedLiveData().setValue(true);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                if (e != null) {
                    getFollowUpdatedLiveData().setValue(false);
                    getFollowErrorLiveData().setValue(e);
                }
                return null;
            }
        });
    }
}
