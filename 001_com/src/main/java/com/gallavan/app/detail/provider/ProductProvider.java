/*
 * Loads a product summary by dp_id and/or url, turning the reply into a Product2 and an optional
 * ShortLink for ProductCallback. A reply that names an api is not final. The provider fetches raw
 * text from that address and posts it as plain text back to product_summary, with the reply's url
 * and step as parameters, and repeats for as long as each reply names an api. Errors at any stage
 * reach onProduct with a null product and null short link. The apiService and responseCallback
 * fields are replaced on every loadProduct call.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.detail.model.Product2;
import com.gallavan.app.common.model.Market;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.e;
import d.c.f;
import d.c.k;
import d.c.o;
import d.c.u;
import d.c.x;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProductProvider {

    /**
     * Holds the request of the latest loadProduct call; it is also passed to the ResponseHandler
     * constructor.
     */
    private f_2 apiService;

    private ResponseConsumer responseCallback;

    /**
     * 加载商品
     * @param dpId        商品id
     * @param url         商品url
     * @param productCallback   加载商品回调
     */
    public void loadProduct(String defaultSite, String dpId, String url, Integer siteId, ProductCallback productCallback) {
        // dp_id and url are each optional; if both are null, the request is still sent with an
        // empty map.
        Map<String, String> params = new HashMap<>(2);
        if (dpId != null){
            params.put("dp_id", dpId);
        }

        if (url != null) {
            params.put("url", url);
        }

        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        // The site id is applied only when it is positive, so null or 0 leaves the builder's
        // default.
        if (siteId != null && siteId > 0) {
            builder.siteId(siteId);
        }

        apiService = builder.gwdResponse(true).build().create(ApiService.class).getProductSummary(params);

        // On any error, both the product and the short link are passed as null.
        responseCallback = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (productCallback != null) {
                    productCallback.onProduct(null, null, error);
                }
            }
        };

        // Example tag: "class com.gallavan.app.detail.provider.ProductProvider 123 null".
        // Class.toString adds the "class " prefix.
        ApiClient.instance()
                .tag(String.format("%s %s %s", ProductProvider.class, dpId, url))
                .execute(apiService, new ResponseHandler<NetworkResult>(defaultSite, apiService, responseCallback) {

                    @Override
                    public void response(NetworkResult response) throws Exception {
                        if (response == null) {
                            throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                        }

                        // toProduct returns null when dp_id is empty, so onProduct can receive a
                        // null product together with a null error.
                        Product2 product = response.toProduct();

                        // This is a final reply. The short link comes only from this first reply,
                        // and it is non-null only when _common is 1.
                        if (response == null || TextUtils.isEmpty(response.api)) {
                            if (productCallback == null) {
                                return;
                            }
                            if (response == null) {
                                productCallback.onProduct(product, null, null);
                            } else {
                                productCallback.onProduct(product, response.toShortLink(), null);
                            }
                            return;
                        };
                        // The reply's url and step go forward to the next round. Null values are
                        // dropped later in postText.
                        Map<String, String> params = new HashMap<>(3);
                        params.put("url", response.url);
                        params.put("step", response.step);
                        requestApi(response.api, params, productCallback);
                    }
                }, responseCallback);

    }

    /**
     * 读取商品短链接
     */
    public void loadProductShortLink(String defaultSite, String dpId, String url, final ProductCallback callback) {
        // Uses the same flow as loadProduct with no site id; the short link is delivered only when
        // the first reply is final.
        loadProduct(defaultSite, dpId, url, null, callback);
    }

    private void requestApi(String api, final Map<String, String> params, ProductCallback productCallback) {
        // Fetches the api address as raw text. Empty text counts as PARSE_ERROR, and any other
        // text is posted back to the summary endpoint.
        f_2<String> call = new RequestBuilder.Builder().build().create(ApiService.class).getRawText(api);
        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (productCallback != null) {
                    productCallback.onProduct(null, null, response);
                }
            }
        };
        ResponseHandler<String> successConsumer = new ResponseHandler<String>() {
            @Override
            public void response(String promo) throws Exception {
               if (TextUtils.isEmpty(promo)) {
                   throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
               }
               postText(promo, params, productCallback);
            }
        };
        ApiClient.instance().execute(call, successConsumer, failConsumer);
    }

    /**
     * Only entries with a non-empty key and value are copied, so a null url or step is not sent.
     */
    private void postText(String text, Map<String, String> config, ProductCallback productCallback) {

        Map<String, String> params = new HashMap<>();
        if (config != null && !config.isEmpty()) {
            for(Map.Entry<String, String> entry : config.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        MediaType mediaType = MediaType.b("text/plain;charset=utf-8");
        // The fetched text is sent as-is as a text/plain UTF-8 body.
        RequestBody body = RequestBody.create(mediaType, text);
        f_2<NetworkResult> call = new RequestBuilder.Builder().gwdResponse(true).build().create(ApiService.class).postProductSummary(body, params);

        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (productCallback != null) {
                    productCallback.onProduct(null, null, response);
                }
            }
        };

        ResponseHandler<NetworkResult> successConsumer = new ResponseHandler<NetworkResult>() {
            @Override
            public void response(NetworkResult result) throws Exception {
                if (result == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                // A reply without an api ends the chain. Here the short link is always null,
                // unlike the first reply in loadProduct.
                if (result == null || TextUtils.isEmpty(result.api)) {
                    if (productCallback != null) {
                        productCallback.onProduct(result.toProduct(), null, null);
                    }
                    return;
                }
                Map<String, String> params = new HashMap<>(3);
                params.put("url", result.url);
                params.put("step", result.step);
                // Another api address starts a further fetch-and-post round, with no limit on
                // rounds in this code.
                requestApi(result.api, params, productCallback);
            }
        };

        ApiClient.instance().execute(call, successConsumer, failConsumer);
    }


    /**
     * 商品接口
     */
    private interface ApiService {

        /**
         * 商品接口
         * @param params    请求键值对(dp_id、url)
         */
        @o(a = "app/product_summary")
        @e
        f_2<NetworkResult> getProductSummary(@d.c.d_2 Map<String, String> params);

        /**
         * 商品接口
         */
        @k(a = "content-type:text/plain; charset=utf-8")
        @o(a = "app/product_summary")
        f_2<NetworkResult> postProductSummary(@d.c.a_2 RequestBody body, @u Map<String, String> params);

        @f
        f_2<String> getRawText(@x String dynamicUrl);
    }

    /**
     * 商品回调
     */
    public interface ProductCallback {

        /**
         * 商品请求完毕
         *
         * @param product 商品
         * @param error      错误
         */
        default void onProduct(Product2 product, ShortLink shortLink, NetResponse error) {};

    }

    /**
     * Product summary reply. When api is set, the product fields are not used and api, url and
     * step drive the next round.
     */
    @Keep
    public static class NetworkResult extends GWDResponse {
        public String dp_id;  //商品ID
        public String img;  //图片
        public Double plus_price; //plus会员价
        public Integer site_id; //站点ID
        public String site_name; //站点名称
        public String site_icon; //站点图标
        public String title; //标题
        public Integer _common;
        public String share_url; //分享地址
        public String go_url; //联盟地址
        public String url; //url
        public String promo_info; //优惠信息
        public Integer stkout; //商品是否下架
        public String api; //接口地址
        public String step; //接口标记
        public Integer puzzle;

        /**
         * Market is attached only when site_id is non-null. promo_info becomes the recommend text,
         * and puzzle becomes the promotion type.
         */
        public Product2 toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            Product2 productPrice = new Product2(dp_id);
            productPrice.setTitle(title);
            productPrice.setImageUrl(img);
            productPrice.setUnionUrl(go_url);
            productPrice.setShareUrl(share_url);
            productPrice.setMemberPrice(plus_price);
            productPrice.setStkOut(stkout);
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setIcon(site_icon);
                market.setName(site_name);
                productPrice.setMarket(market);
            }
            productPrice.setRecommend(promo_info);
            productPrice.setPromotionType(puzzle);
            productPrice.setUrl(url);
            return productPrice;
        }

        /**
         * For example, _common=1, site_id=3 and some url give ShortLink{site_id=3, url}; a null or
         * any other _common gives null.
         */
        public ShortLink toShortLink() {
            if (_common != null && _common == 1) {
                ShortLink shortLink = new ShortLink();
                shortLink.site_id = site_id;
                shortLink.url = url;
                return shortLink;
            }
            return null;
        }
    }

    @Keep
    public static class ShortLink {
        public Integer site_id; //站点ID
        public String url; //url
    }
}
