/*
 * Fetches three kinds of data for the search home screen: a hot list, hot products and keyword
 * suggestions. Each request builds an unsigned Retrofit service from the Api interface and hands
 * the resulting Observable to the shared NetWorkClient, along with a success consumer and a
 * failure handler. Every callback reports through one method whose result is null on failure and
 * whose exception is null on success. Suggestion requests are tagged "suggest", so cancelSuggest
 * can drop one that is still in flight before a new keyword is sent.
 */
package com.gallavan.app.search.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class SearchHomeProvider {

    public void requestHot(final HotCallBack callBack) {

        // The builder chain runs once per call, so each request gets a freshly created Api
        // instance.
        Observable<NetworkResult> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder().create(Api.class).loadHot();

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onGetDone(null, e);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<NetworkResult>() {
            @Override
            public void response(NetworkResult result) throws Exception {

                // A null body throws DataException instead of reaching the callback, so the
                // success path never delivers a null result.
                if (result == null) {
                    throw new DataException();
                }

                if (callBack != null) {
                    callBack.onGetDone(result, null);
                }
            }
        }, error);

    }

    public void requestHotProduct(final HotProductCallback callback) {
        Observable<HotProductResult> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder().create(Api.class).appHotPart();

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<HotProductResult>() {
            @Override
            public void response(HotProductResult result) throws Exception {
                // The three checks together mean callback sees success only when the list has at
                // least one item; a null or empty list throws DataException instead.
                if (result == null) {
                    throw new DataException();
                }

                if (result.list == null) {
                    throw new DataException();
                }

                if (result.list.isEmpty()) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onGetDone(result, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onGetDone(null, e);
                }
            }
        });

    }

    /**
     * This only matches calls registered through tag("suggest") in requestSuggest; other requests
     * carry no tag here.
     */
    public void cancelSuggest() {
        NetWorkClient.getInstance().cancleTag("suggest");
    }

    public void requestSuggest(String keyword, final SuggestCallBack callBack) {

        // A null or empty keyword fails at once with a DataException, and no request is built or
        // sent.
        if (TextUtils.isEmpty(keyword)) {
            if (callBack != null) {
                callBack.onSuggestGetDone(null, new DataException());
            }
            return;
        }

        Observable<String> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder().create(Api.class).suggest(keyword);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSuggestGetDone(null, e);
                }
            }
        };

        // The tag is applied before call, so this request becomes cancellable through
        // cancelSuggest.
        NetWorkClient.getInstance().tag("suggest").call(observable, new GWDConsumerResponse<String>() {
            @Override
            public void response(String s) throws Exception {

                // The body arrives as a raw String because Api.suggest declares
                // Observable<String>.
                if (s == null) throw new DataException();

                // For an empty body, list is never assigned and stays null, yet the result is
                // still reported as a success.
                SuggestResult result = new SuggestResult();

                // one suggestion per line
                if (!s.isEmpty()) {
                    // For example, "phone\nphone case" yields the two entries "phone" and "phone
                    // case".
                    result.list = s.split("\n");
                }

                if (callBack != null) {
                    callBack.onSuggestGetDone(result, null);
                }

            }
        }, error);
    }

    public interface HotCallBack {
        /**
         * The default body does nothing, so implementers only need to override it when they handle
         * the result.
         */
        default void onGetDone(NetworkResult result, Exception e) {

        }
    }

    public interface HotProductCallback {
        void onGetDone(HotProductResult result, Exception e);
    }

    public interface SuggestCallBack {
        void onSuggestGetDone(SuggestResult results, Exception e);
    }

    public static class NetworkResult extends GWDTResponse {
        public List<String> list;
    }

    public static class SuggestResult extends GWDTResponse {
        public String[] list;
    }

    public static class HotProductResult extends GWDTResponse {
        public List<HotProduct> list;

        /**
         * Returns null when list is null. Otherwise it keeps every non-null product in order, so
         * three entries with one null product give a list of two.
         */
        public List<QWProduct> toProducts() {
            if (list == null) return null;

            List<QWProduct> products = new ArrayList<>();
            for (HotProduct hotProduct : list) {
                QWProduct product = hotProduct.product();
                if (product == null) continue;

                products.add(product);
            }

            return products;
        }

        /**
         * The class is a non-static inner class of HotProductResult, and each instance builds its
         * product by passing "hot" to createProduct.
         */
        private class HotProduct extends ListProductResponse {
            public QWProduct product() {
                return createProduct("hot");
            }
        }
    }

    /**
     * Every endpoint sends the same "base_url:app" header, and each method returns an Observable
     * that NetWorkClient subscribes to.
     */
    private interface Api {

        @Headers({"base_url:app"})
        @GET("app/chaquanbao_label")
        Observable<NetworkResult> loadHot();

        @Headers({"base_url:app"})
        @GET("suggest.php")
        Observable<String> suggest(@Query("q") String query);


        @Headers({"base_url:app"})
        @GET("app/HotPart")
        Observable<HotProductResult> appHotPart();
    }
}
