/*
 * Holds the state of the large-coupon list: product pages, tab filters and load states, each
 * exposed through a MutableLiveData that is created on first access. reload, refresh and loadMore
 * all go through requestPage, which sends the current keyword, page and pageSize to the provider
 * with a ProviderCallback. The callback advances the inherited page counter, then publishes either
 * a ProductListResult, the tabs, or a ContentResult for an error or an empty state. Tabs are read
 * only when the request was started with withTab. setKeyword must run before a request for that
 * keyword to be sent.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.model.FilterItem;
import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.home.model.BigCouponProduct;
import com.gallavan.app.home.provider.GWDBigCouponProvider;
import com.gallavan.core.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.List;

public class GWDLargeCouponViewModel extends GWDListAndroidViewModel {

    private MutableLiveData<List<FilterItem>> tabs;

    /**
     * Set only when a page comes back with at least one product; failures and empty pages go to
     * typedResult instead.
     */
    private MutableLiveData<ProductListResult> productResult;

    /**
     * Carries failures and EMPTY states, tagged Categories or Products so observers can tell which
     * part of the screen they concern.
     */
    private MutableLiveData<ContentResult> typedResult;

    private GWDBigCouponProvider provider;

    private String keyword;

    /**
     * Set only by hasMore; once it is non-null, hasMore returns true without reading productResult
     * again.
     */
    private BigCouponProduct lastProduct;

    public GWDLargeCouponViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<ProductListResult> getProductResult() {
        if (productResult == null) {
            productResult = new MutableLiveData();
        }
        return productResult;
    }

    public MutableLiveData<ContentResult> getTypedResult() {
        if (typedResult == null) {
            typedResult = new MutableLiveData();
        }
        return typedResult;
    }

    public MutableLiveData<List<FilterItem>> getTabs() {
        if (tabs == null) {
            tabs = new MutableLiveData();
        }
        return tabs;
    }

    /**
     * 是否有更多
     */
    public boolean hasMore() {
        // With nothing cached: no result yet gives false; an empty data list gives true only past
        // the first page (page 2 gives true, page 1 gives false); otherwise the last product is
        // cached and true is returned.
        if (lastProduct == null) {
            ProductListResult productList = getProductResult().getValue();
            if (productList == null) {
                return false;
            }
            List<BigCouponProduct> products = productList.data;
            if (products == null || products.isEmpty()) {
                if (productList.page > 1) {
                    return  true;
                }
                return false;
            }
            lastProduct = products.get(products.size() -1);
        }
        return true;
    }

    /**
     * 重新加载
     */
    public void reload(boolean withTab) {
        // Resetting to 0 makes the next request ask for page "1". loadMore keeps the counter, so
        // after one successful page it asks for "2".
        page = 0;
        requestPage(withTab);
    }

    public void refresh() {
        reload(false);
    }

    public void loadMore() {
        requestPage(false);
    }

    private void requestPage(boolean withTab) {
        // The provider is created on the first request and reused for all later ones.
        if (this.provider == null) {
            this.provider = new GWDBigCouponProvider();
        }
        // The page sent is one-based: page 0 requests "1", page 2 requests "3".
        this.provider.loadBigCoupons(this.keyword, String.valueOf(this.page + 1), String.valueOf(this.pageSize), new ProviderCallback(this, withTab));
    }


    /**
     * 请求回调
     */
    private class ProviderCallback implements GWDBigCouponProvider.ResultCallback {

        /**
         * A weak reference lets the view model be collected while a request is still pending.
         */
        private WeakReference<GWDLargeCouponViewModel> modelRef;
        /**
         * Copied from withTab; it decides whether errors are tagged Categories and whether tabs
         * are read from the result.
         */
        private boolean categories;

        public ProviderCallback(GWDLargeCouponViewModel model, boolean withTab) {
            this.modelRef = new WeakReference<>(model);
            this.categories = withTab;
        }

        @Override
        public void onResult(GWDBigCouponProvider.NetResult result, ApiException response) {
            // If the model behind the weak reference is gone, the result is dropped and
            // page is left unchanged.
            if (modelRef.get() == null) {
                return;
            }
            // page is advanced before publishing so each result carries the page just loaded:
            // starting from 0, a success publishes page 1.
            modelRef.get().page += 1;
            if (response != null) {
                if (categories) {
                    GWDLargeCouponViewModel.this.getTypedResult().setValue(new ContentResult(response, modelRef.get().page, ContentResult.ContentType.Categories));
                } else {
                    GWDLargeCouponViewModel.this.getTypedResult().setValue(new ContentResult(response, modelRef.get().page, ContentResult.ContentType.Products));
                }
                // On failure the increment is undone. The ContentResult reports the attempted page
                // (1 when starting from 0), the counter returns to 0, and the next loadMore asks
                // for the same page again.
                modelRef.get().page -= 1;
                return;
            }
            List<BigCouponProduct> products = result.toBigCouponProducts();
            if (products == null || products.isEmpty()) {
                // An empty page is reported as an EMPTY Products state, and page stays
                // advanced.
                GWDLargeCouponViewModel.this.getTypedResult().setValue(new ContentResult(new ApiException(ApiException.State.EMPTY, ""), modelRef.get().page, ContentResult.ContentType.Products));
            } else {
                GWDLargeCouponViewModel.this.getProductResult().setValue(new ProductListResult(products, modelRef.get().page));
            }
            // Tabs are handled after products, so with withTab an empty tab list can publish a
            // Categories EMPTY state right after a Products one.
            if (categories) {
                List<FilterItem> tabs = result.toTabs();
                if (tabs == null || tabs.isEmpty()) {
                    GWDLargeCouponViewModel.this.getTypedResult().setValue(new ContentResult(new ApiException(ApiException.State.EMPTY, ""), modelRef.get().page, ContentResult.ContentType.Categories));
                } else {
                    GWDLargeCouponViewModel.this.getTabs().setValue(tabs);
                }
            }
        }
    }

    /**
     * 结果数据
     */
    public static class ProductListResult extends PageData<List<BigCouponProduct>> {

        public ProductListResult(List<BigCouponProduct> data, int page) {
            super(data, page);
        }
    }

    /**
     * Pairs a load state and its page with the part of the screen it applies to.
     */
    public static class ContentResult extends LoadState {

        public ContentType type;

        public enum ContentType {
            Categories,
            Products
        }

        public ContentResult(ApiException response, int page, ContentType type) {
            super(response, page);
            this.type = type;
        }
    }

    // 设置关键词
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
