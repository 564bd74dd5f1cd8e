/*
 * Drives a paged product list with optional tab and sort keys, publishing pages, errors, tab
 * options and sort options as LiveData. pageIndex counts loaded pages, and cursor keeps the last
 * product, whose getSp() becomes the _sp value of the next request. refresh and refreshWithFilters
 * restart from page 1 and loadMore continues. setSortFilter refreshes by itself, while
 * setTabFilter only stores the key. Replies come back through ProductsCallback, which also inserts
 * a keyword row into the first page.
 */
package com.gallavan.app.lowest.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductListItem;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.lowest.provider.LowestProductsProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LowestViewModel extends ViewModel {

    private LowestProductsProvider provider;

    private MutableLiveData<ProductsResult> productsData;
    private MutableLiveData<ProductsResult> errorData;
    private MutableLiveData<FilterItem> sortData;
    private MutableLiveData<FilterItem> tabData;

    private String tabKey;
    private String sortKey;
    /**
     * Number of pages counted so far. fetch asks for pageIndex + 1, and the callback raises the
     * count when the reply arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Sent as the fr flag with every request while it is true.
     */
    private boolean keepFlag;

    /**
     * Last product of the latest non-empty page; its getSp() is sent as _sp on the next fetch.
     */
    private Product cursor;

    /**
     * Reaches pageIndex through a WeakReference to the view model. loadFilters decides whether
     * this reply also updates the tab and sort data.
     */
    private class ProductsCallback implements LowestProductsProvider.ResultCallback {

        private WeakReference<LowestViewModel> modelRef;
        private boolean loadFilters;

        public ProductsCallback(LowestViewModel viewModel, boolean loadFilters) {
            modelRef = new WeakReference<>(viewModel);
            this.loadFilters = loadFilters;
        }

        @Override
        public void onProducts(LowestProductsProvider.ResponseNet response, Exception error) {
            // The count is raised before the outcome is known, so results carry the new page
            // number. On error it goes back down, for example from 0 to 1 and back to 0. An empty
            // page keeps the raise.
            modelRef.get().pageIndex++;
            if (error != null) {
                // setValue must be called on the main thread, unlike the postValue used further
                // down.
                getErrorData().setValue(new ProductsResult(modelRef.get().pageIndex, error));
                modelRef.get().pageIndex--;
                return;
            }

            List<UrlProduct> products = response.toProducts();
            if (products == null || products.isEmpty()) {
                getErrorData().setValue(new ProductsResult(modelRef.get().pageIndex, new DataException()));
            } else {

                cursor = products.get(products.size() - 1);

                List<ProductListItem> listProducts = new ArrayList<>();

                for (int i = 0; i < products.size(); i++) {
                    QWProduct product = products.get(i);
                    listProducts.add(new ProductListItem(product, null));
                }

                if (modelRef.get().pageIndex == 1) {
                    // 搜索词
                    FilterItem keyWord = response.toKeyWord();
                    if (keyWord != null) {
                        int index = listProducts.size();
                        // Keyword row placement: with 8 products it goes at the end (index 8),
                        // with 14 at index 7, and with 30 at index 10, since the index is capped
                        // at 10.
                        index = listProducts.size() > 10 ? Math.min(listProducts.size() / 2, 10) : index;
                        listProducts.add(index, new ProductListItem(null, keyWord));
                    }
                }


                getProductsData().postValue(new ProductsResult(modelRef.get().pageIndex, listProducts));
            }
            // Also runs for an empty page, since only the error branch returns early.
            if (loadFilters) {
                // 分类
                FilterItem tab = response.toTab();
                getTabData().setValue(tab);

                // 排序
                FilterItem sort = response.toSort();
                getSortData().postValue(sort);
            }
        }
    }

    public MutableLiveData<ProductsResult> getProductsData() {
        if (productsData == null) {

            productsData = new MutableLiveData<>();
        }
        return productsData;
    }

    public MutableLiveData<ProductsResult> getErrorData() {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        return errorData;
    }

    public MutableLiveData<FilterItem> getSortData() {
        if (sortData == null) {
            sortData = new MutableLiveData<>();
        }
        return sortData;
    }

    public MutableLiveData<FilterItem> getTabData() {
        if (tabData == null) {
            tabData = new MutableLiveData<>();
        }
        return tabData;
    }

    /**
     * Clears cursor so that no _sp goes with the page 1 request.
     */
    public void refresh() {
        pageIndex = 0;
        cursor = null;
        fetch(false);
    }

    public void loadMore() {
        fetch(false);
    }

    /**
     * Leaves cursor as it is, so a stored _sp still goes with page 1. The reply also updates the
     * tab and sort data.
     */
    public void refreshWithFilters() {
        pageIndex = 0;
        fetch(true);
    }

    public void setKeepFlag(boolean keepFlag) {
        this.keepFlag = keepFlag;
    }

    public void setSortFilter(FilterItem sortFilter) {
        this.sortKey = sortFilter == null ? null : sortFilter.key;
        refresh();
    }

    /**
     * An empty key is stored as null, which makes the next fetch ask for filter options. Nothing
     * reloads until refresh or loadMore is called.
     */
    public void setTabFilter(FilterItem tabFilter) {
        this.tabKey = tabFilter != null && !TextUtils.isEmpty(tabFilter.key) ? tabFilter.key : null;
    }

    private void fetch(boolean loadFilters) {
        if (provider == null) {
            provider = new LowestProductsProvider();
        }
        String sp = null;
        Map<String, String> pageData = new HashMap<>();
        if (cursor != null && cursor.getSp() != null) {
            pageData.put("_sp", cursor.getSp());
            sp = cursor.getSp();
        }

        // loadFilter is true only when no tab key is set.
        provider.loadProducts(pageIndex + 1, pageSize, tabKey == null, tabKey, sortKey, sp, keepFlag, new ProductsCallback(this, loadFilters));
    }

    /**
     * code carries the page index from the callback. isSuccess tests it against 1, so it is true
     * for any page-1 result, error or not.
     */
    public static class ProductsResult {
        private int code;
        private Exception error;
        private List<ProductListItem> products;

        public ProductsResult(int code, List<ProductListItem> products) {
            this.code = code;
            this.products = products;
        }

        public ProductsResult(int code, Exception error) {
            this.code = code;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccess() {
            return code == 1;
        }

        public List<ProductListItem> getProducts() {
            return products;
        }
    }
}
