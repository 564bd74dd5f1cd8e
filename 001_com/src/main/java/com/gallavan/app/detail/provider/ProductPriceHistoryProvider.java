/*
 * Fetches the price trend of a product and converts the server data into the app's price-history
 * models. loadPriceHistory forwards to requestPriceHistory. That method builds a form map from the
 * product id, prices, coupon and extra values, and sends it through the shared ApiClient. The
 * parsed NetworkResult then goes to the PriceHistoryCallback without any status-code check.
 * Callers pull models out of that result through its to* and getMins methods, which delegate to
 * the nested data classes. Series minimums, history and promo prices, and point y values are
 * divided by 100 during conversion.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import b.a.f_2;

import com.google.gson.annotations.SerializedName;
import com.gallavan.app.common.model.Currency;
import com.gallavan.app.common.model.Point;
import com.gallavan.app.detail.model.Analysis;
import com.gallavan.app.detail.model.Analysis.PromoDay;
import com.gallavan.app.detail.model.PriceHistory;
import com.gallavan.app.detail.model.PriceTrend;
import com.gallavan.app.detail.model.ProductPromo;
import com.gallavan.app.detail.model.ProductPromo.PromoInfo;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.d_2;
import d.c.e;
import d.c.k;
import d.c.o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPriceHistoryProvider {

    /**
     * Parsed body of the price-trend call, passed to the callback unchanged. Its list converters
     * return null for a missing or empty list, while toCurrentPromoInfos always returns a list.
     */
    @Keep
    public static class NetworkResult extends GWDResponse {

        public Integer series_180_min;
        public List<PriceHistoryData> series;
        public List<PriceHistoryData> promo_series;
        public String trend_text;
        public Integer promo_series_180_min;
        public Integer price_status;
        public Double current_price;
        public Double last_price;
        public List<PromoHistoryData> promo_detail;
        public String promo_info;
        public CurrencyData currency;
        public AnalysisResult analysis;
        public Boolean _SearchImageSwitch;
        public PromoInfoDetailResponse promo_info_detail;

        /**
         * default is a Java keyword, so SerializedName maps the JSON key default onto
         * indexDefault.
         */
        @SerializedName("default")
        public Integer indexDefault;

        public Analysis toAnalysis() {
            if (analysis == null) {
                return null;
            }
            return analysis.toAnalysis();
        }

        /**
         * A null price_status gives null; any other value is mapped by PriceTrend.fromValue.
         */
        public PriceTrend toPriceTrend() {
            if (price_status != null)
                return PriceTrend.fromValue(price_status);
            return null;
        }

        /**
         * Returns a two-element array: the minimum from series_180_min first, then the one from
         * promo_series_180_min, each null when absent. The cast to double before dividing keeps
         * the fraction, so 12990 becomes 129.9 rather than the 129 that integer division would
         * give.
         */
        public Double[] getMins() {
            Double priceHistoryMin = null;
            if (series_180_min != null) {
                priceHistoryMin = (double) series_180_min / 100.0d;
            }

            Double promoHistoryMin = null;
            if (promo_series_180_min != null) {
                promoHistoryMin = (double) promo_series_180_min / 100.0d;
            }
            return new Double[]{priceHistoryMin, promoHistoryMin};
        }

        public List<PriceHistory> toPromoPriceHistories() {
            if (promo_series == null || promo_series.isEmpty()) {
                return null;
            }
            List<PriceHistory> items = new ArrayList<>(promo_series.size());
            for (PriceHistoryData item : promo_series) {
                items.add(item.toPriceHistory());
            }
            return items;
        }

        /**
         * Adds one entry per promo_detail element, in order. An element without time converts to
         * null, and that null is still added, so callers may meet null entries.
         */
        public List<ProductPromo> toPromoHistories() {
            if (promo_detail == null || promo_detail.isEmpty()) {
                return null;
            }
            List<ProductPromo> items = new ArrayList<>(promo_detail.size());
            for (PromoHistoryData item : promo_detail) {
                ProductPromo productPromo = item.toPromoHistory();
                if (productPromo != null && productPromo.hidden != null) {
                    productPromo.hidden.booleanValue();
                }

                items.add(productPromo);
            }
            return items;
        }

        /**
         * Uses the same null-for-missing-or-empty rule as the promo series. Each element converts
         * through PriceHistoryData.toPriceHistory.
         */
        public List<PriceHistory> toPriceHistorys() {
            if (series == null || series.isEmpty()) {
                return null;
            }
            List<PriceHistory> items = new ArrayList<>();
            for (PriceHistoryData item : series) {
                items.add(item.toPriceHistory());
            }
            return items;
        }

        /**
         * Returns an empty list, never null, when the detail or its promo_list is missing or
         * empty.
         */
        public List<PromoInfo> toCurrentPromoInfos() {
            if (promo_info_detail == null) {
                return new ArrayList<>();
            }
            if (promo_info_detail.promo_list == null || promo_info_detail.promo_list.isEmpty()) {
                return new ArrayList<>();
            }
            List<PromoInfo> infos = new ArrayList<>();
            for (PromoInfoListResponse item : promo_info_detail.promo_list) {
                infos.add(item.toInfo());
            }
            return infos;
        }

        @Keep
        private class AnalysisResult {
            public Float page_price;
            public String tag_tip;
            public Float promo_price;
            public String tip;
            public com.google.gson.internal.f<String, String> tips;
            public String _tag;
            public List<PromoDays> promo_days;

            /**
             * page_price and promo_price are copied without the division by 100 applied to the
             * series data. tips is copied entry by entry into a fresh HashMap. promoDays stays
             * unset when promo_days is missing or empty.
             */
            public Analysis toAnalysis() {
                Analysis analysis = new Analysis();
                analysis.pagePrice = page_price;
                analysis.promoPrice = promo_price;
                analysis.tip = this.tip;
                analysis.tagTip = tag_tip;
                if (this.tips != null) {
                    Map<String, String> tips = new HashMap<>();
                    for (Map.Entry<String, String> entry : this.tips.entrySet()) {
                        tips.put(entry.getKey(), entry.getValue());
                    }
                    analysis.tips = tips;
                }
                analysis.tag = _tag;
                if (promo_days != null && !promo_days.isEmpty()) {
                    List<PromoDay> items = new ArrayList<>();
                    for (PromoDays item : promo_days) {
                        PromoDay day = item.toDay();
                        if (day != null) {
                            items.add(day);
                        }
                    }
                    analysis.promoDays = items;
                }
                return analysis;
            }

            @Keep
            private class PromoDays {
                public Double price;
                public String show;
                public String date;

                public PromoDay toDay() {
                    return new PromoDay(show, price, date);
                }
            }
        }
    }

    @Keep
    public static class PriceHistoryData {
        public Integer trend;
        public Integer period;
        public String period_display;
        public Double min;
        public Double max;
        public Double original;
        public Long min_stamp;
        public Long max_stamp;
        public Double current;
        public List<PointData> data;

        /**
         * min, max, original and current are each divided by 100, and only when present; for
         * example, min 4590 becomes 45.9. The timestamps, period and period_display are copied
         * unscaled. points is set only for a non-empty data list.
         */
        public PriceHistory toPriceHistory() {
            PriceHistory history = new PriceHistory();
            if (min != null) {
                history.min = min / 100.0D;
            }
            if (max != null) {
                history.max = max / 100.0D;
            }
            history.minStamp = min_stamp;
            history.maxStamp = max_stamp;
            if (original != null) {
                history.original = original / 100.0D;
            }
            if (current != null) {
                history.current = current / 100.0D;
            }
            if (data != null && !data.isEmpty()) {
                List<Point> datas = new ArrayList<>(data.size());
                for (PointData point : data) {
                    datas.add(point.toPoint());
                }
                history.points = datas;
            }
            if (this.trend != null) {
                history.trend = PriceTrend.fromValue(this.trend);
            }
            history.period = this.period;
            history.periodDisplay = this.period_display;
            return history;
        }
    }

    @Keep
    public static class PointData {
        public Float x;
        public Float y;
        public Integer is_drawn;

        /**
         * x is kept as it is, while y is divided by 100, and a missing coordinate becomes 0. So x
         * 3 and y 12345 give the point (3, 123.45). drawn is assigned only when is_drawn is
         * present.
         */
        public Point toPoint() {
            float ptx = x != null ? x.floatValue() : 0.0f;
            float pty = y != null ? y / 100.0f : 0.0f;
            Point point = new Point(ptx, pty);
            if (is_drawn != null) {
                point.drawn = is_drawn;
            }
            return point;
        }
    }

    @Keep
    public static class PromoHistoryData {
        public Double price;
        public Double ori_price;
        public Long time;
        public List<PromoHistoryInfoData> msg;
        public Integer no_puzzle;
        public Integer lowest;
        public Integer is_drawn;
        public Integer is_hide;
        public String lowest_str;
        public Integer lowest_style;

        /**
         * A ProductPromo needs time to be built, so the method returns null without it. no_puzzle
         * of 1 gives puzzle false, and any other value gives true. lowest, is_drawn and is_hide
         * are true only for 1, and absent flags leave ProductPromo's own values. msg entries that
         * convert to null are skipped.
         */
        public ProductPromo toPromoHistory() {
            if (time == null) {
                return null;
            }
            ProductPromo promoHistory = new ProductPromo(time);
            if (price != null) {
                promoHistory.price = price / 100.0D;
            }
            if (ori_price != null) {
                promoHistory.originalPrice = ori_price / 100.0D;
            }
            if (msg != null) {
                List<PromoInfo> infos = new ArrayList<>(msg.size());
                for (PromoHistoryInfoData item : msg) {
                    PromoInfo info = item.toPriceHistoryInfo();
                    if (info != null) {
                        infos.add(info);
                    }
                }
                promoHistory.infos = infos;
            }
            if (no_puzzle != null) {
                promoHistory.puzzle = no_puzzle != 1;
            }
            if (lowest != null) {
                promoHistory.lowest = lowest == 1;
            }
            if (is_drawn != null) {
                promoHistory.drawn = is_drawn == 1;
            }
            if (is_hide != null) {
                promoHistory.hidden = is_hide == 1;
            }
            promoHistory.lowestText = lowest_str;
            promoHistory.lowestStyle = lowest_style;
            return promoHistory;
        }
    }

    @Keep
    public static class PromoHistoryInfoData {
        public String tag;
        public String text;

        /**
         * An empty or null text yields null, which toPromoHistory drops. ASCII semicolons and
         * colons are replaced by their full-width forms, and the field itself is overwritten, so
         * the object keeps the converted text.
         */
        public PromoInfo toPriceHistoryInfo() {
            if (TextUtils.isEmpty(this.text)) {
                return null;
            }
            this.text = this.text.replace(";", "\uff1b");
            this.text = this.text.replace(":", "\uff1a");
            return new PromoInfo(tag, text);
        }
    }

    @Keep
    public static class CurrencyData {
        public String type;
        public String symbol;
        public String word;

        public Currency toCurrency() {
            Currency currency = new Currency();
            currency.type = type;
            currency.symbol = symbol;
            currency.word = word;
            return currency;
        }
    }

    @Keep
    public static class PromoInfoDetailResponse {
        public Double current_price;
        public Double origin_price;
        public String promo_text;
        public PromoLinkResponse link;
        public List<PromoInfoListResponse> promo_list;
    }

    @Keep
    public static class PromoLinkResponse {
        public String target_url;
        public List<String> target_ids;
    }

    @Keep
    public static class PromoInfoListResponse {
        public String id;
        public String tag;
        public String text;
        public String url;

        /**
         * Passes tag, text, id and url in that order, adding the id and link to the two-value form
         * used for history messages.
         */
        public PromoInfo toInfo() {
            return new PromoInfo(tag, text, id, url);
        }
    }

    /**
     * onResult has an empty default body, so an implementation that does not override it ignores
     * both results and errors.
     */
    public interface PriceHistoryCallback {
        default void onResult(@Nullable NetworkResult data, @Nullable NetResponse error) {
        }
    }

    /**
     * dp_id is always sent. price goes under price and ori_price under org_price. is_coupon is
     * sent as 1 only when true. from and skuId are skipped only when null, while couponValue is
     * also skipped when empty. extraParams are added last, so they replace any key set above: an
     * extra price of 5 overrides the price argument.
     */
    private void requestPriceHistory(String url, String dpId, Double price, Double ori_price, boolean isCoupon, Integer puzzle, String from, String skuId, String couponValue, Map<String, String> extraParams, final PriceHistoryCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("dp_id", dpId);
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        if (ori_price != null) {
            params.put("org_price", String.valueOf(ori_price));
        }
        if (isCoupon) {
            params.put("is_coupon", "1");
        }
        if (puzzle != null) {
            params.put("puzzle", String.valueOf(puzzle));
        }
        if (from != null) {
            params.put("from", from);
        }
        if (skuId != null) {
            params.put("sku_id", skuId);
        }
        if (!TextUtils.isEmpty(couponValue)) {
            params.put("coupon_val", couponValue);
        }

        if (extraParams != null && (!extraParams.isEmpty())) {
            params.putAll(extraParams);
        }

        ResponseConsumer errConsumer = new ResponseConsumer() {
            @Override
            public void accept(@NonNull NetResponse error) {
                if (callback != null)
                    callback.onResult(null, error);
            }
        };

        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        f_2<NetworkResult> networkCall = builder
                .setFlag(true)
                .build()
                .create(PriceHistoryApi.class)
                .fetchPriceTrend(params);
        ResponseHandler handler = new ResponseHandler<NetworkResult>(url, networkCall, errConsumer) {
            @Override
            public void response(NetworkResult result) throws Exception {
                // Only a null result counts as an error, so the callback receives whatever was
                // parsed.
                if (result == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }
        };

        // The shared ApiClient is tagged with the product id before sending; for example, dpId 123
        // gives priceHistory{123}.
        ApiClient.getInstance()
                .setTag(String.format("priceHistory{%s}", dpId))
                .request(networkCall, handler, errConsumer);
    }

    /**
     * Public entry point. It forwards every argument unchanged to requestPriceHistory.
     */
    public void loadPriceHistory(String url, String dpId, Double price, Double ori_price, boolean isCoupon, Integer puzzle, String from,
                                 String skuId, String couponValue, Map<String, String> extraParams, PriceHistoryCallback callback) {
        requestPriceHistory(url, dpId, price, ori_price, isCoupon, puzzle, from, skuId, couponValue, extraParams, callback);
    }

    private interface PriceHistoryApi {
        @e
        @k(a = "base_url:app")
        @o(a = "app/v3/price_trend")
        f_2<NetworkResult> fetchPriceTrend(@d_2 Map<String, String> params);
    }
}
