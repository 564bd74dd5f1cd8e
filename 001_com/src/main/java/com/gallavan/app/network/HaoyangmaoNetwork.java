/*
 * Requests a filtered product list from /app/yangmao and turns the JSON reply into a Result
 * holding products, counts and the class, price and brand filters. request hands ResultConverter
 * and the caller's options to newCall. When requestService builds the Retrofit call, it first
 * signs those options with a time and a token. The converter reads the reply's data object with
 * Gson, fills the three filter fields by hand, and returns null on any parse problem. success and
 * failure pass the outcome and mUserInfo to the Callback set through setCallback, and do nothing
 * while none is set.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDString;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class HaoyangmaoNetwork extends FilterNetwork {

    private static final String TAG = "HaoyangmaoNetwork";
    /**
     * Receives every outcome; while it is null, both results and failures go nowhere.
     */
    private Callback mCallback;

    /**
     * Gson fills products from the data object's items array and the counts by field name. The
     * converter then overwrites all three filter fields after Gson runs.
     */
    public class Result extends BaseNetwork.Result {
        @SerializedName("items")
        public List<HaoyangmaoNetwork.Product> products;
        public int totalCount;
        public int newCount;
        public FilterData classFilter;
        public List<FilterItem> priceFilter;
        public Map<String, List<FilterItem>> brandFilter;
    }

    /**
     * One entry of the items array. Gson maps the snake_case keys named in the annotations, and
     * maps title and url by their field names.
     */
    public static class Product extends FilterNetwork.Data {
        public String title;
        @SerializedName("coupon")
        public int couponPrice;
        @SerializedName("now_price")
        public double price;
        @SerializedName("org_price")
        public double orgPrice;
        @SerializedName("dp_id")
        public String id;
        @SerializedName("me_site")
        public int market;
        @SerializedName("img_url")
        public String imageUrl;
        public String url;
        @SerializedName("coupon_url")
        public String couponUrl;
        @SerializedName("update_time")
        public String updatetime;
    }

    //Callback
    public interface Callback {
        void hymNetworkSuccess(Result result, Map<String, Object> userInfo);
        void hymNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/yangmao")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    public HaoyangmaoNetwork() {
        super();
        // Adds format=json to the inherited mOptions map once, when the object is built.
        mOptions.put("format", "json");
    }

    @Override
    protected void success(BaseNetwork.State result, BaseNetwork.Result resultModel) {
        if (mCallback != null) {
            // A model that is null or not this class's Result is reported as ServerError, so a
            // null from the converter reaches the callback as a failure, not a success.
            if (resultModel != null && resultModel instanceof Result) {
                mCallback.hymNetworkSuccess((Result)resultModel, mUserInfo);
            }
            else {
                mCallback.hymNetworkFailure(BaseNetwork.State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State result) {
        if (mCallback != null) {
            mCallback.hymNetworkFailure(result, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        // Each call gets a fresh converter factory.
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Signing runs before the call is built. It adds time and token to the very map passed to
        // service.network, so the caller's map is changed too.
        requestBefore(options);

        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    // Adds a timestamp and a token signed over the sorted query parameters
    private void requestBefore(Map<String, String> options) {
        // Seconds since the epoch: milliseconds divided by 1000, with the remainder dropped.
        long time = new Date().getTime() / 1000;
        options.put("time", String.valueOf(time));
        String token = "";
        // Keys are sorted in case-sensitive String order, so the signed string does not depend on
        // the map's iteration order. Any token key already in the map is signed along with the
        // rest.
        List<String> keys = new ArrayList<>();
        keys.addAll(options.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i);
            String v = options.get(k);
            // Joins the pairs with & and puts none after the last pair. With format=json, page=2
            // and time=100, the string is format=json&page=2&time=100.
            if (i < keys.size() - 1) {
                token += k + "=" + v + "&";
            }
            else {
                token += k + "=" + v;
            }
        }
        // The joined string is hashed, the salt string is appended to that digest, and the result
        // is hashed again. token is added only after this, so it is not part of what gets signed.
        token = GWDString.MD5(GWDString.MD5(token) + "TOKEN_SALT_PLACEHOLDER");
        options.put("token", token);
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
            Converter<ResponseBody, HaoyangmaoNetwork.Result> converter =
                    new Converter<ResponseBody, HaoyangmaoNetwork.Result>() {

                        @Override
                        public HaoyangmaoNetwork.Result convert(ResponseBody responseBody) throws IOException {
                            // string() consumes the body, so it is read once and the copy is
                            // reused for logging and parsing.
                            String body = responseBody.string();
                            GWDLog.i(TAG, "responseBody : " + body);

                            HaoyangmaoNetwork.Result result;
                            try {
                                // An empty or non-JSON body throws here and ends as null through
                                // the catch. A JSON object without data also gives null.
                                JSONObject resultJson = new JSONObject(body);
                                if (!body.isEmpty() && resultJson.has("data")) {
                                    JSONObject dataJson = resultJson.getJSONObject("data");

                                    Gson mGson = new Gson();
                                    // Gson reads only the data object, so the top-level code is
                                    // copied in separately. optInt gives 0 when code is missing or
                                    // not numeric.
                                    result = mGson.fromJson(dataJson.toString(), Result.class);
                                    result.resultCode = resultJson.optInt("code");

                                    // categorys and priceRanges are required: getJSONArray throws
                                    // when either is missing or not an array, and the whole result
                                    // becomes null.
                                    result.classFilter = getClassFilterFromJSON(dataJson.getJSONArray("categorys"));

                                    // Price ranges are read by passing the key names k and v to
                                    // getFilterListFromJSON.
                                    result.priceFilter = getFilterListFromJSON(
                                            dataJson.getJSONArray("priceRanges"),
                                            new String[]{"k", "v"});

                                    // letter_brands is optional; without it, brandFilter is an
                                    // empty map.
                                    if (dataJson.has("letter_brands")) {
                                        result.brandFilter = getBrandFilterFromJSON(dataJson.getJSONObject("letter_brands"));
                                    }
                                    else {
                                        result.brandFilter = new HashMap<>();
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

                        // Maps each key of letter_brands to a list built with the key names full,
                        // abbr and cnt, and leaves out keys whose array is empty. If any value is
                        // not an array, the whole map is dropped and null is returned, while the
                        // rest of the result is kept.
                        private Map<String, List<FilterItem>> getBrandFilterFromJSON(JSONObject object) {
                            Map<String, List<FilterItem>> brands = new HashMap<>();

                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                try {
                                    JSONArray array = object.getJSONArray(key);
                                    if(array != null && array.length() != 0){
                                        List<FilterItem> filterItems = getFilterListFromJSON(array,
                                                new String[]{"full", "abbr", "cnt"});
                                        brands.put(key, filterItems);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    brands = null;
                                    break;
                                }
                            }
                            return brands;
                        }

                        // Builds a two-level class filter: rf_class1 lists the top-level classes,
                        // and rf_class2 maps each top-level class_id to its sub-classes. Each
                        // sub-list starts with an entry labeled 全部 that reuses the parent's
                        // class_id and cnt, followed by the children in order. A class without
                        // children gets only that entry. A repeated class_id replaces the earlier
                        // sub-list, while rf_class1 keeps both entries.
                        private FilterData getClassFilterFromJSON(JSONArray classFilter) {
                            List<FilterItem> rf_class1 = new ArrayList<>();
                            Map<String, List<FilterItem>> rf_class2 = new HashMap<>();

                            // A null array yields empty lists rather than null.
                            if (classFilter == null) {
                                return new FilterData(rf_class1, rf_class2);
                            }

                            // A missing class_id, name or cnt at either level makes the whole
                            // method return null.
                            try {
                                for (int i = 0; i < classFilter.length(); i++) {
                                    JSONObject class1_json = classFilter.getJSONObject(i);
                                    FilterItem class1 = new FilterItem("", class1_json.getString("class_id"), class1_json.getString("name"), class1_json.getInt("cnt"));
                                    rf_class1.add(class1);

                                    List<FilterItem> class2_list = new ArrayList<>();
                                    FilterItem class2_0 = new FilterItem("", class1_json.getString("class_id"), "全部", class1_json.getInt("cnt"));
                                    class2_list.add(class2_0);

                                    if (class1_json.has("children")) {
                                        JSONArray class2_json_array = class1_json.getJSONArray("children");
                                        for (int j = 0; j < class2_json_array.length(); j++) {
                                            JSONObject class2_json = class2_json_array.getJSONObject(j);
                                            FilterItem class2 = new FilterItem("", class2_json.getString("class_id"), class2_json.getString("name"), class2_json.getInt("cnt"));
                                            class2_list.add(class2);
                                        }
                                    }

                                    rf_class2.put(class1_json.getString("class_id"), class2_list);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                            return new FilterData(rf_class1, rf_class2);
                        }
                    };
            return converter;
        }
    }
}
