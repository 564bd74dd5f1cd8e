/*
 * Drives a paged list of QWProduct items for the product given to setProduct, plus per-item
 * price-trend and in-time promotion lookups. refresh and loadMore both go through request, which
 * asks QWProvider for page page+1. The WeakListProductsCallback answer advances page and routes
 * products, errors and a one-time filter Header to separate LiveData, depending on whether the
 * page was the first. A generation counter drops answers from before the latest refresh.
 * Promotions are fetched one item at a time in a chain that stops once promoProducts points at a
 * newer list.
 */
package com.gallavan.app.detail.activity.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.detail.provider.QWProvider;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShopAroundProductViewModel extends ViewModel {


    /**
     * Number of pages delivered so far; 0 means nothing is loaded and the next request asks for
     * page 1. It is raised only by a response in the callback.
     */
    private int page = 0;
    private int pageSize = 20;
    private QWProduct mQWProduct;
    private QWProvider qwProvider;
    private MutableLiveData<List<QWProduct>> mRefreshListProductsLiveData;
    private MutableLiveData<Exception> mRefreshExceptionLiveData;
    private MutableLiveData<List<QWProduct>> mLoadMoreListProductsLiveData;
    private MutableLiveData<Exception> mLoadMoreExceptionLiveData;
    private MutableLiveData<Product> mListProductPriceTrendLiveData;
    private MutableLiveData<Header> mHeaderLiveData;
    private String sort;
    private String tab;
    private MutableLiveData<Product> mListProductInTimePromoLiveData;
    private Disposable disposable;
    /**
     * The list the current promotion walk belongs to, compared by identity; replacing it makes any
     * older walk stop at its next step. It is volatile because the walk also reads it from
     * provider callbacks.
     */
    private volatile List<QWProduct> promoProducts;
    /**
     * Bumped by each refresh; every callback captures the value at creation and drops its response
     * when the two no longer match.
     */
    private int generation = 0;

    public void setProduct(QWProduct product) {
        mQWProduct = product;
    }

    /**
     * Resets to the first page and invalidates outstanding responses before requesting;
     * withOptions passes "options" to the provider, and only then is the response used to build
     * the Header.
     */
    public void refresh(boolean withOptions) {
        generation++;
        page = 0;
        request(withOptions);
    }

    /**
     * Requests the page after the last one loaded without bumping generation, so its answer is
     * dropped only if a refresh starts before it returns.
     */
    public void loadMore() {
        request(false);
    }

    /**
     * Silently does nothing until setProduct has been called; the provider is created lazily on
     * the first request and reused.
     */
    private void request(boolean withOptions) {
        if (mQWProduct == null) {
            return;
        }
        if (qwProvider == null) {
            qwProvider = new QWProvider();
        }
        // The requested page is 1-based: with page 0 after a refresh this asks for page 1, and
        // after two loaded pages it asks for page 3.
        qwProvider.requestQWProducts(mQWProduct.getSid(), page + 1, pageSize, withOptions ? "options" : null, tab, sort, new WeakListProductsCallback(this, withOptions));
    }

    /**
     * Changing the sort or the tab restarts from page 1 without options, so an existing Header is
     * kept.
     */
    public void setSort(String sort) {
        this.sort = sort;
        refresh(false);
    }

    public void setTab(String tab) {
        this.tab = tab;
        refresh(false);

    }

    /**
     * Does nothing for null data or without a provider. Failures are ignored and leave the
     * price-trend LiveData unchanged; success replaces its value.
     */
    public void requestListProductPriceTrend(Product data, boolean mPriceTrendRequest_NeedUsePrice) {

        if (data == null) {
            return;
        }
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.requestListDialogPriceTrend("list", data, null, true, false, false, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product productViewModel) {
                getListProductPriceTrendLiveData().setValue(productViewModel);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception exception) {
                return null;
            }
        });
    }


    public void requestListInTimePromo(List<QWProduct> items) {
        requestListProductInTimePromo(items, getListProductInTimePromoLiveData());


    }


    // 限时促销
    public MutableLiveData<Product> getListProductInTimePromoLiveData() {

        if (mListProductInTimePromoLiveData == null) {
            mListProductInTimePromoLiveData = new MutableLiveData<>();
        }
        return mListProductInTimePromoLiveData;
    }


    /**
     * Starts a new promotion walk over a copy of the items; nothing happens for a null or empty
     * list or when the ConfigManager switch is off.
     */
    private void requestListProductInTimePromo(List<QWProduct> productViewModels, MutableLiveData<Product> liveData) {
        if (productViewModels == null || productViewModels.isEmpty()) {
            return;
        }
        if (!ConfigManager.shared().needDetailListInTimePromotion()) {
            return;
        }

        // Disposing the previous subscription does not stop a walk already waiting on the
        // provider; that walk ends because promoProducts no longer points at its list.
        if (disposable != null) {
            disposable.dispose();
        }
        // The copy gives each run its own list identity, so even a call with the same list object
        // starts a fresh walk and ends the old one. It also keeps later changes to the caller's
        // list away from the walk.
        final List<QWProduct> chainProducts = new ArrayList<>(productViewModels);
        promoProducts = chainProducts;

        // With no scheduler, subscribing runs the first step synchronously on the calling thread;
        // later steps run wherever the provider calls back. The emitter never emits, so the
        // Observer only keeps the Disposable.
        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                requestItemMarketProductInTimePromo(0, chainProducts, liveData);
                            }
                        }
        ).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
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
     * Walks the list from position onwards. Items whose promo is already loaded are skipped. The
     * walk stops at the end of the list, when a newer run replaces it, or when no provider is
     * registered.
     */
    private synchronized void requestItemMarketProductInTimePromo(int position, List<QWProduct> productViewModels, MutableLiveData<Product> liveData) throws Exception {
        // Example: while a walk over list A is at position 1, a new call sets promoProducts to
        // list B; the A walk returns here on its next step even though items remain.
        if (position >= productViewModels.size() || productViewModels != promoProducts) {
            return;
        }
        QWProduct qwProduct = productViewModels.get(position);
        // Loaded items are skipped by recursing at once, with no provider call, until an unloaded
        // item or the end is reached.
        if (qwProduct.isInTimePromoLoaded()) {
            requestItemMarketProductInTimePromo(position + 1, productViewModels, liveData);
            return;
        }

        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        // The next position is requested only from the success callback, so items are fetched
        // strictly one after another. No failure callback is passed here, so a request that never
        // succeeds ends the walk.
        provider.requestInTimePromos(qwProduct, qwProduct.getFrom(), new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product productViewModel) {

                // The promotion price is copied into the list-promo price before the product is
                // posted, so list rows read it from that field.
                productViewModel.setListPromoPrice(productViewModel.getPromotionPrice());
                // postValue may be called off the main thread; several posts made before the main
                // thread runs can be merged, so observers may see only the last product.
                liveData.postValue(productViewModel);
                try {
                    requestItemMarketProductInTimePromo(position + 1, productViewModels, liveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

    }

    public MutableLiveData<List<QWProduct>> getRefreshListProductsLiveData() {

        if (mRefreshListProductsLiveData == null) {
            mRefreshListProductsLiveData = new MutableLiveData<>();
        }
        return mRefreshListProductsLiveData;
    }

    public MutableLiveData<Exception> getRefreshExceptionLiveData() {

        if (mRefreshExceptionLiveData == null) {
            mRefreshExceptionLiveData = new MutableLiveData<>();
        }
        return mRefreshExceptionLiveData;
    }

    public MutableLiveData<List<QWProduct>> getLoadMoreListProductsLiveData() {
        if (mLoadMoreListProductsLiveData == null) {
            mLoadMoreListProductsLiveData = new MutableLiveData<>();
        }
        return mLoadMoreListProductsLiveData;
    }

    public MutableLiveData<Exception> getLoadMoreExceptionLiveData() {
        if (mLoadMoreExceptionLiveData == null) {
            mLoadMoreExceptionLiveData = new MutableLiveData<>();
        }
        return mLoadMoreExceptionLiveData;
    }

    public MutableLiveData<Product> getListProductPriceTrendLiveData() {
        if (mListProductPriceTrendLiveData == null) {
            mListProductPriceTrendLiveData = new MutableLiveData<>();
        }
        return mListProductPriceTrendLiveData;
    }

    public MutableLiveData<Header> getHeaderLiveData() {

        if (mHeaderLiveData == null) {
            mHeaderLiveData = new MutableLiveData<>();
        }
        return mHeaderLiveData;
    }


    /**
     * Holds the view model weakly and records the option flag and generation of its own request.
     * page is raised before anything else, so page 1 means the answer to the first request after a
     * refresh and any higher value means a load-more.
     */
    private class WeakListProductsCallback implements QWProvider.Callback {

        private WeakReference<ShopAroundProductViewModel> weakReference;
        private boolean withOptions;
        private int requestGeneration;

        public WeakListProductsCallback(ShopAroundProductViewModel viewModel, boolean withOptions) {
            weakReference = new WeakReference<>(viewModel);
            this.withOptions = withOptions;
            this.requestGeneration = viewModel.generation;
        }

        @Override
        public void onProductsGetDone(QWProvider.Data data, Exception exception) {

            if (weakReference.get() == null) {
                return;
            }
            // Responses from before the latest refresh are dropped without touching page.
            if (weakReference.get().generation != requestGeneration) {
                return;
            }
            weakReference.get().page++;

            if (exception != null) {
                if (weakReference.get().page == 1) { //刷新
                    getRefreshExceptionLiveData().setValue(exception);

                } else { // 加载更多
                    getLoadMoreExceptionLiveData().setValue(exception);
                }
                // On error page goes back down, so the same page is asked for again: with page 1
                // loaded, a failed load-more raises page to 2, lowers it back to 1, and the next
                // loadMore asks for page 2 again.
                weakReference.get().page--;
                return;
            }

            // The Header is built only once per view model, from the first options response; later
            // refreshes with options keep it.
            if (withOptions && getHeaderLiveData().getValue() == null) {
                FilterItem sortFilterItem = data.toSort();
                FilterItem siteFilterItem = data.toMarket();
                // Each filter that has children gets its first child toggled on through
                // singleToggleChild. For sort, the first child's own first child is toggled first
                // when it has children.
                if (siteFilterItem != null && siteFilterItem.hasChilds()) {
                    siteFilterItem.singleToggleChild(siteFilterItem.subitems.get(0), true);
                }
                if (sortFilterItem != null && sortFilterItem.hasChilds()) {
                    if (sortFilterItem.subitems.get(0).hasChilds()) {
                        sortFilterItem.subitems.get(0).singleToggleChild(sortFilterItem.subitems.get(0).subitems.get(0), true);
                    }
                    sortFilterItem.singleToggleChild(sortFilterItem.subitems.get(0), true);
                }
                Header header = new Header(sortFilterItem, siteFilterItem);
                getHeaderLiveData().setValue(header);
            }


            List<QWProduct> products = data.toProducts();
            // A null or empty product list is reported as a DataException, sent to the refresh or
            // load-more error LiveData depending on page.
            if (products == null || products.isEmpty()) {
                if (weakReference.get().page == 1) {  //刷新
                    getRefreshExceptionLiveData().setValue(new DataException());
                } else {
                    // 加载更多
                    getLoadMoreExceptionLiveData().setValue(new DataException());
                }
                return;
            }
            // Both error LiveData are cleared on success, so an earlier error is not shown beside
            // the new products.
            getRefreshExceptionLiveData().setValue(null);
            getLoadMoreExceptionLiveData().setValue(null);
            if (weakReference.get().page == 1) {
                getRefreshListProductsLiveData().setValue(products);
            } else {
                getLoadMoreListProductsLiveData().setValue(products);
            }
        }

    }

    /**
     * Pairs the sort and site filters taken from the options response; either may be null.
     */
    public static class Header {
        private FilterItem sort;
        private FilterItem site;

        public Header(FilterItem sort, FilterItem site) {
            this.sort = sort;
            this.site = site;
        }

        public FilterItem getSort() {
            return sort;
        }

        public FilterItem getSite() {
            return site;
        }
    }
}
