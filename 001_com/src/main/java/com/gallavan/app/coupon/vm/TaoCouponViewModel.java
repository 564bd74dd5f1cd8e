/*
 * Drives a paged coupon product list. The setters store search, filter and category inputs;
 * refresh() or loadMore() asks TaoCouponProductsProvider for the next page; and ProductsCallback
 * turns each answer into LiveData updates for sort options, category tabs, product pages and three
 * error channels. The view model and its callbacks share the current page number and a generation
 * counter. refresh() resets the page and increments the generation, so answers to older requests
 * are ignored. Only setCategoryKey() starts a load by itself; the other setters take effect on the
 * next refresh() or loadMore().
 */
package com.gallavan.app.coupon.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.coupon.model.CouponProduct;
import com.gallavan.app.coupon.provider.ProviderCallbackHelper;
import com.gallavan.app.coupon.provider.TaoCouponProductsProvider;
import com.gallavan.app.enty.ProductDetail2;
import com.gallavan.core.exception.EmptyDataException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaoCouponViewModel extends AndroidViewModel {
    // 排序选项
    private MutableLiveData<FilterItem> sortFilter;
    // 分类标签
    private MutableLiveData<FilterItem> categoryTabs;
    // 分页数据
    private MutableLiveData<ProductPage> productPages;
    // 错误状态
    private MutableLiveData<Exception> tabError;
    /**
     * firstPageError receives failures and empty results when the answer is page 1, and
     * nextPageError does the same for later pages. A successful non-empty page resets its own
     * channel to null.
     */
    private MutableLiveData<Exception> firstPageError;
    private MutableLiveData<Exception> nextPageError;

    // 当前页
    private int pageIndex = 0;
    // 页大小
    private int pageSize = 20;
    // 请求批次，每次刷新递增
    private int requestGeneration = 0;

    // 关键字
    private String keyword;
    /**
     * categoryKey is null when no category is chosen or the chosen item has an empty key.
     * filterKey keeps whatever key the item carries, including an empty one.
     */
    private String categoryKey;
    private String filterKey;
    private boolean onlyCoupon;

    // 产品获取对象
    private TaoCouponProductsProvider provider;

    /**
     * One delivered page: the 1-based page number it answers and its converted products.
     * isFirstPage() is true for page 1, and also for 0 or below.
     */
    public static class ProductPage {
        private int page;
        private List<CouponProduct> products;

        public ProductPage(int page, List<CouponProduct> products) {
            this.page = page;
            this.products = products;
        }

        public List<CouponProduct> getProducts() {
            return products;
        }

        public boolean isFirstPage() {
            return page <= 1;
        }
    }

    /**
     * The three error LiveData are created here rather than lazily, so their getters never return
     * null, unlike the sort, tab and page getters.
     */
    public TaoCouponViewModel(@NonNull Application application) {
        super(application);
        tabError = new MutableLiveData<>();
        firstPageError = new MutableLiveData<>();
        nextPageError = new MutableLiveData<>();
    }

    public MutableLiveData<FilterItem> getSortFilter() {
        if (sortFilter == null) {
            sortFilter = new MutableLiveData<>();
        }
        return sortFilter;
    }

    public MutableLiveData<FilterItem> getCategoryTabs() {
        if (categoryTabs == null) {
            categoryTabs = new MutableLiveData<>();
        }
        return categoryTabs;
    }

    public MutableLiveData<ProductPage> getProductPages() {
        if (productPages == null) {
            productPages = new MutableLiveData<>();
        }
        return productPages;
    }

    public MutableLiveData<Exception> getTabError() {
        return tabError;
    }

    public MutableLiveData<Exception> getFirstPageError() {
        return firstPageError;
    }

    public MutableLiveData<Exception> getNextPageError() {
        return nextPageError;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Reduces the chosen tab to its key, mapping a null item or an empty key to null. It then
     * reloads from page 1 with loadAll false, so categories are not requested again and errors go
     * to the page error channels rather than tabError.
     */
    public void setCategoryKey(FilterItem categoryKey) {
        if (categoryKey == null) {
            this.categoryKey = null;
        } else {
            this.categoryKey = categoryKey.key;
            if (TextUtils.isEmpty(this.categoryKey)) {
                this.categoryKey = null;
            }
        }
        refresh(false);
    }

    /**
     * Stores the key as given: unlike setCategoryKey, an empty key stays empty and no reload is
     * started.
     */
    public void setFilterKey(FilterItem filterKey) {
        if (filterKey == null) {
            this.filterKey = null;
        } else {
            this.filterKey = filterKey.key;
        }
    }

    public void setOnlyCoupon(boolean onlyCoupon) {
        this.onlyCoupon = onlyCoupon;
    }

    /**
     * True only once category tabs have been posted and that container reports children; before
     * the first loadAll answer it is false.
     */
    public boolean hasChildFilters() {
        FilterItem filterItem = getCategoryTabs().getValue();
        if (filterItem != null && filterItem.hasChilds()) {
            return true;
        }
        return false;
    }

    public void loadMore() {
        loadProducts(false);
    }

    /**
     * Resetting pageIndex to 0 makes the next request ask for page 1. Incrementing
     * requestGeneration makes every callback created before this point drop its answer, so a slow
     * old page cannot land in the fresh list.
     */
    public void refresh(boolean loadAll) {
        pageIndex = 0;
        requestGeneration++;
        loadProducts(loadAll);
    }

    /**
     * pageIndex counts pages already accepted, so the request is for pageIndex + 1. pageIndex
     * itself only moves when a callback accepts an answer, so calls made before an answer arrives
     * ask for the same page again.
     */
    private void loadProducts(boolean loadAll) {
        // The provider is created on first use and reused for every later request.
        if (provider == null) {
            provider = new TaoCouponProductsProvider();
        }
        provider.fetchProducts(pageIndex + 1,
                pageSize,
                loadAll,
                "wool",
                filterKey,
                categoryKey,
                onlyCoupon,
                keyword,
                new ProductsCallback(this, loadAll));
    }

    /**
     * A non-static inner class, so unqualified calls such as getSortFilter() and the keyword field
     * reach the enclosing view model directly. It snapshots requestGeneration when created, to
     * recognise stale answers.
     */
    private class ProductsCallback implements TaoCouponProductsProvider.ResultCallback {
        private WeakReference<TaoCouponViewModel> viewModelRef;
        private boolean loadCategories;
        private int generation;

        public ProductsCallback(TaoCouponViewModel viewModel, boolean loadCategories) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.loadCategories = loadCategories;
            this.generation = viewModel.requestGeneration;
        }

        @Override
        public void onProductsResult(TaoCouponProductsProvider.NetworkResult result, Exception error) {
            // Drops the answer if the view model has been collected or if refresh() has run since
            // this request was made.
            if (viewModelRef.get() == null) {
                return;
            }
            if (generation != viewModelRef.get().requestGeneration) {
                return;
            }
            // Advances first, so pageIndex equals the page this answer belongs to. For example,
            // from 0 it becomes 1, which selects the first-page branches below.
            viewModelRef.get().pageIndex += 1;
            // setValue on these LiveData requires this callback to run on the main thread; sort,
            // page and tab results use postValue instead.
            if (error != null) {
                // A loadAll request reports any failure through tabError, whatever the page.
                if (loadCategories) {
                     viewModelRef.get().getTabError().setValue(error);
                } else {
                    if (viewModelRef.get().pageIndex == 1) {
                        getFirstPageError().setValue(error);
                    } else {
                        getNextPageError().setValue(error);
                    }
                }
                // Steps back after an error, so the next loadMore() asks for the same page again.
                viewModelRef.get().pageIndex -= 1;
            } else {
                // 排序
                FilterItem sortFilter = result.toSort();
                // Sort options are posted only once, while none are set: the first subitem is
                // marked selected as the default. get(0) requires subitems to hold at least one
                // entry.
                if (getSortFilter().getValue() == null && sortFilter != null) {
                    sortFilter.singleToggleChild(sortFilter.subitems.get(0), true);
                    getSortFilter().postValue(sortFilter);
                }

                // 商品列表
                List<ProductDetail2> products = result.toProducts();
                if (products != null && !products.isEmpty()) {
                    List<CouponProduct> couponProducts = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        ProductDetail2 product = products.get(i);
                        couponProducts.add(new CouponProduct(product, null));
                    }
                    // 首页插入关键字
                    if (viewModelRef.get().pageIndex == 1 && loadCategories) {
                        // The keyword entry is added only on page 1 of a loadAll request, and only
                        // when no search keyword is set.
                        CouponProduct productWithCategory = result.toKeyWord();
                        if (productWithCategory != null && TextUtils.isEmpty(keyword)) {
                            int sourceSize = couponProducts.size();
                            // Insert position: lists longer than 10 get the entry at min(size / 2,
                            // 10), shorter lists at the end. For example, 20 items gives index 10,
                            // 14 gives 7, and 8 appends it at index 8.
                            couponProducts.add(couponProducts.size() > 10 ? Math.min(couponProducts.size() / 2, 10) : sourceSize, productWithCategory);
                        }
                    }
                    // A successful non-empty page clears the matching error channel before the
                    // page is posted.
                    if (viewModelRef.get().pageIndex == 1) {
                        viewModelRef.get().getFirstPageError().setValue(null);
                    } else {
                        viewModelRef.get().getNextPageError().setValue(null);
                    }
                    viewModelRef.get().getProductPages().postValue(new ProductPage(viewModelRef.get().pageIndex, couponProducts));
                } else {
                    // A null or empty product list is reported as EmptyDataException on that
                    // page's channel, and no page is posted.
                    if (viewModelRef.get().pageIndex == 1) {
                        viewModelRef.get().getFirstPageError().setValue(new EmptyDataException());
                    } else {
                        viewModelRef.get().getNextPageError().setValue(new EmptyDataException());
                    }
                }

                // Tabs are built only for loadAll requests. Returned categories are wrapped in a
                // "tab" container. With no categories but some products, a single empty-key tab is
                // posted. With neither, tabError gets EmptyDataException.
                if (loadCategories) {
                    // 分类标签
                    List<FilterItem> tabs = result.toCategorys();
                    if (tabs != null && !tabs.isEmpty()) {
                        FilterItem containerFilter = new FilterItem("tab", "tab");
                        containerFilter.subitems = tabs;
                        getCategoryTabs().postValue(containerFilter);
                    } else {
                        if (products != null && !products.isEmpty()) {
                            FilterItem containerFilter = new FilterItem("tab", "tab");
                            List<FilterItem> subitems = new ArrayList<>();
                            subitems.add(new FilterItem("", ""));
                            containerFilter.subitems = subitems;
                            getCategoryTabs().postValue(containerFilter);
                        } else {
                            viewModelRef.get().getTabError().setValue(new EmptyDataException());
                        }
                    }
                }
            }
        }

        @Override
        public void onCategoryResult(TaoCouponProductsProvider.CategoryDataResult result, Exception error) {
            // Category-only answers are handed to ProviderCallbackHelper, with this callback
            // passed along.
            ProviderCallbackHelper.handleCategoryResult(this, result, error);
        }
    }
}
