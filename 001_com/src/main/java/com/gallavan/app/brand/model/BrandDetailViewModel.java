/*
 * Holds the state of one brand's detail screen as LiveData and fills it from the IBrandProvider
 * service that GoRouter looks up. Callers set brandId, categoryId and sortOrder first, because
 * each fetch reads them when it is sent. loadBrandDetail starts a first load that asks for info,
 * products and promotions, while refresh and loadMore fetch only products and promotions. Every
 * request asks for the inherited page counter plus one. ProviderCallback advances that counter
 * when a result arrives and posts the parsed parts, so screens read results by observing the
 * getters rather than from return values.
 */
package com.gallavan.app.brand.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Brand2;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.router.IBrandProvider;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class BrandDetailViewModel extends GWDListAndroidViewModel {

    /**
     * Starts with no data and page zero; ProviderCallback sets both fields before it posts the
     * page.
     */
    public static class ProductPage extends PageData<List<Object>> {
        protected ProductPage() {
            super(null, 0);
        }
    }

    private MutableLiveData<Brand> brand;
    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<ProductPage> productPage;
    private MutableLiveData<DetailLoadError> loadState;
    private MutableLiveData<DetailCategories> categoryLists;
    private MutableLiveData<DetailProducts> productLists;
    private String brandId;
    private String categoryId;
    private IBrandProvider brandProvider;
    /**
     * Holds the last item of the most recent non-empty product page seen by hasMore; only hasMore
     * assigns it and nothing here clears it.
     */
    private Object lastItem;
    private String sortOrder;

    public BrandDetailViewModel(@NonNull Application application) {
        super(application);
        // Every fetch checks this for null and sends nothing when the service is missing.
        brandProvider = GoRouter.getInstance().getService(IBrandProvider.class);
    }

    /**
     * Each getter creates its LiveData on first use, so observers and the callback share one
     * instance no matter which of them touches it first.
     */
    public MutableLiveData<Brand> getBrand() {
        if (brand == null) {
            brand = new MutableLiveData<>();
        }
        return brand;
    }

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public MutableLiveData<ProductPage> getProductPage() {
        if (productPage == null) {
            productPage = new MutableLiveData<>();
        }
        return productPage;
    }

    public MutableLiveData<DetailLoadError> getLoadState() {
        if (loadState == null) {
            loadState = new MutableLiveData<>();
        }
        return loadState;
    }

    public MutableLiveData<DetailCategories> getCategoryLists() {
        if (categoryLists == null) {
            categoryLists = new MutableLiveData<>();
        }
        return categoryLists;
    }

    public MutableLiveData<DetailProducts> getProductLists() {
        if (productLists == null) {
            productLists = new MutableLiveData<>();
        }
        return productLists;
    }

    /**
     * Reports whether another page may exist. Example: a first page of 20 items stores item 20 in
     * lastItem and returns true, and every later call then returns true at once. A page with no
     * data returns true only when its number is above 1, so an empty first page returns false.
     */
    public boolean hasMore() {
        if (lastItem != null) {
            return true;
        }
        ProductPage page = getProductPage().getValue();
        if (page == null) {
            return false;
        }
        List data = page.data;
        if (data == null || data.isEmpty()) {
            if (page.page > 1) {
                return true;
            } else {
                return false;
            }
        }
        lastItem = data.get(data.size() - 1);
        return true;
    }

    public void refresh() {
        reload(false);
    }

    public void loadMore() {
        loadPage(false);
    }

    /**
     * Resets the counter so this request asks for page 1, and passes true so the callback also
     * posts the brand, the tabs, the product lists and the category filters.
     */
    public void loadBrandDetail() {
        page = 0;
        if (brandProvider != null) {
            brandProvider.fetchDetail(page + 1, brandId, sortOrder, "info,product,promo",
                    null, categoryId, null, new ProviderCallback(this, true));
        }
    }

    public static class DetailLoadError {
        public enum DetailLoadSource {
            Categories,
            Products,
        }
        public Exception error;
        public DetailLoadSource source;
    }

    public static class DetailCategories {
        public List<Brand2> tabs;
        public List<Brand2> subTabs;
    }

    public static class DetailProducts {
        public List<Promo> products;
        public List<Promo> recommendProducts;
    }

    /**
     * Holds the view model weakly so a pending request does not keep it alive; a result that
     * arrives after it is gone is dropped.
     */
    private class ProviderCallback implements IBrandProvider.Callback {
        private WeakReference<BrandDetailViewModel> viewModelRef;
        /**
         * True when this request should also post the brand, tabs, product lists and categories;
         * it also picks the source reported on error.
         */
        private boolean loadCategories;

        public ProviderCallback(BrandDetailViewModel viewModel, boolean loadCategories) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.loadCategories = loadCategories;
        }

        /**
         * A first load (loadCategories) also posts the brand, its tabs, its shops and its
         * promotions; every load posts its page of products. An error is posted as the load state
         * of the part that was asked for, and the page count stays.
         */
        @Override
        public void onResult(IBrandProvider.Result result, Exception error) {
            BrandDetailViewModel viewModel = viewModelRef.get();
            if (viewModel == null) {
                return;
            }
            if (error != null) {
                DetailLoadError loadError = new DetailLoadError();
                loadError.error = error;
                loadError.source = loadCategories ? DetailLoadError.DetailLoadSource.Categories : DetailLoadError.DetailLoadSource.Products;
                viewModel.getLoadState().postValue(loadError);
                return;
            }
            // The counter moves only on success. After loadBrandDetail sets it to 0, the first
            // result makes it 1, and the next loadMore then asks for page 2.
            viewModel.page = viewModel.page + 1;
            if (loadCategories) {
                Brand brand = result.toBrand(viewModel.brandId);
                if (brand != null) {
                    viewModel.getBrand().postValue(brand);
                }
                DetailCategories markets = new DetailCategories();
                markets.tabs = result.toAllMarkets();
                markets.subTabs = result.toPreViewMarkets();
                viewModel.getCategoryLists().postValue(markets);
                DetailProducts promos = new DetailProducts();
                promos.products = result.toAllNormal();
                promos.recommendProducts = result.toEdited();
                viewModel.getProductLists().postValue(promos);
                viewModel.getCategories().postValue(result.toCategories());
            }
            // Posted on every successful load, first or not: page 1 after a reset, and higher
            // numbers as loadMore continues.
            ProductPage productPage = new ProductPage();
            productPage.data = result.toObjects();
            productPage.page = viewModel.page;
            viewModel.getProductPage().postValue(productPage);
        }
    }

    /**
     * Asks for page + 1 without info, so the brand itself is not fetched again; reset only chooses
     * whether the callback treats the result as a first load.
     */
    private void loadPage(boolean reset) {
        if (brandProvider != null) {
            brandProvider.fetchDetail(page + 1, brandId, sortOrder, "product,promo", null, categoryId, null, new BrandDetailViewModel.ProviderCallback(this, reset));
        }
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Sets the counter to 0 so the next request is page 1; refresh passes false, so only the
     * product page is posted.
     */
    public void reload(boolean reset) {
        page = 0;
        loadPage(reset);
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
