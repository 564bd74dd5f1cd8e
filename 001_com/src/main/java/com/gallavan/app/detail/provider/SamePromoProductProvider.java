/*
 * Fetches a page of promotion-related products from the app/PromotionRelated endpoint and maps the
 * reply into PromoProduct models. load assembles the query, sends it through a NetWorkManager
 * built with needSign(true) and NetWorkClient, and hands either the raw NetResponse or an
 * ApiException to the CallBack. Conversion is left to the caller: NetResponse.toProducts walks
 * ListResponse and PromoResponse to build products, markets and promo histories.
 */
package com.gallavan.app.detail.provider;

import android.text.TextUtils;

import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class SamePromoProductProvider {

    /**
     * Every query parameter goes in through the map, so only the keys load puts there are sent.
     */
    private interface SamePromoApi {
        @GET("app/PromotionRelated")
        Observable<NetResponse> requestSamePromo(@QueryMap HashMap<String, String> params);
    }

    /**
     * One promotion entry of a product; its four strings are copied unchanged into a PromoInfo.
     */
    private class PromoListResponse {
        public String tag;
        public String text;
        public String id;
        public String url;
    }

    private class PromoResponse {


        public List<PromoListResponse> promo_list;

        public String promo_text;

        public Double origin_price;

        public Double current_price;



        /**
         * Stamps the history with the local time of conversion, not a time taken from the reply.
         */
        public PromoHistory toPromoHistory() {

            PromoHistory promoHistory = new PromoHistory(System.currentTimeMillis());
            promoHistory.price = current_price;
            promoHistory.originalPrice = origin_price;

            List<PromoInfo> promoInfos = new ArrayList<>();
            // A null or empty promo_list yields an empty infos list rather than null.
            if (promo_list != null && !promo_list.isEmpty()) {
                for (PromoListResponse promoListResponse : promo_list) {
                    promoInfos.add(new PromoInfo(promoListResponse.tag,promoListResponse.text, promoListResponse.id, promoListResponse.url));
                }
            }
            promoHistory.infos = promoInfos;

            return promoHistory;
        }
    }

    private class ListResponse {
        public String img_url;
        public String item_url;
        public String title;
        public Double price;
        public String dpid;
        public String original_url;
        public PromoResponse promo;

        public Long comment_cnt;

        public String site_icon;
        public Integer site_id;
        public String site_name;
        public Double plus_price;


        public PromoProduct toProduct() {

            // The product is keyed by dpid. Values are passed without defaults, so a missing
            // price, member price or count reaches its setter as null.
            PromoProduct promoProduct = new PromoProduct(dpid);
            promoProduct.setTitle(title);
            promoProduct.setImageUrl(img_url);
            promoProduct.setUrl(item_url);
            promoProduct.setUnionUrl(original_url);
            promoProduct.setPrice(price);
            promoProduct.setMemberPrice(plus_price);
            promoProduct.setCount(comment_cnt);

            // A Market is built for every item, even when the site fields are absent.
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            promoProduct.setMarket(market);

            // Without a promo object, the product's promo is left unset.
            if (promo != null) {
                promoProduct.setPromo(promo.toPromoHistory());
            }

            return promoProduct;
        }

    }

    public static class NetResponse extends GWDTResponse {
        public List<ListResponse> list;

        public List<PromoProduct> toProducts() {
            // Returns null, not an empty list, when the reply had no list; otherwise it returns
            // one product per entry, in reply order.
            if (list == null) return null;

            List<PromoProduct> products = new ArrayList<>();
            for (ListResponse listResponse : list) {
                products.add(listResponse.toProduct());
            }
            return products;
        }
    }

    public interface CallBack {
         void onSamePromoProductsGet(NetResponse data, ApiException error);
     }


    public void load(String pg, String ps, String order, String orderType, String ids, CallBack callback) {
        // pg and ps are always sent. sort and sort_type are added only when non-null, and
        // promo_ids is skipped for null or empty ids.
        HashMap<String, String> queryParams = new HashMap<>(4);
        queryParams.put("pg", String.valueOf(pg));
        queryParams.put("ps", String.valueOf(ps));
        if (order != null) {
            queryParams.put("sort", order);
        }
        if (orderType != null) {
            queryParams.put("sort_type", orderType);
        }

        if (!TextUtils.isEmpty(ids)) {
            queryParams.put("promo_ids", ids);
        }

        Observable<NetResponse> observable = new NetWorkManager.Build().needSign(true).builder().create(SamePromoApi.class).requestSamePromo(queryParams);

        ConsumerError error = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // Failures reach the callback with null data; without a callback the result is
                // dropped.
                if (callback == null) return;
                callback.onSamePromoProductsGet(null, e);
            }
        };

        GWDConsumerResponse success = new GWDConsumerResponse<NetResponse>() {
            @Override
            public void response(NetResponse data) throws Exception {
                // A null reply becomes an UNCONNECTION ApiException, and an absent or empty list
                // becomes one with code 10010. So this handler passes on only replies with at
                // least one item.
                if (data == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }

                if (data.list == null || data.list.isEmpty()) {
                    throw new ApiException(10010, "");
                }
                
                if (callback == null) return;
                callback.onSamePromoProductsGet(data, null);
            }
        };
        NetWorkClient.getInstance().tag(SamePromoProductProvider.class).call(observable,success, error);
    }
}
