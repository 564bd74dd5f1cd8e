/*
 * Pages through author products, twenty at a time, sending the extras that the inherited parse
 * call fills. It publishes each page or failure through LiveData that is created on first use.
 * load starts again from page one, and loadMore asks for the page after the last successful one.
 * Results go out with postValue, so observers receive them on the main thread.
 */
package com.gallavan.app.detail.vm;

import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.detail.provider.AuthorProductProvider;
import com.gallavan.app.detail.provider.SubProductProvider;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.exception.ApiException;

import java.util.List;

@Deprecated
public class AuthorProductViewModel extends CategoryParamViewModel {
    /**
     * Number of pages loaded so far. It is zero after load, so the next request asks for pg + 1.
     */
    private int pg;
    private int ps = 20;
    private AuthorProductProvider productProvider;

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
            productProvider = new AuthorProductProvider();
        }

        // extras stays null until parse has run with a non-empty URI.
        productProvider.request(String.valueOf(pg + 1), String.valueOf(ps), extras,
                new SubProductProvider.CallBack() {
                    @Override
                    public void onProductsGetDone(SubProductProvider.Result result, ApiException e) {
                        // Counted up before the outcome is checked so that Error and Data carry
                        // the page just requested. On failure it is wound back, so loadMore
                        // retries that page.
                        pg = pg + 1;
                        if (e != null) {
                            getErrorMutableLiveData().postValue(new Error(pg, e));
                            pg = pg - 1;
                            return;
                        }

                        List<UrlProduct> products = result.toProducts();
                        // A missing or empty page is reported as an error with state EMPTY, and pg
                        // stays advanced.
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
         * True only for page 1, the first page fetched after load.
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
