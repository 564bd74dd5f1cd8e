/*
 * Loads a list of promotion activities together with three filter lists (class, site and type) and
 * reports them through a Callback. The constructor seeds the inherited mOptions with format=json
 * and order_by=0. request() passes the caller's options and a ResultConverter to newCall, which
 * uses requestService to build the GET to /app/promotion_activity. The converter fills the
 * Promotion items with Gson and the filter lists with FilterNetwork.getFilterListFromJSON. success
 * or failure then forwards the outcome to mCallback with mUserInfo. It extends FilterNetwork, and
 * its item type extends FilterNetwork.Data.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Class: 促销活动(折扣活动列表)
 */
public class PromotionNetwork extends FilterNetwork {

    private final static String TAG = "PromotionNetwork";

    public interface Callback {
        void promoNetworkSuccess(PromotionNetwork.Result result, Map<String, Object> userInfo);
        void promoNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public PromotionNetwork() {
        // Fixed query entries are stored in the inherited mOptions when the object is built, and
        // order_by starts at 0.
        mOptions.put("format", "json");
        mOptions.put("order_by", "0");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null or foreign result becomes ServerError. This covers the null from a body
            // lacking total_count and the null from a failed filter read.
            if (result != null && result instanceof PromotionNetwork.Result) {
                mCallback.promoNetworkSuccess((PromotionNetwork.Result) result, mUserInfo);
            } else {
                mCallback.promoNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.promoNetworkFailure(state, mUserInfo);
        }
    }

    // public

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    // protected

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    // private

    private Callback mCallback;

    private interface Service {

        @GET("/app/promotion_activity")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);

                    Result result = null;
                    try {
                        JSONObject dataJson = new JSONObject(body);

                        // total_count is the success marker. A body without it returns null, and
                        // the filter arrays are never read.
                        if (!body.isEmpty() && dataJson.has("total_count")) {
                            Gson gson = new Gson();
                            // Gson fills totalCount, newCount and promotions through their
                            // serialized names. The three filter fields are then overwritten from
                            // the classes, sites and types arrays below.
                            result = gson.fromJson(body, PromotionNetwork.Result.class);
                            result.resultCode = 1;

                            // The three filter arrays are required and read after Gson. Each call
                            // passes that array's own id key (class_id, site_id, p_type) together
                            // with name. A missing classes array throws before any filter is set.
                            // A missing sites or types array leaves that filter and the ones after
                            // it null. In every case the converter then returns null and the callback
                            // gets ServerError.
                            result.classFilter = FilterNetwork.getFilterListFromJSON(dataJson.getJSONArray("classes"), new String[] {"class_id", "name"});
                            result.marketFilter = FilterNetwork.getFilterListFromJSON(dataJson.getJSONArray("sites"), new String[] {"site_id", "name"});
                            result.typeFilter = FilterNetwork.getFilterListFromJSON(dataJson.getJSONArray("types"), new String[] {"p_type", "name"});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }
                    return result;
                }
            };
            return converter;
        }
    }

    /**
     * One promotion entry. Gson maps each JSON key to the field named in its SerializedName, and
     * title is matched by its own name.
     */
    public class Promotion extends FilterNetwork.Data {
        @SerializedName("promo_id")
        public String id;
        @SerializedName("site_id")
        public int marketId;
        @SerializedName("site_name")
        public String marketName;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("pic_url")
        public String imageUrl;
        @SerializedName("edit_time")
        public String edittime;
        @SerializedName("go_url")
        public String url;
        public String title;
        @SerializedName("site_icon")
        public String marketIcon;
    }

    public class Result extends BaseNetwork.Result {
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("new_count")
        public int newCount;
        @SerializedName("promotion")
        public List<Promotion> promotions;

        /**
         * The converter sets these from the classes, sites and types arrays; the Gson step alone
         * does not supply them.
         */
        public List<FilterItem> classFilter;
        public List<FilterItem> marketFilter;
        public List<FilterItem> typeFilter;
    }
}
