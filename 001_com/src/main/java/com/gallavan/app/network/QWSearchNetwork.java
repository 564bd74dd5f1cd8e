/*
 * Runs a product search against /app/search and turns the JSON reply into a Result with paging
 * data, a product list and three filter lists. A caller sets a Callback and calls request; the
 * options go to newCall with a fresh ResultConverter, and requestService sends them as query
 * parameters. The converter lets Gson fill the annotated fields, then builds the class, brand and
 * comment filters through getFilterListFromJSON, using a different key pair for each source array.
 * The success and failure overrides pass the outcome and mUserInfo to the single registered
 * callback.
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

public class QWSearchNetwork extends FilterNetwork {
    private static final String TAG = "QWSearchNetwork";

    /**
     * Gson fills currentPage, totalCount and products; the converter sets the three filter fields
     * by hand after Gson runs.
     */
    public class Result extends BaseNetwork.Result {
        @SerializedName("current_page")
        public int currentPage;
        @SerializedName("total_cnt")
        public int totalCount;
        @SerializedName("product")
        public List<Product> products;
        public List<FilterItem> classFilter;
        public Map<String, List<FilterItem>> brandFilter;
        public List<FilterItem> commentFilter;
    }

    /**
     * One search hit, filled by Gson from the annotated keys and passed through a Parcel field by
     * field.
     */
    public static class Product extends Data implements Parcelable {
        public String id;
        public String url_crc;
        public String site_id;
        public String title;
        @SerializedName("img_url")
        public String imageUrl;
        @SerializedName("min_price")
        public double price;
        @SerializedName("m_url")
        public String url;
        @SerializedName("site_cnt_onsale")
        public int onsale;
        @SerializedName("review_cnt")
        public int comment;

        /**
         * Read order must match writeToParcel exactly: url is written last even though it is
         * declared earlier, so it is read last here too.
         */
        private Product(Parcel in) {
            id = in.readString();
            url_crc = in.readString();
            site_id = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            price = in.readDouble();
            onsale = in.readInt();
            comment = in.readInt();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url_crc);
            dest.writeString(site_id);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeDouble(price);
            dest.writeInt(onsale);
            dest.writeInt(comment);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    public interface Callback {
        void qwSearchNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qwSearchNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/search")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    /**
     * Ignores the requested type and returns the same search converter for every body; it also
     * owns the brand-filter helper.
     */
    private static class ResultConverter extends Converter.Factory {
        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    try {
                        // An empty body or one that is not a JSON object throws JSONException
                        // here, and convert returns null.
                        JSONObject object = new JSONObject(responseBody);
                        Result result = null;
                        // total_cnt marks a search reply; a JSON object without it yields null.
                        if (!responseBody.isEmpty() && object.has("total_cnt")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseBody, Result.class);
                            // resultCode is set to 1; category and related must both be arrays,
                            // and if either is missing the catch turns the whole result into null.
                            // category entries are read with category_id and name, and related
                            // entries use key for both parts.
                            result.resultCode = 1;
                            // class filter
                            result.classFilter = getFilterListFromJSON(object.getJSONArray("category"), new String[]{"category_id", "name"});
                            // brand filter
                            if (object.has("letter_brand")) {
                                // With no letter_brand, an empty map is stored; when letter_brand
                                // is present, getBrandFilterFromJSON can still return null.
                                result.brandFilter = getBrandFilterFromJSON(object.getJSONObject("letter_brand"));
                            } else {
                                result.brandFilter = new HashMap<>();
                            }
                            // comment filter
                            result.commentFilter = getFilterListFromJSON(object.getJSONArray("related"), new String[]{"key", "key"});
                        }
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
        }

        /**
         * Builds one FilterItem list per key of letter_brand, reading each entry with the full and
         * abbr keys, and leaves out keys whose array is empty. If any key's value is not an array,
         * it returns null at once and drops the lists already built; for example
         * {"A":[...],"B":"x"} gives null.
         */
        private Map<String, List<FilterItem>> getBrandFilterFromJSON(JSONObject object) {
            Map<String, List<FilterItem>> filterMap = new HashMap<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    JSONArray array = object.getJSONArray(key);
                    if (array != null && array.length() != 0) {
                        List<FilterItem> items = QWSearchNetwork.getFilterListFromJSON(array, new String[]{"full", "abbr"});
                        filterMap.put(key, items);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return filterMap;
        }
    }

    private Callback mCallback;

    /**
     * Puts fixed format and version entries into the inherited mOptions at construction; unlike
     * the product-detail request, no show_taobao entry is set.
     */
    public QWSearchNetwork() {
        mOptions.put("format", "json");
        mOptions.put("version", "2");
    }

    /**
     * With no callback, the outcome is dropped; a null result, or one that is not this class's
     * Result, is reported as State.ServerError.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.qwSearchNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.qwSearchNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qwSearchNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * A new converter factory is made for each request and passed with the caller's options to
     * newCall.
     */
    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    /**
     * Holds one callback; setting another replaces it, and null silences both outcomes.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
