/*
 * Fetches product lists and rebate product data over two signed network calls and hands each
 * result to a callback supplied by the caller. request runs the wool_hot GET, checks that the
 * parsed Response converts to a non-empty QWProduct list, and then passes the Response itself on.
 * requestRebateProduct posts a keys string, checks the hand-parsed JSON status code, and returns
 * the string value of data.map. Both success handlers signal bad payloads by throwing. Failures
 * reported through NetWorkError reach the callback as a null result together with the exception.
 */
package com.gallavan.app.user.task.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RebateProductProvider {

    // region Get
    public void request(String ske,NetCallback callback) {
        // The sign flag is enabled on the builder. The Observable carries the wool_hot response
        // body mapped onto Response, with ske sent as a query parameter.
        Observable<Response> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).requestWoolHot(ske);
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<Response>() {
            @Override
            public void response(Response response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                // The conversion here only validates the payload. A missing list field (null) or a
                // list that yields no products throws DataException. The converted list is then
                // discarded, so the caller receives the raw Response and must call toQWProduts
                // again to get products.
                List<QWProduct> list = response.toQWProduts();
                if (list == null) {
                    throw new DataException();
                }
                if (list.isEmpty()) {
                    throw new DataException();
                }
                // With a null callback a successful result is silently dropped; the same holds for
                // the failure path below.
                if (callback != null) {
                    callback.onGetDone(response, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                if (callback != null) {
                    callback.onGetDone(null, exception);
                }
            }
        });
    }
    // endregion

    // region Rebate Product
    /**
     * 获取返利产品参数
     */
    public void requestRebateProduct(String keys,OnRebateProductCallback callback) {
        // Null or empty keys returns at once with no network call and no callback, so the caller
        // is never notified.
        if (TextUtils.isEmpty(keys)) { return; }
        Observable<String> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).requestRebateProduct(keys);
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<String>() {
            @Override
            public void response(String s) throws Exception {
                // The body arrives as a plain string and is parsed by hand. For example
                // {"code":0,"msg":"x"} throws CodeException(0,"x"), and only code 1 proceeds.
                // getInt and getString throw JSONException when a field is missing.
                JSONObject root = new JSONObject(s);
                int code = root.getInt("code");
                String msg = root.getString("msg");
                if (code != 1) {
                    throw new CodeException(code,msg);
                }
                JSONObject dataJSON = root.getJSONObject("data");
                if (dataJSON == null) {
                     throw new DataException();
                }
                // getString throws when map is absent, so a success callback always carries a
                // non-null map string.
                String map = dataJSON.getString("map");
                if (callback != null) {
                    callback.onRebateProductGetDone(map,null);
                }
            }
        }.hasConfig(), new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                if (callback != null) {
                    callback.onRebateProductGetDone(null,exception);
                }
            }
        });
    }
    // endregion

    // region Api/Callback/Response
    private interface Api {

        /**
         * op=rebate is fixed in the path and only ske varies per call.
         */
        @GET("app/wool_hot?op=rebate")
        Observable<Response> requestWoolHot(@Query("ske")String ske);

        /**
         * A form-encoded POST with a single keys field, with a base_url header set to user.
         */
        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("Show/RebateProduct")
        Observable<String> requestRebateProduct(@Field("keys")String keys);
    }

    /**
     * From request, success passes the Response with a null exception, and failure passes a null
     * Response with the reported exception.
     */
    public interface NetCallback {
        void onGetDone(Response response, Exception exception);
    }

    public interface OnRebateProductCallback {
        void onRebateProductGetDone(String map,Exception exception);
    }

    /**
     * Response mirrors the wool_hot JSON: one ListResponse per product in list, turned into app
     * models by toQWProduts.
     */
    public static class Response {
        public List<ListResponse> list;

        private static class ListResponse {

            public String id;
            public String p;
            public String dp_id;

            public String title;
            public String img_url;
            public String crate;
            public String share_url;
            public String item_url;

            public Integer site_id;
            public String site_name;
            public String site_icon;

            public Long recent_sales_cnt;
            public Long day_sales_cnt;
            public Long sales_cnt;

            public String tab;

            public Double rebate;
            public Double org_price;
            public Double price;

            public RebateResponse r;
            /**
             * The JSON key coupon is bound to couponResponse through Gson's SerializedName. r
             * holds the rebate object under its raw key.
             */
            @SerializedName("coupon")
            public CouponResponse couponResponse;

            private class RebateResponse {
                public Double rebate;
                public Double expand;

                /**
                 * The rebate amount becomes the Rebate price, and expand is copied unchanged. Both
                 * may be null if the JSON omits them.
                 */
                public Rebate toRebate() {
                    Rebate result = new Rebate();
                    result.setPrice(rebate);
                    result.setExpand(expand);
                    return result;
                }
            }

            private class CouponResponse {
                public Double value;
                public String url;
                public String rate;
                public String detail;

                /**
                 * Only value, url and detail are carried over into Coupon. rate is kept on this
                 * object alone.
                 */
                public Coupon toCoupon() {
                    Coupon result = new Coupon();
                    result.price = value;
                    result.url = url;
                    result.detail = detail;
                    return result;
                }
            }

            /**
             * Builds a QWProduct keyed by dp_id. item_url fills both the url and the union url,
             * and org_price fills all three original and list price fields. The site fields are
             * gathered into a new Market. Coupon and rebate stay unset when their JSON objects are
             * absent.
             */
            public QWProduct toQWProduct() {
                QWProduct result = new QWProduct(dp_id);

                result.setFrom(p);
                result.setTitle(title);
                result.setImageUrl(img_url);
                result.setUrl(item_url);
                result.setUnionUrl(item_url);
                result.setShareUrl(share_url);

                result.setPrice(price);
                result.setListPrice(org_price);
                result.setOriginalPrice(org_price);
                result.setListOrginalPrice(org_price);
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                result.setMarket(market);

                if (couponResponse != null) {
                    Coupon coupon = couponResponse.toCoupon();
                    result.setCoupon(coupon);
                    // The same Coupon instance is set as both the detail coupon and the list
                    // coupon.
                    result.setListCoupon(coupon);
                }
                if (r != null) {
                    result.setRebate(r.toRebate());
                }

                // Every product converted here is tagged with source=fanli_set in its parameter
                // map.
                Map<String,String> paramMap = new HashMap<>();
                paramMap.put("source", "fanli_set");
                result.setParamMap(paramMap);

                return result;
            }

        }

        /**
         * Returns null when list is absent, and an empty list when list is empty. request treats
         * both cases as DataException.
         */
        public List<QWProduct> toQWProduts() {
            if (list == null) { return null; }
            List<QWProduct> result = new ArrayList<>();
            for (ListResponse listResponse : list) {
                QWProduct model = listResponse.toQWProduct();
                if (model == null) {
                    continue;
                }
                result.add(model);
            }
            return result;
        }
    }
    // endregion
}
