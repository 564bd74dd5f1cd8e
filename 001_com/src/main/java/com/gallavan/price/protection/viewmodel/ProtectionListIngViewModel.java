/*
 * Runs the same paging flow as the ended list, but requests it with "1" and marks every returned
 * product as not ended. IngListCallback is static and reaches the model's holders only through its
 * weak reference, so a reply after the model is collected is ignored.
 */
package com.gallavan.price.protection.viewmodel;

import android.app.Application;

import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.price.protection.model.ProtectionProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProtectionListIngViewModel extends ProtectionListViewModel {

    public ProtectionListIngViewModel(Application application) {
        super(application);
    }

    private static class IngListCallback implements ProtectionListProvider.PageListener {

        private WeakReference<ProtectionListIngViewModel> modelRef;

        public IngListCallback(ProtectionListIngViewModel model) {
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void onPageLoaded(ProtectionListProvider.Result result, ApiResponse error) {
            if (modelRef.get() == null) { return; }

            // Raised first so errors and pages carry the requested number, then undone on error so
            // reload asks for the same page: page 0 requests 1, fails, reports page 1 and goes
            // back to 0.
            modelRef.get().page++;
            if (error != null) {
                modelRef.get().getPageError().a(new PageResponse(modelRef.get().page, error));
                modelRef.get().page--;
            } else {
                List<ProtectionProduct> products = result.getProducts();
                if (products != null && !products.isEmpty()) {
                    modelRef.get().getPageError().a((PageResponse) null);
                    for (ProtectionProduct p : products) {
                        p.setEnded(false);
                    }
                    modelRef.get().getProductPages().a(new ProductPage(modelRef.get().page, products));
                } else {
                    // A null or empty list gives an EMPTY response and keeps the advanced page.
                    modelRef.get().getPageError().a(new PageResponse(modelRef.get().page, new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "")));
                }
            }
        }
    }

    @Override
    protected void loadPage() {
        if (provider == null) {
            provider = new ProtectionListProvider();
        }
        provider.loadList(String.valueOf(page + 1), String.valueOf(pageSize), "1", new ProtectionListIngViewModel.IngListCallback(this));
    }
}
