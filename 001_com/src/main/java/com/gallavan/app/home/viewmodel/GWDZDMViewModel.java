/*
 * Pages a list of products from ZDMProvider. It keeps pageIndex and the last product received,
 * which supply the next request's page number, timestamp and "_sp" value. reload clears the
 * keyword and also asks for filter categories. restart keeps the keyword and starts again at page
 * one, and loadMore continues from the current page. ZDMResultHandler raises pageIndex for each
 * result and lowers it again on error. It sends errors and empty pages to getResponseData,
 * products to getProductsData and categories to getFilterData.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.common.viewmodel.GWDListAndroidViewModel;
import com.gallavan.app.enty.PromoProduct;
import com.gallavan.app.home.provider.ZDMProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWDZDMViewModel extends GWDListAndroidViewModel {

    private ZDMProvider zdmProvider;
    private m<ZDMListResponse> responseData;
    public m<ZDMListResponse> getResponseData() {

        if (responseData == null) {
            responseData = new m<>();
        }
        return responseData;
    }

    private m<ZDMProductList> productsData;
    public m<ZDMProductList> getProductsData() {

        if (productsData == null) {
            productsData = new m<>();
        }
        return productsData;
    }

    private m<List<FilterItem>> filterData;
    public m<List<FilterItem>> getFilterData() {

        if (filterData == null) {
            filterData = new m<>();
        }
        return filterData;
    }

    /**
     * True only when the filter holder exists and a() on it returns a non-empty list.
     */
    public boolean hasFilterData() {
        if (filterData == null) { return false; }
        if (filterData.a() == null) { return false; }
        return !filterData.a().isEmpty();
    }

    public GWDZDMViewModel(Application application) {
        super(application);
    }

    /**
     * Passed to the provider as is. reload sets it back to null, and restart keeps it.
     */
    private String keyword;
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The last item of the most recent non-empty page. Its timestamp and "_sp" value continue the
     * paging.
     */
    private PromoProduct lastProduct;
    /**
     * The only path that asks for categories. It also drops the keyword and the paging position.
     */
    public void reload() {
        pageIndex = 0;
        keyword = null;
        lastProduct = null;
        requestProducts(true);
    }

    /**
     * Starts again at the first page with the current keyword, without fetching categories.
     */
    public void restart() {
        pageIndex = 0;
        lastProduct = null;
        requestProducts(false);
    }

    /**
     * Carries on from the current pageIndex and lastProduct, so it needs an earlier successful
     * load for a page past the first.
     */
    public void loadMore() {
        requestProducts(false);
    }

    private void requestProducts(boolean moreCategories) {

        if (zdmProvider == null)  {
            zdmProvider = new ZDMProvider();
        }

        String lastTimeStr = "";
        // The timestamp is sent only from the second page on, in whole seconds; for example,
        // 12,345 becomes "12".
        if (pageIndex >= 1 && lastProduct != null) {
            Long time = lastProduct.getTimestamp()/1000;
            if (time != null && time > 0) {
                lastTimeStr = time+"";
            }
        }
        Map<String, String> others = new HashMap<>();
        // Sent whenever lastProduct has a value. restart and reload clear lastProduct, so their
        // first page never carries it.
        if (lastProduct != null && lastProduct.getSp() != null) {
            others.put("_sp", lastProduct.getSp());
        }
        // Page numbers sent are 1-based: pageIndex 0 requests page "1".
        zdmProvider.load(
                (pageIndex + 1)+"",
                pageSize+"",
                keyword,
                null,
                null,
                null,
                null,
                lastTimeStr,
                others,
                new ZDMResultHandler(this, moreCategories));
    }

    public boolean hasLastProduct() {
        return lastProduct != null;
    }

    private class ZDMResultHandler implements ZDMProvider.ZDMResultListener {

        private WeakReference<GWDZDMViewModel> viewModelRef;
        private boolean loadCategories;
        public ZDMResultHandler(GWDZDMViewModel viewModel, boolean loadCategories) {
            viewModelRef = new WeakReference<>(viewModel);
            this.loadCategories = loadCategories;
        }

        @Override
        public void onZDMResult(ZDMProvider.Result result, ApiResponse response) {
            if (viewModelRef == null) { return; }
            if (viewModelRef.get() == null) { return; }

            // Raised first so that an error event carries the page it was for. For example,
            // pageIndex 2 gives an error for page 3 and then drops back to 2, so a retry asks for
            // page 3 again.
            viewModelRef.get().pageIndex += 1;

            if (response != null) {
                if (loadCategories) {
                    ZDMListResponse listResponse = new ZDMListResponse(response, viewModelRef.get().pageIndex, ZDMListResponse.ListKind.Categories);
                    getResponseData().a(listResponse);
                } else {

                    ZDMListResponse listResponse = new ZDMListResponse(response, viewModelRef.get().pageIndex, ZDMListResponse.ListKind.Products);
                    getResponseData().a(listResponse);
                }

                viewModelRef.get().pageIndex -= 1;
                return;
            }

            // A null list is treated as an empty one.
            List<PromoProduct> items = result.toProducts();
            if (items == null) {
                items = new ArrayList<>();
            }

            if (!items.isEmpty()) {
                viewModelRef.get().lastProduct = items.get(items.size()-1);
            }

            // An empty page is always reported as ListKind.Products, and pageIndex stays raised.
            if (items == null || items.isEmpty()) {

                ZDMListResponse listResponse = new ZDMListResponse(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""), viewModelRef.get().pageIndex, ZDMListResponse.ListKind.Products);
                getResponseData().a(listResponse);
            } else {
                ZDMProductList zdmProductList = new ZDMProductList(items, viewModelRef.get().pageIndex);
                getProductsData().a(zdmProductList);
            }

            // Categories are sent only when this request asked for them, after the products and
            // even if the list is empty.
            if (!loadCategories) { return; }

            List<FilterItem> items1 = result.toCategorys();
            if (items1 == null) {
                items1 = new ArrayList<>();
            }

            viewModelRef.get().getFilterData().a(items1);
        }
    }

    /**
     * kind tells observers whether the failed request was also fetching categories.
     */
    public static class ZDMListResponse extends ListResponseHolder {

        public enum ListKind {

            Categories,
            Products
        };
        public ListKind kind;
        public ZDMListResponse(ApiResponse apiResponse, int page, ListKind kind) {
            super(apiResponse, page);
            this.kind = kind;
        }
    }

    /**
     * Pairs one page of products with the page number it was received as.
     */
    public static class ZDMProductList extends ListValueHolder<List<PromoProduct>> {

        public ZDMProductList(List<PromoProduct> value, int page) {
            super(value, page);
        }
    }
}
