/*
 * Base for the paged price-protection lists. It holds the page counter, the page size and the
 * provider, and creates holders for product pages, page errors, search results and search errors
 * on demand. Subclasses implement loadPage and adjust page when the provider replies. refresh
 * resets the state before loading, reload repeats the current request, and search uses the same
 * provider but reports only through the two search holders.
 */
package com.gallavan.price.protection.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;
import android.text.TextUtils;

import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.price.protection.model.ProtectionProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ProtectionListViewModel extends AndroidViewModel {

    public static class ProductPage {
        public int page;
        public List<ProtectionProduct> products;
        public ProductPage(int page, List<ProtectionProduct> products) {
            this.page = page;
            this.products = products;
        }
    }

    public static class PageResponse {
        public int page;
        public ApiResponse response;
        public PageResponse(int page, ApiResponse response) {
            this.page = page;
            this.response = response;
        }
    }

    /**
     * Ignores the provider's result object and builds one placeholder product per entry of the
     * keyword list passed to search, not per entry of the joined request string.
     */
    private class StringListCallback implements ProtectionListProvider.SearchListener {

        private WeakReference<ProtectionListViewModel> viewModelRef;
        private List<String> keywords;

        public StringListCallback(ProtectionListViewModel model, List<String> keywords) {
            viewModelRef = new WeakReference<>(model);
            this.keywords = keywords;
        }

        @Override
        public void onSearchResult(Object result, ApiResponse error) {
            if (viewModelRef.get() == null) { return; }

            if (error != null) {
                // Search errors belong to no page, so they are always reported with page 0.
                getSearchError().a(new PageResponse(0, error));
            } else {
                List<ProtectionProduct> products = new ArrayList<>();
                for (String keyword : keywords) {
                    ProtectionProduct product = new ProtectionProduct("");
                    product.setKeyword(keyword);
                    products.add(product);
                }
                getSearchResults().a(products);
            }
        }
    }

    private m<List<ProtectionProduct>> searchResults;
    private m<PageResponse> searchError;

    /**
     * Each getter creates its holder on first use, so callers and callbacks share one instance per
     * model.
     */
    public m<List<ProtectionProduct>> getSearchResults() {
        if (searchResults == null) {
            searchResults = new m<>();
        }
        return searchResults;
    }

    public m<PageResponse> getSearchError() {
        if (searchError == null) {
            searchError = new m<>();
        }
        return searchError;
    }

    private m<ProductPage> productPages;
    private m<PageResponse> pageError;

    public m<ProductPage> getProductPages() {
        if (productPages == null) {
            productPages = new m<>();
        }
        return productPages;
    }

    public m<PageResponse> getPageError() {
        if (pageError == null) {
            pageError = new m<>();
        }
        return pageError;
    }

    /**
     * Created by loadPage or search when first needed, then reused for every later request.
     */
    protected ProtectionListProvider provider;
    private ProtectionProduct lastProduct;

    public ProtectionListViewModel(Application application) {
        super(application);
    }

    /**
     * Counts the pages loaded so far; loadPage asks for page + 1, so 0 means the next request is
     * for the first page.
     */
    protected int page;
    protected int pageSize = 20;

    /**
     * Returns true when a cursor product is known: either the cached lastProduct, or the last item
     * of the latest ProductPage, which is then cached. Returns false when there is no page or the
     * page has no products. Only refresh clears the cache.
     */
    public boolean ensureCursor() {
        if (lastProduct != null) { return true; }

        ProductPage pp = getProductPages().a();
        if (pp == null) { return false; }
        if (pp.products == null) { return false; }
        if (pp.products.isEmpty()) { return false; }
        int lastPosition = pp.products.size() - 1;
        lastProduct = pp.products.get(lastPosition);
        return true;
    }

    public void refresh() {
        lastProduct = null;
        page = 0;
        loadPage();
    }

    public void search(List<String> keywords) {
        // accept returns false for empty strings and convert passes the other strings through
        // unchanged before they are joined with a comma separator.
        String keywordString = new ListJoiner<String>(keywords) {

            @Override
            protected boolean accept(String t) {
                return !TextUtils.isEmpty(t);
            }

            @Override
            protected String convert(String t) {
                return t;
            }

        }.join(new ListJoiner.JoinSeparator(","));
        if (provider == null) {
            provider = new ProtectionListProvider();
        }
        provider.loadByKeywords(keywordString, new StringListCallback(this, keywords));
    }

    public void reload() {
        loadPage();
    }

    protected abstract void loadPage();
}
