/*
 * Requests a paged product list from /app/price_zhi and turns the JSON into a Result holding
 * products and three filter structures. The constructor adds the format and version options,
 * request passes the caller's parameters with a new ResultConverter to the inherited newCall, and
 * requestService builds the Retrofit call. The converter lets Gson parse the body, then reads the
 * same JSON again: it attaches class, site, brand and keyword FilterItems and edit content to each
 * product, and builds the class, site and brand filters. success and failure forward the outcome
 * with the inherited mUserInfo to one callback. CouponItem and Product are Parcelable, and each
 * writes and reads its fields in one fixed shared order.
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
import java.util.ArrayList;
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

public class ZhiDeMaiNetwork extends FilterNetwork {

    private static final String TAG = "ZhiDeMaiNetwork";

    private Callback mCallback;

    /**
     * Every instance puts format=json and version=2 into the inherited mOptions before any request
     * is made.
     */
    public ZhiDeMaiNetwork() {

        mOptions.put("format", "json");
        mOptions.put("version", "2");
    }

    /**
     * A null result, or one that is not this class's Result, is reported as State.ServerError, so
     * zdmNetworkSuccess always receives a Result.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.zdmNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.zdmNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.zdmNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * A new converter is made per request; a body without total_count becomes null and so ends as
     * ServerError.
     */
    public void request(Map<String, String> parameter) {
        newCall(ResultConverter.create(), parameter);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> parameter) {
        Service service = retrofit.create(Service.class);
        return service.network(parameter);
    }

    /**
     * Only one callback is held; setting another replaces it.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private interface Service {
        @GET("/app/price_zhi")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> parameter);
    }

    public interface Callback {
        void zdmNetworkSuccess(Result result, Map<String, Object> userInfo);
        void zdmNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * Gson fills the counts and products; the three filter fields have no JSON mapping here and
     * are assigned by the converter after parsing.
     */
    public class Result extends BaseNetwork.Result {
        @SerializedName("new_count")
        public int newCount;

        @SerializedName("total_count")
        public int totalCount;

        @SerializedName("product")
        public List<Product> products;

        /**
         * classFilter holds first-level classes plus, per class_id, its second-level list;
         * marketFilter comes from sites, and brandFilter maps each letter_brands key to its brand
         * list.
         */
        public FilterData classFilter;

        public List<FilterItem> marketFilter;

        public Map<String, List<FilterItem>> brandFilter;

    }

    /**
     * Parcelable coupon attached to a product; the field order used by writeToParcel must match
     * the constructor exactly.
     */
    public static class CouponItem implements Parcelable {
        public String   id;

        public String   title;

        public String   url;

        @SerializedName("is_self")
        public boolean isOwn;

        public CouponItem(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.url = in.readString();
            // isOwn travels as an int: writeToParcel stores 1 or 0, and any positive value reads
            // back as true.
            this.isOwn = in.readInt() > 0;
        }

        public static final Creator<CouponItem> CREATOR = new Creator<CouponItem>() {
            @Override
            public CouponItem createFromParcel(Parcel source) {
                return new CouponItem(source);
            }

            @Override
            public CouponItem[] newArray(int size) {
                return new CouponItem[size];
            }
        };

        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeInt(this.isOwn ? 1: 0);
        }
    }

    /**
     * A Gson-parsed product, extended by the converter with edit content and four FilterItems;
     * only the fields listed in writeToParcel survive parceling.
     */
    public static class Product extends Data implements Parcelable {
        public String   id;

        public String   title;

        public String   url;

        @SerializedName("pic_url")
        public String   imageUrl;

        @SerializedName("clean_url")
        public String   originalUrl;

        @SerializedName("share_url")
        public String   shareUrl;

        @SerializedName("price_info")
        public String   priceInfo;

        public int price;

        public String   url_crc;

        public String   site_id;

        @SerializedName("update_time")
        public String   updatetime;

        @SerializedName("editor_content")
        public String   comment;

        /**
         * Set by the converter to the product's content_json object as a JSON string, or "" when
         * content_json is missing or not an object.
         */
        public String   editContent;

        public List<CouponItem> coupons;

        @SerializedName("discount_code")
        public String   code;

        @SerializedName("site_name")
        public String marketName;

        @SerializedName("site_icon")
        public String marketIcon;

        /**
         * The four FilterItems are set per product by detectProductFilterItem from
         * class_id/class_name, site_id/site_name, brand and keyword.
         */
        public FilterItem classFilter;

        public FilterItem marketFilter;

        public FilterItem brandFilter;

        public FilterItem keywordFilter;

        @SerializedName("is_haitao")
        public int type;

        public boolean isTaobao;

        /**
         * Used only by CREATOR; every read must stay in the same order and use the same type as in
         * writeToParcel, or later fields will read the wrong data.
         */
        private Product(Parcel in) {
            this.id = in.readString();
            this.url_crc = in.readString();
            this.site_id = in.readString();
            this.title = in.readString();
            this.price = in.readInt();
            this.url = in.readString();
            // isTaobao is stored as 1 or 0, so any value of at least 1 reads back as true.
            this.isTaobao = in.readInt() >= 1;
            this.type = in.readInt();
            this.imageUrl = in.readString();
            this.priceInfo = in.readString();
            this.originalUrl = in.readString();
            this.shareUrl = in.readString();
            this.marketName = in.readString();
            this.marketIcon = in.readString();
            this.updatetime = in.readString();
            this.comment = in.readString();
            // coupons is written with writeList, so it is read back as an ArrayList using
            // CouponItem's class loader, which CREATOR needs to rebuild the items.
            this.coupons = in.readArrayList(CouponItem.class.getClassLoader());
            this.code = in.readString();
            this.editContent = in.readString();
            this.classFilter = in.readParcelable(FilterItem.class.getClassLoader());
            this.marketFilter = in.readParcelable(FilterItem.class.getClassLoader());
            this.brandFilter = in.readParcelable(FilterItem.class.getClassLoader());
            this.keywordFilter = in.readParcelable(FilterItem.class.getClassLoader());
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Keep this order in step with the Parcel constructor; adding a field means adding it at
         * the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.url_crc);
            dest.writeString(this.site_id);
            dest.writeString(this.title);
            dest.writeInt(this.price);
            dest.writeString(this.url);
            dest.writeInt(this.isTaobao ? 1: 0);
            dest.writeInt(this.type);
            dest.writeString(this.imageUrl);
            dest.writeString(this.priceInfo);
            dest.writeString(this.originalUrl);
            dest.writeString(this.shareUrl);
            dest.writeString(this.marketName);
            dest.writeString(this.marketIcon);
            dest.writeString(this.updatetime);
            dest.writeString(this.comment);
            dest.writeList(this.coupons);
            dest.writeString(this.code);
            dest.writeString(this.editContent);
            // Each filter is written as a nested Parcelable, with the flags passed through.
            dest.writeParcelable(this.classFilter, flags);
            dest.writeParcelable(this.marketFilter, flags);
            dest.writeParcelable(this.brandFilter, flags);
            dest.writeParcelable(this.keywordFilter, flags);
        }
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
                    String responseString = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseString);
                    Result result;
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        // Only a body containing total_count counts as a product list; any other
                        // JSON becomes null.
                        if (responseString != null && !responseString.isEmpty() && responseObject.has("total_count")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseString, Result.class);
                            result.resultCode = 1;
                            // product, classes and sites are read with getJSONArray, so if any is
                            // missing the catch below turns the whole result into null.
                            this.detectProductFilterItem(result, responseObject.getJSONArray("product"));
                            result.classFilter = this.getClassFilterFromJSON(responseObject.getJSONArray("classes"));
                            // Site filters are built from each site's site_id and site_name keys.
                            result.marketFilter = getFilterListFromJSON(responseObject.getJSONArray("sites"), new String[] {"site_id", "site_name"});
                            // letter_brands is optional; without it brandFilter is an empty map
                            // rather than null.
                            if (responseObject.has("letter_brands")) {
                                result.brandFilter = this.getBrandFilterFromJSON(responseObject.getJSONObject("letter_brands"));
                            } else {
                                result.brandFilter = new HashMap<>();
                            }
                        } else {
                            result = null;
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing required array yields null instead of an
                        // exception.
                        e.printStackTrace();
                        result = null;
                    }

                    return result;
                }

                // Pairs result.products with the raw product array by index, since Gson's objects
                // lack the extra fields; for example, products.get(2) is enriched from jsonArray
                // element 2.
                private void detectProductFilterItem(Result result, JSONArray jsonArray) {
                    for (int i = 0; i < result.products.size(); i++) {
                        try {
                            JSONObject optionObj = jsonArray.getJSONObject(i);
                            Product product = result.products.get(i);
                            if (optionObj.optJSONObject("content_json") != null) {
                                product.editContent = optionObj.optJSONObject("content_json").toString();
                            } else {
                                product.editContent = "";
                            }
                            product.classFilter = new FilterItem("class_id", optionObj.getString("class_id"), optionObj.getString("class_name"), 0);
                            product.marketFilter = new FilterItem("site_id", optionObj.getString("site_id"), optionObj.getString("site_name"), 0);
                            product.brandFilter = new FilterItem("brand", optionObj.getString("brand"), optionObj.getString("brand"), 0);
                            product.keywordFilter = new FilterItem("keyword", optionObj.getString("keyword"), optionObj.getString("keyword"), 0);
                        } catch (JSONException e) {
                            // A failure on one product is only logged, so that product keeps the
                            // fields set before the error and the loop goes on with the next
                            // index.
                            e.printStackTrace();
                        }
                    }
                }

                // Maps each letter_brands key to its brands, built from each entry's full and abbr
                // keys.
                private Map<String, List<FilterItem>> getBrandFilterFromJSON(JSONObject jsonObject) {
                    Map<String, List<FilterItem>> filter = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            // Keys whose array is empty are left out of the map.
                            if (jsonArray == null || jsonArray.length() == 0) {
                                continue;
                            }
                            List<FilterItem> filterItems = getFilterListFromJSON(jsonArray, new String[] {"full", "abbr"});
                            filter.put(key, filterItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A failure on any key discards the whole map and returns null.
                            filter = null;
                            break;
                        }
                    }
                    return filter;
                }

                // Builds a two-level class tree. For example, [{class_id:"5", name:"A", sum:12,
                // next:[{class_id:"51", name:"B", sum:7}]}] gives the first level [("5","A",12)]
                // and the map {"5": [("5","全部",12), ("51","B",7)]}. A null or empty array gives
                // empty structures.
                private FilterData getClassFilterFromJSON(JSONArray jsonArray) {
                    List<FilterItem> class_one = new ArrayList<>();
                    Map<String, List<FilterItem>> class_two = new HashMap<>();
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return new FilterData(class_one, class_two);
                    }
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject sub_one_json = jsonArray.getJSONObject(i);
                            FilterItem class_one_item = new FilterItem("", sub_one_json.getString("class_id")
                                    , sub_one_json.getString("name"), sub_one_json.getInt("sum"));
                            class_one.add(class_one_item);
                            List<FilterItem> class_two_items = new ArrayList<>();
                            // Each second-level list starts with an extra entry that carries the
                            // parent's class_id and sum, so choosing it selects the whole parent
                            // class.
                            FilterItem class_two_all = new FilterItem("", sub_one_json.getString("class_id"),"全部", sub_one_json.getInt("sum"));
                            class_two_items.add(class_two_all);
                            // next is optional; without it the parent's list holds only that
                            // leading entry.
                            if (sub_one_json.has("next")) {
                                JSONArray sub_two = sub_one_json.getJSONArray("next");
                                for (int j = 0; j < sub_two.length(); j ++ ) {
                                    JSONObject sub_two_json = sub_two.getJSONObject(j);
                                    FilterItem class_two_item = new FilterItem("", sub_two_json.getString("class_id"),
                                            sub_two_json.getString("name"), sub_two_json.getInt("sum"));
                                    class_two_items.add(class_two_item);
                                }
                            }
                            // Keyed by the parent class_id, so a repeated class_id replaces the
                            // earlier list.
                            class_two.put(sub_one_json.getString("class_id"), class_two_items);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing key or bad value anywhere in the tree discards the whole
                        // class filter and returns null.
                        return null;
                    }
                    return new FilterData(class_one, class_two);
                }
            };
            return converter;
        }
    }

}
