package com.gallavan.app.provider;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkListener;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.router.search.ISearchService;
import com.gallavan.router.search.ISearchServiceNew;
import com.dalrarix.router.GoRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Loads a product summary in one or two stages. The first is a GET on app/product_summary. If the
 * response names an api, that api is fetched and its result is posted back to the same path. Every
 * outcome ends in ProductCallback.onResult with either a product or an exception.
 */
public class ProductProvider {
    private String headerJson = null;
    private boolean appendHeader = false;

    /**
     * Cancels only second-stage POSTs, which always use this tag. First-stage requests use the
     * caller's cancelTag.
     */
    public static void cancelProductPost() {
        NetWorkClient.getInstance().cancleTag("ProductProviderPost");
    }

    private Disposable requestProductInfo(String cancelTag, String dpId, String url, String scene, boolean fisFlag, Integer cacheTimeout, Map<String, String> params, ProductCallback callback) {
        Map<String, String> fields = new HashMap<>(2);
        // dp_id wins over url, and only one of the two is sent.
        if (!TextUtils.isEmpty(dpId)) {
            fields.put("dp_id", dpId);
        } else if (!TextUtils.isEmpty(url)) {
            fields.put("url", url);
        }
        if (fisFlag) {
            fields.put("fis", String.valueOf(true));
        }

        // The search service is registered by its interface only, so it is fetched as a service.
        ISearchService iSearchServiceNew = GoRouter.getInstance().getService(ISearchService.class);
        boolean isFull = false;
        // isfull=1 is sent only when url parses to a pair whose second element is "370". If there
        // is no search service, the check is skipped.
        if (iSearchServiceNew != null && !TextUtils.isEmpty(url)) {
            Pair pair = iSearchServiceNew.containsUrlWithMarket(url);
            if (pair != null && pair.second != null && "370".equals(pair.second)) {
                isFull = true;
            }
        }
        if (isFull) {
            fields.put("isfull", "1");
        }
        // Caller params go in after dp_id, url, fis and isfull, so they can replace those. scene
        // is added last and overrides any scene in params.
        if (params != null && !params.isEmpty()) {
            fields.putAll(params);
        }
        if (!TextUtils.isEmpty(scene)) {
            fields.put("scene", scene);
        }

        NetWorkManager.Build builder = new NetWorkManager.Build();
        // Only a positive cacheTimeout is passed on. Null or zero keeps the builder default.
        if (cacheTimeout != null && cacheTimeout > 0) {
            builder.setTimeOut(cacheTimeout);
        }

        Observable<NetworkResult> observable = builder.needSign(true).builder().create(ProductSummaryApi.class).getProductSummary(fields);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException throwable) {
                if (callback != null) {
                    callback.onResult(null, null, throwable);
                }
            }
        };

        return NetWorkClient.getInstance().tag(cancelTag).call(observable, new GWDConsumerResponse<NetworkResult>(cancelTag, observable, errorConsumer) {
            @Override
            public void response(NetworkResult t) throws Exception {
                // A null body becomes a parse error instead of a callback with nulls.
                if (t == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }

                ProductDetailResult product = t.toProduct(fisFlag);

                // If the api is http(s), the result comes from the second stage. Otherwise this
                // response's product and short link are delivered.
                if (t.isSupportApi()) {
                    Map<String, String> stepParams = new HashMap<>(3);
                    stepParams.put("url", t.url);
                    stepParams.put("step", t.step);
                    if (!TextUtils.isEmpty(scene)) {
                        stepParams.put("scene", scene);
                    }
                    Map<String, Object> opt = new HashMap<>();
                    // append_header travels in opt, and fetchWithApiHeader only honours the value
                    // 1.
                    opt.put("append_header", t.append_header);
                    fetchWithApiHeader(t.api, t.headers(), stepParams, opt, params, fisFlag, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(product, t.toShortLink(), null);
                    }
                }
            }
        }, errorConsumer);
    }

    /**
     * Second stage: POSTs formData to app/product_summary, with a query built from params and
     * opts.
     */
    private void fetchProduct(final Map<String, String> params, Map<String, String> formData,
                              Map<String, String> opts, final boolean fisFlag, final ProductCallback callback) {
        Map<String, String> queryParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with an empty key or value are dropped.
                if (!TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    queryParams.put(param.getKey(), param.getValue());
                }
            }
        }
        // opts go in after params, so an opts key replaces the same key from params.
        if (opts != null) {
            queryParams.putAll(opts);
        }

        if (formData == null) {
            formData = new HashMap<>();
        }

        Observable<NetworkResult> observable = new NetWorkManager.Build().needSign(true).builder().create(ProductSummaryApi.class).postProductSummary(formData, queryParams);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException throwable) {
                if (callback != null) {
                    callback.onResult(null, null, throwable);
                }
            }
        };
        // This fixed tag is what lets cancelProductPost stop any pending POST.
        NetWorkClient.getInstance().tag("ProductProviderPost")
                .call(observable, new GWDConsumerResponse<NetworkResult>() {
                    @Override
                    public void response(NetworkResult t) throws Exception {
                        if (t == null) {
                            throw new ApiException(ApiException.State.PARSE_ERROR, "");
                        }

                        // An http(s) api starts another round here, with the same check used in
                        // the first stage. opts, not the first-stage params, are carried on as
                        // submitData.
                        if (t.isSupportApi()) {
                            Map<String, String> params = new HashMap<>(3);
                            params.put("url", t.url);
                            params.put("step", t.step);
                            Map<String, Object> opt = new HashMap<>();
                            opt.put("append_header", t.append_header);
                            fetchWithApiHeader(t.api, t.headers(), params, opt, opts, fisFlag, callback);
                        } else {
                            if (callback != null) {
                                // The second stage never returns a short link.
                                callback.onResult(t.toProduct(fisFlag), null, null);
                            }
                        }
                    }
                }, errorConsumer);
    }

    private interface ProductSummaryApi {

        @GET("app/product_summary")
        Observable<NetworkResult> getProductSummary(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("app/product_summary")
        Observable<NetworkResult> postProductSummary(@FieldMap Map<String, String> fields, @QueryMap Map<String, String> queries);
    }

    @Keep
    public static class NetworkResult extends GWDTResponse {
        public String dp_id;
        public String title;
        public String img;
        public String go_url;
        public String coreword;
        public String site_icon;
        public String sales_str;
        public String review_str;
        public Boolean endTransfer;
        public Double price;
        public Double plus_price;
        public Integer stkout;
        public String sku_id;
        public LinkResult _link;
        public CouponResult _coupon;
        public String site_name;
        public Integer site_id;
        public String shop;
        public Integer ptype;
        public String promo_info;
        public String share_url;
        public Integer puzzle;
        public String url;
        public String api;
        public String step;
        public Integer _common;
        public List<ApiOpts> api_opts;
        public Integer append_header;
        public Extra extra;

        /**
         * 是否支持API
         *
         * @return true支持
         */
        private boolean isSupportApi() {
            if (TextUtils.isEmpty(api)) {
                return false;
            }
            return Pattern.compile("^http[s]?://").matcher(api).find();
        }

        /**
         * Returns null when api_opts is absent. If a k is repeated, the last v wins.
         */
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
         * With fisFlag a product is built even without a dp_id. Without fisFlag, a missing dp_id
         * yields null.
         */
        public ProductDetailResult toProduct(boolean fisFlag) {
            ProductDetailResult product;
            if (fisFlag) {
                product = new ProductDetailResult(dp_id);
            } else {
                if (!TextUtils.isEmpty(dp_id)) {
                    product = new ProductDetailResult(dp_id);
                } else {
                    return null;
                }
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

            // A Market is attached only when site_id is present.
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

            // price arrives in hundredths: 1999 becomes 19.99 and is set as both price and
            // original price. A null or non-positive price leaves both unset.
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

            return product;
        }

        public ShortLink toShortLink() {
            // A short link exists only when _common is exactly 1.
            if (_common == null || _common != 1) {
                return null;
            }

            ShortLink link = new ShortLink();
            link.site_id = site_id;
            link.url = url;

            return link;
        }

        @Keep
        private final class LinkResult {
            public String wap_link;
            public String pc_link;
        }

        @Keep
        private final class CouponResult {
            public Double price;
            public Double price_group;
            public String id_sign;
            public String click_url;
            public Double coupon;
            public String url;
            public Double limit;

            private Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.idSign = id_sign;
                coupon.price = this.coupon;
                coupon.url = click_url;
                coupon.limitPrice = limit;

                return coupon;
            }
        }

        @Keep
        private static class ApiOpts {
            public String k;
            public String v;
        }

        @Keep
        private final class Extra {
            public Boolean enableWorth;
            public Integer periodWorth;
        }
    }

    @Keep
    public static class ShortLink {
        public Integer site_id;
        public String url;
    }

    public interface ProductCallback {
        void onResult(ProductDetailResult product, ShortLink shortLink, Exception ex);
    }

    public void loadProductWithParams(String cancelTag, String dpId, String url, Map<String, String> params, ProductCallback callback) {
        requestProductInfo(cancelTag, dpId, url, null,false, null, params, callback);
    }

    public Disposable loadProductWithScene(String cancelTag, String dpId, String url, String scene, ProductCallback callback) {
        return requestProductInfo(cancelTag, dpId, url, scene, false,null, null, callback);
    }

    public Disposable loadProduct(String cancelTag, String dpId, String url, final ProductCallback callback) {
        return requestProductInfo(cancelTag, dpId, url, null, false, null, null, callback);
    }

    private void fetchWithApiHeader(String url, Map<String, String> header, final Map<String, String> params,
                                    Map<String, Object> opts, final Map<String, String> submitData, final boolean fisFlag,
                                    final ProductCallback callback) {
        // Reset on every call so a previous round's append_header does not carry into this one.
        headerJson = null;
        appendHeader = false;
        if (opts != null) {
            // opts must hold an Integer under append_header, and only 1 turns header forwarding
            // on.
            Integer append = (Integer) opts.get("append_header");
            appendHeader = append != null && append == 1;
        }

        final boolean requestAppendHeader = appendHeader;
        final Map<String, String> body = new HashMap<>();
        // The api url itself is the cancel tag. The request carries the headers supplied by the
        // server.
        NetWorkClient.getInstance().tag(url).call(url, header, false, new NetWorkListener<String>() {
            @Override
            public void onSuccess(String s, Map<String, String> headers) {
                // 键值换输转成json字符串
                JSONObject jsonObject = new JSONObject();
                // Response headers are copied into a JSON object. On a JSONException the keys
                // copied so far are still used.
                try {
                    for (String key : headers.keySet()) {
                        jsonObject.put(key, headers.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String requestHeaderJson = jsonObject.toString();
                headerJson = requestHeaderJson;
                // header is posted only when append_header was 1, and body only when the response
                // text is non-empty, so formData may be empty.
                if (requestAppendHeader) {
                    body.put("header", requestHeaderJson);
                }
                if (!TextUtils.isEmpty(s)) {
                    body.put("body", s);
                }

                fetchProduct(params, body, submitData, fisFlag, callback);
            }

            @Override
            public void onFailer(Exception ex) {
                // A failed api fetch ends the flow here, and the POST is never sent.
                if (callback != null) {
                    callback.onResult(null, null, ex);
                }
            }
        });
    }
}
