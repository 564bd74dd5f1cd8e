/*
 * Fetches a product's price trend from a Retrofit GET endpoint through RxJava, reports the parsed
 * response through a callback, and converts the Gson-mapped response into app entity objects.
 * requestHistory turns its boolean and Integer arguments into query strings or nulls and passes
 * the observable to NetWorkClient with a response consumer and an error consumer. It returns the
 * Disposable. The nested data classes mirror the JSON, and their to... methods build PriceHistory,
 * PromoHistory, PriceAnalysis, PromoInfo and Point objects, dividing most price values by 100 and
 * skipping incomplete entries. requestHistory does not call these converters; the callback
 * receives the raw NetworkResult.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.gallavan.app.enty.Currency;
import com.gallavan.app.enty.Point;
import com.gallavan.app.enty.PriceAnalysis;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class ProductPriceHistoryProvider {
    private static final String TAG = "ProductPriceHistoryProv";

    /**
     * Success and failure come through this one method. From requestHistory, each call has exactly
     * one non-null argument: the result with a null error, or a null result with the ApiException.
     * The default body does nothing, so implementers may ignore either case.
     */
    public interface GetCallback {
        default void onGetPriceHistoryDone(NetworkResult result, Exception error) {
        }
    }

    private interface Api {
        @GET("app/v3/price_trend")
        @Headers("base_url:app")
        Observable<NetworkResult> loadPriceHistory(@Query("dp_id") String dpId,
                                                   @Query("price") Double price,
                                                   @Query("org_price") Double orgPrice,
                                                   @Query("is_coupon") String is_coupon,
                                                   @Query("coupon_val") Double couponVal,
                                                   @Query("price2") Integer price2,
                                                   @Query("price3") Integer price3,
                                                   @Query("puzzle") String puzzle,
                                                   @Query("sku_id") String skuId,
                                                   @Query("from") String from,
                                                   @Query("type") String type,
                                                   @Query("id_sign") String idSign,
                                                   @Query("atag") String atag,
                                                   @Query("scene") String scene,
                                                   @QueryMap Map<String, String> args,
                                                   @Query("lgkey") String lgkey);
    }

    /**
     * Builds and starts the request, and returns the Disposable so the caller can dispose of the
     * subscription. Example: isCoupon false, puzzle 3 and isPopup true send no is_coupon, puzzle=3
     * and type=popup. Null Double or Integer arguments are left out of the query.
     */
    public Disposable requestHistory(String clientTag,
                                     String dpId,
                                     Double price, Double orgPrice,
                                     boolean isCoupon, Double couponVal,
                                     Integer price2, Integer price3,
                                     Integer puzzle, String skuId, String from, String scene,
                                     boolean isPopup,
                                     String idSign, String atag,
                                     Map<String, String> args,
                                     String lgkey,
                                     GetCallback callback) {

        Observable<NetworkResult> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).loadPriceHistory(
                dpId,
                price,
                orgPrice,
                isCoupon ? "1" : null,
                couponVal,
                price2,
                price3,
                puzzle == null ? null : String.valueOf(puzzle),
                skuId,
                from,
                isPopup ? "popup" : null,
                idSign,
                atag,
                scene,
                args == null ? new HashMap<>() : args,
                lgkey
        );

        // The same consumer is given to the response wrapper and to NetWorkClient.call, so
        // failures from either path reach the callback as (null, e).
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callback != null) {
                    callback.onGetPriceHistoryDone(null, e);
                }
            }
        };

        Disposable disposable = NetWorkClient.getInstance().call(observable,
                new GWDConsumerResponse<NetworkResult>(clientTag, observable, errorConsumer) {
                    @Override
                    public void response(NetworkResult result) throws Exception {
                        // A null body is thrown as a DataException instead of being delivered, so
                        // the callback never gets a null result paired with a null error.
                        if (result == null) {
                            throw new DataException();
                        } else if (callback != null) {
                            callback.onGetPriceHistoryDone(result, null);
                        }
                    }
                },
                errorConsumer);
        return disposable;
    }

    public static class NetworkResult extends GWDTResponse {

        @SerializedName("series")
        public List<PriceHistoryData> series;

        @SerializedName("series_180_min")
        public Integer series_180_min;

        @SerializedName("promo_series")
        public List<PriceHistoryData> promo_series;

        @SerializedName("promo_series_180_min")
        public Integer promo_series_180_min;

        @SerializedName("price_status")
        public Integer price_status;

        @SerializedName("_SearchImageSwitch")
        public Boolean _SearchImageSwitch;

        @SerializedName("_SearchImageProity")
        public Boolean _SearchImageProity;

        @SerializedName("promo_detail")
        public List<PromoHistoryData> promo_detail;

        @SerializedName("_sku")
        public String _sku;

        /**
         * "default" is a Java keyword, so the JSON key is mapped onto a differently named field.
         */
        @SerializedName("default")
        public Integer indexDefault;

        @SerializedName("_PromoGet")
        public Boolean _PromoGet;

        @SerializedName("_PriceProtected")
        public Boolean _PriceProtected;

        @SerializedName("_skuPage")
        public Integer _skuPage;

        @SerializedName("promo_info")
        public String promo_info;

        @SerializedName("_MultiPromo")
        public Integer _MultiPromo;

        @SerializedName("_AiAnalysis")
        public Boolean _AiAnalysis;

        @SerializedName("promo_info_detail")
        public PromoInfoDetailResponse promo_info_detail;

        @SerializedName("current_price")
        public Double current_price;

        public AmazonOuter amazon_outer;
        public String trend_text;

        public AnalysisResult analysis;

        /**
         * Only an exact value of 1 counts. Null or any other number gives false.
         */
        public boolean isMultiPromo() {
            return _MultiPromo != null && _MultiPromo == 1;
        }

        /**
         * A missing flag is treated as false.
         */
        public boolean isAiAnalysis() {
            return _AiAnalysis != null && _AiAnalysis;
        }

        /**
         * Returns null when the response had no analysis object. Otherwise conversion is delegated
         * to AnalysisResult.
         */
        public PriceAnalysis toAnalysis() {
            if (analysis == null) {
                return null;
            }
            return analysis.toAnalysis();
        }

        private class AnalysisResult {
            public Float page_price;
            public Float promo_price;
            public String tip;
            public String tag_tip;
            public LinkedTreeMap<String, String> tips;
            public String _tag;
            public List<PromoDays> promo_days;
            public ArrayList<DayResponse> days;
            public Integer tip_fx;

            /**
             * Copies the parsed analysis into a new PriceAnalysis. page_price and promo_price are
             * copied as received, with no division by 100, unlike the series values. A null or
             * empty list leaves the matching PriceAnalysis field untouched rather than setting an
             * empty list.
             */
            public PriceAnalysis toAnalysis() {
                PriceAnalysis analysis1 = new PriceAnalysis();
                analysis1.pagePrice = page_price;
                analysis1.promoPrice = promo_price;
                analysis1.tip = tip;
                analysis1.tagTip = tag_tip;

                // Copies the Gson LinkedTreeMap entry by entry into a plain HashMap, so
                // PriceAnalysis never holds the Gson map type. The HashMap does not keep the key
                // order of the JSON.
                if (tips != null) {
                    Map<String, String> map = new HashMap<>();
                    Iterator<Map.Entry<String, String>> iterator = tips.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> obj = iterator.next();
                        map.put(obj.getKey(), obj.getValue());
                    }
                    analysis1.tips = map;
                }

                analysis1.tag = _tag;
                if (promo_days != null && !promo_days.isEmpty()) {
                    List<PriceAnalysis.Day> promIs = new ArrayList<>();
                    for (PromoDays promo : promo_days) {
                        PriceAnalysis.Day d = promo.toDay();
                        if (d != null) {
                            promIs.add(d);
                        }
                    }
                    analysis1.promoDays = promIs;
                }

                if (days != null && !days.isEmpty()) {
                    ArrayList<PriceAnalysis.Day> promIs = new ArrayList<>();
                    for (DayResponse promo : days) {
                        PriceAnalysis.Day d = promo.toDay();
                        if (d != null) {
                            promIs.add(d);
                        }
                    }
                    analysis1.days = promIs;
                }
                // Only tip_fx equal to 1 hides the default tip. Example: tip_fx 1 gives false,
                // while 0 or null gives true.
                analysis1.showDefaultTip = !(tip_fx != null && tip_fx == 1);
                return analysis1;
            }

            private class PromoDays {
                public String date;
                public String show;
                public Double price;

                public PriceAnalysis.Day toDay() {
                    return new PriceAnalysis.Day(show, price, date);
                }
            }

            private class DayResponse {
                public String date;
                public String show;
                public Double price;

                public PriceAnalysis.Day toDay() {
                    return new PriceAnalysis.Day(show, price, date);
                }
            }

        }

        /**
         * Null when price_status is absent. Otherwise the integer is passed to PriceTrend's
         * int-based valueOf.
         */
        public PriceTrend toPriceTrend() {
            if (price_status != null) {
                return PriceTrend.valueOf(price_status);
            }
            return null;
        }

        /**
         * True only when _PromoGet is present and true.
         */
        public boolean isCompulsoryInTimePromotion() {
            return _PromoGet != null && _PromoGet;
        }

        /**
         * Returns a two-element array, {normal minimum, promo minimum}, each divided by 100 or
         * null when missing. Calling doubleValue before dividing avoids integer division: 12999
         * gives 129.99, not 129.
         */
        public Double[] getMins() {
            Double normalMin = series_180_min == null ? null : series_180_min.doubleValue() / 100;
            Double promoMin = promo_series_180_min == null ? null : promo_series_180_min.doubleValue() / 100;
            return new Double[]{normalMin, promoMin};
        }

        /**
         * Returns null, not an empty list, when promo_series is missing or empty. Entries that
         * convert to null (fewer than two points) are skipped, so the result can be empty even
         * when the input is not.
         */
        public List<PriceHistory> toPromoPriceHistories() {
            if (promo_series == null || promo_series.isEmpty()) {
                return null;
            }

            List<PriceHistory> array = new ArrayList<>(promo_series.size());
            for (PriceHistoryData data : promo_series) {
                PriceHistory h = data.toPriceHistory();
                if (h == null) {
                    continue;
                }
                array.add(h);
            }
            return array;
        }

        /**
         * Returns null when promo_detail is missing or empty. Otherwise it returns one element per
         * entry, in the same order.
         */
        public List<PromoHistory> toPromoHistories() {
            if (promo_detail == null || promo_detail.isEmpty()) {
                return null;
            }

            List<PromoHistory> array = new ArrayList<>(promo_detail.size());
            for (PromoHistoryData data : promo_detail) {
                array.add(data.toPromoHistory());
            }
            return array;
        }

        /**
         * Same rules as toPromoPriceHistories, applied to the regular series.
         */
        public List<PriceHistory> toPriceHistorys() {
            if (series == null || series.isEmpty()) {
                return null;
            }
            List<PriceHistory> array = new ArrayList<>();
            for (PriceHistoryData series : series) {
                PriceHistory h = series.toPriceHistory();
                if (h == null) {
                    continue;
                }
                array.add(h);
            }

            return array;
        }

        /**
         * Unlike the history converters, this returns an empty list rather than null when nothing
         * is present, so callers can iterate without a null check.
         */
        public List<PromoInfo> toCurrentPromoInfos() {
            if (promo_info_detail == null) {
                return new ArrayList<>();
            }

            if (promo_info_detail.promo_list == null || promo_info_detail.promo_list.isEmpty()) {
                return new ArrayList<>();
            }
            List<PromoInfo> list = new ArrayList<>();
            for (PromoInfoListResponse item : promo_info_detail.promo_list) {
                list.add(item.toInfo());
            }
            return list;
        }

        /**
         * Returns the promo detail's current_price as received, with no division by 100. It is
         * null when promo_info_detail is absent.
         */
        public Double getPromotionPrice() {
            if (promo_info_detail == null) {
                return null;
            }
            return promo_info_detail.current_price;
        }

        public static class AmazonOuter {
            public Double price;
            public String link;
        }
    }

    public static class PromoLinkResponse {
        public String target_url;
        public List<String> target_ids;
    }

    /**
     * toInfo passes the fields in the order tag, text, id, url, which differs from their
     * declaration order.
     */
    public static class PromoInfoListResponse {
        public String tag;
        public String text;
        public String url;
        public String id;

        public PromoInfo toInfo() {
            return new PromoInfo(tag, text, id, url);
        }
    }

    public static class PromoInfoDetailResponse {
        public Double origin_price;
        public Double current_price;
        public String promo_text;
        public PromoLinkResponse link;
        public List<PromoInfoListResponse> promo_list;
    }

    /**
     * One entry of the promotion history. Price values arrive scaled by 100, and integer flags use
     * 1 for true.
     */
    public static class PromoHistoryData {
        public Long time;
        public List<PromoHistoryInfoData> msg;
        public Integer lowest;
        public String lowest_str;
        public Integer no_puzzle;
        public Double price;
        public Double ori_price;
        public Integer is_drawn;
        public Integer is_hide;
        public Integer lowest_style;

        /**
         * Returns null when time is missing, since the PromoHistory constructor needs it. Each
         * flag is set only when present, so an absent flag keeps the PromoHistory default.
         * Example: price 5990 becomes 59.9.
         */
        public PromoHistory toPromoHistory() {
            if (this.time == null) {
                return null;
            }
            PromoHistory history = new PromoHistory(time);
            if (this.price != null) {
                history.price = this.price / 100;
            }
            if (this.ori_price != null) {
                history.originalPrice = this.ori_price / 100;
            }

            // Messages with empty text convert to null and are dropped, so infos can be shorter
            // than msg.
            if (msg != null) {
                List<PromoInfo> infos = new ArrayList<>(msg.size());
                for (PromoHistoryInfoData info : msg) {
                    PromoInfo priceHistoryInfo = info.toPriceHistoryInfo();
                    if (priceHistoryInfo == null) {
                        continue;
                    }
                    infos.add(priceHistoryInfo);
                }
                history.infos = infos;
            }
            if (this.no_puzzle != null) {
                // Inverted flag: any no_puzzle value other than 1 marks a promo price. Example: 0
                // gives true, 1 gives false.
                history.promoPrice = this.no_puzzle != 1;
            }
            if (this.lowest != null) {
                history.lowest = this.lowest == 1;
            }

            if (this.is_drawn != null) {
                history.draw = (this.is_drawn == 1);
            }

            if (this.is_hide != null) {
                history.isHide = (this.is_hide == 1);
            }

            history.lowestStr = lowest_str;
            history.lowestStyle = lowest_style;

            return history;
        }
    }

    public static class PromoHistoryInfoData {
        public String tag;
        public String text;

        /**
         * Returns null for null or empty text so callers can skip the entry.
         */
        public PromoInfo toPriceHistoryInfo() {
            if (TextUtils.isEmpty(text)) {
                return null;
            }

            // Replaces ASCII ';' and ':' with their full-width forms. The field itself is
            // rewritten, and a second call changes nothing because no ASCII separators remain.
            text = text.replace(";", "；");
            text = text.replace(":", "：");

            return new PromoInfo(tag, text);
        }
    }


    public static class PriceHistoryData {
        public Long max_stamp;
        public Long min_stamp;
        public Double max;
        public Double original;
        public Double current;
        public Double min;
        public Integer trend;
        public List<PointData> data;
        public Integer period;
        public String period_display;
        public String tip_period;
        public String tip_trend;

        /**
         * A series needs at least two points to be drawn as a line, so null, empty or single-point
         * data returns null, and callers drop it.
         */
        public PriceHistory toPriceHistory() {
            if (this.data == null) {
                return null;
            }
            if (this.data.isEmpty()) {
                return null;
            }

            if (this.data.size() <= 1) {
                return null;
            }

            PriceHistory history = new PriceHistory();
            if (min != null) {
                // Prices are divided by 100, e.g. min 9990 becomes 99.9. Null prices leave the
                // PriceHistory defaults. The min and max timestamps are copied unscaled.
                history.minPrice = min / 100;
            }
            if (max != null) {
                history.maxPrice = max / 100;
            }
            history.minPriceTime = min_stamp;
            history.maxPriceTime = max_stamp;
            if (original != null) {
                history.originalPrice = original / 100;
            }
            if (current != null) {
                history.price = current / 100;
            }

            if (data != null && data.size() > 1) {
                List<Point> points = new ArrayList<>(data.size());
                for (PointData item : data) {
                    points.add(item.toPoint());
                }
                history.points = points;
            }
            // Trend is set only when present. The integer goes through the same PriceTrend.valueOf
            // as toPriceTrend.
            if (trend != null) {
                history.trend = PriceTrend.valueOf(trend);
            }
            history.period = period;
            history.periodName = period_display;
            history.tipPeriod = tip_period;
            history.tipTrend = tip_trend;
            return history;
        }
    }

    public static class PointData {
        public Float x;
        public Float y;
        public Integer is_drawn;

        /**
         * x is kept as is and y is divided by 100 with float division, e.g. y 4590 becomes 45.9. A
         * missing coordinate becomes 0, and tag is set only when is_drawn is present.
         */
        public Point toPoint() {
            float px;
            float py;
            if (x != null) {
                px = x;
            } else {
                px = 0;
            }

            if (y != null) {
                py = y / 100;
            } else {
                py = 0;
            }

            Point point = new Point(px, py);

            if (is_drawn != null) {
                point.tag = is_drawn;
            }
            return point;
        }
    }


    /**
     * Copies the three strings into a new Currency without checking or changing them.
     */
    public static class CurrencyData {
        public String type;
        public String symbol;
        public String word;

        public Currency toCurrency() {
            Currency c = new Currency();
            c.type = type;
            c.symbol = symbol;
            c.word = word;
            return c;
        }
    }
}
