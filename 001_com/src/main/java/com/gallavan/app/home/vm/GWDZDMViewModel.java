/*
 * Loads pages of ZDM products from ZDMProvider for one category key and publishes them on LiveData
 * streams. Non-empty pages go to productsLiveData, failures and empty pages go to stateLiveData as
 * LoadState, and category filters go to categoriesLiveData when requested. refresh and reset start
 * again from the first page, and loadMore asks for the next one, using the inherited page counter
 * and the last product received as a cursor. Results come back through ProviderCallback, which
 * advances the counter on each response and rolls it back on failure.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import android.text.TextUtils;

import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.net.ZDMProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class GWDZDMViewModel extends GWDListAndroidViewModel {

    private MutableLiveData<List<FilterItem>> categoriesLiveData;

    private MutableLiveData<LoadState> stateLiveData;
    private MutableLiveData<ProductPage> productsLiveData;
    private String categoryKey;

    private ZDMProvider provider;
    private ZDMProduct cursorProduct;

    public MutableLiveData<LoadState> getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }

        return stateLiveData;
    }

    public MutableLiveData<ProductPage> getProductsLiveData() {
        if (productsLiveData == null) {
            productsLiveData = new MutableLiveData<>();
        }

        return productsLiveData;
    }

    public MutableLiveData<List<FilterItem>> getCategoriesLiveData() {
        if (categoriesLiveData == null) {
            categoriesLiveData = new MutableLiveData<>();
        }
        return categoriesLiveData;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public boolean hasCategories() {
        if (categoriesLiveData == null) {
            return false;
        }

        if (categoriesLiveData.getValue() == null) {
            return false;
        }

        return !categoriesLiveData.getValue().isEmpty();
    }

    public boolean hasCursor() {
        return cursorProduct != null;
    }

    public GWDZDMViewModel(Application application) {
        super(application);
    }

    /**
     * Unlike refresh, reset also drops the category key and asks the provider for category filters
     * along with the first page.
     */
    public void reset() {
        this.page = 0;
        this.categoryKey = null;
        this.cursorProduct = null;
        loadPage(true);
    }

    public void refresh() {
        this.page = 0;
        this.cursorProduct = null;
        loadPage(false);
    }

    public void loadMore() {
        loadPage(false);
    }

    private void loadPage(final boolean loadCategories) {
        if (provider == null) {
            provider = new ZDMProvider();
        }

        // From the second page on, the last loaded product's time (in seconds) is the cursor
        String lastTime = "";
        // For example, an update time of 90500 ms becomes "90" by integer division. Anything under
        // 1000 ms gives 0, and then no time is sent.
        if (page >= 1 && cursorProduct != null) {
            Long ts = cursorProduct.getUpdateTime() / 1000;
            if (ts != null && ts > 0) {
                lastTime = String.valueOf(ts);
            }
        }

        Map<String, String> extra = new HashMap<>();
        // The cursor's "_sp" value goes with the request when present; extra.get returns null when
        // it is absent.
        if (this.cursorProduct != null && this.cursorProduct.getSp() != null) {
            extra.put("_sp", cursorProduct.getSp());
        }

        final ProviderCallback callback = new ProviderCallback(this, loadCategories);
        // The requested page is one past the last page received, so page 0 after a refresh asks
        // for page 1. The success and error handlers both feed the same ProviderCallback.
        provider.requestProductList(this.page + 1, this.pageSize, categoryKey, loadCategories, null, extra.get("_sp"),
                false, false, null, false, null, TextUtils.isEmpty(lastTime) ? null : lastTime, null, handlers -> {
                    handlers.handleSuccess(result -> {
                        callback.onResult(result, null);
                        return Unit.INSTANCE;
                    });
                    handlers.handleError(e -> {
                        callback.onResult(null, e);
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
    }

    public static class LoadState {

        public Exception error;
        public int page;
        public LoadType type;

        public LoadState(Exception error, int page, LoadType type) {
            this.error = error;
            this.page = page;
            this.type = type;
        }

        public enum LoadType {
            Categories,
            Products
        }
    }

    public static class ProductPage extends GWDListAndroidViewModel.PageData<List<ZDMProduct>> {

        public ProductPage(List<ZDMProduct> value, int page) {
            super(value, page);
        }
    }

    private class ProviderCallback {

        /**
         * onResult returns without touching any state once this reference is cleared.
         */
        private WeakReference<GWDZDMViewModel> modelRef;
        private boolean loadCategories;
        public ProviderCallback(
                GWDZDMViewModel viewModel,
                boolean loadCategories
        ) {
            this.modelRef = new WeakReference<>(viewModel);
            this.loadCategories = loadCategories;
        }

        public void onResult(ZDMProvider.ZDMResponse result, Exception e) {
            if (this.modelRef == null) {
                return;
            }

            if (this.modelRef.get() == null) {
                return;
            }

            GWDZDMViewModel viewModel = this.modelRef.get();

            // The counter moves before anything is posted so that LoadState and ProductPage carry
            // the new page number. On error it is moved back, so a failed page 1 after a refresh
            // leaves page at 0 and the next request asks for page 1 again.
            viewModel.page += 1;
            if (e != null) {
                // The error's type records whether this request also asked for categories, so a
                // Products observer ignores failures of a reset.
                if (this.loadCategories) {
                    getStateLiveData().setValue(new LoadState(e, modelRef.get().page, LoadState.LoadType.Categories));
                } else {
                    getStateLiveData().setValue(new LoadState(e, modelRef.get().page, LoadState.LoadType.Products));
                }
                modelRef.get().page -= 1;
                return;
            }
            List<ZDMProduct> products = result.getZDMProductList();
            if (products == null) {
                products = new ArrayList<>();
            }

            // The last product of a non-empty page becomes the cursor for the next page; an empty
            // page keeps the old cursor but still advances the counter.
            if (!products.isEmpty()) {
                modelRef.get().cursorProduct = products.get(products.size() - 1);
            }
            // An empty page is reported as DataException on the state stream. The product
            // stream only receives non-empty pages.
            if (products == null || products.isEmpty()) {
                getStateLiveData().setValue(new LoadState(new DataException(), modelRef.get().page, LoadState.LoadType.Products));
            } else {
                getProductsLiveData().setValue(new ProductPage(products, modelRef.get().page));
            }

            // Categories are published only for requests that asked for them, as an empty list
            // when the response has none.
            if (this.loadCategories) {
                List<FilterItem> items = result.getCategoryFilters();
                if (items == null) {
                    items = new ArrayList<>();
                }
                modelRef.get().getCategoriesLiveData().setValue(items);
            }

        }
    }
}
