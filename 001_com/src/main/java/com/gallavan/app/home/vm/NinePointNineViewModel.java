/*
 * Pages through a product list from NinePointNineProvider and publishes the results through
 * LiveData for an Android screen. refresh, reload and loadNextPage set the paging fields and call
 * loadPage, which creates the provider on first use and hands it a LoadCallback that holds this
 * view model weakly. The callback advances pageIndex, then on failure goes to onError and steps
 * the index back. On success it converts each HotWoolProduct into a NinePointNineProduct, replaces
 * the product list, updates the first-product LiveData and the shared LoadState, and replaces the
 * categories only when the load came from refresh. One LoadState instance is changed in place and
 * published again each time, so observers always receive the same object.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.home.model.NinePointNineProduct;
import com.gallavan.app.home.provider.NinePointNineProvider;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NinePointNineViewModel extends AndroidViewModel {

    /**
     * Every public loader sets this back to 20, and the callback compares the raw page length
     * against it to set hasMore.
     */
    private int pageSize = 20;
    /**
     * Counts pages loaded so far, while requests ask for pageIndex + 1. After refresh sets it to
     * 0, the request asks for page "1", and a successful result leaves it at 1.
     */
    private int pageIndex;
    private String categoryFilter;

    private List<NinePointNineProduct> products = new ArrayList<>();
    private MutableLiveData<List<NinePointNineProduct>> productsLive = new MutableLiveData<>();
    protected MutableLiveData<LoadState> stateLive = new MutableLiveData<>();
    private List<FilterItem> categories = new ArrayList<>();
    private MutableLiveData<List<FilterItem>> categoriesLive = new MutableLiveData<>();
    /**
     * A single instance whose flags are overwritten by onError and by the callback before each
     * publish.
     */
    protected LoadState loadState = new LoadState();

    private MutableLiveData<NinePointNineProduct> firstProductLive = new MutableLiveData<>();

    private NinePointNineProvider provider;

    public NinePointNineViewModel(Application application) {
        super(application);
    }

    /**
     * Returns false when no list has been published yet or when the published list is empty.
     */
    public boolean hasProducts() {
        if (productsLive == null) {
            return false;
        }
        if (productsLive.getValue() == null) {
            return false;
        }

        return !productsLive.getValue().isEmpty();
    }

    public MutableLiveData<LoadState> getStateLive() {
        return stateLive;
    }

    /**
     * Returns this so calls can be chained; the filter only takes effect on the next loadPage.
     */
    public NinePointNineViewModel setCategoryFilter(String categoryFilter) {
        this.categoryFilter = categoryFilter;
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void retry() {
        onCleared();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Differs from reload only by passing true, which makes the callback also replace the
        // categories.
        pageIndex = 0;
        pageSize = 20;
        loadPage(true);
    }

    /**
     * 重载数据
     */
    public void reload() {
        pageIndex = 0;
        pageSize = 20;
        loadPage(false);
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // pageIndex is left as is, so the request asks for the page after the last one loaded.
        pageSize = 20;
        loadPage(false);
    }

    public MutableLiveData<List<FilterItem>> getCategoriesLive() {
        return categoriesLive;
    }

    /**
     * 加载页面数据
     *
     * @param firstPage 是否同时更新分类数据
     */
    private void loadPage(boolean firstPage) {
        if (provider == null) {
            provider = new NinePointNineProvider();
        }
        // The page number and size go out as strings, and categoryFilter is passed as is,
        // including null when setCategoryFilter was never called.
        provider.loadNinePointNine(String.valueOf(pageIndex + 1), String.valueOf(pageSize), categoryFilter, new LoadCallback(this, firstPage));
    }

    /**
     * 加载数据错误
     */
    protected void onError(Exception e) {

        // Every error ends loading and marks the state failed.
        loadState.loading = false;
        // empty is cleared so that a failed state never also reads as empty. postValue is used, so
        // this path can run off the main thread.
        loadState.failed = true;
        loadState.empty = false;
        stateLive.postValue(loadState);

        HotWoolProduct product = firstProductLive.getValue();
        if (product != null) {
            firstProductLive.postValue(toNinePointNineProduct(product));
        } else {
            firstProductLive.postValue(null);
        }
    }

    /**
     * 加载数据成功
     *
     * @param productList 列表数据
     */
    protected void onProductsLoaded(List<HotWoolProduct> productList) {
        // The list is cleared first, so it holds only the latest page rather than adding it to
        // earlier pages. productsLive is then set to this same list instance each time.
        products.clear();
        for (HotWoolProduct product : productList) {
            NinePointNineProduct ninePointNineProduct = toNinePointNineProduct(product);
            products.add(ninePointNineProduct);
        }

        productsLive.setValue(products);

        // Publishes the first item of this page, or null when the page is empty.
        if (productList.size() > 0) {
            firstProductLive.postValue(toNinePointNineProduct(productList.get(0)));
        } else {
            firstProductLive.postValue(null);
        }
    }

    public List<NinePointNineProduct> getProducts() {
        return products;
    }

    public MutableLiveData<List<NinePointNineProduct>> getProductsLive() {
        if (productsLive == null) {
            productsLive = new MutableLiveData<>();
        }
        return productsLive;
    }

    /**
     * Returns null for null input; otherwise copies each field onto a new NinePointNineProduct
     * built from the same id.
     */
    private NinePointNineProduct toNinePointNineProduct(HotWoolProduct product) {
        if (product == null) {
            return null;
        }

        NinePointNineProduct ninePointNineProduct = new NinePointNineProduct(product.getId());
        ninePointNineProduct.setTitle(product.getTitle());
        ninePointNineProduct.setImageUrl(product.getImageUrl());
        ninePointNineProduct.setPrice(product.getPrice());
        ninePointNineProduct.setUrl(product.getUrl());
        ninePointNineProduct.setUnionUrl(product.getUnionUrl());
        ninePointNineProduct.setShareUrl(product.getShareUrl());
        ninePointNineProduct.setOriginalPrice(product.getOriginalPrice());
        ninePointNineProduct.setMarket(product.getMarket());
        ninePointNineProduct.setSalesCount(product.getSalesCount());
        ninePointNineProduct.setRecentSalesCount(product.getRecentSalesCount());
        ninePointNineProduct.setCoupon(product.getCoupon());
        ninePointNineProduct.setLooked(product.isLooked());
        return ninePointNineProduct;
    }

    /**
     * Holds the view model weakly so a pending request does not keep it reachable, and remembers
     * whether this load should also refresh the categories.
     */
    private class LoadCallback implements NinePointNineProvider.NinePointNineCallback {
        private WeakReference<NinePointNineViewModel> viewModelRef;
        private boolean firstPage;

        public LoadCallback(NinePointNineViewModel viewModel, boolean firstPage) {
            viewModelRef = new WeakReference<>(viewModel);
            this.firstPage = firstPage;
        }

        @Override
        public void onResult(NinePointNineProvider.NetResult data, Exception e) {
            // If the view model has already been collected, the result is dropped.
            if (viewModelRef.get() == null) {
                return;
            }

            NinePointNineViewModel viewModel = viewModelRef.get();
            // The index is raised before the error check and lowered again on failure, so a failed
            // load leaves it unchanged: 2 becomes 3, then goes back to 2.
            viewModel.pageIndex++;
            if (e != null) {
                onError(e);
                viewModel.pageIndex--;
                return;
            }

            // After the increment, a value of 1 means this result is the first page.
            if (viewModelRef.get().pageIndex == 1) {
                viewModelRef.get().products.clear();
            }

            List<HotWoolProduct> products = data.toProducts();
            if (products.size() > 0) {
                firstProductLive.setValue(toNinePointNineProduct(products.get(0)));
            } else {
                HotWoolProduct product = firstProductLive.getValue();
                firstProductLive.setValue(toNinePointNineProduct(product));
            }
            onProductsLoaded(data.toProducts());

            // empty reflects only this page's converted products.
            loadState.empty = products.size() == 0;
            loadState.failed = false;
            loadState.loading = false;
            // A full page suggests more may follow. With pageSize 20, a raw list of 20 sets
            // hasMore to true and a list of 12 sets it to false.
            loadState.hasMore = data.list.size() >= pageSize;

            stateLive.setValue(loadState);
            // Only refresh passes true, so reload and loadNextPage keep the earlier categories.
            if (firstPage) {
                categories.clear();
                categories.addAll(data.toCategories());
                categoriesLive.setValue(categories);
            }
        }
    }

    public static class LoadState {
        public boolean loading;
        public boolean empty;
        public boolean failed;
        public boolean hasMore;

        /**
         * True while loading, after a failure, or when the page came back empty; hasMore plays no
         * part.
         */
        public boolean needsAttention() {
            return loading || failed || empty;
        }
    }
}
