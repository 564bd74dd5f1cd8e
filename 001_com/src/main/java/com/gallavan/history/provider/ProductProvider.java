/*
 * Fetches product details for a string of product ids with a signed form POST to the footprint
 * endpoint, and reports the list or an error to an OnProductGet callback. An empty id string gets
 * an EMPTY ApiException at once, with no network call. Result is the response shape. Its toProduct
 * turns one entry into a BroweProduct with a Market and, when promo data is present, promotion
 * text, promotion entries and a lower promotion price.
 */
package com.gallavan.history.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.history.model.BroweProduct;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ProductProvider  {

    /**
     * The callback may be null, and every path checks it before use.
     */
    public void request(String dp_ids, OnProductGet onProductGet) {
        if (TextUtils.isEmpty(dp_ids)) {
            if (onProductGet != null) {
                onProductGet.onProductGetDone(null, new ApiException(ApiException.State.EMPTY, ""));
            }
            return;
        }
        // Builds a signed client and calls the footprint endpoint, which sends dp_ids as a single
        // form field.
        Observable<List<Result>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).footprint(dp_ids);

        // Passes network failures to the callback with a null product list.
        NetWorkError netWorkError = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (onProductGet != null) {
                    onProductGet.onProductGetDone(null, e);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<List<Result>>() {
            @Override
            public void response(List<Result> result) throws Exception {
                // A null list and an empty list both throw DataException instead of reaching the
                // callback, so only a non-empty list is delivered as a success.
                if (result == null) {
                    throw new DataException();
                }
                if (result.isEmpty()) {
                    throw new DataException();
                }
                if (onProductGet != null) {
                    onProductGet.onProductGetDone(result, null);
                }
            }
        }, netWorkError);

    }



    public interface OnProductGet {
        void onProductGetDone(List<Result> products, Exception e);
    }


    private interface Api {

        @POST("app/footprint")
        @FormUrlEncoded
        Observable<List<Result>> footprint(@Field("dp_ids") String dp_ids);

    }


    /**
     * Field names match the response keys, so renaming them changes what is read from the
     * response.
     */
    public static class Result {
        public String dpid;
        public String title;
        public String img_url;
        public String item_url;
        public String go_url;
        public Double price;
        public Integer stkout;
        public String share_url;

        public PromoResponse promo;
        public Double plus_price;
        public Integer isHidePlan;

        public Integer site_id;
        public String site_icon;
        public String e_site_name;
        public String site_name;

        public String sales_str;
        public Long review_cnt;
        public Long comment_cnt;

        public String review_str;

        /**
         * Maps one entry to a BroweProduct. The single price fills the price, the list original
         * price and the list price.
         */
        public BroweProduct toProduct() {
            BroweProduct product = new BroweProduct(dpid);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setUrl(item_url);
            product.setUnionUrl(go_url);
            product.setPrice(price);
            product.setListOrginalPrice(price);
            product.setListPrice(price);
            product.setStkOut(stkout);
            product.setShareUrl(share_url);

            product.setMemberPrice(plus_price);

            product.setSalesCountStr(sales_str);
            product.setReviewCountStr(review_str);
            // The market takes site_id, site_icon, e_site_name as the site name and site_name as
            // the shop name.
            Market market = new Market(site_id);
            market.setIconUrl(site_icon);
            market.setSiteName(e_site_name);
            market.setShopName(site_name);
            product.setMarket(market);

            if (promo != null) {
                setPromo(product);
            }

            return product;
        }


        /**
         * Sets the promotion price only when both prices are present and the current price is
         * strictly lower. For example, price 99.0 with current_price 79.0 sets 79.0, but a
         * current_price of 99.0 sets nothing.
         */
        private void setPromo(QWProduct product) {
            product.setRecommend(promo.promo_text);
            product.setCurrentPromoInfos(promo.toInfos());
            if (promo.current_price != null && price != null && promo.current_price < price) {
                product.setPromotionPrice(promo.current_price);
            }
        }

        private class PromoResponse {
            public String promo_text;
            public Double origin_price;
            public Double current_price;
            public List<PromoItemResponse> promo_list;

            /**
             * Returns null when the list is absent and a new empty list when it is empty.
             * Otherwise it returns one PromoInfo per item, in the same order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) {
                    return null;
                }
                if (promo_list.isEmpty()) {
                    return new ArrayList<>();
                }
                List<PromoInfo> list = new ArrayList<>();
                for (PromoItemResponse itemResponse : promo_list) {
                    list.add(itemResponse.toInfo());
                }
                return list;
            }

            private class PromoItemResponse {
                public String tag;
                public String text;
                public String id;
                public String url;

                public PromoInfo toInfo() {
                    return new PromoInfo(tag, text, id, url);
                }

            }
        }

    }

}
