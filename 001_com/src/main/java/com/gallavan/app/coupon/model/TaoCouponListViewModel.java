/*
 * Drives a coupon product screen from two network loads through one lazily created
 * TaoCouponProductsProvider: a category tree fetched with the keyword as its tab, and paged
 * product lists for the chosen category, sort and position. Results arrive on provider callbacks
 * and are posted to LiveData that the screen observes. Failures of either load go to the one error
 * LiveData, tagged with their scope. A successful product page is posted twice, as raw products
 * and as grid rows, plus a load event when a pull to refresh asked for one. The inherited page
 * counter and pageSize carry the paging state between refresh and loadMore.
 */
package com.gallavan.app.coupon.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.coupon.provider.ProviderCallbackHelper;
import com.gallavan.app.coupon.provider.TaoCouponProductsProvider;
import com.gallavan.app.enty.Product;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class TaoCouponListViewModel extends GWDListAndroidViewModel {
    /**
     * Sent as the tab parameter of the category request only; product loads send categoryKey as
     * their tab instead.
     */
    private String keyword;
    /**
     * Created on first use by whichever of loadCategories or loadProducts runs first, then shared
     * by both.
     */
    private TaoCouponProductsProvider provider;

    private MutableLiveData<ListErrorEvent> errorLiveData;
    private MutableLiveData<List<FilterItem>> categoriesLiveData;

    public TaoCouponListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Takes effect on the next loadCategories call; it starts no request itself.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public MutableLiveData<ListErrorEvent> getErrorLiveData() {
        // Created lazily, so callbacks of both loads post to the same instance whichever of them
        // comes first.
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }

        return errorLiveData;
    }

    public void loadCategories() {
        if (provider == null) {
            provider = new TaoCouponProductsProvider();
        }

        // Only onCategories matters for this request; the product half of the shared callback
        // interface is handed to ProviderCallbackHelper.
        provider.fetchCategories(keyword, new TaoCouponProductsProvider.ResultCallback() {
            @Override
            public void onProducts(TaoCouponProductsProvider.NetworkResult result, Exception e) {
                ProviderCallbackHelper.onProducts(this, result, e);
            }

            @Override
            public void onCategories(TaoCouponProductsProvider.CategoryDataResult result, Exception e) {
                // On failure nothing is posted to the categories LiveData, so observers keep the
                // list they last received.
                if (e != null) {
                    getErrorLiveData().postValue(new ListErrorEvent(ListErrorEvent.ErrorScope.Categories, e));
                    return;
                }

                // Can be null when the response has no category object or no sub list; that null
                // is posted as it is.
                List<FilterItem> filterItems = result.toCategories();
                // postValue hands the list to the main thread; if several posts arrive before it
                // runs, observers see only the last one.
                getCategoriesLiveData().postValue(filterItems);
            }
        });
    }

    public MutableLiveData<List<FilterItem>> getCategoriesLiveData() {
        if (categoriesLiveData == null) {
            categoriesLiveData = new MutableLiveData<>();
        }

        return categoriesLiveData;
    }

    // The coupon product list of a category: sorts, paging and the list's events.

    private String categoryKey;
    /**
     * One of the keys from getSortItems, sent as the order parameter; null until setSortKey is
     * called.
     */
    private String sortKey;
    /**
     * Sent as the position parameter of every product request.
     */
    private String unionPositionKey;
    /**
     * Becomes true after the first non-empty page and is not reset here, not even by refresh.
     */
    private boolean loaded;
    /**
     * Consumed only by the next successful page; a failed or empty load leaves it set, so the load
     * event follows the first page that does arrive.
     */
    private boolean refresh;
    private List<FilterItem> sortItems;
    private MutableLiveData<CouponListResult> couponListLiveData;
    private MutableLiveData<ListLoadEvent> loadLiveData;
    private MutableLiveData<ListResultEvent> resultLiveData;

    /** The sorts the list offers: recommended (the server's order), by sales, by price after the coupon. */
    public List<FilterItem> getSortItems() {
        // Built once and cached, so every call returns the same list instance and a change made by
        // one caller is seen by all.
        if (sortItems == null) {
            sortItems = new ArrayList<>();
            sortItems.add(new FilterItem("default", "推荐"));
            sortItems.add(new FilterItem("sales", "销量"));
            sortItems.add(new FilterItem("price_asc", "券后价"));
        }
        return sortItems;
    }

    public void setCategoryKey(String categoryKey) {
        // Only stores the key; the next refresh or loadMore sends it as the tab parameter.
        this.categoryKey = categoryKey;
    }

    /** A sub-category's page lists that sub-category. */
    public void setFilterKey(String filterKey) {
        // Shares the categoryKey field, so whichever of setFilterKey and setCategoryKey runs last
        // decides the tab that is sent.
        setCategoryKey(filterKey);
    }

    public void setUnionPositionKey(String unionPositionKey) {
        this.unionPositionKey = unionPositionKey;
    }

    /** A new sort lists again from the first page. */
    public void setSortKey(String sortKey) {
        // Stored before refresh runs because loadProducts reads the keys at request time; set the
        // category and position keys first, or this request goes out with the old ones.
        this.sortKey = sortKey;
        refresh();
    }

    /** The next load is a pull to refresh; it comes back as a ListLoadEvent as well. */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public MutableLiveData<CouponListResult> getCouponListLiveData() {
        if (couponListLiveData == null) {
            couponListLiveData = new MutableLiveData<>();
        }
        return couponListLiveData;
    }

    public MutableLiveData<ListLoadEvent> getLoadLiveData() {
        if (loadLiveData == null) {
            loadLiveData = new MutableLiveData<>();
        }
        return loadLiveData;
    }

    /** The same pages as rows of the coupon grid: page one starts with the row of keywords, when any. */
    public MutableLiveData<ListResultEvent> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return resultLiveData;
    }

    public void refresh() {
        // Resetting to zero makes loadProducts request page 1, which also sends ck1=1 and is the
        // only page that gets the keyword row.
        page = 0;
        loadProducts();
    }

    public void loadMore() {
        // Requests the page after the last delivered one; after a failure page is unchanged, so
        // calling again retries the same page.
        loadProducts();
    }

    /** page counts the pages delivered; each request asks for page + 1. */
    private void loadProducts() {
        if (provider == null) {
            provider = new TaoCouponProductsProvider();
        }
        // Kept in a final local because the callback runs later and page may have moved by then;
        // for example page 2 sends pg=3, and on success page becomes 3.
        final int requested = page + 1;
        // Passes the inherited page size, no options expansion, no free-shipping flag and no
        // search word, so Retrofit leaves fr and w out of the query.
        provider.fetchProducts(requested, pageSize, false, unionPositionKey, categoryKey, sortKey, false, null,
                new TaoCouponProductsProvider.ResultCallback() {
                    @Override
                    public void onProducts(TaoCouponProductsProvider.NetworkResult result, Exception e) {
                        if (e == null) {
                            // Copied into a List<Product> because under Java generics a
                            // List<TaoCouponProduct> cannot be assigned to one.
                            List<Product> products = new ArrayList<Product>(result.toProducts());
                            // An empty page becomes a DataException and is reported like a network
                            // error, leaving page and loaded untouched.
                            if (products.isEmpty()) {
                                e = new com.gallavan.core.exception.DataException();
                            } else {
                                page = requested;
                                loaded = true;
                                if (refresh) {
                                    refresh = false;
                                    // Posted before the page data itself, and only when
                                    // setRefresh(true) came first.
                                    getLoadLiveData().postValue(new ListLoadEvent(requested));
                                }
                                getCouponListLiveData().postValue(new CouponListResult(requested, products));
                                List<CouponItem> items = new ArrayList<>();
                                // toKeyWord returns null when the response carries no usable
                                // keyword, and then page one has product rows only.
                                CouponProduct keywords = requested == 1 ? result.toKeyWord() : null;
                                if (keywords != null) {
                                    items.add(new CouponItem(keywords.getItem()));
                                }
                                // Converts the response a second time, so these rows hold product
                                // objects distinct from the ones in CouponListResult.
                                for (com.gallavan.app.enty.TaoCouponProduct product : result.toProducts()) {
                                    items.add(new CouponItem(product));
                                }
                                getResultLiveData().postValue(new ListResultEvent(requested, items));
                                return;
                            }
                        }
                        // Reached both for a provider error and for an empty page; e is never null
                        // here.
                        getErrorLiveData().postValue(new ListErrorEvent(ListErrorEvent.ErrorScope.Products, e));
                    }

                    @Override
                    public void onCategories(TaoCouponProductsProvider.CategoryDataResult result, Exception e) {
                        ProviderCallbackHelper.onCategories(this, result, e);
                    }
                });
    }

    /** One delivered page of coupon products; page 1 replaces the list. */
    public static class CouponListResult {
        public final int page;
        public final List<Product> products;

        public CouponListResult(int page, List<Product> products) {
            this.page = page;
            this.products = products;
        }
    }

    /** One delivered page as grid rows; page 1 replaces the grid. */
    public static class ListResultEvent {
        public final int page;
        public final List<CouponItem> list;

        public ListResultEvent(int page, List<CouponItem> list) {
            this.page = page;
            this.list = list;
        }
    }

    /** A pull to refresh came back. */
    public static class ListLoadEvent {
        public final int page;

        public ListLoadEvent(int page) {
            this.page = page;
        }
    }

    /** A failed load, of the products or of the categories. */
    public static class CouponProductsResult {
        public final ResultType type;
        public final Exception error;

        public CouponProductsResult(ResultType type, Exception error) {
            this.type = type;
            this.error = error;
        }

        public enum ResultType {
            Products,
            Categories
        }
    }

    public static class ListErrorEvent extends CouponProductsResult {
        public final ErrorScope scope;

        public ListErrorEvent(ErrorScope scope, Exception error) {
            // valueOf maps the scope to the ResultType of the same name, so both enums must keep
            // identical constant names; a name found only in ErrorScope would throw
            // IllegalArgumentException here.
            super(ResultType.valueOf(scope.name()), error);
            this.scope = scope;
        }

        public enum ErrorScope {
            Products,
            Categories
        }
    }
}
