/*
 * Runs a paged product list for a lowest-price screen, fetched through LowestProductsProvider and
 * published through LiveData. refresh, reloadProducts and loadMore all go through requestPage,
 * which asks for page + 1 with the current tab, sort and the _sp of the last product received. A
 * ResponseCallback then posts products, errors, the sort item and categories. The page counter is
 * shared: the callback raises it when a response arrives and lowers it again only when the call
 * fails. Categories are requested and reported only on refresh.
 */
package com.gallavan.app.historylowest.model;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.historylowest.provider.LowestProductsProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryLowestViewModel extends GWDListAndroidViewModel {
    private LowestProductsProvider provider;

    private String tab;
    /**
     * Last product of the most recent non-empty page; its sp is sent as _sp on the next request,
     * and refresh and reloadProducts clear it.
     */
    private TaoCouponProduct lastProduct;
    private String sort;


    private MutableLiveData<ProductsResult> products;
    /**
     * Filled once, from the first response whose options yield a sort item, and never replaced
     * afterwards.
     */
    private FilterItem sortItem;
    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<LoadError> errors;

    public FilterItem getSortItem() {
        return sortItem;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public MutableLiveData<LoadError> getErrors() {
        if (errors == null) {
            errors = new MutableLiveData<>();
        }
        return errors;
    }

    public MutableLiveData<ProductsResult> getProducts() {
        if (products == null) {
            products = new MutableLiveData<>();
        }
        return products;
    }

    /**
     * True only when the latest value holds a non-empty list; because results arrive through
     * postValue, this can lag behind a response that is still being delivered to the main thread.
     */
    public boolean hasProducts() {
        ProductsResult productsResult = getProducts().getValue();
        if (productsResult == null) {
            return false;
        }
        if (productsResult.data == null) {
            return false;
        }
        if (productsResult.data.isEmpty()) {
            return false;
        }
        return true;
    }

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Restarts at the first page and also requests categories, so a failure here is reported with
     * the Categories target.
     */
    public void refresh() {
        this.page = 0;
        this.lastProduct = null;
        requestPage(true);
    }

    /**
     * Same reset as refresh, but only products are reloaded and failures carry the Product target.
     */
    public void reloadProducts() {
        this.page = 0;
        this.lastProduct = null;
        requestPage(false);
    }

    /**
     * Continues from the current page count and the sp of the last product already loaded.
     */
    public void loadMore() {
        requestPage(false);
    }

    private void requestPage(boolean hasSubTab) {
        if (provider == null) {
            provider = new LowestProductsProvider();
        }
        Map<String, String> extra = new HashMap<>();
        if (this.lastProduct != null && this.lastProduct.getSp() != null) {
            extra.put("_sp", this.lastProduct.getSp());
        }
        // page counts pages already loaded, so the request asks for the next one: right after
        // refresh page is 0 and pg is sent as "1".
        provider.loadLowestProducts(tab, String.valueOf(this.page + 1), String.valueOf(this.pageSize), sort, extra, new ResponseCallback(this, hasSubTab));
    }

    private class ResponseCallback implements LowestProductsProvider.ResultListener {
        private WeakReference<HistoryLowestViewModel> modelRef;
        private boolean hasSubTab;

        public ResponseCallback(HistoryLowestViewModel model, boolean hasSubTab) {
            this.modelRef = new WeakReference<>(model);
            this.hasSubTab = hasSubTab;
        }

        @Override
        public void onResult(LowestProductsProvider.ResponseNet data, Exception e) {
            // The model has been collected, so the response is dropped.
            if (modelRef.get() == null) {
                return;
            }
            // Raised first so the result or error carries the number of the page just requested;
            // on failure it is lowered again, e.g. 2 becomes 3 for the error and then returns to
            // 2, so the next loadMore asks for page 3 again.
            modelRef.get().page++;
            if (e != null) {
                if (hasSubTab) {
                    getErrors().postValue(new LoadError(e, modelRef.get().page, LoadError.LoadTarget.Categories));
                } else {
                    getErrors().postValue(new LoadError(e, modelRef.get().page, LoadError.LoadTarget.Product));
                }
                modelRef.get().page--;
                return;
            }

            List<TaoCouponProduct> products = data.toProducts();
            if (products == null || products.isEmpty()) {
                // An empty page is reported as a Product error with a null exception, and the page
                // count stays raised.
                getErrors().postValue(new LoadError(e, modelRef.get().page, LoadError.LoadTarget.Product));
            } else {
                // Remembers the tail item so its sp lets the next request continue after it.
                lastProduct = products.get(products.size() - 1);
                getProducts().postValue(new ProductsResult(products, modelRef.get().page));
            }

            if (modelRef.get().sortItem == null) {
                modelRef.get().sortItem = data.toSort();
            }

            // Categories are read only for refresh calls; an empty or missing category list
            // becomes an EMPTY ApiException instead.
            if (hasSubTab) {
                List<FilterItem> subItems = data.toCategories();
                if (subItems == null || subItems.isEmpty()) {
                    getErrors().postValue(new LoadError(new ApiException(ApiException.State.EMPTY, ""), modelRef.get().page, LoadError.LoadTarget.Categories));
                } else {
                    getCategories().postValue(subItems);
                }
            }
        }
    }

    public HistoryLowestViewModel(Application application) {
        super(application);
    }

    /**
     * Product list together with the page number it was loaded for.
     */
    public static class ProductsResult extends PageData<List<TaoCouponProduct>> {

        public ProductsResult(List<TaoCouponProduct> data, int page) {
            super(data, page);
        }
    }

    /**
     * Failure, the page it relates to, and whether categories or products failed, so the screen
     * can react per target.
     */
    public static class LoadError {
        public Exception error;
        public int page;
        public LoadTarget type;

        public LoadError(Exception error, int page, LoadTarget type) {
            this.error = error;
            this.page = page;
            this.type = type;
        }

        public enum LoadTarget {
            Categories,
            Product
        }
    }
}
