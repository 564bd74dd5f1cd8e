/*
 * Fetches the user's collected products from /app/collect_query, plus a total count and a class
 * filter. Each product carries its current, collected and notification prices and an optional
 * currency. The constructor seeds mOptions with three fixed parameters, among them format=json and
 * version=3. request passes ResultConverter and the options to newCall. The converter reads the
 * whole body with Gson and adds the class filter by hand, and success or failure passes the
 * outcome and mUserInfo to the Callback set through setCallback.
 */
package com.gallavan.app.network;

import android.os.Parcel;
import android.os.Parcelable;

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

public class MineCollectionNetwork extends FilterNetwork {

    private static final String TAG = "MineCollectionNetwork";
    private Callback mCallback;

    /**
     * Gson fills a product's currency from its JSON. As a Parcelable it can also be written into
     * an Android Parcel and rebuilt through CREATOR.
     */
    public static class Currency implements Parcelable {
        public String type;
        public double rate;
        public String word;

        public Currency(String type, double rate, String word) {
            this.type = type;
            this.rate = rate;
            this.word = word;
        }

        /**
         * Reads the fields in the order writeToParcel writes them: type, rate, word. Changing one
         * order without the other scrambles the values.
         */
        protected Currency(Parcel in) {
            type = in.readString();
            rate = in.readDouble();
            word = in.readString();
        }

        @Override
        public int describeContents() {
            // Nothing special such as a file descriptor is written, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeDouble(rate);
            dest.writeString(word);
        }
        public static final Parcelable.Creator<Currency> CREATOR = new Creator<Currency>() {
            @Override
            public Currency createFromParcel(Parcel in) {
                return new Currency(in);
            }

            @Override
            public Currency[] newArray(int size) {
                return new Currency[size];
            }
        };
    }

    /**
     * products and totalCount come from Gson. classFilter is set by the converter, and only when
     * classes is present.
     */
    public static class Result extends BaseNetwork.Result {
        @SerializedName("product")
        public List<MineCollectionNetwork.Product> products;
        public List<FilterItem> classFilter;
        @SerializedName("collect_total_cnt")
        public int totalCount;
    }

    /**
     * price, collectPrice and notifyPrice come from last_price, collection_price and
     * threshold_price; numeric keys missing from the JSON leave 0.
     */
    public class Product extends FilterNetwork.Data {
        @SerializedName("dp_id")
        public String id;
        @SerializedName("site_id")
        public int marketId;
        @SerializedName("img")
        public String imageUrl;
        public String url;
        @SerializedName("site_name")
        public String marketName;
        public String title;
        @SerializedName("last_price")
        public double price;
        @SerializedName("collection_price")
        public double collectPrice;
        @SerializedName("threshold_price")
        public double notifyPrice;
        @SerializedName("notify_type")
        public int notifyType;
        public Currency currency;
    }

    //Callback
    public interface Callback {
        void mineCollectionNetworkSuccess(MineCollectionNetwork.Result result, Map<String, Object> userInfo);
        void mineCollectionNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/collect_query")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    public MineCollectionNetwork() {
        super();
        // All three are fixed per instance and go into the inherited mOptions map.
        mOptions.put("format","json");
        mOptions.put("show_taobao","1");
        mOptions.put("version","3");
    }

    @Override
    protected void success(BaseNetwork.State result, BaseNetwork.Result resultModel) {
        if (mCallback != null) {
            // Null or foreign models become ServerError, including the null the converter returns
            // when collect_total_cnt is absent.
            if (resultModel != null && resultModel instanceof Result) {
                mCallback.mineCollectionNetworkSuccess((Result)resultModel, mUserInfo);
            }
            else {
                mCallback.mineCollectionNetworkFailure(BaseNetwork.State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State result) {
        if (mCallback != null) {
            mCallback.mineCollectionNetworkFailure(result, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, MineCollectionNetwork.Result> converter =
                    new Converter<ResponseBody, MineCollectionNetwork.Result>() {

                        @Override
                        public MineCollectionNetwork.Result convert(ResponseBody responseBody) throws IOException {
                            String body = responseBody.string();
                            GWDLog.i(TAG, "responseBody : " + body);

                            MineCollectionNetwork.Result result;
                            try {
                                JSONObject dataJson = new JSONObject(body);
                                // collect_total_cnt marks a valid reply. An empty or non-JSON body
                                // throws in the constructor and becomes null in the catch.
                                if (!body.isEmpty() && dataJson.has("collect_total_cnt")) {
                                    Gson mGson = new Gson();
                                    result = mGson.fromJson(body, MineCollectionNetwork.Result.class);
                                    // The reply carries no status code, so any reply that gets
                                    // this far is recorded as code 1.
                                    result.resultCode = 1;
                                    // classes is optional, and its entries are read with the key
                                    // names class_id and class_name. Without it, classFilter is
                                    // not set here.
                                    if (dataJson.has("classes")) {
                                        result.classFilter = getFilterListFromJSON(
                                                dataJson.getJSONArray("classes"),
                                                new String[]{"class_id", "class_name"});
                                    }
                                }
                                else {
                                    result = null;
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
}
