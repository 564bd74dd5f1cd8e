/*
 * Loads pages of rebuy products through RebuyProvider and reports each page or failure through
 * LiveData objects that are created on first request. refresh resets the page field inherited from
 * GWDListAndroidViewModel, and loadMore keeps it. Both go through loadPage, which requests page +
 * 1 with the inherited pageSize. RebuyResultHandler holds the view model weakly, advances page,
 * and publishes either a ProductPage or an ErrorState, each tagged with the page number it belongs
 * to.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.home.model.RebuyProduct;
import com.gallavan.app.home.provider.RebuyProvider;
import com.gallavan.core.exception.DataException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desc: 再次购买（废弃）
 */
@Deprecated
public class RebuyViewModel extends GWDListAndroidViewModel {

    private MutableLiveData<ProductPage> productsLive;
    private MutableLiveData<ErrorState> errorLive;

    private RebuyProvider provider;

    /**
     * The LiveData is created on the first call and the same instance is returned on every later
     * call.
     */
    public MutableLiveData<ProductPage> getProducts() {
        if (productsLive == null) {
            productsLive = new MutableLiveData<>();
        }
        return productsLive;
    }

    public MutableLiveData<ErrorState> getErrors() {
        if (errorLive == null) {
            errorLive = new MutableLiveData<>();
        }
        return errorLive;
    }

    public RebuyViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        // page comes from the base class; 0 makes the next request ask for page "1".
        page = 0;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    private void loadPage() {
        if (provider == null) {
            provider = new RebuyProvider();
        }
        provider.loadRebuy(String.valueOf(page + 1), String.valueOf(pageSize), new RebuyResultHandler(this));
    }

    /**
     * Wraps a product list together with the page number it was loaded for.
     */
    public static class ProductPage extends GWDListAndroidViewModel.PageData<List<RebuyProduct>> {

        public ProductPage(List<RebuyProduct> rebuyProducts, int page) {
            super(rebuyProducts, page);
        }
    }

    /**
     * page holds the number of the page that was requested. For example, page 0 asks for "1", a
     * failure reports page 1, and the field then drops back to 0.
     */
    public static class ErrorState {
        public int page;
        public Exception error;

        public ErrorState(Exception error, int page) {
            this.error = error;
            this.page = page;
        }
    }

    private class RebuyResultHandler implements RebuyProvider.RebuyCallback {
        private WeakReference<RebuyViewModel> viewModelRef;

        public RebuyResultHandler(RebuyViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(RebuyProvider.NetResult data, Exception e) {
            if (viewModelRef.get() == null) {
                return;
            }

            RebuyViewModel viewModel = viewModelRef.get();
            // The page is advanced before the error check so that the ErrorState carries the
            // requested page number; it is undone right after on failure.
            viewModel.page++;
            if (e != null) {
                getErrors().setValue(new ErrorState(e, viewModelRef.get().page));
                viewModel.page--;
                return;
            }

            List<RebuyProduct> products = data.toProducts();
            // A null or empty list is reported as an DataException. Unlike a failure, it
            // leaves page advanced.
            if (products == null || products.isEmpty()) {
                getErrors().setValue(new ErrorState(new DataException(), viewModelRef.get().page));
                return;
            }

            // On success page stays advanced, so the next loadMore asks for the following page.
            getProducts().setValue(new ProductPage(products, viewModelRef.get().page));
        }
    }
}
