/*
 * Loads product introduction data for a dp_id from "app/ProductIntroduction": a shop with its
 * evaluations, item image URLs and sized image pages. A reply carrying source goes straight to the
 * callback. A reply carrying only an api address triggers a fetch of that address; the text is
 * gzip-compressed and the request is sent again with the reply's step and the compressed body,
 * repeating until source arrives. The per-instance interceptor flag, cleared by request and set
 * through setInterceptor, makes requestData return null without sending, which stops further
 * rounds. Failures in any round reach the callback with a null result.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;
import android.util.Log;

import com.gallavan.app.enty.ImagePage;
import com.gallavan.app.enty.Shop;
import com.gallavan.app.enty.Size;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkListener;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.GZIPUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ProductIntroductionProvider {

    /**
     * The default body is empty. On success result is non-null and carries a source while exp is
     * null; on failure result is null.
     */
    public interface OnIntroductionCallBack{
        default void onIhntroductionGetDone(Result result, Exception exp) { }
    }

    private static final String TAG = "ProductIntroductionProv";

    //region define net work
    public static class Result{

        public String api;
        public List<ApiOpts> api_opts;
        public String step;
        public Integer is_api;

        public SourceResult source;

        //api请求头
        public Map<String, String> headers() {
            if (api_opts == null) {
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (ApiOpts opt : api_opts) {
                headers.put(opt.k, opt.v);
            }

            return headers;
        }

        public Shop toShop(){
            if (source == null){
                return null;
            }
            return source.toShop();
        }

        /**
         * Returns the parsed list itself, so changes made by a caller also change this Result.
         */
        public List<String> toImageUrls(){
            if (source == null){
                return null;
            }
            return source.itemImages;
        }

        public List<ImagePage> toImagePages(){
            if (source == null){
                return null;
            }
            return source.toImagePages();
        }

        private class ApiOpts{
            public String k;
            public String v;
        }

        private class SourceResult{

            public ShopResult shop;
            public List<String> itemImages;
            public List<Evaluates> evaluates;
            public List<Page> pages;

            /**
             * Returns null when shop is absent; evaluations are attached after conversion and stay
             * null when none were sent.
             */
            public Shop toShop(){
                if (shop == null){
                    return null;
                }
                Shop eShop = shop.toShop();
                eShop.evaluates = toEvaluates();
                return eShop;
            }

            private List<Shop.Evaluate> toEvaluates(){
                if (evaluates == null){
                    return null;
                }
                // Keeps the reply's order, one Evaluate per entry.
                List<Shop.Evaluate> evaluateList = new ArrayList<>();
                for (Evaluates item : evaluates){
                    evaluateList.add(item.toEvaluate());
                }
                return evaluateList;
            }

            public List<ImagePage> toImagePages(){
                if (pages == null){
                    return null;
                }
                List<ImagePage> list = new ArrayList<>();
                for (Page item : pages){
                    list.add(item.toPage());
                }
                return list;
            }

            private class ShopResult{
                public String logo;
                public String name;
                public String deeplink;
                public String url;
                public Integer site_id;

                public Shop toShop(){
                    Shop eShop = new Shop();
                    eShop.icon = logo;
                    eShop.name = name;
                    // The site_id is written with %d into a fixed favicon address, and a null
                    // site_id leaves marketIcon null; deeplink and url are not copied.
                    eShop.marketIcon = site_id == null ? null : String.format("http://cdn.shop-compare.example/images/favicon/%d.png", site_id);
                    return eShop;
                }
            }

            private class Evaluates{
                public String score;
                public String title;
                public String text;

                public Shop.Evaluate toEvaluate(){
                    return new Shop.Evaluate(title, score, text);
                }
            }

            private class Page{
                public SizeResult size;
                public String url;

                public ImagePage toPage(){
                    // The page size is null when SizeResult is absent or either dimension is
                    // missing.
                    return new ImagePage(url, size == null ? null : size.toSize());
                }

                private class SizeResult{
                    public Integer w;
                    public Integer h;

                    public Size toSize(){
                        // Both width and height are required; one missing value gives null instead
                        // of a partial Size.
                        if (w != null && h != null){
                            return new Size(w, h);
                        }
                        return null;
                    }
                }
            }

        }
    }
    //endregion

    //region define api
    private interface Api {

        @POST("app/ProductIntroduction")
        @Headers("base_url:app")
        @FormUrlEncoded
        Observable<GWDTResponse<Result>> load(@FieldMap Map<String, String> params);
    }
    //endregion

    //region init request
    public Disposable request(String dp_id, String sku_id, OnIntroductionCallBack callBack){
        //初始化值
        interceptor = false;
        return requestData(dp_id, sku_id, null, null,callBack);
    }

    /**
     * Setting true stops only future rounds; a response already in flight still reaches the
     * callback when it carries source.
     */
    public void setInterceptor(boolean interceptor) {
        this.interceptor = interceptor;
    }

    //二次请求控制
    private boolean interceptor;


    private Disposable requestData( String dp_id, String sku_id, String step, String body, OnIntroductionCallBack callBack) {
        // The caller receives null instead of a Disposable and no callback is made.
        if (interceptor){
            return null;
        }
        Log.d(TAG, "requestData: Body  初始化请求");
        Map<String, String> params = new HashMap<>();
        // dp_id is always sent, even when null or empty, unlike the optional keys below.
        params.put("dp_id", dp_id);
        if (!TextUtils.isEmpty(step)) {
            params.put("step", step);
        }

        if (!TextUtils.isEmpty(sku_id)) {
            // The sku id is sent under the key "tag".
            params.put("tag", sku_id);
        }

        if (!TextUtils.isEmpty(body)) {
            params.put("body", body);
        }

        Observable<GWDTResponse<Result>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).load(params);

        // Errors of this call are passed to the callback.
        ConsumerError mError = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callBack != null){
                    callBack.onIhntroductionGetDone(null, e);
                }
            }
        };

        // One tag per round and kind of callback, so the shop and description requests don't cancel each other,
        // e.g. dp_id 123 with no sku_id and no step for the shop gives "123 null null ProductShopCallback".
        String trace = String.format("%s %s %s %s", dp_id, sku_id, step, callBack == null ? null : callBack.getClass().getSimpleName());

        return NetWorkClient.getInstance()
                .tag(trace, "detail")
                .call(observable, new GWDConsumerResponse<GWDTResponse<Result>>(){

                    @Override
                    public void response(GWDTResponse<Result> result) throws Exception {
                        // source takes precedence over api. When both are absent, an empty
                        // error is delivered.
                        if (result.data.source != null){
                            if (callBack != null){
                                callBack.onIhntroductionGetDone(result.data, null);
                            }
                        } else if (result.data.api != null) {
                            ProductIntroductionProvider.this.loadSourceByApi(result.data.api, result.data.headers(), new NetWorkListener<String>() {
                                @Override
                                public void onSuccess(String result1, Map<String, String> headers) {
                                    // The api text is gzip-compressed into the next round's body,
                                    // and that round also sends the step from this reply.
                                    String body = GZIPUtils.compress(result1);
                                    ProductIntroductionProvider.this.requestData(dp_id, sku_id, result.data.step, body,callBack);
                                }

                                @Override
                                public void onFailer(Exception exp) {
                                    if (callBack != null){
                                        callBack.onIhntroductionGetDone(null, exp);
                                    }
                                }
                            });
                        } else {
                            throw new ApiException(ApiException.State.EMPTY, "");
                        }
                    }
                }.hasConfig(), mError);
    }

    /**
     * Requests are tagged with the api address itself, so each distinct address gets its own tag.
     */
    private void loadSourceByApi(String api, Map<String, String> headers, NetWorkListener<String> listener){
        NetWorkClient.getInstance()
                .tag(api)
                .call(api, headers, true, listener);
    }
}
