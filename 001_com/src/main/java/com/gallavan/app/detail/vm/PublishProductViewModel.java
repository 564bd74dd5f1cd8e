/*
 * Pages through published products, twenty at a time, sending the extras that the inherited parse
 * call fills. It reports each page or failure through LiveData that is created on first use. load
 * restarts at page one and loadMore asks for the page after the last successful one. Results are
 * delivered with postValue, so observers see them on the main thread.
 */
package com.gallavan.app.detail.vm;

import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.detail.provider.PublishProductProvider;
import com.gallavan.app.detail.provider.SubProductProvider;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.exception.ApiException;

import java.util.List;

@Deprecated
public class PublishProductViewModel extends CategoryParamViewModel {
    /**
     * Count of pages loaded. load sets it to zero, and each request asks for pg + 1.
     */
    private int pg;
    private int ps = 20;
    private PublishProductProvider productProvider;

    private MutableLiveData<Data> dataMutableLiveData;
    private MutableLiveData<Error> errorMutableLiveData;

    public MutableLiveData<Data> getDataMutableLiveData() {
        if (dataMutableLiveData == null) {
            dataMutableLiveData = new MutableLiveData<>();
        }
        return dataMutableLiveData;
    }

    public MutableLiveData<Error> getErrorMutableLiveData() {
        if (errorMutableLiveData == null) {
            errorMutableLiveData = new MutableLiveData<>();
        }
        return errorMutableLiveData;
    }

    public void load() {
        pg = 0;
        request();
    }

    public void loadMore() {
        request();
    }

    private void request() {
        if (productProvider == null) {
            productProvider = new PublishProductProvider();
        }

        // extras is null unless parse has already run with a non-empty URI.
        productProvider.request(String.valueOf(pg + 1), String.valueOf(ps), extras,
                new SubProductProvider.CallBack() {
                    @Override
                    public void onProductsGetDone(SubProductProvider.Result result, ApiException e) {
                        // Incremented first so that Error and Data report the page that was
                        // requested. On an error it is decremented again, so the next loadMore
                        // asks for the same page.
                        pg = pg + 1;
                        if (e != null) {
                            getErrorMutableLiveData().postValue(new Error(pg, e));
                            pg = pg - 1;
                            return;
                        }

                        List<UrlProduct> products = result.toProducts();
                        // A null or empty result is posted as an error with state EMPTY, and pg
                        // keeps the advanced value.
                        if (products == null || products.isEmpty()) {
                            getErrorMutableLiveData().postValue(new Error(pg, new ApiException(ApiException.State.EMPTY, "")));
                        } else {
                            getDataMutableLiveData().postValue(new Data(pg, products));
                        }
                    }
                });
    }

    public static class Error {
        private int page;
        public ApiException e;

        /**
         * True only for page 1, the first page after load.
         */
        public boolean isFirstPage() {
            return page == 1;
        }

        public Error(int page, ApiException e) {
            this.page = page;
            this.e = e;
        }
    }

    public static class Data {
        private int page;
        public List<UrlProduct> products;

        public boolean isFirstPage() {
            return page == 1;
        }

        public Data(int page, List<UrlProduct> products) {
            this.page = page;
            this.products = products;
        }
    }
}
