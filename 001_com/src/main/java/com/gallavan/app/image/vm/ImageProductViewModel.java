/*
 * Loads same-item products through ImageSameProvider and publishes either the list or an error.
 * The provider is created on the first call and reused afterwards. A request error is posted as
 * is. A missing or empty product list becomes a DataException, so observers of the list only ever
 * get a non-empty list. postValue is used so that the callback can run on any thread.
 */
package com.gallavan.app.image.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.image.model.ImageProduct;
import com.gallavan.app.image.provider.ImageSameProvider;
import com.gallavan.core.exception.DataException;

import java.util.List;

public class ImageProductViewModel extends ViewModel {

    private ImageSameProvider imageSameProvider;
    private MutableLiveData<List<ImageProduct>> productsLiveData;
    private MutableLiveData<Exception> errorLiveData;


    /**
     * 加载商品列表。
     */
    public void loadProducts() {
        if (imageSameProvider == null) {
            imageSameProvider = new ImageSameProvider();
        }

        imageSameProvider.request(new ImageSameProvider.Callback() {
            @Override
            public void onGetImageSameProduct(ImageSameProvider.Result result, Exception error) {
                if (error != null) {
                    getErrorLiveData().postValue(error);
                    return;
                }

                // When error is null the provider has already checked that result is non-null, so
                // this call cannot hit a null result.
                List<ImageProduct> products = result.getProducts();
                if (products == null || products.isEmpty()) {
                    getErrorLiveData().postValue(new DataException());
                    return;
                }

                getProductsLiveData().postValue(products);
            }
        });
    }

    /**
     * 相似商品的列表。
     * @return  相似商品的列表。
     */
    public MutableLiveData<List<ImageProduct>> getProductsLiveData() {
        // Created lazily so that observers and the callback get the same instance, whichever is
        // first.
        if (productsLiveData == null) {
            productsLiveData = new MutableLiveData<>();
        }

        return productsLiveData;
    }

    /**
     * 获取商品列表时的错误信息。
     *
     * @return  商品列表的错误信息。
     */
    public MutableLiveData<Exception> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }

        return errorLiveData;
    }
}
