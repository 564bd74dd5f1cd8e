/*
 * Fetches product records for a string of ids from the footprint endpoint and turns each response
 * entry into a HistoryProduct. requestProducts posts the ids as the form field dp_ids and answers
 * through ProductListCallback with either a non-empty list and a null error, or a null list and an
 * ApiException. Result mirrors one response entry. Its toProduct copies the fields into a
 * HistoryProduct and a Market, and setPromo then adds promotion text, promotion entries and a
 * lower final price to that product.
 */
package com.gallavan.app.mine.provider;

import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.app.mine.model.HistoryProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.util.List2String;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductProvider {
    /**
     * Each call carries either a list or an error, never both: the list is null whenever the
     * exception is set.
     */
    public interface ProductListCallback {
        void onResult(List<Result> list, ApiException netResponse);
    }

    @Keep
    public static class Result {
        public String dpid;
        public String img_url;
        public String item_url;
        public String original_url;
        public Double price;
        public String site_icon;
        public Integer site_id;
        public String site_name;
        public Integer stkout;
        public String title;
        public Double plus_price;
        public PromoResponse promo;
        public Long comment_cnt;

        @Keep
        private class PromoResponse {
            public String promo_text;
            public Double origin_price;
            public Double current_price;
            public List<PromoItemResponse> promo_list;

            @Keep
            private class PromoItemResponse {
                public String id;
                public String tag;
                public String text;
                public String url;

                public PromoInfo toInfo() {
                    return new PromoInfo(tag, text, id, url);
                }
            }

            /**
             * Null and empty stay distinct: a missing promo_list gives null, an empty one gives a
             * new empty list, and otherwise there is one PromoInfo per item, in order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) {
                    return null;
                }
                if (promo_list.isEmpty()) {
                    return new ArrayList<>();
                }
                List<PromoInfo> result = new ArrayList<>();
                for (PromoItemResponse r : promo_list) {
                    result.add(r.toInfo());
                }
                return result;
            }
        }

        /**
         * price is copied to both the price and the product price. The promotion step runs only
         * when promo is present, so without it no recommend text, promotion entries or final price
         * are set.
         */
        public HistoryProduct toProduct() {
            HistoryProduct product = new HistoryProduct(dpid);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setUrl(item_url);
            product.setUnionUrl(original_url);
            product.setPrice(price);
            product.setProductPrice(price);
            product.setStkOut(stkout);
            product.setMemberPrice(plus_price);

            Market market = new Market(site_id);
            market.setIconUrl(site_icon);
            market.setSiteName(site_name);
            product.setMarket(market);
            if (promo != null) {
                setPromo(product);
            }
            return product;
        }

        private void setPromo(HistoryProduct product) {
            // A promo_text that is present is used as it is; otherwise a text is built from the
            // current price and the item texts.
            String promoText = promo.promo_text;
            if (promoText == null) {
                // canAdd skips items with empty text, and the remaining texts are joined with the
                // full-width comma. A null or empty promo_list gives an empty string, so the text
                // then ends right after "； ".
                String promoList = promo.promo_list != null && !promo.promo_list.isEmpty() ? new List2String<PromoResponse.PromoItemResponse>(promo.promo_list) {
                    @Override
                    public String addText(PromoResponse.PromoItemResponse item) {
                        return item.text;
                    }

                    @Override
                    public boolean canAdd(PromoResponse.PromoItemResponse item) {
                        return !TextUtils.isEmpty(item.text);
                    }
                }.create(new List2String.Separator("，")) : "";
                promoText = "到手价:" + PriceFormatter.formatPrice(null, promo.current_price) + "； " + promoList;
            }
            product.setRecommend(promoText);
            // New entries are appended to whatever list the product already holds. When there are
            // no new entries and that list is empty, null is stored instead of an empty list.
            List<PromoInfo> promoInfos = promo.toInfos();
            List<PromoInfo> newPromoInfos = product.getCurrentPromoInfos();
            if (newPromoInfos == null) {
                newPromoInfos = new ArrayList<>();
            }
            if (promoInfos != null && !promoInfos.isEmpty()) {
                newPromoInfos.addAll(promoInfos);
            } else if (newPromoInfos.isEmpty()) {
                newPromoInfos = null;
            }
            product.setCurrentPromoInfos(newPromoInfos);
            // The final price is set only when the promotion price is strictly below the listed
            // price: price 99.0 with current_price 89.0 sets 89.0, while 99.0 with 99.0 sets
            // nothing.
            if (promo.current_price != null && price != null && promo.current_price < price) {
                product.setDaoshouPrice(promo.current_price);
            }
        }
    }

    public void requestProducts(String ids, ProductListCallback callback) {
        // A null or empty id string sends no request and reports an EMPTY error at once.
        if (TextUtils.isEmpty(ids)) {
            if (callback != null) {
                callback.onResult(null, new ApiException(ApiException.State.EMPTY, ""));
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dp_ids", ids);

        // The Observable describes the POST built from FootprintApi; it is handed to NetWorkClient
        // below together with both handlers.
        Observable<List<Result>> observableResponse = new NetWorkManager.Build()
                .builder()
                .create(FootprintApi.class)
                .queryFootprint(params);
        // Errors that reach this consumer are passed to the callback unchanged, with a null list.
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException response) {
                if (callback != null) {
                    callback.onResult(null, response);
                }
            }
        };
        GWDConsumerResponse responseHandler = new GWDConsumerResponse() {
            @Override
            public void response(Object data) throws Exception {
                handleList((List<Result>) data);
            }

            // A null or empty list counts as a failure and throws an EMPTY ApiException instead of
            // calling back, so the callback gets a list only when it holds at least one entry.
            public void handleList(List<Result> list) throws Exception {
                if (list == null) {
                    throw new ApiException(ApiException.State.EMPTY, "");
                }
                if (list.isEmpty()) {
                    throw new ApiException(ApiException.State.EMPTY, "");
                }
                if (callback != null) {
                    callback.onResult(list, null);
                }
            }
        };
        NetWorkClient.getInstance()
                .tag(ProductProvider.class)
                .call(observableResponse, responseHandler, errorConsumer);
    }

    /**
     * Form-encoded POST to app/footprint whose fields come from the map, answered with a list of
     * Result entries.
     */
    private interface FootprintApi {
        @FormUrlEncoded
        @POST("app/footprint")
        Observable<List<Result>> queryFootprint(@FieldMap HashMap<String, String> params);
    }
}
