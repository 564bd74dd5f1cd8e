/*
 * Requests same-style and similar products for one item from a market-products endpoint and turns
 * the parsed JSON into Product models. loadProducts forwards to doRequest. doRequest builds a
 * query map from the non-empty arguments plus a filters value chosen by filterType, then hands the
 * call to ApiClient with a handler and a consumer. The handler passes a parsed NetworkResult to
 * the callback as onResult(data, null), and the consumer passes a NetResponse as onResult(null,
 * response). The caller then calls toSames or toSimilars, where each Item copies its price,
 * market, coupon and promotion fields onto a Product.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.model.Market;
import com.gallavan.app.common.util.PriceFormatter;
import com.gallavan.app.detail.model.Coupon;
import com.gallavan.app.detail.model.PriceTrend;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.detail.model.ProductPromo;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.k;
import d.c.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSimilarProvider {

    private interface SimilarApi {
        @k(a = "base_url:app")
        @f(a = "app/v2/MarketProducts")
        f_2<NetworkResult> fetchMarketProducts(@u Map<String, String> map);
    }

    /**
     * The method has an empty default body, so an implementation that does not override it
     * receives nothing. doRequest passes the result with a null response from the handler, and a
     * null result with the response from the consumer.
     */
    public interface SimilarCallback {
        default void onResult(NetworkResult result, NetResponse response) {
        }
    }

    @Keep
    public static class PromoListItem {
        public String tag;
        public String text;
        public String id;
        public String url;

        public ProductPromo.PromoInfo toInfo() {
            return new ProductPromo.PromoInfo(tag, text, id, url);
        }
    }

    @Keep
    public static class ItemPromo {
        public Double current_price;
        public Double origin_price;
        public List<PromoListItem> promo_list;
        public String promo_text;

        /**
         * A null promo_list and an empty one give different results. Null gives null, which
         * Item.toProduct treats as "no promotions" and replaces with a new list only if a coupon
         * detail is present. Empty gives a fresh empty list.
         */
        public List<ProductPromo.PromoInfo> toInfos() {
            if (promo_list == null) {
                return null;
            }
            if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }
            List<ProductPromo.PromoInfo> details = new ArrayList<>();
            for (PromoListItem item : promo_list) {
                details.add(item.toInfo());
            }
            return details;
        }
    }

    @Keep
    public static class CouponDetail {
        public String click_url;
        public Double discount;
        public Double limit;

        public ProductPromo.PromoInfo toCouponInfo() {
            return toCouponInfo(null);
        }

        /**
         * Explicit text wins. The threshold-and-discount text is built only when text is null and
         * both limit and discount are set, each number formatted with the pattern 0.##. With null
         * text and either number missing, the result is null and the caller adds nothing. Every
         * non-null result is tagged coupon.
         */
        public ProductPromo.PromoInfo toCouponInfo(String text) {
            if (text == null && limit != null && discount != null) {
                text = "满" + PriceFormatter.format(limit, "0.##") + "元减" + PriceFormatter.format(discount, "0.##") + "元";
            }
            if (text == null) {
                return null;
            }
            return new ProductPromo.PromoInfo("coupon", text);
        }
    }

    @Keep
    public static class Item {
        public String dpid;
        public String title;
        public Double price;
        public Integer site_id;
        public String site_name;
        public String item_url;
        public String original_url;
        public Double plus_price;
        public String img_url;
        public Integer sale_cnt;
        public Integer comment_cnt;
        public String site_icon;
        public String tag;
        public ItemPromo promo;
        public String coupon;
        public String coupon_url;
        public CouponDetail coupon_detail;
        public String coupon_info;
        public Integer price_status;
        public Integer is_self;

        public Product toProduct() {
            return toProduct(0);
        }

        /**
         * type records which list the product came from. NetworkResult passes 1 for same_dp, 2 for
         * similar_dp and 3 for similars, and the no-argument form passes 0.
         */
        public Product toProduct(int type) {
            Product product = new Product(dpid);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setType(type);
            product.setMemberPrice(plus_price);
            Market market = new Market(site_id);
            market.setName(site_name);
            market.setIcon(site_icon);
            product.setMarket(market);
            product.setTransformTag(tag);
            product.setUnionUrl(item_url);
            // is_self is compared only with 1. Null or any other value leaves the market-self flag
            // untouched; it is not set to false.
            if (is_self != null && is_self == 1) {
                product.setMarketSelf(true);
            }
            // A coupon from the flat fields needs a non-empty coupon_url and a coupon string that
            // parses as a double. For example, coupon "5" gives value 5.0. A string such as "abc"
            // throws NumberFormatException, which is printed, and the product gets no coupon from
            // this step.
            if (!TextUtils.isEmpty(coupon_url) && coupon != null) {
                try {
                    double value = Double.parseDouble(coupon);
                    Coupon c = new Coupon();
                    c.url = coupon_url;
                    c.value = value;
                    product.setCoupon(c);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (price_status != null) {
                product.setPriceTrend(PriceTrend.of(price_status));
            }
            product.setSalesCount(sale_cnt);
            product.setCommentsCount(comment_cnt);
            product.setUrl(original_url);
            // promoInfos stays null when there is neither promo nor coupon_detail, so
            // setCurrentPromoInfos then receives null rather than an empty list.
            List<ProductPromo.PromoInfo> promoInfos = null;
            if (promo != null) {
                promoInfos = promo.toInfos();
                product.setDaoshouPrice(promo.current_price);
            }
            if (coupon_detail != null) {
                if (promoInfos == null) {
                    promoInfos = new ArrayList<>();
                }
                // coupon_info, when present, is used as the coupon text; otherwise the text is
                // generated from limit and discount. A null result is not added.
                ProductPromo.PromoInfo couponInfo = coupon_info == null ? coupon_detail.toCouponInfo() : coupon_detail.toCouponInfo(coupon_info);
                if (couponInfo != null) {
                    promoInfos.add(couponInfo);
                }
                // A coupon already built from the flat fields takes precedence. The detail's
                // discount and click_url fill in a coupon only when those fields produced none.
                if (product.getCoupon() == null) {
                    Coupon c = new Coupon();
                    c.value = coupon_detail.discount;
                    c.url = coupon_detail.click_url;
                    product.setCoupon(c);
                }
            }
            product.setCurrentPromoInfos(promoInfos);
            return product;
        }
    }

    @Keep
    public static class NetworkResult extends GWDResponse {
        public List<Item> sames;
        public List<Item> similars;
        public String tag;
        public String title;

        /**
         * Items are converted according to the response-level tag: null gives type 0, same_dp
         * gives 1 and similar_dp gives 2. Any other tag adds nothing, so the list can come back
         * empty even when sames has items.
         */
        public List<Product> toSames() {
            List<Product> products = new ArrayList<>();
            if (sames == null || sames.isEmpty()) {
                return products;
            }
            for (Item item : sames) {
                if (tag == null) {
                    products.add(item.toProduct());
                } else {
                    switch (tag) {
                        case "same_dp":
                            products.add(item.toProduct(1));
                            break;
                        case "similar_dp":
                            products.add(item.toProduct(2));
                            break;
                    }
                }
            }
            return products;
        }

        /**
         * Every similar item is mapped with type 3, whatever the tag. A null or empty similars
         * list gives an empty list, never null.
         */
        public List<Product> toSimilars() {
            List<Product> products = new ArrayList<>();
            if (similars == null || similars.isEmpty()) {
                return products;
            }
            for (Item item : similars) {
                products.add(item.toProduct(3));
            }
            return products;
        }
    }

    private void doRequest(String key, String dpid, String title, String price, String siteId, int filterType, final SimilarCallback callback) {
        Map<String, String> params = new HashMap<>(5);
        if (!TextUtils.isEmpty(dpid)) {
            params.put("dp_id", dpid);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        // filterType 1 asks for same items only and 2 for similar items only. Any other value,
        // such as 0, asks for both as a comma-separated list.
        if (filterType == 1) { // 同款
            params.put("filters", "same");
        } else if (filterType == 2) { // 类似
            params.put("filters", "similar");
        } else {
            params.put("filters", "same,similar");
        }

        // Unlike the optional fields above, position is put even when siteId is empty; it is
        // omitted only when siteId is null, since the query map accepts no null values.
        if (siteId != null) {
            params.put("position", siteId);
        }
        f_2<NetworkResult> call = new RequestBuilder.Builder()
                .withCache(true)
                .build()
                .create(SimilarApi.class)
                .fetchMarketProducts(params);
        // The consumer reports a NetResponse to the callback with a null result. The same instance
        // is handed to both the ResponseHandler and ApiClient.request.
        ResponseConsumer consumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (callback != null) {
                    callback.onResult(null, response);
                }
            }
        };
        ResponseHandler resourceHandler = new ResponseHandler(key, call, consumer) {
            @Override
            public void response(Object object) throws Exception {
                handle((NetworkResult) object);
            }

            // A null parse result is thrown as a PARSE_ERROR NetResponse instead of reaching the
            // callback as a success. Non-null data is passed on without checking any status field.
            public void handle(NetworkResult data) throws Exception {
                if (data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(data, null);
                }
            }
        };
        ApiClient.getInstance()
                .request(call, resourceHandler, consumer);
    }

    /**
     * Adds nothing to doRequest, so the parameter rules there apply unchanged.
     */
    public void loadProducts(String key, String dpid, String title, String price, String siteId, int filterType, final SimilarCallback callback) {
        doRequest(key, dpid, title, price, siteId, filterType, callback);
    }
}
