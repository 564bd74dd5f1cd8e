package com.gallavan.core.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RelateProductProvider {
    /**
     * Fetches one page of products related to mainTargetId. The callback may be null and gets
     * either the result or the ApiException.
     */
    public void requestTargets(String mainTargetId, int page, int pageSize, String title, Double price, OnRelateProductCallback callback) {
        Observable<Result> relatedObservable;

        // Pages are 1-based: zero or negative becomes 1. A non-positive page size falls back to 6.
        page = page <= 1 ? 1 : page;
        pageSize = pageSize <= 0 ? 6 : pageSize;
        // The request is signed. A null price makes Retrofit leave out the "pri" query parameter.
        relatedObservable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).marketRelated(mainTargetId,page,pageSize,title,price);
        NetWorkClient.getInstance().call(relatedObservable, new GWDConsumerResponse<Result>() {
            @Override
            public void response(Result result) throws Exception {
                if (callback != null) {
                    callback.onRelateProductsGetDone(result, null);
                }
            }
        }, new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callback != null) {
                    callback.onRelateProductsGetDone(null, e);
                }
            }
        });
    }

    private interface Api {
        @GET("app/market_related")
        Observable<Result> marketRelated(@Query("dp_id") String dp_id, @Query("pg") int pg, @Query("ps") int ps,@Query("tle") String title,@Query("pri") Double price);
    }

    public static class Result {
        public List<Item> list;

        private class Item {
            private class LabelResult {
                public String text;

                public Label toItemLabel() {
                    return new Label(text);
                }
            }

            private class PromoResult {
                private static final String TAG = "PromoResult";
                private class PromoListResult {
                    public String discount;
                    public String id;
                    public String tag;
                    public String text;

                    public PromoInfo toItemInfo() {
                        return new PromoInfo(tag, text, id);
                    }
                }

                public Double current_price;
                public Double origin_price;
                public List<PromoListResult> promo_list;

                /**
                 * Returns null when promo_list is absent, and an empty list when promo_list is
                 * empty.
                 */
                public List<PromoInfo> toPromoInfos() {
                    if (promo_list == null) {
                        return null;
                    }
                    List<PromoInfo> arrays = new ArrayList<>();
                    for (PromoListResult item : promo_list) {
                        PromoInfo result = item == null ? null : item.toItemInfo();
                        if (result == null) {
                            continue;
                        }
                        arrays.add(result);
                    }
                    return arrays;
                }

                /**
                 * True only for a non-empty list in which every non-null entry is tagged "coupon".
                 * A list holding only null entries also counts.
                 */
                public boolean isOnlyCoupon() {
                    if (promo_list == null) {
                        return false;
                    }
                    if (promo_list.isEmpty()) {
                        return false;
                    }
                    for (PromoListResult item : promo_list) {
                        if (item == null) {
                            continue;
                        }
                        if (!"coupon".equals(item.tag)) {
                            return false;
                        }
                    }
                    return true;
                }

                private String firstText() {
                    for (PromoListResult item : promo_list) {
                        if (item != null) {
                            return item.text;
                        }
                    }
                    return null;
                }
            }

            public String _s;
            public String append_content;
            public String dp_id;
            public String img;
            public List<LabelResult> labels;
            public Double price;
            public String price_info;
            public PromoResult promo;
            public Integer ptype;
            public Long sales_cnt;
            public String share_url;
            public String site_icon;
            public Integer site_id;
            public String site_name;
            public String title;
            public String url;

            /**
             * Items without dp_id yield null and are dropped by toProducts. "_s" picks the
             * subclass. Only "zdm" also carries the recommend text and price info.
             */
            public QWProduct toProduct() {
                if (TextUtils.isEmpty(dp_id)) {
                    return null;
                }
                QWProduct result = null;
                if ("zdm".equals(_s)) {
                    result = new ZDMProduct(dp_id);
                    initCommonProduct(result);

                    ((ZDMProduct) result).setRecommend(append_content);
                    ((ZDMProduct) result).setPriceInfo(price_info);
                }else if ("tao".equals(_s)) {
                    result = new TaoCouponProduct(dp_id);
                    initCommonProduct(result);
                } else{
                    result = new QWProduct(dp_id);
                    initCommonProduct(result);
                }
                return result;
            }

            private void initCommonProduct(QWProduct result) {
                result.setTitle(title);
                result.setImageUrl(img);
                result.setUrl(url);
                result.setShareUrl(share_url);
                result.setSalesCount(sales_cnt);

                if (site_id != null) {
                    Market market = new Market(site_id);
                    market.setSiteName(site_name);
                    market.setIconUrl(site_icon);
                    market.setPtype(ptype);
                    result.setMarket(market);
                }

                // The plain price seeds every list price first. The promo values below overwrite
                // them, so this order must stay.
                result.setFrom("related");
                result.setPrice(price);
                result.setListOrginalPrice(price);
                result.setListPrice(price);

                if (this.promo != null) {
                    // Only a positive original price replaces the list original price.
                    if (this.promo.origin_price != null && this.promo.origin_price > 0) {
                        result.setOriginalPrice(this.promo.origin_price);
                        result.setListOrginalPrice(this.promo.origin_price);
                    }

                    if (this.promo.isOnlyCoupon()) {
                        Coupon coupon = new Coupon();
                        // The coupon text is taken from the first non-null promo entry.
                        coupon.detail = this.promo.firstText();
                        // The discount is origin minus current, e.g. 100 - 85 = 15. It stays unset
                        // unless both prices are present and origin is higher.
                        if (this.promo.current_price != null && this.promo.origin_price != null && this.promo.origin_price > this.promo.current_price) {
                            coupon.price = this.promo.origin_price - this.promo.current_price;
                        }
                        result.setCoupon(coupon);
                        result.setListCoupon(coupon);
                    }

                    // The same list instance backs both the current and the list promo infos.
                    List<PromoInfo> promoInfos = this.promo.toPromoInfos();
                    result.setCurrentPromoInfos(promoInfos);
                    result.setListPromoInfos(promoInfos);
                    // A missing or non-positive current price leaves the promotion prices at their
                    // earlier values.
                    if (this.promo.current_price != null && this.promo.current_price > 0) {
                        result.setPromotionPrice(this.promo.current_price);
                        result.setListPromoPrice(this.promo.current_price);
                    }
                }

                if (labels != null) {
                    List<Label> array = new ArrayList<>();
                    for (LabelResult label : labels) {
                        array.add(label.toItemLabel());
                    }
                    result.setLabels1(array);
                }
            }
        }
        /**
         * Returns null when list is absent. Items that convert to null are skipped, so the result
         * can be shorter than list.
         */
        public List<QWProduct> toProducts() {
            if (list == null) {
                return null;
            }
            List<QWProduct> arrary = new ArrayList<>();
            for (Item item : list) {
                QWProduct result = item.toProduct();
                if (result == null) {
                    continue;
                }
                arrary.add(result);
            }
            return arrary;
        }
    }

    public interface OnRelateProductCallback {
        /**
         * On success e is null. On failure result is null and e is the ApiException.
         */
        void onRelateProductsGetDone(Result result, Exception e);
    }
}
