/*
 * Loads paged products through NinePointNineProvider, optionally filtered by a keyword, converts
 * each one to a NinePointNineProduct, and publishes the list, a top product, a load state and
 * category filters. refresh, reload, loadMore and retry all end in requestPage, which asks for
 * page + 1 with the current keyword. They differ only in whether page is reset and whether
 * categories are replaced. The callback advances page on success, or passes the error to
 * handleError and leaves page unchanged.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.home.model.NinePointNineProduct;
import com.gallavan.app.home.provider.NinePointNineProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NinePointNineViewModel extends AndroidViewModel {

    private NinePointNineProvider provider;

    private List<NinePointNineProduct> products = new ArrayList<>();
    private m<List<NinePointNineProduct>> productsLiveData = new m<>();
    protected m<NinePointNineLoadState> stateLiveData = new m<>();

    private List<FilterItem> categories = new ArrayList<>();
    private m<List<FilterItem>> categoriesLiveData = new m<>();
    protected NinePointNineLoadState loadState = new NinePointNineLoadState();
    private m<NinePointNineProduct> topProductLiveData = new m<>();
    /**
     * Sent with every request. It is null until setKeyword is called and is kept across refresh,
     * reload and loadMore.
     */
    private String keyword;
    /**
     * Pages loaded successfully since the last reset; each request asks for page + 1.
     */
    private int page;
    private int pageSize = 20;
    /**
     * Copies loadState.hasMore after each successful reply.
     */
    private boolean hasMore;

    public NinePointNineViewModel(Application application) {
        super(application);
    }

    /**
     * False when productsLiveData is null or its a() gives null; otherwise true only if that list
     * has at least one item.
     */
    public boolean hasProducts() {
        if (this.productsLiveData == null) {
            return false;
        }

        if (productsLiveData.a() == null) {
            return false;
        }

        return !productsLiveData.a().isEmpty();
    }

    public m<NinePointNineLoadState> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Returns this so the call can be chained with refresh or reload, which then send the new
     * keyword.
     */
    public NinePointNineViewModel setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public int getPage() {
        return page;
    }

    /**
     * Keeps page as it is, so the last failed page is requested again, and categories are not
     * replaced.
     */
    public void retry() {
        // inherited member of the lifecycle library's view model
        a();
        requestPage(false);
    }

    /**
     * Starts again from the first page and, on success, also replaces the category filters.
     */
    public void refresh() {
        page = 0;
        pageSize = 20;

        requestPage(true);
    }

    /**
     * Same reset as refresh, but the reply does not replace categories.
     */
    public void reload() {
        page = 0;
        pageSize = 20;

        requestPage(false);
    }

    /**
     * Leaves page alone, so the request is for the page after the last one loaded.
     */
    public void loadMore() {
        pageSize = 20;

        requestPage(false);
    }

    public m<List<FilterItem>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    private void requestPage(boolean refresh) {
        if (provider == null) {
            provider = new NinePointNineProvider();
        }
        provider.requestProducts(String.valueOf(page + 1), String.valueOf(pageSize), keyword, new NinePointNineCallback(this, refresh));
    }

    /**
     * Keeps a weak reference to the view model and a flag saying whether categories should be
     * replaced. There is no generation check, so every reply that arrives while the view model
     * exists is applied.
     */
    private class NinePointNineCallback implements NinePointNineProvider.NinePointNineListener {
        private WeakReference<NinePointNineViewModel> viewModel;
        private boolean refresh;

        public NinePointNineCallback(NinePointNineViewModel model, boolean refresh) {
            this.viewModel = new WeakReference<>(model);
            this.refresh = refresh;
        }

        @Override
        public void onResult(NinePointNineProvider.NetResult netResult, ApiResponse error) {
            if (this.viewModel.get() == null) {
                return;
            }

            // Raised before the error check and undone on error, so a failed request leaves page
            // where it was. Example: page is 2, the request for page 3 fails, and page returns to
            // 2.
            viewModel.get().page += 1;

            if (error != null) {
                handleError(error);
                viewModel.get().page -= 1;
                return;
            }

            if (viewModel.get().page == 1) {
                viewModel.get().products.clear();
            }

            // The converted first item becomes the top product; updateProducts below sets it again
            // from the same reply.
            List<HotWoolProduct> productList = netResult.toProducts();
            if (productList.size() > 0) {
                topProductLiveData.a(convert(productList.get(0)));
            } else {
                HotWoolProduct product = topProductLiveData.a();
                topProductLiveData.a(convert(product));
            }

            // Replaces this.products with only this reply's items, so after loadMore the list
            // holds just the newest page.
            updateProducts(netResult.toProducts());

            loadState.empty = productList.size() == 0;
            loadState.error = false;
            loadState.loading = false;
            // With pageSize 20, a reply of 20 items means more may follow and a reply of 13 means
            // the end.
            loadState.hasMore = netResult.list.size() >= pageSize;
            hasMore = netResult.list.size() >= pageSize;
            stateLiveData.a(loadState);

            // Only refresh passes true, so categories change only on a successful refresh.
            if (refresh) {
                categories.clear();
                categories.addAll(netResult.toCategories());
                categoriesLiveData.a(categories);
            }
        }
    }

    /**
     * Every status clears loading and sets error.
     */
    protected void handleError(ApiResponse error) {
        loadState.loading = true;
        loadState.error = false;
        loadState.empty = false;

        switch (error.getStatus()) {
            case UNCONNECTION:
                loadState.loading = false;
                loadState.error = true;
                break;

            default:
                loadState.loading = false;
                loadState.error = true;
                break;
        }
        stateLiveData.b(loadState);

        // The current top product is converted again and handed back to topProductLiveData through
        // b, or null is handed back if there is none.
        HotWoolProduct product = topProductLiveData.a();
        if (product != null) {
            topProductLiveData.b(convert(product));
        } else {
            topProductLiveData.b(null);
        }
    }

    /**
     * Clears the list first, then converts each input item in order. The top product is taken from
     * the first input item, or set to null when the input is empty.
     */
    protected void updateProducts(List<HotWoolProduct> products) {
        this.products.clear();
        NinePointNineProduct product;
        for (HotWoolProduct value : products) {
            product = convert(value);
            this.products.add(product);
        }

        productsLiveData.a(this.products);
        if (products.size() > 0) {
            topProductLiveData.b(convert(products.get(0)));
        } else {
            topProductLiveData.b(null);
        }
    }

    public List<NinePointNineProduct> getProducts() {
        return products;
    }

    public m<List<NinePointNineProduct>> getProductsLiveData() {
        return productsLiveData;
    }

    /**
     * Returns null for null input. Otherwise it builds a new NinePointNineProduct with the same id
     * and copies each field across, including the looked flag.
     */
    private NinePointNineProduct convert(HotWoolProduct product) {
        if (product == null) {
            return null;
        }

        NinePointNineProduct wanProduct = new NinePointNineProduct(product.getId());
        wanProduct.setTitle(product.getTitle());
        wanProduct.setImageUrl(product.getImageUrl());
        wanProduct.setPrice(product.getPrice());
        wanProduct.setUrl(product.getUrl());
        wanProduct.setUnionUrl(product.getUnionUrl());
        wanProduct.setShareUrl(product.getShareUrl());
        wanProduct.setOriginalPrice(product.getOriginalPrice());
        wanProduct.setMarket(product.getMarket());
        wanProduct.setSalesCount(product.getSalesCount());
        wanProduct.setRecentSalesCount(product.getRecentSalesCount());
        wanProduct.setCoupon(product.getCoupon());
        wanProduct.setLooked(product.isLooked());
        return wanProduct;
    }

    public static class NinePointNineLoadState {
        public boolean loading;
        public boolean empty;
        public boolean error;
        public boolean hasMore;

        /**
         * True when any of loading, error or empty is set; hasMore plays no part.
         */
        public boolean isNotNormal() {
            return loading || error || empty;
        }
    }
}
