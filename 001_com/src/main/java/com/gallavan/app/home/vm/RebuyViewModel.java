package com.gallavan.app.home.vm;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.home.model.RebuyProduct;
import com.gallavan.app.home.provider.RebuyProvider;
import com.gallavan.core.common.EmptyResultException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desc: 再次购买（废弃）
 */
@Deprecated
public class RebuyViewModel extends GWDListAndroidViewModel {

    private m<ProductPage> productsLive;
    private m<ErrorState> errorLive;

    private RebuyProvider provider;

    /**
     * Created on first use, so callers always get the same non-null holder.
     */
    public m<ProductPage> getProducts() {
        if (productsLive == null) {
            productsLive = new m<>();
        }
        return productsLive;
    }

    public m<ErrorState> getErrors() {
        if (errorLive == null) {
            errorLive = new m<>();
        }
        return errorLive;
    }

    public RebuyViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        page = 0;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    /**
     * page is a 0-based count of the pages loaded so far. The request asks for page + 1.
     */
    private void loadPage() {
        if (provider == null) {
            provider = new RebuyProvider();
        }
        provider.loadRebuy(String.valueOf(page + 1), String.valueOf(pageSize), new RebuyResultHandler(this));
    }

    public static class ProductPage extends PageResult<List<RebuyProduct>> {

        public ProductPage(List<RebuyProduct> rebuyProducts, int page) {
            super(rebuyProducts, page);
        }
    }

    public static class ErrorState {
        /**
         * This is the 1-based page number the failed request asked for.
         */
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
            // The page is counted first, so the error records the page that was attempted. It is
            // then rolled back so a retry asks for the same page.
            viewModel.page++;
            if (e != null) {
                getErrors().a(new ErrorState(e, viewModelRef.get().page));
                viewModel.page--;
                return;
            }

            List<RebuyProduct> products = data.toProducts();
            // A null or empty list is reported as an EmptyResultException. Unlike a failure, it
            // leaves page advanced.
            if (products == null || products.isEmpty()) {
                getErrors().a(new ErrorState(new EmptyResultException(), viewModelRef.get().page));
                return;
            }

            getProducts().a(new ProductPage(products, viewModelRef.get().page));
        }
    }
}
