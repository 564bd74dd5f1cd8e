/*
 * Sends a related-product search and turns its rows into UrlProduct objects for subclasses. A
 * subclass passes its query map to request, which runs a GET on the search endpoint and hands the
 * deserialized Result, or an ApiException, to a CallBack. Result.toProducts then maps each
 * ListResult, with its coupon, promotion and label parts, into a UrlProduct that carries Market,
 * Coupon and PromoInfo values.
 */
package com.gallavan.app.detail.provider;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.GWDHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 查询相关商品
 */
@Deprecated
public abstract class SubProductProvider {
    /**
     * The endpoint returns Result directly, which itself extends GWDTResponse, instead of wrapping
     * it as GWDTResponse<Result>.
     */
    private interface Api {
        @GET("app/v3/search")
        Observable<Result> load(@QueryMap Map<String, String> queries);
    }

    private class CouponResponse {
        public Double discount;
        public String text;
        public String pid;
        public Double price;
        public String tag;
        public String click_url;

        /**
         * A numeric discount wins: it becomes the coupon price. Text becomes the coupon detail
         * only when discount is null. With neither, no coupon is built and null is returned.
         */
        public Coupon toCoupon() {
            if (discount != null) {
                Coupon coupon = new Coupon();
                coupon.price = discount;
                coupon.url = click_url;
                coupon.tag = tag;
                coupon.pid = pid;
                return coupon;
            }
            if (text != null) {
                Coupon coupon = new Coupon();
                coupon.detail = text;
                coupon.url = click_url;
                coupon.tag = tag;
                coupon.pid = pid;
                return coupon;
            }
            return null;
        }

        public PromoInfo toInfo() {
            // The discount, formatted by GWDHelper with the shown pattern, is used whenever a
            // discount exists or text is missing. Only text without a discount gives the
            // plain-text info.
            if (text == null || discount != null) {
                return new PromoInfo("coupon", GWDHelper.formatPriceNum(discount, "领0.##元券"));
            }

            return toTextInfo();
        }

        public PromoInfo toTextInfo() {
            return new PromoInfo("coupon", text);
        }
    }

    private class PromoResult {
        public Integer buy_cnt;
        public Double current_price;
        public Double extra;
        public Double origin_price;
        public String promo_text;

        private class PromoList{
            public String tag;
            public String text;
            public String id;
            public String url;

            public PromoInfo toInfo() {
                PromoInfo promoInfo = new PromoInfo(tag, text, id, url);
                return promoInfo;
            }
        }
        public List<PromoList> promo_list;
        /**
         * A null list gives null and an empty list gives an empty list. Each entry maps one-to-one
         * to a PromoInfo built from its tag, text, id and url.
         */
        public List<PromoInfo> toInfos() {
            if (promo_list == null) {
                return null;
            }else if (promo_list.isEmpty()) {
                return new ArrayList<>();
            }

            List<PromoInfo> dst = new ArrayList<>();
            for (PromoList promoList : promo_list) {
                PromoInfo promoInfo = promoList.toInfo();
                dst.add(promoInfo);
            }

            return dst;
        }
    }

    private class Label {
        public String text;
    }

    private class ListResult {
        public String dp_id;
        public String title;
        public String img;
        public String origin_url;
        public String url;
        public String share_url;
        public String coupon_tag;
        public Double price;
        public Integer price_tag;
        public Integer stkout;
        public Long sale_cnt;
        public Long review_cnt;
        public Integer site_id;
        public String site_name;
        public String site_icon;
        public Integer ptype;
        public Double plus_price;

        /**
         * Collects the non-null label texts. It returns null both when labels is absent and when
         * no text remains, so callers never receive an empty list.
         */
        private List<String> toLabels() {
            if (labels == null) {
                return null;
            }

            List<String> dst = new ArrayList<>();
            for (Label label : labels) {
                if (label.text == null) {
                    continue;
                }
                dst.add(label.text);
            }

            if (dst.isEmpty()) {
                dst = null;
            }
            return dst;
        }

