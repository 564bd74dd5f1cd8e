/*
 * Pages through products of the same promotion using a sort key, sort order and filter, and hands
 * each page or error to lazily created m holders. refresh restarts at the first page and loadMore
 * asks for the next one. Both go through requestProducts, which builds the provider once and sends
 * page number and size as strings. The callback keeps the page counter in step with what has
 * arrived and tags every state it emits with that page.
 */
package com.gallavan.app.detail.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.app.detail.model.PriceSortOption;
import com.gallavan.app.detail.model.ProductItem;
import com.gallavan.app.detail.model.SortOption;
import com.gallavan.app.detail.provider.SamePromoProductProvider;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SamePromoViewModel extends AndroidViewModel {

    private m<PromoProductsState> productsLiveData;
    private m<PromoErrorState> errorLiveData;
    private SamePromoProductProvider provider;
    /**
     * Number of pages received so far; 0 after refresh, advanced by the callback on each success.
     */
    private int page;
    private int pageSize = 20;
    private String sortKey;
    private String sortOrder;
    private String filter;

    public SamePromoViewModel(Application application) {
        super(application);
    }

    public m<PromoProductsState> getProductsLiveData() {
        if (this.productsLiveData == null) {
            this.productsLiveData = new m<>();
        }
        return this.productsLiveData;
    }

    public m<PromoErrorState> getErrorLiveData() {
        if (this.errorLiveData == null) {
            this.errorLiveData = new m<>();
        }
        return this.errorLiveData;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Built anew on each call; the price entry is a PriceSortOption and the default entry has an
     * empty key.
     */
    public List<SortOption> getSortOptions() {
        List<SortOption> items = new ArrayList<>();
        items.add(new SortOption("","默认"));
        items.add(new SortOption("sales", "销量"));
        items.add(new PriceSortOption("price", "价格"));
        return items;
    }

    public void refresh() {
        page = 0;
        requestProducts();
    }

    public void loadMore() {
        requestProducts();
    }


    private void requestProducts() {
        if (this.provider == null) {
            this.provider = new SamePromoProductProvider();
        }
        // Pages are requested one-based: with page 2 already loaded the request asks for "3" with
        // size "20".
        provider.request(String.valueOf(page + 1),
                String.valueOf(pageSize),
                sortKey,
                sortOrder,
                filter,
                new PromoViewModelCallback(this));
    }

    /**
     * Only changes the sort state and requests nothing; the order cycles from null to asc, then
     * desc, then back to asc.
     */
    public void togglePriceSort() {
        this.sortKey = "price";
        if (this.sortOrder == null) {
            this.sortOrder = "asc";
        } else if (this.sortOrder.equals("asc")) {
            this.sortOrder = "desc";
        } else {
            this.sortOrder = "asc";
        }

    }

    public static class PromoErrorState {
        public ApiResponse response;
        public int page;

        public PromoErrorState(ApiResponse response, int page) {
            this.response = response;
            this.page = page;
        }
    }

    public static class PromoProductsState {
        public List<ProductItem> products;
        public int page;

        public PromoProductsState(List<ProductItem> products, int page) {
            this.products = products;
            this.page = page;
        }
    }

    private class PromoViewModelCallback implements SamePromoProductProvider.ProductListCallback {

        private WeakReference<SamePromoViewModel> viewModelRef;

        public PromoViewModelCallback(SamePromoViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        /**
         * Advances page before reporting, so each state carries the number of the page just asked
         * for. On error the state carries that number and page steps back, so the next loadMore
         * asks for it again: page 2 requests 3, fails, reports 3 and returns to 2. A null or empty
         * list becomes an EMPTY error state, and page stays advanced.
         */
        @Override
        public void onResult(SamePromoProductProvider.NetResponse response, ApiResponse error) {
            if (viewModelRef == null) {
                return;
            }
            viewModelRef.get().page++;
            if (error != null) {
                getErrorLiveData().a(new PromoErrorState(error, viewModelRef.get().page));
                viewModelRef.get().page--;
                return;
            }
            List<ProductItem> items = response.toProducts();

            if (items == null || items.isEmpty()) {
                getErrorLiveData()
                        .a(new PromoErrorState(new ApiResponse(ApiResponse.ResponseStatus.EMPTY,""),viewModelRef.get().page));
            } else {
                getProductsLiveData().a(new PromoProductsState(items, viewModelRef.get().page));
            }

        }
    }


}
