/*
 * Pages product search results from QWProvider and spreads each response out into LiveData streams
 * for products, categories, tabs, sort and brand filters, plus load-state streams for errors.
 * Callers set the query fields (keyword, shop, category, sub key and brand filter), then call
 * refresh, reloadProducts or loadMore. These differ only in whether options and tabs are requested
 * and whether paging restarts. requestProducts asks for page pageIndex + 1, and ProductsCallback
 * advances pageIndex when a response arrives, stepping it back on error. The sub key and brand
 * filter also decide which sort and brand entries are marked as selected.
 */
package com.gallavan.app.qw.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.qw.provider.QWProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import java.util.ArrayList;
import java.util.List;

public class ProductViewModel extends AndroidViewModel {

    private String keyword;
    private String shopId;
    private String categoryId;
    /**
     * Count of pages loaded so far. It is zero before the first response, so each request asks for
     * page pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Sent with every request; nothing in this class changes it.
     */
    private int pageSize = 10;
    private String selectedSubKey;
    private FilterItem selectedFilter;
    private FilterItem brandFilter;

    /**
     * Created on the first request and reused for all later ones.
     */
    private QWProvider provider;

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    public void setKeyword(String keyword) {
        // Empty or null input is stored as null, so an empty search sends no keyword at all rather
        // than an empty one.
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = null;
        } else {
            this.keyword = keyword;
        }
    }

    private MutableLiveData<ResultState> loadState;
    /**
     * Each LiveData getter here creates its instance on first use, so observers and the callback
     * always share the same object.
     */
    public MutableLiveData<ResultState> getLoadState() {
        if (loadState == null) loadState = new MutableLiveData<>();
        return loadState;
    }

    private MutableLiveData<ResultState> tabsState;
    public MutableLiveData<ResultState> getTabsState() {
        if (tabsState == null) tabsState = new MutableLiveData<>();
        return tabsState;
    }

    private MutableLiveData<FilterItem> sort;
    public MutableLiveData<FilterItem> getSort() {
        if (sort == null) sort = new MutableLiveData<>();
        return sort;
    }

    private MutableLiveData<List<FilterItem>> tabs;
    public MutableLiveData<List<FilterItem>> getTabs() {
        if (tabs == null) tabs = new MutableLiveData<>();
        return tabs;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Fetches the next page of products only; categories, sort, brand and tabs are not requested
     * or reposted.
     */
    public void loadMore() {
        requestProducts(false, false);
    }

    /**
     * Restarts at page 1 and asks for products, options and tabs together.
     */
    public void refresh() {
        pageIndex = 0;
        requestProducts(true, true);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Marks the sort entry to show as selected. With a selectedSubKey, each grandchild whose key
     * matches is checked in its parent, and that parent is checked in categoryFilter. With no sub
     * key, the first child is checked.
     */
    private void selectSubCategory(FilterItem categoryFilter) {
        if (categoryFilter == null) return;
        if (!categoryFilter.hasChilds()) return;
        if (selectedSubKey != null) {
            for (FilterItem filterItem: categoryFilter.subitems) {
                if (filterItem.subitems == null || filterItem.subitems.isEmpty()) continue;
                for (FilterItem subItem: filterItem.subitems) {
                    if (subItem.key == null || !subItem.key.equals(selectedSubKey)) continue;
                    filterItem.singleToggleChild(subItem, true);
                    categoryFilter.singleToggleChild(filterItem, true);
                    // Leaves only the inner loop, so later top-level children are still searched
                    // and a match there is checked too.
                    break;
                }
            }
        } else {
            categoryFilter.singleToggleChild(categoryFilter.subitems.get(0), true);
        }
    }

    public void setSelectedSubKey(String selectedSubKey) {
        this.selectedSubKey = selectedSubKey;
    }

    /**
     * Adds every child of brandFilter that equals selectedFilter to its selectedItems. The
     * callback clears that set first, so only children equal to the chosen brand end up marked.
     */
    private void markSelectedFilter(FilterItem brandFilter) {
        if (brandFilter == null) return;
        if (!brandFilter.hasChilds()) return;
        if (selectedFilter != null) {
            for (FilterItem filterItem: brandFilter.subitems) {
                if (filterItem.equals(selectedFilter)) {
                    brandFilter.selectedItems.add(filterItem);
                }
            }
        }
    }

    /**
     * Restarts at page 1 without tabs. setSortOption decides whether options (categories, sort and
     * brand) are requested and reposted.
     */
    public void reloadProducts(boolean setSortOption) {
        pageIndex = 0;
        requestProducts(setSortOption, false);
    }

    /**
     * isSuccess is true exactly when code is 1. The callback passes the page number as code, so
     * isSuccess tells whether a state belongs to the first page. For example, a failed first load
     * still gives code 1.
     */
    public static class ResultState {
        private int code;
        private Exception error;

        public ResultState(int code, Exception error) {
            this.code = code;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccess() {
            return code == 1;
        }
    }

    /**
     * Follows the same code rule: code is the page number, so isSuccess is true only for the first
     * page of products.
     */
    public static class ProductsResult {
        private int code;
        private List<QWProduct> products;

        public ProductsResult(int code, List<QWProduct> products) {
            this.code = code;
            this.products = products;
        }

        public List<QWProduct> getProducts() {
            return products;
        }

        public boolean isSuccess() {
            return code == 1;
        }
    }

    private MutableLiveData<ResultState> categoriesState;
    public MutableLiveData<ResultState> getCategoriesState() {
        if (categoriesState == null) categoriesState = new MutableLiveData<>();
        return categoriesState;
    }

    /**
     * Handles the response for the one request that created it. withFilters and withTabs record
     * what that request asked for, so only those streams are updated.
     */
    private class ProductsCallback {

        private WeakReference<ProductViewModel> viewModelRef;
        private boolean withFilters;
        private boolean withTabs;

        public ProductsCallback(ProductViewModel viewModel, boolean withFilters, boolean withTabs) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.withFilters = withFilters;
            this.withTabs = withTabs;
        }

        public void onResult(QWProvider.QWResponse response, Exception error) {
            ProductViewModel viewModel = viewModelRef.get();
            // Advanced before any state is built, so each posted state carries the page just
            // loaded. For example, after two pages pageIndex is 2, and a third response is tagged
            // 3.
            viewModel.pageIndex++;
            if (error != null) {
                getLoadState().postValue(new ResultState(viewModelRef.get().pageIndex, error));
                // The categories state gets the error only when no categories have loaded yet and
                // this request asked for options, so a later failed page keeps the existing list.
                if (getCategories().getValue() == null && withFilters) {
                    getCategoriesState().postValue(new ResultState(viewModelRef.get().pageIndex, error));
                }
                // Posted after the categories state, as on success, so the error page it brings up stays.
                if (withTabs) getTabsState().postValue(new ResultState(viewModelRef.get().pageIndex, error));
                // Undoes the advance so the next request asks for the same page again.
                viewModel.pageIndex--;
                return;
            }
            // products
            List<QWProduct> products = response.toProductList();
            if (products != null && !products.isEmpty()) {
                // Posting null clears any earlier error once a non-empty page arrives. An empty
                // page is posted as a DataException instead, and the products stream is left
                // unchanged.
                getLoadState().postValue(null);
                getProducts().postValue(new ProductsResult(viewModelRef.get().pageIndex, products));
            } else {
                getLoadState().postValue(new ResultState(viewModelRef.get().pageIndex, new DataException()));
            }
            // categories
            if (withFilters) {
                // Categories are taken only from a response that arrives while none are loaded.
                // Later responses with options don't replace a non-empty list.
                List<FilterItem> categories = getCategories().getValue();
                if (categories == null || categories.isEmpty()) {
                    categories = response.toCategories();
                    if (categories != null && !categories.isEmpty()) {
                        getCategories().postValue(categories);
                    } else {
                        getCategoriesState().postValue(new ResultState(viewModelRef.get().pageIndex, new DataException()));
                    }
                }
            }
            // tabs
            if (withTabs) {
                // Tabs fall back in this order: toTabs, then toCidTabs, then a single blank tab
                // when products came back. Only a response with no tabs and no products produces
                // an error state.
                List<FilterItem> tabs = response.toTabs();
                if (tabs != null && !tabs.isEmpty()) {
                    getTabs().postValue(tabs);
                } else {
                    tabs = response.toCidTabs();
                    if (tabs != null && !tabs.isEmpty()) {
                        getTabs().postValue(tabs);
                    } else {
                        if (products != null && !products.isEmpty()) {
                            tabs = new ArrayList<>();
                            tabs.add(new FilterItem("", ""));
                            getTabs().postValue(tabs);
                        } else {
                            getTabsState().postValue(new ResultState(viewModelRef.get().pageIndex, new DataException()));
                        }
                    }
                }
            }
            // sort
            if (withFilters) {
                // The sort entry is marked from selectedSubKey before it is posted, so observers
                // receive it with the selection already applied.
                FilterItem sort = response.toSButton();
                selectSubCategory(sort);
                getSort().postValue(sort);

                // brand
                brandFilter = response.toBrand();
                // Cleared before marking so that only entries equal to the current selectedFilter
                // end up selected.
                if (brandFilter != null) brandFilter.selectedItems.clear();
                markSelectedFilter(brandFilter);
                getBrandFilterLive().postValue(brandFilter);
            }
        }
    }

    private MutableLiveData<List<FilterItem>> categories;
    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) categories = new MutableLiveData<>();
        return categories;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSelectedFilter(FilterItem selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    private MutableLiveData<FilterItem> brandFilterLive;
    public MutableLiveData<FilterItem> getBrandFilterLive() {
        if (brandFilterLive == null) brandFilterLive = new MutableLiveData<>();
        return brandFilterLive;
    }

    private MutableLiveData<ProductsResult> products;
    public MutableLiveData<ProductsResult> getProducts() {
        if (products == null) products = new MutableLiveData<>();
        return products;
    }

    private void requestProducts(boolean withFilters, boolean withTabs) {
        // The brand key is taken from the chosen filter, and resultFormat adds options only when
        // filters are wanted.
        if (provider == null) provider = new QWProvider();
        String brandKey = null;
        if (selectedFilter != null) brandKey = selectedFilter.key;
        String resultFormat = withFilters ? "product,options" : "product";
        ProductsCallback callback = new ProductsCallback(this, withFilters, withTabs);
        // The provider's success and error handlers both feed the same callback, passing null for
        // the argument that doesn't apply. The lambdas return Unit.INSTANCE because the provider
        // takes Kotlin function types.
        provider.requestQW(pageIndex + 1, pageSize, shopId, categoryId, resultFormat, selectedSubKey,
                brandKey, withTabs, keyword, handlers -> {
                    handlers.handleSuccess(response -> { callback.onResult(response, null); return Unit.INSTANCE; });
                    handlers.handleError(error -> { callback.onResult(null, error); return Unit.INSTANCE; });
                    return Unit.INSTANCE;
                });
    }
}