        public CouponResponse coupon;
        public PromoResult promo;
        public List<Label> labels;

        /**
         * goods_id is stored as the from value, and Result.toProducts passes null here. price is
         * first copied to the original price as well, and a promo origin_price below replaces that
         * copy.
         */
        public UrlProduct toProduct(String goods_id) {
            UrlProduct product = new UrlProduct(dp_id);
            product.setFrom(goods_id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(origin_url);
            product.setUnionUrl(url);
            product.setShareUrl(share_url);
            product.setPrice(price);
            product.setOriginalPrice(price);
            product.setPriceTag(price_tag);
            product.setCouponTag(coupon_tag);
            product.setStkOut(stkout);

            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            market.setPtype(ptype);

            product.setMarket(market);
            // Without a coupon response the product coupon is cleared to null, and toCoupon can
            // also return null when the response has neither discount nor text.
            product.setCoupon(coupon == null ? null : coupon.toCoupon());
            product.setSalesCount(sale_cnt);
            product.setCommentsCount(review_cnt);
            product.setMemberPrice(plus_price);
            product.setLabels(toLabels());
            List<PromoInfo> promoInfos = product.getCurrentPromoInfos();
            if (coupon != null) {
                if (promoInfos == null) {
                    promoInfos = new ArrayList<>();
                }
                promoInfos.add(coupon.toInfo());
            }
            if (promo != null) {
                // The promotion price is set only when it is strictly below the list price.
                // Example: price 99.0 with current_price 89.0 sets 89.0, while a current_price of
                // 99.0 or a missing price leaves it unset.
                if (promo.current_price != null && price != null && promo.current_price < price) {
                    product.setPromotionPrice(promo.current_price);
                }
                if (promo.origin_price != null) {
                    product.setOriginalPrice(promo.origin_price);
                }
                product.setRecommend(promo.promo_text);
                // When a promo is present, its own info list replaces the product's current promo
                // infos after the coupon step, and it is null when promo_list is null.
                product.setCurrentPromoInfos(promo.toInfos());
            }

            return product;
        }
    }

    public static class Result extends GWDTResponse {
        public List<ListResult> list;

        /**
         * A null list gives null. Otherwise every row becomes one product in order, with no from
         * value.
         */
        public List<UrlProduct> toProducts() {
            if (list == null) {
                return null;
            }

            List<UrlProduct> dst = new ArrayList<>();
            for (ListResult _listResult : list) {
                UrlProduct product = _listResult.toProduct(null);
                dst.add(product);
            }
            return dst;
        }
    }

    public interface CallBack {
        void onProductsGetDone(Result result, ApiException error);
    }

    /**
     * A null qmap is replaced by an empty map, so the search is still sent with no query options.
     * The request is tagged with the runtime subclass's simple name.
     */
    protected void request(Map<String, String> qmap, CallBack callBack) {
        Map<String, String> _qmap = new HashMap<>();
        if (qmap == null) {
            qmap = _qmap;
        }
        Observable<Result> data = new NetWorkManager.Build().needSign(true).builder().create(Api.class).load(qmap);
        ConsumerError err = new ConsumerError() {
            @Override
            public void accept(ApiException error) {
                if (callBack != null) {
                    callBack.onProductsGetDone(null, error);
                }
            }
        };
        // Only a null response is rejected, as UNCONNECTION. Unlike the same-image request, the
        // code is not checked, so a response with any code reaches the callback as a result.
        GWDConsumerResponse<Result> response = new GWDConsumerResponse<Result>() {
            @Override
            public void response(Result result) throws Exception {
                if (result == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (callBack != null) {
                    callBack.onProductsGetDone(result, null);
                }
            }
        };
        NetWorkClient.getInstance().tag(getClass().getSimpleName()).call(data, response, err);
    }
}
