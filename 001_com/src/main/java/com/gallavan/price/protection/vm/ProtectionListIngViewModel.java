/*
 * Loads pages of products for one list status, passing "1" as the third argument to the provider.
 * loadList asks for the page after page, and the callback changes page and then reports through
 * pageLoadData and pageProductsData. The callback holds the model only weakly, so a request still
 * running does not keep it alive, and a late result is dropped.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;

import com.gallavan.core.exception.ApiError;
import com.gallavan.price.protection.model.ProtectionProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProtectionListIngViewModel extends ProtectionListViewModel {

    public ProtectionListIngViewModel(Application app) {
        super(app);
    }

    @Override
    protected void loadList() {
        // The provider is made on the first load and then reused.
        if (provider == null) {
            provider = new ProtectionListProvider();
        }
        // Asks for the page after page: with page 2 it sends "3" with pageSize as the size.
        provider.requestList(String.valueOf(page + 1), String.valueOf(pageSize), "1", new WeakPageCallback(this));
    }

    private static class WeakPageCallback implements ProtectionListProvider.ListCallback {

        private WeakReference<ProtectionListIngViewModel> modelRef;

        public WeakPageCallback(ProtectionListIngViewModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void onResult(final ProtectionListProvider.Result result, final ApiError error) {
            if (modelRef.get() == null) {
                return;
            }
            // Page is raised first so events carry the number just requested; on error it is then
            // lowered, so a retry asks for the same page.
            modelRef.get().page += 1;
            if (error != null) {
                modelRef.get().pageLoadData().a(new PageLoadEvent(modelRef.get().page, error));
                modelRef.get().page -= 1;
                return;
            }
            List<ProtectionProduct> products = result.getProducts();
            // A null or empty list is sent as an EMPTY error, but page stays raised.
            if (products == null || products.isEmpty()) {
                ApiError error1 = new ApiError(ApiError.ErrorType.EMPTY, "");
                modelRef.get().pageLoadData().a(new PageLoadEvent(modelRef.get().page, error1));
                return;
            }

            // A null load event goes out before the products.
            modelRef.get().pageLoadData().a((PageLoadEvent) null);
            for (ProtectionProduct product : products) {
                // Fetched items start unchecked.
                product.setChecked(false);
            }
            modelRef.get().pageProductsData().a(new PageProductsEvent(modelRef.get().page, products));
        }
    }

}
