/*
 * Fetches one product's detail from the /app/dp endpoint and turns the JSON reply into a Result
 * holding store offers, feature comments, rating counts and two flags. A caller sets a Callback
 * and then calls request with query options; request hands those options and a fresh
 * ResultConverter to the inherited newCall, and requestService builds the Retrofit GET from them.
 * The converter fills Result partly through Gson and partly by hand from nested JSON objects. The
 * success and failure overrides pass the outcome, together with the inherited mUserInfo map, to
 * the one registered callback.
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

public class QWProductNetwork extends BaseNetwork {
    private static final String TAG = "QWProductNetwork";

    /**
     * One store offer in the reply, filled by Gson; the annotated fields take their values from
     * the differently named keys site_icon, promo_info and price_status.
     */
    public static class Market {
        @SerializedName("site_icon")
        public String icon;
        @SerializedName("promo_info")
        public String promo;
        @SerializedName("price_status")
        public int trend;
        public int site_id;
        public double price;
        public String url_crc;
        public String name;
        public String url;
    }

    /**
     * One feature comment built by hand in the converter: type is 1 for entries taken from
     * feature_goods and 2 for entries taken from feature_bads, and sum holds the matching count.
     */
    public static class Comment implements Parcelable {
        public String name;
        public int sum;
        public String value;
        public int type;

        public Comment() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them (name, sum, value,
         * type); changing one side without the other shifts every later field.
         */
        public Comment(Parcel in) {
            name = in.readString();
            sum = in.readInt();
            value = in.readString();
            type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(sum);
            dest.writeString(value);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    /**
     * Rating totals: all comes from the product's reviewcnt, while good, mid and bad come from the
     * stars_group_info keys "5", "3" and "1", so all need not equal the sum of the other three.
     */
    public static class CommentCount implements Parcelable {
        public int all;
        public int good;
        public int mid;
        public int bad;

        public CommentCount() {

        }

        /**
         * Read order must match writeToParcel: all, good, mid, bad.
         */
        public CommentCount(Parcel in) {
            all = in.readInt();
            good = in.readInt();
            mid = in.readInt();
            bad = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(all);
            dest.writeInt(good);
            dest.writeInt(mid);
            dest.writeInt(bad);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CommentCount> CREATOR = new Creator<CommentCount>() {
            @Override
            public CommentCount createFromParcel(Parcel in) {
                return new CommentCount(in);
            }

            @Override
            public CommentCount[] newArray(int size) {
                return new CommentCount[size];
            }
        };
    }

    /**
     * Gson fills market and descUrl; the converter then sets whereBuyCnt, comment, commentCount
     * and collected by hand, so any values Gson put there are overwritten, and showDesc is
     * overwritten only when show_desc is present.
     */
    public static class Result extends BaseNetwork.Result {
        public List<Market> market;
        public int whereBuyCnt;
        public ArrayList<Comment> comment;
        public CommentCount commentCount;
        public boolean collected;          // 是否收藏
        public boolean showDesc;           // 是否显示描述
        @SerializedName("desc_url")
        public String descUrl;             // 描述：链接url
    }

    public interface Callback {
        void qwProductNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qwProductNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/dp")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    /**
     * Ignores the requested type and annotations and returns the same product-detail converter for
     * every response body.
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
                    // string() reads the whole body into memory, and the body can be read only
                    // once, so the text is kept and reused for both JSONObject and Gson.
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    try {
                        // An empty body or one that is not a JSON object throws JSONException
                        // here, and convert returns null through the catch.
                        JSONObject object = new JSONObject(responseBody);
                        Result result = null;
                        // Only a reply carrying has_collected is treated as product detail; any
                        // other JSON object yields null.
                        if (!responseBody.isEmpty() && object.has("has_collected")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseBody, Result.class);
                            // resultCode is set to 1 for every recognised reply, whatever Gson
                            // read.
                            result.resultCode = 1;
                            // has_collected must be an integer: 1 gives true, and 0 or any other
                            // number gives false.
                            result.collected = object.getInt("has_collected") == 1;
                            // product, wherebuycnt, feature_goods, feature_bads, stars_group_info
                            // and every counted key are all required; one missing key throws
                            // JSONException, and the whole result becomes null instead of a partly
                            // filled one.
                            JSONObject product = object.getJSONObject("product");
                            result.whereBuyCnt = product.getInt("wherebuycnt");
                            // 商品评论
                            ArrayList<Comment> comments = new ArrayList<>();
                            JSONArray feature_goods = product.getJSONArray("feature_goods");
                            for (int i = 0; i < feature_goods.length(); i++) {
                                JSONObject item = feature_goods.getJSONObject(i);
                                Comment comment = new Comment();
                                comment.name = item.getString("feature_good");
                                comment.sum = item.getInt("feature_good_cnt");
                                comment.value = item.getString("param");
                                comment.type = 1;
                                comments.add(comment);
                            }
                            // Bad features are appended after all the good ones, so in comment
                            // every type 1 entry comes before every type 2 entry.
                            JSONArray feature_bads = product.getJSONArray("feature_bads");
                            for (int i = 0; i < feature_bads.length(); i++) {
                                JSONObject item = feature_bads.getJSONObject(i);
                                Comment comment = new Comment();
                                comment.name = item.getString("feature_bad");
                                comment.sum = item.getInt("feature_bad_cnt");
                                comment.value = item.getString("param");
                                comment.type = 2;
                                comments.add(comment);
                            }
                            result.comment = comments;

                            JSONObject commentCntGroup = object.getJSONObject("stars_group_info");
                            CommentCount commentCount = new CommentCount();
                            // Example: reviewcnt 10 with stars_group_info
                            // {"5":6,"4":1,"3":2,"2":0,"1":1} gives all 10, good 6, mid 2 and bad
                            // 1; keys "4" and "2" are never read.
                            commentCount.all = product.getInt("reviewcnt");
                            commentCount.good = commentCntGroup.getInt("5");
                            commentCount.mid = commentCntGroup.getInt("3");
                            commentCount.bad = commentCntGroup.getInt("1");
                            result.commentCount = commentCount;

                            // show_desc is optional; when it is absent, showDesc keeps what Gson
                            // set, which is false if the JSON had no showDesc key.
                            if (object.has("show_desc")) {
                                result.showDesc = object.getInt("show_desc") == 1;
                            }
                        }
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
        }
    }

    private Callback mCallback;

    /**
     * Puts fixed format, show_taobao and version entries into the inherited mOptions map at
     * construction, so they are present before any request call.
     */
    public QWProductNetwork() {
        mOptions.put("format", "json");
        mOptions.put("show_taobao", "1");
        mOptions.put("version", "2");
    }

    /**
     * With no callback set, the outcome is dropped; a null result, or one that is not this class's
     * Result, is reported as State.ServerError instead of success.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.qwProductNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.qwProductNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qwProductNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * Creates a new converter factory for each call and passes it to newCall together with the
     * caller's options.
     */
    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    /**
     * Builds the Retrofit proxy for Service and returns the GET call, with every option sent as a
     * query parameter.
     */
    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    /**
     * Only one callback is held: a later call replaces the earlier one, and null silences both
     * success and failure.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
