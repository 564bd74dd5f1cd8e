/*
 * Loads a paged product list with tabs and categories through NinePNineProductProvider, and a
 * separate sale list through NinePNineSaleProvider, exposing each as LiveData. fetchPage sends
 * keyword, category and page + 1 to the provider; the inner ProductsCallback moves the shared page
 * counter and posts tabs, a product page or a FetchError. When options were requested it also
 * wraps the returned categories in one "category" FilterItem with the current category toggled.
 * The first item of each list is kept so hasTopProduct and hasTopSaleProduct report whether
 * anything loaded.
 */
package com.gallavan.home.coupon.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.home.coupon.provider.NinePNineProductProvider;
import com.gallavan.home.coupon.provider.NinePNineSaleProvider;
import com.gallavan.home.coupon.provider.TaoCouponProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class NinePNineViewModel extends AndroidViewModel {

    private NinePNineProductProvider productProvider;
    private NinePNineSaleProvider saleProvider;
    /**
     * Number of pages loaded; requests use page + 1, and the callback adds one on arrival and
     * subtracts it again on error.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * category and keyword go with every product request, so set them before refresh or loadPage
     * for them to take effect.
     */
    private String category;
    private String keyword;
    private MutableLiveData<List<FilterItem>> tabs;
    private MutableLiveData<FetchError> products;
    private MutableLiveData<ProductPageResult> productPage;
    private TaoCouponProduct topProduct;
    private MutableLiveData<List<TaoCouponProduct>> saleProducts;
    private MutableLiveData<FetchError> saleError;
    private TaoCouponProduct topSaleProduct;
    private MutableLiveData<FilterItem> categories;

    public NinePNineViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<FilterItem>> getTabs() {
        if (tabs == null) tabs = new MutableLiveData<>();
        return tabs;
    }

    public MutableLiveData<FetchError> getProducts() {
        if (products == null) products = new MutableLiveData<>();
        return products;
    }

    public MutableLiveData<ProductPageResult> getProductPage() {
        if (productPage == null) productPage = new MutableLiveData<>();
        return productPage;
    }

    public boolean hasTopProduct() {
        return topProduct != null;
    }

    public MutableLiveData<List<TaoCouponProduct>> getSaleProducts() {
        if (saleProducts == null) saleProducts = new MutableLiveData<>();
        return saleProducts;
    }

    public boolean hasTopSaleProduct() {
        return topSaleProduct != null;
    }

    /**
     * Goes through loadPage, so the counter is set to 0 and page 1 is requested without options.
     */
    public void loadMore() {
        loadPage(false);
    }

    /**
     * Starts from page 1 and asks for options, so tabs and categories are posted as well.
     */
    public void refresh() {
        page = 0;
        fetchPage(true);
    }

    /**
     * Keeps the counter and requests page + 1 without options.
     */
    public void reloadSilently() {
        fetchPage(false);
    }

    public void loadSaleProducts() {
        if (saleProvider == null) saleProvider = new NinePNineSaleProvider();
        // Always asks for products plus options. On error a null list is posted and the top sale
        // product cleared; on success the list is posted as returned, possibly null or empty, and
        // its first item, if any, becomes the top sale product.
        saleProvider.loadSaleProducts("product,options", new TaoCouponProvider.CouponCallback() {
            @Override
            public void onResult(TaoCouponProvider.Result result, Exception error) {
                if (error != null) {
                    getSaleProducts().postValue(null);
                    topSaleProduct = null;
                    return;
                }

                List<TaoCouponProduct> products = result.toSaleProducts();
                getSaleProducts().postValue(products);
                topSaleProduct = products == null || products.isEmpty() ? null : products.get(0);
            }
        });
    }

    public MutableLiveData<FetchError> getSaleError() {
        if (saleError == null) saleError = new MutableLiveData<>();
        return saleError;
    }

    public MutableLiveData<FilterItem> getCategories() {
        if (categories == null) categories = new MutableLiveData<>();
        return categories;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void loadPage(boolean refreshTabs) {
        page = 0;
        fetchPage(refreshTabs);
    }

    // region 网络请求 -------------------------------------------------------------------------------------------------

    public void setCategory(String category) {
        this.category = category;
    }

    private void fetchPage(boolean refreshTabs) {
        if (productProvider == null) productProvider = new NinePNineProductProvider();
        // Options are included only when refreshTabs is true, which is also what makes the
        // callback read tabs and categories.
        productProvider.loadProducts(refreshTabs ? "product,options" : "product", page + 1, pageSize, keyword, category, new ProductsCallback(this, refreshTabs));
    }

    private class ProductsCallback implements TaoCouponProvider.CouponCallback {
        private WeakReference<NinePNineViewModel> viewModelRef;
        private boolean loadTabs;

        public ProductsCallback(NinePNineViewModel viewModel, boolean loadTabs) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.loadTabs = loadTabs;
        }

        @Override
        public void onResult(TaoCouponProvider.Result result, Exception error) {
            // page here is the enclosing view model's field, so FetchError and ProductPageResult
            // carry the incremented value. Example: page 0, page 1 arrives, page becomes 1.
            viewModelRef.get().page += 1;

            if (error != null) {
                // With options requested the error goes to the products LiveData, otherwise to
                // saleError; the counter is then restored so the same page is requested next.
                if (loadTabs) viewModelRef.get().getProducts().postValue(new FetchError(page, error));
                else viewModelRef.get().getSaleError().postValue(new FetchError(page, error));
                viewModelRef.get().page -= 1;
                return;
            }

            // 标签
            if (loadTabs) {
                List<FilterItem> tabs = result.getAllTabs();
                if (tabs == null || tabs.isEmpty()) {
                    getProducts().postValue(new FetchError(page, new DataException()));
                } else {
                    getTabs().postValue(tabs);
                }
            }

            // 列表
            List<TaoCouponProduct> products = result.toProducts();
            if (products == null || products.isEmpty()) {
                // An empty first page clears the top product; the DataException error is posted to
                // saleError.
                if (page == 1) topProduct = null;
                getSaleError().postValue(new FetchError(page, new DataException()));
            } else {
                topProduct = products.get(0);
                getProductPage().postValue(new ProductPageResult(page, products));
            }

            if (loadTabs) {
                List<FilterItem> categories = result.toCategories();
                if (categories == null || categories.isEmpty()) {
                    getCategories().postValue(null);
                } else {
                    // The category list becomes the children of one "category" item, which is what
                    // observers of getCategories receive.
                    FilterItem filterItem = new FilterItem("category", "分类");
                    filterItem.subitems = categories;

                    if (category != null) {
                        // indexOf relies on FilterItem.equals against a probe built from the
                        // category and an empty second argument; when nothing matches, no child is
                        // toggled.
                        int index = categories.indexOf(new FilterItem(category, ""));
                        if (index >= 0) filterItem.singleToggleChild(categories.get(index), true);
                    } else {
                        // With no category set, the first child is toggled; categories is
                        // non-empty here, so get(0) has an element.
                        filterItem.singleToggleChild(filterItem.subitems.get(0), true);
                    }
                    getCategories().postValue(filterItem);
                }
            }
        }
    }

    // endregion

    // region 数据模型 -------------------------------------------------------------------------------------------------

    public static class FetchError {
        public Exception error;
        private int page;

        public FetchError(int page, Exception error) {
            this.page = page;
            this.error = error;
        }

        /**
         * Page 0 and page 1 both count as the first page.
         */
        public boolean isFirstPage() {
            return page <= 1;
        }

        public boolean hasError() {
            // Reports whether the stored exception is a network error according to
            // CollectionUtils.isNetworkError.
            return CollectionUtils.isNetworkError(error);
        }
    }

    /**
     * Pairs a product list with its page number so the observer can tell a first page from a later
     * one.
     */
    public static class ProductPageResult {
        private List<TaoCouponProduct> products;
        private int page;

        public ProductPageResult(int page, List<TaoCouponProduct> products) {
            this.page = page;
            this.products = products;
        }

        public List<TaoCouponProduct> getProducts() {
            return products;
        }

        public boolean isFirstPage() {
            return page <= 1;
        }
    }

    // endregion
}
