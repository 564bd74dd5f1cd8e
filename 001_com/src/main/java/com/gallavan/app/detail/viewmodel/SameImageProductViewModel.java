/*
 * Requests products similar to an image and hands the outcome to two lazily created m holders, one
 * for products and one for error responses. Callers set the product id and image URL first, since
 * load reads both fields when it builds the request. The provider is created on the first load and
 * reused after that.
 */
package com.gallavan.app.detail.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.app.detail.provider.SameImageProductProvider;
import com.gallavan.app.enty.SimilarProduct;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class SameImageProductViewModel extends AndroidViewModel {

    private m<List<SimilarProduct>> productsLiveData;
    private m<ApiResponse> errorLiveData;

    private SameImageProductProvider provider;
    private String imageUrl;
    private String productId;


    public SameImageProductViewModel(Application application) {
        super(application);
    }

    /**
     * Created on first access, so observers and the callback share one instance.
     */
    public m<List<SimilarProduct>> getProductsLiveData() {
        if (productsLiveData == null) {
            productsLiveData = new m<>();
        }
        return productsLiveData;
    }

    public m<ApiResponse> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new m<>();
        }
        return errorLiveData;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void load() {
        requestProducts();
    }

    private void requestProducts() {
        if (provider == null) {
            provider = new SameImageProductProvider();
        }
        provider.request(productId,this.imageUrl,new ImageSearchCallback(this));
    }

    /**
     * Keeps the view model only weakly and drops the result once it has been collected. A non-null
     * response counts as failure and only it is passed on; the result is converted to products
     * only when response is null.
     */
    private class ImageSearchCallback implements SameImageProductProvider.ResultCallback {


        private WeakReference<SameImageProductViewModel> viewModelRef;

        public ImageSearchCallback(SameImageProductViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(SameImageProductProvider.Result result, ApiResponse response) {
            if (this.viewModelRef.get() == null) {
                return;
            }
            if (response != null) {
                getErrorLiveData().a(response);
                return;
            }
            List<SimilarProduct> products = result.toProducts();
            getProductsLiveData().a(products);
        }
    }
}
