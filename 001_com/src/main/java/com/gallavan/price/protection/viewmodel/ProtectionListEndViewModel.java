/*
 * Loads the ended price-protection list one page at a time and publishes each page, or a per-page
 * error, through the holders inherited from ProtectionListViewModel. EndListCallback updates the
 * shared page counter when the provider replies and marks every returned product as ended. The
 * class also supplies two URLs from AppConfig, each with a built-in fallback.
 */
package com.gallavan.price.protection.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.gallavan.core.AppConfig;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.price.protection.model.ProtectionProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProtectionListEndViewModel extends ProtectionListViewModel{

    public ProtectionListEndViewModel(Application application) {
        super(application);
    }

    /**
     * Holds the model weakly so a reply that arrives after the model is gone is dropped. As an
     * inner class it still reports through the outer instance's getPageError and getProductPages.
     */
    private class EndListCallback implements ProtectionListProvider.PageListener {

        private WeakReference<ProtectionListEndViewModel> modelRef;

        public EndListCallback(ProtectionListEndViewModel model) {
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void onPageLoaded(ProtectionListProvider.Result result, ApiResponse error) {
            if (modelRef.get() == null) { return; }

            // The counter is raised first so the reported page is the one requested: from page 2
            // the request was for 3, an error is reported as page 3, and page drops back to 2 so
            // reload retries it.
            modelRef.get().page++;
            if (error != null) {
                getPageError().a(new PageResponse(modelRef.get().page, error));
                modelRef.get().page--;
            } else {
                List<ProtectionProduct> products = result.getProducts();
                if (products != null && !products.isEmpty()) {
                    getPageError().a((PageResponse) null);
                    for (ProtectionProduct p : products) {
                        p.setEnded(true);
                    }
                    getProductPages().a(new ProductPage(modelRef.get().page, products));
                } else {
                    // A null or empty list is reported as an EMPTY response, and unlike an error
                    // it leaves page advanced.
                    getPageError().a(new PageResponse(modelRef.get().page, new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "")));
                }
            }
        }
    }

    @Override
    protected void loadPage() {
        if (provider == null) {
            provider = new ProtectionListProvider();
        }
        // Pages are requested one-based as strings; this list passes "0" where
        // ProtectionListIngViewModel passes "1".
        provider.loadList(String.valueOf(page + 1), String.valueOf(pageSize), "0", new EndListCallback(this));
    }

    public String getPriceMatchUrl() {
        String url = AppConfig.getInstance().getValue(AppConfig.ConfigKey.JDPriceMatchUrl);
        // An empty or missing config value falls back to the built-in address; getPriceRuleUrl
        // follows the same pattern.
        if (TextUtils.isEmpty(url)) {
            url = "https://msitepp-fm.jd.com/rest/priceprophone/priceProPhoneMenu?defaultViewTab=0";
        }
        return url;
    }

    public String getPriceRuleUrl() {
        String url = AppConfig.getInstance().getValue(AppConfig.ConfigKey.JDPriceMatchRuleUrl);
        if (TextUtils.isEmpty(url)) {
            url = "https://msitepp-fm.jd.com/rest/priceprophone/pricerule";
        }
        return url;
    }
}
