/*
 * Fetches a product summary from "app/product_summary" and turns it into a UrlProduct and an
 * optional ShortLink for a GetCallback. A GET with dp_id, url, scene and extra parameters is sent
 * first. If the reply names an absolute http(s) "api" address, that address is fetched with the
 * reply's header options. The fetched body, plus the fetched response headers as JSON when
 * append_header is 1, is then posted back to the same endpoint. A POST reply that again names an
 * api repeats the fetch-and-post loop; needAppendHeader and headerJson are instance fields
 * overwritten at every api step.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;
import android.util.Pair;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkListener;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.router.search.ISearchService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class ProductInfoProvider {

    private static final String TAG = "ProductProvider";
    private String headerJson = null;
    private boolean needAppendHeader = false;

    /**
     * The default body is empty, so implementers override only what they need. On success exp is
     * null and product may still be null (see toProduct); on any failure only exp is set.
     */
    public interface GetCallback {
        default void onGetDone(UrlProduct product, ShortLink shortLink, NetworkResult result, Exception exp) { }
    }

    //region common network
    //region 定义
    private interface Apis {
        /**
         * The GET carries only query parameters. The POST sends the fetched body and header JSON
         * as form fields, while userInfo and extra parameters travel in the query string.
         */
        @GET("app/product_summary")
        Observable<NetworkResult> call(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("app/product_summary")
        Observable<NetworkResult> post(@FieldMap Map<String, String> formParams,
                                       @QueryMap Map<String, String> queryParams);
    }

    public static class NetworkResult extends GWDTResponse {
        public String sku_id;
        public String dp_id;
        public String title;
        public String img;
        public String go_url;
        public String url;
        public Integer _common;
        public String share_url;
        public String api;
        public List<ApiOpts> api_opts;
        public String step;
        /**
         * A value of 1 makes the next POST include the api response headers as JSON in form field
         * "header".
         */
        public Integer append_header;

        // 精华
        public String promo_info;// 促销标志
        public Boolean endTransfer;
        public CouponResult _coupon;
        /**
         * Stored in cents and divided by 100 in toProduct, so 1999 becomes 19.99.
         */
        public Double price;// 价格，单位为分
        public Double plus_price;// PLUS价格
        public Integer stkout;// 售罄

        public String site_name;
        public String site_icon;
        public Integer site_id;
        public String shop;
        public Integer ptype;

        public String coreword;

        public String sales_str;// 销量描述
        public String review_str;// 评论数量描述

        public LinkResult _link;// 推广链接
        public Integer puzzle;

        public Extra extra;

        private final class Extra {
            public Boolean enableWorth;// 是否支持价格雷达
            public Integer periodWorth;
        }

        private final class LinkResult {
            public String wap_link;
            public String pc_link;
        }

        /**
         * Key/value pairs that headers() turns into request headers for the api fetch.
         */
        private static class ApiOpts {
            public String k;
            public String v;
        }

        private final class CouponResult {
            public Double price;
            public Double price_group;
            public String id_sign;
            public Double limit;
            public String url;
            public Double coupon;
            public String click_url;// 兼容

            /**
             * The coupon amount comes from the coupon field, not price, and the link from
             * click_url, not url; price_group is not copied.
             */
            private Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.idSign = id_sign;
                coupon.price = this.coupon;
                coupon.url = click_url;
                coupon.limitPrice = limit;
                return coupon;
            }
        }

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

        /**
         * With fis true a product is built even for an empty dp_id; with fis false an empty dp_id
         * yields null, which the callback then receives as product.
         */
        public UrlProduct toProduct(boolean fis) {
            UrlProduct product;
            if (fis) {
                product = new UrlProduct(dp_id); // 返回空dp_id
            } else {
                if (TextUtils.isEmpty(dp_id)) {
                    return null;
                }
                product = new UrlProduct(dp_id);
            }

            product.setTitle(title);
            product.setImageUrl(img);
            product.setUnionUrl(go_url);
            product.setShareUrl(share_url);
            product.setMemberPrice(plus_price);

            product.setStkOut(stkout);
            product.setCoreword(coreword);
            product.setSalesCountStr(sales_str);
            product.setReviewCountStr(review_str);

            product.setDefaultSkuId(sku_id);

            if (site_id != null) {
                Market market = new Market(site_id);
                market.setIconUrl(site_icon);
                market.setSiteName(site_name);
                market.setShopName(shop);
                market.setPtype(ptype);
                product.setMarket(market);
            }

            product.setEndTransfer(endTransfer);
            product.setRecommend(promo_info);
            product.setPromotionType(puzzle);

            product.setUrl(url);
            if (_coupon != null) {
                product.setCoupon(_coupon.toCoupon());
                product.setIdSign(_coupon.id_sign);
            }

            // A null, zero or negative price leaves both price fields unset; 1999 sets price and
            // original price to 19.99.
            if (price != null && price > 0) {
                product.setPrice(price / 100);
                product.setOriginalPrice(price / 100);
            }

            if (_link != null) {
                product.setTransformUrl(_link.wap_link);
            }

            if (extra != null) {
                product.setEnableWorth(extra.enableWorth);
                product.setPeriodWorth(extra.periodWorth);
            }

            //下架商品,没有价格\标题\图片等关键信息，标记为下架
            if (product.getPrice() == null && TextUtils.isEmpty(product.getTitle()) && TextUtils.isEmpty(product.getImageUrl())){
                product.setNotle(1);
            }
            return product;
        }

        public ShortLink toShortLink() {
            // Only _common equal to 1 yields a link; null, 0 or any other value gives null.
            if (_common != null && _common == 1) {
                ShortLink link = new ShortLink();
                link.site_id = site_id;
                link.url = url;
                return link;
            }
            return null;
        }

        private boolean isSupportApi() {
            if (TextUtils.isEmpty(this.api)) {
                return false;
            }

            String pattern = "^http[s]?://";
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(this.api);
            return matcher.find();
        }
    }
    //endregion

    public static class ShortLink {
        public Integer site_id;
        public String url;
    }

    //region int request
    public Disposable get(String tag, String dp_id, String url, final GetCallback callback) {
        return request(tag, dp_id, url,null, false,null,null, callback);
    }

    /**
     * With extra true, extra=1 is sent on the GET and, through post's merge, on every follow-up
     * POST query.
     */
    public Disposable request(String tag, String dp_id, String url, String scene,boolean extra, final GetCallback callback) {
        HashMap<String , String> extraData = new HashMap<>();
        if (extra){
            extraData.put("extra","1");
        }
        return request(tag, dp_id, url, scene,false, null,extraData, callback);
    }

    /**
     * Keys are added in a fixed order: dp_id, url, fis, isfull, extraParams, scene. Later puts
     * overwrite earlier ones, so extraParams can replace dp_id or url, and a non-empty scene
     * replaces an extra "scene".
     */
    private Disposable request(String tag, String dp_id, String url, String scene, boolean fis,Integer timeOut,
                               Map<String, String> extraParams, final GetCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(dp_id)) {
            params.put("dp_id", dp_id);
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (fis) {
            params.put("fis", String.valueOf(true));
        }
        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        // isfull=1 is added only when the search service is registered, url is non-empty and the
        // lookup pair's second value equals "370".
        if (searchService != null && !TextUtils.isEmpty(url)){
            Pair pair = searchService.containsUrlWithMarket(url);
            if (pair != null && pair.second != null && "370".equals(pair.second)){
                params.put("isfull","1");
            }
        }
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }

        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }

        NetWorkManager.Build build = new NetWorkManager.Build();
        // A null, zero or negative timeOut keeps the builder's default.
        if (timeOut != null && timeOut > 0){
            build.setTimeOut(timeOut);
        }
        final Observable<NetworkResult> observable = build.needSign(true)
                .builder().create(Apis.class)
                .call(params);

        // The same handler is given to the response consumer and to call, so request failures
        // reach the callback with only the exception set.
        NetWorkError mError = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onGetDone(null,null, null, e);
                }
            }
        };

        return NetWorkClient.getInstance().tag(tag).call(observable, new GWDConsumerResponse<NetworkResult>(tag, observable,mError) {
            @Override
            public void response(NetworkResult response) throws Exception {
                // A null reply becomes a PARSE_ERROR thrown from the consumer instead of a
                // callback with empty arguments.
                if (response == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }

                // Built before the branch but delivered only when no api step follows; in the api
                // branch the callback instead gets the final POST result.
                UrlProduct product = response.toProduct(fis);

                if (response != null && response.isSupportApi()) {
                    Map<String, String> headers = response.headers();
                    // These entries become the POST query; post drops empty keys and values, so a
                    // null step or url is simply omitted.
                    Map<String, String> userInfo = new HashMap<>(3);
                    userInfo.put("url", response.url);
                    userInfo.put("step", response.step);
                    if (!TextUtils.isEmpty(scene)) {
                        userInfo.put("scene", scene);
                    }

                    Map<String, Object> data = new HashMap<>();
                    data.put("append_header", response.append_header);

                    // On this path no ShortLink is delivered, because post's callback always
                    // passes null for it.
                    ProductInfoProvider.this.requestFromApi(response.api, headers, userInfo,data, extraParams, fis, callback);
                } else if (callback != null) {
                    if (response == null) {
                        callback.onGetDone(product,null, null, null);
                    } else {
                        callback.onGetDone(product, response.toShortLink(), response, null);
                    }
                }
            }
        },mError);
    }
    //endregion

    private void requestFromApi(String api, Map<String, String> headers, Map<String, String> userInfo, Map<String, Object> data,
                                Map<String, String> extraParams, boolean fis, final GetCallback callback) {
        // Reset at every api step so a previous step's append_header setting does not carry over.
        headerJson = null;
        needAppendHeader = false;
        if (data != null) {
            Integer append_header =(Integer) data.get("append_header");
            needAppendHeader = append_header != null && append_header == 1;
        }
        final Map<String, String> formParams = new HashMap<>();
        NetWorkClient.getInstance().tag(api).call(api, headers, false, new  NetWorkListener<String>() {

            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                // Every response header is copied into the JSON object; headerJson is kept even
                // when it is not posted.
                JSONObject jsonObject = new JSONObject();
                try {
                    for (String key: headers.keySet()){
                        jsonObject.put(key,headers.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                headerJson = jsonObject.toString();
                // The flag is read from the field when the fetch completes, and the header is
                // posted only if the last api step set append_header to 1.
                if (needAppendHeader){
                    formParams.put("header", headerJson);
                }
                // An empty or null body leaves the "body" form field out entirely.
                if (!TextUtils.isEmpty(result)){
                    formParams.put("body", result);
                }
                ProductInfoProvider.this.post(userInfo, formParams, extraParams, fis, callback);
            }

            @Override
            public void onFailer(Exception exp) {
                if (callback != null) {
                    callback.onGetDone(null,null, null, exp);
                }
            }
        });
    }
    //endregion

    //region request with body
    private void post(Map<String, String> params, Map<String, String> formParams,
                      Map<String, String> extraParams, boolean fis,final GetCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(!TextUtils.isEmpty(entry.getKey())&&!TextUtils.isEmpty(entry.getValue())){
                    map.put(entry.getKey(), entry.getValue());
                }

            }
        }
        if (extraParams != null) {
            map.putAll(extraParams);
        }

        if (formParams == null) {
            formParams = new HashMap<>();
        }
        Observable<NetworkResult> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder().create(Apis.class)
                .post(formParams, map);

        ConsumerError error = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callback != null) {
                    callback.onGetDone(null,null, null, e);
                }
            }
        };

        // Unlike the first GET, any non-empty api string is followed here rather than only
        // absolute http(s) ones, and scene is not carried into the next userInfo.
        GWDConsumerResponse<NetworkResult> response = new GWDConsumerResponse<NetworkResult>() {
            @Override
            public void response(NetworkResult response) throws Exception {
                if (response == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (!TextUtils.isEmpty(response.api)) {
                    Map<String, String> userInfo = new HashMap<>(3);
                    userInfo.put("url", response.url);
                    userInfo.put("step", response.step);
                    Map<String, Object> data =  new HashMap<String, Object>();
                    data.put("append_header", response.append_header);

                    ProductInfoProvider.this.requestFromApi(response.api, response.headers(), userInfo, data,extraParams, fis, callback);
                } else if (callback != null) {
                    // The POST reply is final here, so the callback gets the product and the raw
                    // reply but no ShortLink.
                    callback.onGetDone(response.toProduct(fis),null, response, null);
                }
            }
        };

        // The fixed tag lets clearNet cancel pending POST steps; the first GET uses the caller's
        // tag and each api fetch is tagged by its address.
        NetWorkClient.getInstance()
                .tag("ProductProviderPost")
                .call(observable, response, error);
    }
    //endregion

    //region net clear
    public static void clearNet() {
        NetWorkClient.getInstance().cancleTag("ProductProviderPost");
    }
    //endregion
}
