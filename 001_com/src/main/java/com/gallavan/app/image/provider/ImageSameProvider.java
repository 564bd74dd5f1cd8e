/*
 * Sends a signed GET request to app/searchImgSam and reports the outcome to a Callback as either a
 * Result or an Exception. Network failures reach the callback through a NetWorkError. In the
 * response handler, a null body or null data throws a DataException instead of calling the
 * callback. Only a non-null data object is passed on, with a null error. Result turns the returned
 * list entries into ImageProduct objects.
 */
package com.gallavan.app.image.provider;

import com.gallavan.app.image.model.ImageProduct;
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

public class ImageSameProvider {

    /**
     * Exactly one of the two arguments is non-null when called from request.
     */
    public interface Callback {
        /**
         * 获取以图找同的商品
         *
         * @param result 请求成功的结果。
         * @param error  请求失败的错误信息。
         */
        void onGetImageSameProduct(Result result, Exception error);
    }

    /**
     * 发起以图找同的请求。
     *
     * @param callback 请求的结果抛回。
     */
    public void request(Callback callback) {
        // needSign(true) makes the built client sign this request. The Api interface below
        // supplies the endpoint.
        Observable<GWDTResponse<Result>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(ImageSameProvider.Api.class)
                .requestSearchImgSam();

        // A null callback is allowed; both paths then discard the outcome.
        NetWorkError netWorkError = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onGetImageSameProduct(null, e);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> resultGWDTResponse) throws Exception {
                // Throwing here means the callback is not called for an empty response; the error
                // is left to the network client.
                if (resultGWDTResponse == null) {
                    throw new DataException();
                }
                if (resultGWDTResponse.data == null) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onGetImageSameProduct(resultGWDTResponse.data, null);
                }
            }
        }.hasConfig(), netWorkError);
    }

    /**
     * 以图找同的请求接口
     */
    private interface Api {
        /**
         * The endpoint takes no parameters, so the search has no input from this method.
         */
        @GET("app/searchImgSam")
        Observable<GWDTResponse<Result>> requestSearchImgSam();
    }

    /**
     * 以图找同请求的结果。
     */
    public static class Result {
        /**
         * 接口的结果列表。
         */
        public List<ListResult> list;

        /**
         * 获取列表中的商品列表
         *
         * @return 转换后的商品列表。
         */
        public List<ImageProduct> getProducts() {
            // A missing list gives null, while an empty list gives an empty product list; callers
            // must treat both as no results.
            if (list == null) {
                return null;
            }

            List<ImageProduct> products = new ArrayList<>();
            // Produces one product per entry, in the same order as the response.
            for (ListResult listResult : list) {
                products.add(listResult.toProduct());
            }

            return products;
        }

        /**
         * 列表的结果
         */
        private class ListResult {
            public String img;
            public Tip tip;
            public String tle;

            /**
             * 转换成商品信息
             *
             * @return 商品信息。
             */
            public ImageProduct toProduct() {
                ImageProduct merchandise = new ImageProduct("");
                // A null tip leaves both the description and the background colour null.
                merchandise.setDesc(tip == null ? null : tip.t);
                merchandise.setTitle(tle);
                merchandise.setBackgroundColor(tip != null ? tip.c : null);
                merchandise.setImageUrl(img);

                return merchandise;
            }

            /**
             * 接口返回JSON中，商品信息中的活动说明
             */
            private class Tip {
                /**
                 * Copied into the product's background colour by toProduct.
                 */
                public List<String> c;
                public String t;
            }
        }
    }
}
