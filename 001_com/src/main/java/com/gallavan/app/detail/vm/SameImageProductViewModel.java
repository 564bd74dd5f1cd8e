/*
 * Runs an image search for similar products and keeps the resulting pages, market tabs and sort
 * options in LiveData. request builds a query from the route's CategoryParam or from the setters,
 * then either uploads a local image or sends an image URL. WeakSameImageProductsGet advances the
 * page counter, posts products or an error, and marks the chosen market and sort entries before
 * posting them. Separate calls fetch a price trend for one product and, one item at a time,
 * in-time promotion prices for a list, a chain that onCleared stops.
 */
package com.gallavan.app.detail.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.detail.provider.SameImageProductProvider;
import com.gallavan.app.detail.router.CategoryParam;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.util.gson.GsonManager;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SameImageProductViewModel extends ViewModel {
    private MutableLiveData<Data> dataLiveData;
    private MutableLiveData<Error> productErrorLiveData;
    private CategoryParam categoryParam;
    /**
     * Pages loaded so far. load resets it to zero, and each request asks for page + 1.
     */
    private int page;
    private int pageSize = 20;
    private SameImageProductProvider provider;
    /**
     * When set, every request uploads this file instead of sending imageUrl.
     */
    private String localImagePath;

    private String tab;
    private String sort;
    private String _p;
    private String dpId;
    private String imageUrl;//需要图搜的图片,也可能是图片地址

    private MutableLiveData<SortData> sortDataMutableLiveData;

    private MutableLiveData<List<FilterItem>> marketsLiveData;

    private MutableLiveData<Product> mLoadProductPriceTrendLiveData;

    private MutableLiveData<Product> mListProductInTimePromoLiveData;

    /**
     * Every product of the current search. It is reset on page one and extended with each
     * non-empty page.
     */
    private List<QWProduct> allProducts;

    public boolean imageUrlIsHttp(String imgUrl) {
        return RegexUtil.isHttpUrl(imgUrl);
    }

    /**
     * Each product whose promotion arrives is posted on its own to
     * getListProductInTimePromoLiveData.
     */
    public void requestListInTimePromo(List<QWProduct> list) {
        requestListProductInTimePromo(list, getListProductInTimePromoLiveData());
    }

    /**
     * Subscription of the latest promotion chain. It is disposed when a new chain starts or when
     * the ViewModel is cleared.
     */
    private Disposable disposable;
    /**
     * Set only in onCleared, and checked at each step of the promotion chain.
     */
    private boolean finished;
    /**
     * Identifies the list the current chain walks. A chain whose list is no longer this one stops
     * at its next step. It is volatile because the steps read it from provider callbacks.
     */
    private volatile List<QWProduct> promoProducts;

    private void requestListProductInTimePromo(final List<QWProduct> products, final MutableLiveData<Product> liveData) {
        if (products == null || products.isEmpty()) {
            return;
        }

        // Remote config can switch the feature off, in which case nothing is requested.
        if (!ConfigManager.shared().needDetailListInTimePromotion()) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // A private copy, so later changes to the caller's list do not affect the walk, and each
        // run gets its own identity for the check against promoProducts.
        final List<QWProduct> chainProducts = new ArrayList<>(products);
        promoProducts = chainProducts;
        // No scheduler is set, so the first step runs at once on the calling thread. The
        // Observable never emits and only supplies a Disposable.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                requestItemMarketProductInTimePromo(0, chainProducts, liveData);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs before the subscribe body, so the disposable is stored before
                // the first step starts.
                disposable = d;
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Walks the list in order. The next item is requested only from the previous item's callback,
     * so lookups never overlap. The chain stops after onCleared, at the end of the list, when a
     * newer run replaces it, or when no detail service is registered.
     */
    private synchronized void requestItemMarketProductInTimePromo(final int position, final List<QWProduct> products, final MutableLiveData<Product> liveData) throws Exception {
        if (finished || products != promoProducts) {
            return;
        }

        if (position >= products.size()) {
            return;
        }

        final QWProduct product = products.get(position);
        // Items already loaded are skipped without a request.
        if (product.isInTimePromoLoaded()) {
            requestItemMarketProductInTimePromo(position + 1, products, liveData);
            return;
        }

        // The service is looked up through the router on every step, and the chain ends when none
        // is registered.
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            productDetailProvider.requestInTimePromos(product, product.getFrom(), new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product product) {
                    // This product is the one the service hands back, not the list item. Its
                    // promotion price is copied into the list price before it is posted.
                    product.setListPromoPrice(product.getPromotionPrice());
                    liveData.postValue(product);

                    try {
                        // An exception from a later step is printed here and does not reach the
                        // provider.
                        requestItemMarketProductInTimePromo(position + 1, products, liveData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        }
    }

    public MutableLiveData<Data> getDataLiveData() {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        return dataLiveData;
    }

    public MutableLiveData<Error> getProductErrorLiveData() {
        if (productErrorLiveData == null) {
            productErrorLiveData = new MutableLiveData<>();
        }
        return productErrorLiveData;
    }


    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void load() {
        page = 0;
        request();
    }

    public void loadMore() {
        request();
    }

    /**
     * When categoryParam is present, its values overwrite dpId and imageUrl from the setters on
     * every request. A local path takes precedence over a URL, and with neither set nothing is
     * sent and no callback fires.
     */
    private void request() {
        if (provider == null) {
            provider = new SameImageProductProvider();
        }

        if (categoryParam != null) {
            dpId = categoryParam.getDpId();
            imageUrl = categoryParam.getImageUrl();
        }
        SameImageProductProvider.Param param = new SameImageProductProvider.Param();
        // The page parameter is page + 1, so the first request after load asks for page 1.
        param.setPage(page + 1).setPageSize(pageSize).setDpId(dpId).setTab(tab).setSort(sort).setP(_p).setImageUrl(imageUrl);
        if (localImagePath != null) {
            param.setFile(new File(localImagePath));
            provider.upLoadImage("SameImage", param, new WeakSameImageProductsGet(this));
            return;
        }
        if (imageUrl != null) {
            provider.request("SameImage", param, new WeakSameImageProductsGet(this));
        }
    }

    /**
     * Loads from the provider's local source with the same callback, so the page counter and
     * LiveData update as they do for a network page.
     */
    public void requestLocal() {
        if (provider == null) {
            provider = new SameImageProductProvider();
        }

        provider.loadByLocal(new WeakSameImageProductsGet(this));
    }

    @Override
    protected void onCleared() {
        // The chain's steps do not check the disposable, so this flag is what halts them at their
        // next step.
        finished = true;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();
    }

    /**
     * Holds the ViewModel only weakly, and drops results once it has been collected.
     */
    private class WeakSameImageProductsGet implements SameImageProductProvider.OnSameProductGet {
        private WeakReference<SameImageProductViewModel> weakReference;

        public WeakSameImageProductsGet(SameImageProductViewModel viewModel) {
            weakReference = new WeakReference<>(viewModel);
        }

        @Override
        public void onSameProductsGetDone(SameImageProductProvider.Result result, Exception e) {
            if (weakReference.get() == null) {
                return;
            }
            // Counted up first so that errors and data carry the requested page. On an error it is
            // wound back, so loadMore retries the same page.
            weakReference.get().page = weakReference.get().page + 1;
            if (e != null) {
                // Product errors always use status 1, and page is the one just requested.
                getProductErrorLiveData().postValue(new Error(page, new DataException(), 1));
                weakReference.get().page = weakReference.get().page - 1;
                return;
            }

            List<QWProduct> products = result.toProducts();
            // Page one starts a fresh allProducts list, so a reload drops the products of the
            // previous search.
            if (weakReference.get().page == 1) {
                weakReference.get().allProducts = new ArrayList<>();
            }
            // An empty page is reported as an error, but the counter stays advanced and markets
            // and sort are still processed.
            if (products == null || products.isEmpty()) {
                getProductErrorLiveData().postValue(new Error(page, new DataException(), 1));
            } else {
                getDataLiveData().postValue(new Data(weakReference.get().page, products));
                // Clears any earlier error for observers of the error LiveData.
                getProductErrorLiveData().postValue(null);
                weakReference.get().allProducts.addAll(products);
            }
            FilterItem market =  result.toMarket();
            FilterItem sort =  result.toSort();
            // Both trees are marked in place before being posted, so observers see the selected
            // entries.
            initMarket(market);
            initSort(sort);
            // The market list comes with each first page; the older list screen makes a tab of each.
            if (weakReference.get().page == 1 && market != null && market.hasChilds()) {
                weakReference.get().getMarketsLiveData().postValue(market.subitems);
            }

            // Posted for every successful response, even when market or sort is null.
            getSortDataMutableLiveData().postValue(new SortData(market, sort));
        }
    }

    /**
     * Adds the configured sites as extra market entries, skipping those the list's contains
     * already finds, then selects one market.
     */
    private void initMarket(FilterItem market){
        if (market == null || !market.hasChilds()) {
            return;
        }
        // A JSON array of ConfigData. For each entry the site id becomes the key and the site name
        // the label.
        String configMarketStr = ConfigManager.shared().getSameImageDeeplinkConfig();
        ArrayList<ConfigData> configData = GsonManager.getGson().fromJson(configMarketStr, new TypeToken<ArrayList<ConfigData>>() {}.getType());
        if (configData != null) {
            for (ConfigData data : configData) {
                FilterItem item = new FilterItem(data.getSite_id().toString(), data.getSite_name());
                if (!market.subitems.contains(item)) {
                    market.subitems.add(item);
                }
            }
        }
        // A FilterItem built from tab with an empty label is passed as the child to select.
        if (tab != null) {
            FilterItem item = new FilterItem(tab, "");
            market.singleToggleChild(item, true);
        } else {
            // Without a tab, the first market is selected.
            market.singleToggleChild(market.subitems.get(0), true);
        }
    }

    /**
     * sort is a two-level tree: groups at the top, each holding options with keys.
     */
    private void initSort(FilterItem sort) {
        if (sort == null || !sort.hasChilds()) {
            return;
        }
        // When no sort was requested, the first group and its first option are selected.
        if (this.sort == null) {
            sort.singleToggleChild(sort.subitems.get(0), true);
            sort.subitems.get(0).singleToggleChild(sort.subitems.get(0).subitems.get(0), true);
            return;
        }
        for (FilterItem child : sort.subitems) {
            if (child.subitems == null || child.subitems.isEmpty()) {
                continue;
            }
            for (FilterItem childChild : child.subitems) {
                // A matching key selects the option inside its group and selects that group at the
                // top level.
                if (childChild.key != null && childChild.key.equals(this.sort)) {
                    child.singleToggleChild(childChild, true);
                    sort.singleToggleChild(child, true);
                    // Leaves only the inner loop, so later groups are still searched.
                    break;
                }
            }
        }
    }

    /**
     * The route's "Params" extra: the JSON of a CategoryParam, whose product id and image the
     * search uses.
     */
    public void setParams(String params) {
        this.categoryParam = TextUtils.isEmpty(params) ? null : GsonManager.getGson().fromJson(params, CategoryParam.class);
    }

    public MutableLiveData<List<FilterItem>> getMarketsLiveData() {
        if (marketsLiveData == null) {
            marketsLiveData = new MutableLiveData<>();
        }
        return marketsLiveData;
    }

    public void set_P(String _P_) {
        this._p = _P_;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MutableLiveData<SortData> getSortDataMutableLiveData() {
        if (sortDataMutableLiveData == null) {
            sortDataMutableLiveData = new MutableLiveData<>();
        }
        return sortDataMutableLiveData;
    }

    /**
     * Asks the detail service for a price trend with the "list" source and fixed flags, and posts
     * the result to getLoadProductPriceTrendLiveData. Nothing happens when product is null or no
     * service is registered.
     */
    public void requestListProductPriceTrend(Product product, boolean isFromPromo) {
        if (product == null) {
            return;
        }
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            productDetailProvider.requestListDialogPriceTrend("list", product, null, true, false, false, new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product product) {
                    getLoadProductPriceTrendLiveData().postValue(product);
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                // Errors are dropped, and nothing is posted for them.
                @Override
                public Unit invoke(Exception e) {
                    return null;
                }
            });
        }
    }

    public MutableLiveData<Product> getLoadProductPriceTrendLiveData() {
        if (mLoadProductPriceTrendLiveData == null) {
            mLoadProductPriceTrendLiveData = new MutableLiveData<>();
        }
        return mLoadProductPriceTrendLiveData;
    }

    public MutableLiveData<Product> getListProductInTimePromoLiveData() {
        if (mListProductInTimePromoLiveData == null) {
            mListProductInTimePromoLiveData = new MutableLiveData<>();
        }
        return mListProductInTimePromoLiveData;
    }


    //<editor-fold desc="Model">
    public static class Error {
        private int page;
        private Exception e;

        private int status;// 0 market 1 product

        public boolean isMarket() {
            return status == 0;
        }

        public boolean isProduct() {
            return status == 1;
        }

        /**
         * True for page 0 as well as page 1.
         */
        public boolean isFirstPage() {
            return page < 2;
        }

        public Error(int page, Exception exception, int status) {
            this.page = page;
            this.e = exception;
            this.status = status;
        }

        public int getPage() {
            return page;
        }

        public boolean isNetErr() {
            return ExceptionManager.isNetErr(e);
        }
    }


    /**
     * Bundles the market and sort trees of one response.
     */
    public static class SortData {
        private FilterItem market;
        private FilterItem sort;

        public SortData(FilterItem market, FilterItem sort) {
            this.market = market;
            this.sort = sort;
        }

        public FilterItem getMarket() {
            return market;
        }

        public FilterItem getSort() {
            return sort;
        }
    }


    public static class Data {
        private int page;
        private List<QWProduct> products;

        /**
         * True for page 0 as well as page 1.
         */
        public boolean isFirstPage() {
            return page < 2;
        }

        public List<QWProduct> getProducts() {
            return products;
        }

        public Data(int page, List<QWProduct> products) {
            this.page = page;
            this.products = products;
        }
    }

    public static class ListProductItemData {
        private Product product;
        private Exception exception;

        public ListProductItemData(Product product, Exception exception) {
            this.product = product;
            this.exception = exception;
        }

        public Product getProduct() {
            return product;
        }

        public Exception getException() {
            return exception;
        }
    }


    //</editor-fold>


}
