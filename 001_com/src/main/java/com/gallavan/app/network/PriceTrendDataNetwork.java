/*
 * Loads price history for an item by form-POSTing parameters to /app/price_trend_data and building
 * a Result that holds three series windows (5, 30 and 360 days), promotions and item details. The
 * converter accepts one of two reply shapes. A body with an api key becomes a Result with
 * resultCode 2 and only api set. A body with series is parsed by Gson and then completed by hand
 * from the nested series, currency and dp_info objects, with resultCode 1. Any other body, or any
 * JSONException along the way, yields null, which success reports as ServerError to the Callback
 * together with mUserInfo.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PriceTrendDataNetwork extends BaseNetwork {
    private static final String TAG = "PriceTrendDataNetwork";

    /**
     * Entries of Result.promotions, filled only by Gson from keys with matching names.
     */
    public static class PromoData {
        public int type = 0;
        public String word = ""; //词文案
        public String desc = ""; //摘要
    }

    /**
     * One chart sample copied from an x/y pair in a series data array; a missing coordinate
     * becomes 0.
     */
    public static class Point {
        public long x;
        public long y;
    }

    /**
     * One series window. The converter sets days to 5, 30 or 360 rather than reading it from the
     * reply, and every window repeats the top-level currency symbol.
     */
    public static class Data {
        public int days = 0;
        public String currency = "";
        public long min = 0;
        public long max = 0;
        public long original = 0;
        public long current = 0;
        /**
         * Starts empty, so a window without a data array has zero points instead of null.
         */
        public List<Point> points = new ArrayList<>();
    }

    /**
     * Which fields hold data depends on resultCode: 2 leaves everything except api at its
     * defaults, while 1 fills the series and, when dp_info is present, the item fields.
     */
    public static class Result extends BaseNetwork.Result {
        public String api = "";
        public Data day;
        public Data month;
        public Data year;
        /**
         * Only Gson can fill this, from a top-level promotions array; it stays null when that key
         * is absent and in the api case.
         */
        public List<PromoData> promotions;
        public String title = "";
        public int marketID = 0;
        public String dpID = "";
        public String url = "";
        public String shareUrl = "";
    }

    public interface Callback {
        void priceTrendDataNetworkSuccess(Result result, Map<String, Object> userInfo);
        void priceTrendDataNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private Callback mCallback;

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.priceTrendDataNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.priceTrendDataNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.priceTrendDataNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> params) {
        newCall(ResultConverter.create(), params);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> params) {
        Service service = retrofit.create(Service.class);
        return service.network(params);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {

                @Override
                public Result convert(ResponseBody value) throws IOException {
                    Result result = null;
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(responseBody);
                        // The api check runs first, so a body carrying both api and series is
                        // treated as the api case and its series are ignored.
                        if (responseJson.has("api")) {
                            result = new Result();
                            result.resultCode = 2;
                            result.api = responseJson.optString("api", "");
                        } else if (responseJson.has("series")){
                            Gson gson = new Gson();
                            // Gson maps top-level keys onto fields with the same names; day, month
                            // and year are overwritten below, and so are the item fields when
                            // dp_info exists.
                            result = gson.fromJson(responseBody, Result.class);
                            result.resultCode = 1;

                            //5天，30天，360天
                            Data day = new Data();
                            // Each window reads series.<days>, and missing numbers default to 0.
                            // For example, series 5 of {"min":120,"max":300,"current":150} gives
                            // min 120, max 300, original 0 and current 150.
                            day.days = 5;
                            day.currency = responseJson.optJSONObject("currency").optString("symbol", "");
                            day.min = responseJson.optJSONObject("series").optJSONObject("5").optInt("min", 0);
                            day.max = responseJson.optJSONObject("series").optJSONObject("5").optInt("max", 0);
                            day.original = responseJson.optJSONObject("series").optJSONObject("5").optInt("original", 0);
                            day.current = responseJson.optJSONObject("series").optJSONObject("5").optInt("current", 0);

                            JSONArray dayData = responseJson.optJSONObject("series").optJSONObject("5").optJSONArray("data");
                            // A missing data array leaves points empty. An element that is not an
                            // object makes getJSONObject throw JSONException, and the whole result
                            // becomes null.
                            if (dayData != null) {
                                for (int i = 0; i < dayData.length(); i++) {
                                    Point point = new Point();
                                    // Example: [{"x":1,"y":150},{"y":140}] gives the points
                                    // (1,150) and (0,140).
                                    point.x = dayData.getJSONObject(i).optLong("x", 0);
                                    point.y = dayData.getJSONObject(i).optLong("y", 0);
                                    day.points.add(point);
                                }
                            }
                            result.day = day;

                            // Same steps as the 5-day window, reading series.30.
                            Data month = new Data();
                            month.days = 30;
                            month.currency = responseJson.optJSONObject("currency").optString("symbol", "");
                            month.min = responseJson.optJSONObject("series").optJSONObject("30").optInt("min", 0);
                            month.max = responseJson.optJSONObject("series").optJSONObject("30").optInt("max", 0);
                            month.original = responseJson.optJSONObject("series").optJSONObject("30").optInt("original", 0);
                            month.current = responseJson.optJSONObject("series").optJSONObject("30").optInt("current", 0);

                            JSONArray monthData = responseJson.optJSONObject("series").optJSONObject("30").optJSONArray("data");
                            if (monthData != null) {
                                for (int i = 0; i < monthData.length(); i++) {
                                    Point point = new Point();
                                    point.x = monthData.getJSONObject(i).optLong("x", 0);
                                    point.y = monthData.getJSONObject(i).optLong("y", 0);
                                    month.points.add(point);
                                }
                            }
                            result.month = month;

                            // Same steps again, reading series.360.
                            Data year = new Data();
                            year.days = 360;
                            year.currency = responseJson.optJSONObject("currency").optString("symbol", "");
                            year.min = responseJson.optJSONObject("series").optJSONObject("360").optInt("min", 0);
                            year.max = responseJson.optJSONObject("series").optJSONObject("360").optInt("max", 0);
                            year.original = responseJson.optJSONObject("series").optJSONObject("360").optInt("original", 0);
                            year.current = responseJson.optJSONObject("series").optJSONObject("360").optInt("current", 0);

                            JSONArray yearData = responseJson.optJSONObject("series").optJSONObject("360").optJSONArray("data");
                            if (yearData != null) {
                                for (int i = 0; i < yearData.length(); i++) {
                                    Point point = new Point();
                                    point.x = yearData.getJSONObject(i).optLong("x", 0);
                                    point.y = yearData.getJSONObject(i).optLong("y", 0);
                                    year.points.add(point);
                                }
                            }
                            result.year = year;

                            // Without dp_info, the item fields keep whatever Gson produced from
                            // the top-level keys.
                            if (responseJson.has("dp_info")){
                                result.dpID = responseJson.optJSONObject("dp_info").optString("dp_id", "");
                                result.title = responseJson.optJSONObject("dp_info").optString("title", "");
                                // site_id maps to marketID and go_url maps to url.
                                result.marketID = responseJson.optJSONObject("dp_info").optInt("site_id", 0);
                                result.url = responseJson.optJSONObject("dp_info").optString("go_url", "");
                                result.shareUrl = responseJson.optJSONObject("dp_info").optString("share_url", "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }

                    // null means the reply had neither api nor series, or parsing failed.
                    return result;
                }
            };
            return converter;
        }

        public static ResultConverter create() {
            return new ResultConverter();
        }
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/app/price_trend_data")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> params);
    }


}
