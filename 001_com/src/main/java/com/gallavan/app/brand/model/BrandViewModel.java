/*
 * Drives a paged brand listing. loadBrands asks BrandProvider for the page counter plus one,
 * filtered by categoryId and an optional keyword, and BrandOfferCallback posts each brand page,
 * the category filters or a BrandLoadError to LiveData that the screen observes. The same view
 * model also fetches brand tags through BrandTagApi and a short list of matching products through
 * the ISearchService that GoRouter finds, and each posts to its own LiveData. Keyword and category
 * must be set before reload or loadMore, since loadBrands reads them when it builds the request.
 * Callbacks hold the view model weakly and use postValue, so they can run off the main thread.
 */
package com.gallavan.app.brand.model;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.brand.provider.BrandProvider;
import com.gallavan.app.brand.provider.BrandTagApi;
import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Product;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.model.FilterItem;
import com.gallavan.router.search.ISearchService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandViewModel extends GWDListAndroidViewModel {

    /**
     * Says which part failed and which page the failed request asked for; a Categories source
     * comes only from a load started with reset true.
     */
    public static class BrandLoadError {
        public enum BrandLoadSource {
            Categories,
            Brands,
        }
        public Exception error;
        public int page;
        public BrandLoadSource source;

        public BrandLoadError(Exception error, int page, BrandLoadSource source) {
            this.error = error;
            this.page = page;
            this.source = source;
        }
    }

    public static class BrandsPage extends PageData<List<Brand>> {
        public BrandsPage(List<Brand> data, int page) {
            super(data, page);
        }
    }

    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<BrandsPage> brandsPage;
    private MutableLiveData<BrandLoadError> loadError;
    private MutableLiveData<List<String>> tags;
    private String categoryId;
    private String keyword;
    private BrandTagApi brandTagApi;
    private MutableLiveData<List<Product>> searchProducts;
    /**
     * Holds the last brand of the most recent non-empty page seen by hasMore; only hasMore assigns
     * it, so once it is set hasMore keeps returning true.
     */
    private Brand currentBrand;
    private BrandProvider brandProvider;

    public BrandViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Example: a page of 30 brands stores the 30th in currentBrand and returns true. An empty page
     * numbered 2 or more returns true, and an empty or missing first page returns false.
     */
    public boolean hasMore() {
        if (currentBrand != null) {
            return true;
        }
        BrandsPage page = getBrandsPage().getValue();
        if (page == null) {
            return false;
        }
        List<Brand> brands = page.data;
        if (brands == null || brands.isEmpty()) {
            if (page.page > 1) {
                return true;
            } else {
                return false;
            }
        }
        currentBrand = brands.get(brands.size() - 1);
        return true;
    }

    /**
     * Clears the search results first, then restarts paging from page 1 without asking the
     * callback to post categories.
     */
    public void refresh() {
        getSearchProducts().postValue(null);
        reload(false);
    }

    /**
     * Leaves the counter alone, so it asks for the page after the last one that succeeded.
     */
    public void loadMore() {
        loadBrands(false);
    }

    public void loadSearchProducts() {
        ISearchService service = GoRouter.getInstance().getService(ISearchService.class);
        if (service == null) return;
        // Asks for page 1 with five results for the current keyword; a failed search or non-list
        // results post null so observers clear.
        service.loadSearchProductsByUrl(keyword, null, 1, 5, null, null, false, new ISearchService.SearchProductsCallBack<Object>() {
            @Override
            public void onSearchProductsGetDone(Object resultData, int total, String errorMessage) {
                if (resultData == null) {
                    // A search that found nothing answers no list with -1: it shows as an empty list.
                    BrandViewModel.this.getSearchProducts().postValue(total == -1 ? new ArrayList<>() : null);
                    return;
                }
                if (!(resultData instanceof List)) {
                    BrandViewModel.this.getSearchProducts().postValue(null);
                    return;
                }

                List<Product> products = new ArrayList<>();
                List<Object> objects = (List<Object>) resultData;
                // Items of other types are skipped, so a list with no Product in it posts an empty
                // list rather than null.
                for (Object object : objects) {
                    if (!(object instanceof Product)) {
                        continue;
                    }
                    products.add((Product) object);
                }

                List<Product> subProducts = products;
                // Caps the result at five even if the service returns more; subList gives a view
                // over the filtered list, not a copy.
                if (products.size() > 5) {
                    subProducts = products.subList(0, 5);
                }

                BrandViewModel.this.getSearchProducts().postValue(subProducts);
            }
        });
    }

    // region Getter
    public MutableLiveData<BrandsPage> getBrandsPage() {
        if (brandsPage == null) {
            brandsPage = new MutableLiveData<>();
        }
        return brandsPage;
    }

    public MutableLiveData<BrandLoadError> getLoadError() {
        if (loadError == null) {
            loadError = new MutableLiveData<>();
        }
        return loadError;
    }

    public MutableLiveData<List<Product>> getSearchProducts() {
        if (searchProducts == null) {
            searchProducts = new MutableLiveData<>();
        }
        return searchProducts;
    }

    public MutableLiveData<List<String>> getTags() {
        if (tags == null) {
            tags = new MutableLiveData<>();
        }
        return tags;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public void reload(boolean reset) {
        page = 0;
        loadBrands(reset);
    }

    /**
     * Creates the tag client once and reuses it; each call sends a new request and posts its
     * answer to getTags.
     */
    public void loadTags(String from) {
        if (brandTagApi == null) {
            brandTagApi = new BrandTagApi();
        }
        brandTagApi.fetchTags(from, new TagsCallback(this));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class TagsCallback implements BrandTagApi.Callback {
        private WeakReference<BrandViewModel> viewModelRef;

        public TagsCallback(BrandViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(BrandTagApi.TagsResult result, Exception error) {
            if (this.viewModelRef.get() == null) {
                return;
            }

            // An error posts null so observers clear. A result with no tags array also posts null,
            // while Arrays.asList wraps a present array in a fixed-size list.
            if (error != null) {
                viewModelRef.get().getTags().postValue(null);
                return;
            }

            List<String> tags = null;
            if (result.tags != null) {
                tags = Arrays.asList(result.tags);
            }

            viewModelRef.get().getTags().postValue(tags);
        }
    }

    /**
     * Handles one brand page answer; loadCategories carries the reset flag given to loadBrands.
     */
    private class BrandOfferCallback implements BrandProvider.ResultCallback {
        private WeakReference<BrandViewModel> viewModelRef;
        private boolean loadCategories;

        public BrandOfferCallback(BrandViewModel viewModel, boolean loadCategories) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.loadCategories = loadCategories;
        }

        @Override
        public void onResult(BrandProvider.Result result, Exception error) {
            if (this.viewModelRef.get() == null) {
                return;
            }

            BrandViewModel viewModel = viewModelRef.get();
            // Advances the counter before looking at the error, so the posted error carries the
            // page that was asked for. Example: with the counter at 2 the request asks for page 3;
            // a failure posts page 3 and then steps the counter back to 2, so the next loadMore
            // asks for 3 again.
            viewModel.page = viewModel.page + 1;

            if (error != null) {
                if (loadCategories) {
                    getLoadError().postValue(new BrandLoadError(error, viewModelRef.get().page,
                            BrandLoadError.BrandLoadSource.Categories));
                } else {
                    getLoadError().postValue(new BrandLoadError(error, viewModelRef.get().page,
                            BrandLoadError.BrandLoadSource.Brands));
                }
                viewModelRef.get().page = viewModelRef.get().page - 1;
                return;
            }

            List<Brand> brands = result.toBrands();
            // An empty or missing brand list is posted as a DataException under Brands, and here
            // the counter stays advanced.
            if (brands == null || brands.isEmpty()) {
                getLoadError().postValue(new BrandLoadError(new DataException(),
                        viewModelRef.get().page, BrandLoadError.BrandLoadSource.Brands));
            } else {
                getBrandsPage().postValue(new BrandsPage(brands, viewModelRef.get().page));
            }

            // Categories are read only on a reset load, and their empty case gets its own error,
            // so one answer can post two errors.
            if (loadCategories) {
                List<FilterItem> categories = result.toCategories();
                if (categories == null || categories.isEmpty()) {
                    getLoadError().postValue(new BrandLoadError(new DataException(),
                            viewModelRef.get().page, BrandLoadError.BrandLoadSource.Categories));
                } else {
                    getCategories().postValue(categories);
                }
            }
        }
    }

    /**
     * Builds the provider on first use. The keyword goes in as the w parameter only when it is
     * non-empty; page and page size are sent as strings, with the page one above the counter.
     */
    private void loadBrands(boolean reset) {
        if (brandProvider == null) {
            brandProvider = new BrandProvider();
        }
        Map<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("w", keyword);
        }
        brandProvider.fetchBrandPage(String.valueOf(page + 1), String.valueOf(pageSize), categoryId, params, new BrandOfferCallback(this, reset));
    }

    public void registerBrandService() {
        AppInitializer.getInstance().register(BrandTagApi.class);
    }
}
