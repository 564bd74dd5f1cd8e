/*
 * Carries one coupon's link, prices, tags, optional face value and rebate, is passed between
 * components as a Parcelable, and is printed as JSON by toString. transform asks
 * ProductCouponProvider for a converted link and pid and reports the outcome through
 * TransformCallback, falling back to the coupon's own url or the caller's URL. getValue derives
 * the face value by checking, in order, the stored value map, a positive price, and regex rules
 * from ConfigManager matched against detail.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.gallavan.app.provider.ProductCouponProvider;
import com.gallavan.core.ConfigManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon implements Parcelable {

    public static final int Normal = 101;
    public static final int ECoupon = 102;

    @IntDef({Normal, ECoupon})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {}

    public String url;
    private boolean preUse;
    public Double price;
    public String detail;
    private boolean isTransformUrlSuccess;
    private boolean needUrlTransform = false; // 是否需要转链，默认不需要
    private String startTime;
    private String endTime;
    public String rate;
    public String tag;
    public String pid;
    public String idSign;
    public Double pPrice;
    public Double limitPrice;
    /**
     * Holds the single pair given to setValue. Unlike value, it is parceled, so getValue can
     * rebuild value after unparceling.
     */
    private HashMap<String, Double> valueMap;
    public boolean inWhiteList = false;
    public boolean isCouponProvider = false;
    private Rebate rebate;

    /**
     * 获取转链后的链接和pid
     */
    public void transform(String site, String orgUrl, TransformCallback callback) {
        transform(site, orgUrl, null, callback);
    }

    /**
     * 获取转链后的链接和pid，customTag为空时使用tag
     */
    public void transform(String site, String orgUrl, String customTag, TransformCallback callback) {
        if (couponProvider == null) couponProvider = new ProductCouponProvider();
        // An empty customTag falls back to tag, and an empty url falls back to orgUrl;
        // TextUtils.isEmpty treats null and "" alike.
        couponProvider.getCoupon(site, TextUtils.isEmpty(customTag) ? tag : customTag, TextUtils.isEmpty(url) ? orgUrl : url, "1", null, new ProductCouponProvider.GetCallback() {
            @Override
            public void onGetCouponDone(ProductCouponProvider.NetworkResult result, Exception exception) {
                if (exception != null) {
                    // On failure the callback gets url whenever it is non-null, even if empty,
                    // otherwise orgUrl, and the pid is null.
                    if (callback != null) callback.onTransformGet(url == null ? orgUrl : url, null, exception);
                    return;
                }
                String resultUrl = null;
                // On success the link is chosen in this order: the provider's click_url, then url,
                // then orgUrl. The exception passed on here is null.
                if (result.coupon.click_url != null) {
                    resultUrl = result.coupon.click_url;
                } else if (url != null) {
                    resultUrl = url;
                } else {
                    resultUrl = orgUrl;
                }
                if (callback !=null) callback.onTransformGet(resultUrl, result.coupon._pid, exception);
            }
        });
    }

    /**
     * Created lazily by transform and cached per coupon. Being transient keeps it out of the Gson
     * output of toString.
     */
    private transient ProductCouponProvider couponProvider;

    public interface TransformCallback {
        void onTransformGet(String resultUrl, String pid, Exception exception);
    }

    /**
     * 优惠券类型，目前有普通和电子券
     */
    private @Type int type = Normal;

    public void setType(@Type int type) {
        this.type = type;
    }

    /**
     * @return int 优惠券类型
     * @see #Normal
     * @see #ECoupon
     */
    public int getType() {
        return type;
    }

    public void setNeedUrlTransform(boolean needUrlTransform) {
        this.needUrlTransform = needUrlTransform;
    }

    public boolean isNeedUrlTransform() {
        return needUrlTransform;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. preUse, type, the start and end
     * times, the transform flags, the list flags and value are not parceled, so they come back as
     * field defaults; for example, type is Normal and needUrlTransform is false.
     */
    private Coupon(Parcel in) {
        url = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        detail = in.readString();
        rate = in.readString();
        tag = in.readString();
        pid = in.readString();
        idSign = in.readString();
        pPrice = (Double) in.readValue(Double.class.getClassLoader());
        limitPrice = (Double) in.readValue(Double.class.getClassLoader());
        valueMap = in.readHashMap(HashMap.class.getClassLoader());
        rebate = (Rebate) in.readValue(Rebate.class.getClassLoader());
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

    public Coupon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor. writeValue is used for the Double
        // fields so that a null price or limit stays null.
        dest.writeString(url);
        dest.writeValue(price);
        dest.writeString(detail);
        dest.writeString(rate);
        dest.writeString(tag);
        dest.writeString(pid);
        dest.writeString(idSign);
        dest.writeValue(pPrice);
        dest.writeValue(limitPrice);
        dest.writeMap(valueMap);
        dest.writeValue(rebate);
    }

    /**
     * Replaces valueMap with a map holding only this pair. A null pair leaves an empty map and a
     * null value, so getValue falls through to price and detail.
     */
    public void setValue(Pair<String, Double> value) {
        this.value = value;
        this.valueMap = new HashMap<>();
        if (value != null) valueMap.put(value.first, value.second);
    }
    private Pair<String, Double> value;
    public Pair<String, Double> getValue() {
        // 优先使用valueMap中的值
        if (this.valueMap != null && !this.valueMap.isEmpty()) {
            for (String key : this.valueMap.keySet()) {
                this.value =  Pair.create(key, this.valueMap.get(key));
            }
        }
        if (value != null) {
            return value;
        } else if (price != null && price > 0) {
            return Pair.create("元", price);
        } else if (!TextUtils.isEmpty(detail)) {
            // The config JSON maps a regex key to an object with "action", a second regex, and
            // "suf", the unit. The key finds a span in detail, action narrows that span to the
            // number text, and the text is parsed with Double.valueOf and paired with suf.
            // Example: if a key matches "X10Y" in detail and action picks out "10", the result is
            // (suf, 10.0).
            String value = ConfigManager.shared().getCouponValue();
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject node = jsonObject.getJSONObject(key);
                        Matcher matcher = Pattern.compile(key)
                                .matcher (detail);
                        if (matcher != null && matcher.find()) {
                            String group = detail.substring(matcher.start(), matcher.end());
                            matcher = Pattern.compile(node.getString("action")).matcher(group);
                            if (matcher != null && matcher.find()) {
                                group = group.substring(matcher.start(), matcher.end());
                                if (!TextUtils.isEmpty(group)) {
                                    return Pair.create(node.getString("suf"), Double.valueOf(group));
                                }
                            }
                            // 只处理第一个匹配的规则
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed config falls through to the final return.
                    e.printStackTrace();
                }
            }
        }
        // Reached only while value is null, so the result is null when no branch produced a value.
        // A result from the config rules is returned without being stored.
        return this.value;
    }

    /**
     * The same test as the price branch of getValue.
     */
    public boolean hasCouponPrice(){
       return price != null && price > 0;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPreUse(boolean preUse) {
        this.preUse = preUse;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isPreUse() {
        return preUse;
    }

    public void setTransformUrlSuccess(boolean isTransformUrlSuccess) {
        this.isTransformUrlSuccess = isTransformUrlSuccess;
    }

    public boolean isTransformUrlSuccess() {
        return isTransformUrlSuccess;
    }

    public void setRebate(Rebate rebate) {
        this.rebate = rebate;
    }

    public Rebate getRebate() {
        return rebate;
    }

    @Override
    public String toString() {
        // Gson writes every non-transient field, private ones included.
        return new Gson().toJson(this);
    }
}
