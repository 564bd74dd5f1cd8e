/*
 * Loads a page of coupons plus two filter lists with a GET to /interface/quan and reports them
 * through Callback. It also defines Coupon, the Parcelable coupon record that CouponDetailNetwork
 * reuses. The constructor puts format=json into the inherited mOptions. request hands the caller's
 * options and the converter factory to newCall, and requestService builds the call from Service.
 * The converter fills Result with Gson from the whole body, then adds class and site filter lists
 * read directly from the JSON.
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

public class CouponNetwork extends FilterNetwork {
    private static final String TAG = "CouponNetwork";
    /**
     * Null until setCallback is called; success and failure do nothing while it is null.
     */
    private Callback mCallback;

    public CouponNetwork() {
        mOptions.put("format", "json");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // Any converter failure arrives as a null result and is reported as ServerError, not
            // as a success with empty lists.
            if (result != null && result instanceof Result) {
                mCallback.couponNetworkSuccess((Result)result, mUserInfo);
            } else {
                mCallback.couponNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.couponNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        Converter.Factory factory = ResultConverter.create();

        newCall(factory, options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Gson fills fields by their SerializedName keys; the Parcel constructor and writeToParcel
     * move the same fields in one fixed order.
     */
    public static class Coupon extends Data implements Parcelable {
        public String id;                                   ///<* 卡券ID
        @SerializedName("discount_info") public String title;    ///<* 卡券标题
        @SerializedName("quan_url") public String url;       ///<* 卡券申领地址

        @SerializedName("img_url") public String imageUrl; ///<* 卡券大图(可空)

        @SerializedName("total_num") public int totalCount;       ///<* 卡券发放个数
        @SerializedName("taken_num") public int takenCount;       ///<* 卡券已领个数

        @SerializedName("end_time") public String endTime;        ///<* 失效时间

        @SerializedName("site_id") public int marketId;          ///<* 卡券所属网站ID
        @SerializedName("site_name") public String marketName;     ///<* 卡券所属网站名称
        @SerializedName("site_url") public String marketUrl;       ///<* 卡券所属网站地址

        @SerializedName("card_number") public String code;     ///<* 优惠券号码
        public String password;         ///<* 优惠券密码
        @SerializedName("sub_title") public String desc;         ///<* 优惠券描述
        @SerializedName("app_link_info") public String linkContent;     ///<* App卡券链接值

        @SerializedName("discount_arg") public String arg;          ///<* 卡券折扣值

        @SerializedName("discount_range") public String range;      ///<* 卡券适用范围

        /**
         * Has no SerializedName, so Gson sets it only from a key literally named "overtime";
         * otherwise it stays false.
         */
        public boolean overtime = false;        ///<* 是否过期

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field in one method without the other shifts every later read, putting
         * values into the wrong fields or misreading the data.
         */
        private Coupon(Parcel in) {
            id = in.readString();
            title = in.readString();
            url = in.readString();

            imageUrl = in.readString();

            totalCount = in.readInt();
            takenCount = in.readInt();

            endTime = in.readString();

            marketId = in.readInt();
            marketName = in.readString();
            marketUrl = in.readString();

            code = in.readString();
            password = in.readString();
            desc = in.readString();
            linkContent = in.readString();

            arg = in.readString();
            range = in.readString();

            // Any positive int counts as true, matching the 1 that writeToParcel writes for true.
            overtime = (in.readInt() > 0);
        }

        public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
            @Override
            public Coupon createFromParcel(Parcel in) {
                return new Coupon(in);
            }

            @Override
            public Coupon[] newArray(int size) {
                return new Coupon[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(url);

            dest.writeString(imageUrl);

            dest.writeInt(totalCount);
            dest.writeInt(takenCount);

            dest.writeString(endTime);

            dest.writeInt(marketId);
            dest.writeString(marketName);
            dest.writeString(marketUrl);

            dest.writeString(code);
            dest.writeString(password);
            dest.writeString(desc);
            dest.writeString(linkContent);

            dest.writeString(arg);
            dest.writeString(range);

            // The boolean is written as int 1 or 0 and decoded by the > 0 test in the Parcel
            // constructor.
            dest.writeInt((overtime ? 1 : 0));
        }
    }

    /**
     * Filled in two passes: Gson maps "total", "new_count" and "list", then the converter sets the
     * two filter lists itself.
     */
    public class Result extends BaseNetwork.Result {
        @SerializedName("total") public int totalCount;
        @SerializedName("new_count") public int newCount;

        /**
         * Each element is parsed as a Coupon by Gson, using its SerializedName keys.
         */
        @SerializedName("list") public List<Coupon> coupons;

        /**
         * Has no SerializedName; the converter sets it from the "class_list" array rather than
         * Gson.
         */
        public List<FilterItem> classFilter;
        public List<FilterItem> marketFilter;
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Ignores type and annotations, so every response of this call goes through this
            // converter.
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    Result result = null;
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(responseBody);
                        // Requires a "total" key; a JSON object without it gives a null result and
                        // so ServerError. An empty body throws in the constructor above.
                        if (!responseBody.isEmpty() && dataJson.has("total")) {
                            Gson gson = new Gson();
                            // Gson parses the whole body again, so "total", "new_count" and "list"
                            // land in the mapped fields while other keys are ignored.
                            result = gson.fromJson(responseBody, Result.class);
                            // This is set before the filter lists are read. If "class_list" or
                            // "site_list" is missing, getJSONArray throws after result is
                            // assigned. The catch then returns null and the caller gets
                            // ServerError.
                            result.resultCode = 1;

                            // Passes the keys "class_id" and "name" for the entries of
                            // "class_list"; the site entries below use "site_id" instead.
                            result.classFilter = getFilterListFromJSON(dataJson.getJSONArray("class_list"), new String[]{"class_id", "name"});
                            result.marketFilter = getFilterListFromJSON(dataJson.getJSONArray("site_list"), new String[]{"site_id", "name"});
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Drops a partly built result, so any JSON error yields null rather than a
                        // Result missing its filters.
                        result = null;
                    }
                    return result;
                }
            };
            return converter;
        }
    }

    public interface Callback {
        void couponNetworkSuccess(Result result, Map<String, Object> userInfo);
        void couponNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/interface/quan")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }
}
