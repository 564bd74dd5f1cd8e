/*
 * Loads a ranking list in one request through ProductProvider and routes the outcome. A non-empty
 * product list goes to the holder returned by getProductUrlRules. A failure or an empty result is
 * wrapped in a ResponseEvent and handed to readSavedHistory(). There is no paging, so each load
 * asks for the whole list again.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.provider.ProductProvider;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankViewModel extends BaseCopyViewModel {
    private m<List<RankProduct>> productsLiveData;
    public RankViewModel(Application application) {
        super(application);
    }

    /**
     * Creates productsLiveData on the first call and returns the same instance afterwards.
     */
    public m<List<RankProduct>> getProductUrlRules() {
        if (productsLiveData == null){
            productsLiveData = new m<List<RankProduct>>();
        }
        return productsLiveData;
    }

    public void load(){
        // productProvider is created on the first load and reused after that.
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }

        productProvider.requestProducts(new RankCallback(this));
    }

    private class RankCallback implements ProductProvider.ProductListener {
        private WeakReference<RankViewModel> viewModel;

        public RankCallback(RankViewModel model) {
            this.viewModel = new WeakReference<>(model);
        }

        @Override
        public void onResult(ProductProvider.Result result, ApiResponse error) {
            if (viewModel.get() == null) {
                return;
            }

            // Network errors and a null or empty list both travel as a ResponseEvent; the empty
            // case uses an EMPTY status with an empty message.
            if (error != null){
                ResponseEvent event = new ResponseEvent(error);
                readSavedHistory().a(event);
            }else {
                List<RankProduct> products = result.toProducts();
                if (products == null || products.isEmpty()){
                    ResponseEvent event = new ResponseEvent(new ApiResponse(ApiResponse.ResponseStatus.EMPTY,""));
                    readSavedHistory().a(event);
                }else {
                    getProductUrlRules().a(products);
                }
            }
        }
    }
}
