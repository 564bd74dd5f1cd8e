/*
 * Fetches a category list and pages of products through LowestProductsProvider, and exposes both
 * results and failures as LiveData for observers. Callers set category, sortKey and refresh first.
 * load() then fetches page 1, and loadMore() fetches the page after the last one that succeeded.
 * Each product is wrapped as a HistoryLowestEntry around PriceProduct.of, and the sort options
 * from page 1 are kept in rootFilterItem. Every result is published with postValue, so the
 * provider's callbacks may run on any thread.
 */
package com.gallavan.app.lowest.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.enty.PriceProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.lowest.provider.LowestProductsProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryLowestViewModel extends ViewModel {

    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<Exception> error;
    /**
     * Created lazily by loadCategories or loadPage, then reused for later requests.
     */
    private LowestProductsProvider provider;

    /**
     * Sent as the tab query for both the category request and the product request; Retrofit leaves
     * a null value out of the query.
     */
    private String category;

    private MutableLiveData<HistoryErrorResult> errorResult;
    private MutableLiveData<HistoryListResult> recordLiveData;
    private MutableLiveData<HistoryPageResult> entryLiveData;
    private FilterItem rootFilterItem;
    private String sortKey;
    private boolean refresh;
    private boolean loaded;
    /**
     * Number of the last page that loaded. It stays 0 until one does, so loadMore before any
     * success asks for page 1.
     */
    private int page;

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public MutableLiveData<Exception> getError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public void loadCategories() {
        if (provider == null) {
            provider = new LowestProductsProvider();
        }

        // On failure the error is posted to both error and errorResult. On success the posted list
        // can be null when the reply has no category data.
        provider.loadCategories(category, new LowestProductsProvider.ResultCallback() {
            @Override
            public void onCategories(LowestProductsProvider.CategoryDataResponse response, Exception error) {
                if (error != null) {
                    getError().postValue(error);
                    getErrorResult().postValue(new HistoryErrorResult(HistoryErrorResult.ResultType.Categories, error));
                    return;
                }
                List<FilterItem> categories = response.toCategories();
                getCategories().postValue(categories);
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** Categories and page failures, each marked with what failed. */
    public MutableLiveData<HistoryErrorResult> getErrorResult() {
        if (errorResult == null) {
            errorResult = new MutableLiveData<>();
        }
        return errorResult;
    }

    /** The browse records of the list; this view model loads none. */
    public MutableLiveData<HistoryListResult> getRecordLiveData() {
        if (recordLiveData == null) {
            recordLiveData = new MutableLiveData<>();
        }
        return recordLiveData;
    }

    /** Each loaded page of products; page 1 replaces the list, later pages follow it. */
    public MutableLiveData<HistoryPageResult> getEntryLiveData() {
        if (entryLiveData == null) {
            entryLiveData = new MutableLiveData<>();
        }
        return entryLiveData;
    }

    /** The sort options sent with the first page, or null before it arrives. */
    public FilterItem getRootFilterItem() {
        return rootFilterItem;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /** Marks the next first-page load as a pull-to-refresh. */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        loadPage(1);
    }

    public void loadMore() {
        loadPage(page + 1);
    }

    private void loadPage(int pg) {
        if (provider == null) {
            provider = new LowestProductsProvider();
        }
        // The flag is read and cleared before the request, so it goes with this one request only,
        // whatever its page.
        boolean fr = refresh;
        refresh = false;
        // Page size is fixed at 20. Page 1 also asks for filter options, and no _sp cursor is ever
        // sent from here.
        provider.loadProducts(pg, 20, pg == 1, category, sortKey, null, fr, new LowestProductsProvider.ResultCallback() {
            @Override
            public void onProducts(LowestProductsProvider.ResponseNet response, Exception error) {
                List<UrlProduct> products = response == null ? null : response.toProducts();
                // A reply with no usable products becomes a DataException, so an empty page
                // reaches observers as a Products error and not as an empty list.
                if (error == null && (products == null || products.isEmpty())) {
                    error = new DataException();
                }
                if (error != null) {
                    getErrorResult().postValue(new HistoryErrorResult(HistoryErrorResult.ResultType.Products, error));
                    return;
                }
                // Only page 1 may replace the sort options; a page 1 reply without them keeps the
                // earlier value.
                if (pg == 1 && response.toSort() != null) {
                    rootFilterItem = response.toSort();
                }
                List<HistoryLowestEntry> entries = new ArrayList<>();
                for (UrlProduct product : products) {
                    entries.add(new HistoryLowestEntry(PriceProduct.of(product)));
                }
                loaded = true;
                // Updated only on success. With page 2 loaded, a failed loadMore for page 3 leaves
                // page at 2, so the next loadMore asks for page 3 again.
                page = pg;
                getEntryLiveData().postValue(new HistoryPageResult(entries, pg));
            }
        });
    }

    /**
     * Tells observers whether a failure came from the category request or from a product page, and
     * carries its exception.
     */
    public static class HistoryErrorResult {
        public enum ResultType {
            Categories, Products
        }

        public final ResultType type;
        public final Exception exception;

        public HistoryErrorResult(ResultType type, Exception exception) {
            this.type = type;
            this.exception = exception;
        }
    }

    /**
     * Payload of entryLiveData: the entries of one page together with that page's number.
     */
    public static class HistoryPageResult {
        public final List<HistoryLowestEntry> list;
        public final int page;

        public HistoryPageResult(List<HistoryLowestEntry> list, int page) {
            this.list = list;
            this.page = page;
        }
    }

    public static class HistoryListResult {
        public final List<?> list;
        public final int page;

        public HistoryListResult(List<?> list, int page) {
            this.list = list;
            this.page = page;
        }
    }
}
