/*
 * Product subtype that adds price text, category, brand, a status code, fallback images and
 * purchase steps, with the source label defaulting to "zdm". Parceling extends the parent: super
 * runs first, then this class's fields in one fixed order on both read and write. getImageUrls
 * falls back to defaultImageUrls when the inherited list is empty or has a single entry.
 * formatUpdatetime renders a timestamp relative to now. BuyStep splits a step's text into plain
 * parts and bracketed label pairs.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDDate;
import com.gallavan.core.util.gson.GsonManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZDMProduct extends QWProduct {

    protected String priceInfo;

    protected String priceInfo2;

    protected Long updateTime;

    protected Integer state;

    protected String categoryKey;

    protected String categoryName;

    protected String brand;

    protected String keyword;

    private Double priceAmount;

    private List<String> defaultImageUrls;

    // 购买步骤
    public ArrayList<BuyStep> buySteps;

    // 购买后截图
    public ArrayList<String> orderImageList;

    /**
     * Not written to or read from the Parcel, so it is lost across a Parcel round trip.
     */
    private ArrayList<ZDMProduct> historyRevealList;

    /**
     * Also left out of parceling, like historyRevealList.
     */
    private List<Label> features;

    public String etag;

    /**
     * Status code. Null reads as 1 through getZDMState; 2 and 3 are checked by the two
     * isZDMStateOf methods.
     */
    private Integer _zdmState;

    public void setHistoryRevealList(ArrayList<ZDMProduct> historyRevealList) {
        this.historyRevealList = historyRevealList;
    }

    public ArrayList<ZDMProduct> getHistoryRevealList() {
        return historyRevealList;
    }

    public ZDMProduct(String dwUrl) {
        super(dwUrl);
    }

    protected ZDMProduct(Parcel in) {
        super(in);
    }

    /**
     * Reads after the parent's fields, in the same order writeToParcel writes them. Each list is
     * created fresh before readList fills it, so these list fields are not null after reading.
     */
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        priceInfo = in.readString();
        priceInfo2 = in.readString();
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryKey = in.readString();
        categoryName = in.readString();
        brand = in.readString();
        keyword = in.readString();
        priceAmount = (Double) in.readValue(Double.class.getClassLoader());
        defaultImageUrls = new ArrayList<>();
        in.readList(defaultImageUrls, String.class.getClassLoader());

        buySteps = new ArrayList<>();
        in.readList(buySteps, BuyStep.class.getClassLoader());

        orderImageList = new ArrayList<>();
        in.readList(orderImageList, String.class.getClassLoader());

        etag = in.readString();
        _zdmState = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public void setFeatures(List<Label> features) {
        this.features = features;
    }

    public List<Label> getFeatures() {
        return features;
    }

    /**
     * Compares seconds relative to now. A past update within 30 minutes gives minutes ago, or
     * "just now" under 60 seconds. An update not older than a day and not before local midnight
     * gives HH:mm. Anything else gives month and day. Example: at 15:00, an update at 14:50 has
     * diff -600 and gives 10 minutes ago. 09:00 today has diff -21600, which is at least the
     * midnight offset -54000, so it gives "09:00". 20:00 yesterday has diff -68400 and gives the
     * date. Future times land in the HH:mm branch.
     */
    public static String formatUpdatetime(long updateTime) {
        Date updateDate = new Date(updateTime);
        Date currentDate = new Date();
        Long currentTime = currentDate.getTime();
        Calendar calendar = Calendar.getInstance();
        // Builds today's midnight with unpadded month and day, then parses it with the yyyy-MM-dd
        // HH:mm:ss pattern.
        String startTodayTimeStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " 00:00:00";
        Date startTodayDate = GWDDate.dateFromString(startTodayTimeStr, "yyyy-MM-dd HH:mm:ss");
        // A null parse result sets the midnight offset to 0, so past updates older than 30 minutes
        // then fall through to the date format.
        Long diffTime = startTodayDate == null ? 0 : (startTodayDate.getTime() - currentTime) / 1000;
        Long updateTimeDiff = (updateDate.getTime() - currentTime) / 1000;

        // 小于30分钟
        if (updateTimeDiff >= -1800 && updateTimeDiff < 0) {
            int minites = (int) (-updateTimeDiff / 60);
            if (minites <= 0) {
                return "刚刚";
            }
            return "" + minites + "分钟前";
        }
        if (updateTimeDiff >= -86400 && updateTimeDiff >= diffTime) {
            return DateUtils.dateFormat(updateTime, "HH:mm");
        }

        return DateUtils.dateFormat(updateTime, "MM月dd日");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(priceInfo);
        dest.writeString(priceInfo2);
        dest.writeValue(updateTime);
        dest.writeValue(state);
        dest.writeString(categoryKey);
        dest.writeString(categoryName);
        dest.writeString(brand);
        dest.writeString(keyword);
        dest.writeValue(priceAmount);
        dest.writeList(defaultImageUrls);
        dest.writeList(buySteps);
        dest.writeList(orderImageList);

        dest.writeString(etag);
        dest.writeValue(_zdmState);
    }

    public void setZDMState(int state) {
        _zdmState = state;
    }

    /**
     * A null code counts as 1.
     */
    public int getZDMState() {
        if (_zdmState == null) {
            return 1;
        }
        return _zdmState;
    }

    public boolean isZDMStateOfOut() {
        return getZDMState() == 3;
    }

    public boolean isZDMStateOfProbablyOut() {
        return getZDMState() == 2;

    }

    public static final Parcelable.Creator<ZDMProduct> CREATOR = new Parcelable.Creator<ZDMProduct>() {
        @Override
        public ZDMProduct createFromParcel(Parcel in) {
            return new ZDMProduct(in);
        }

        @Override
        public ZDMProduct[] newArray(int size) {
            return new ZDMProduct[size];
        }
    };

    /**
     * Parses other.toString() as JSON, so the conversion only works when that string is the
     * product's JSON form; null input gives null.
     */
    public static ZDMProduct build(Product other) {
        if (other == null) {
            return null;
        }
        String json = other.toString();
        ZDMProduct zdmProduct = GsonManager.getGson().fromJson(json, new TypeToken<ZDMProduct>(){}.getType());
        return zdmProduct;
    }

    public void setDefaultImageUrls(List<String> defaultImageUrls) {
        this.defaultImageUrls = defaultImageUrls;
    }

    @Override
    public boolean isNeedAddDot() {
        return super.isNeedAddDot();
    }

    /**
     * Always false for this type, and the same holds for isCanLoadSimilars.
     */
    @Override
    public boolean isCanLoadSames() {
        return false;
    }

    @Override
    public boolean isCanLoadSimilars() {
        return false;
    }

    /**
     * An empty or null inherited list returns defaultImageUrls, which may itself be null. A single
     * inherited URL is replaced by a non-empty default list. Two or more inherited URLs, or one
     * with no defaults, go to the parent.
     */
    @Override
    public List<String> getImageUrls() {
        if (this.imageUrls == null || this.imageUrls.isEmpty()) {
            return defaultImageUrls;
        }

        if (this.imageUrls.size() < 2) {
            if (defaultImageUrls != null) {
                if (defaultImageUrls.size() > 0) {
                    return defaultImageUrls;
                }
            }
        }

        return super.getImageUrls();
    }

    // 其余 getter/setter
    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setPriceInfo2(String priceInfo2) {
        this.priceInfo2 = priceInfo2;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public String getPriceInfo2() {
        return priceInfo2;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Date getUpdateDate() {
        if (updateTime == null) {
            return null;
        }
        return new Date(updateTime);
    }

    public Integer getState() {
        return state;
    }

    public String getBrand() {
        return brand;
    }

    @Override
    public String getFrom() {
        // Lazily stores "zdm" when from is null or empty, the same way the URL subtype stores
        // "url".
        if (TextUtils.isEmpty(from)) {
            from = "zdm";
        }
        return from;
    }

    public void setPriceAmount(Double priceAmount) {
        this.priceAmount = priceAmount;
    }

    public Double getPriceAmount() {
        return priceAmount;
    }


    /**
     * One purchase step: a prefix string and raw text that may embed [label;value] tags. Both are
     * parceled as strings.
     */
    public static class BuyStep implements Parcelable {
        private static final String TAG = "BuyStep" ;
        private String pref;
        private String orgText ;

        public BuyStep(String pref, String orgText) {
            this.pref = pref;
            this.orgText = orgText;
        }

        /**
         * Empty text gives an empty list. Text with no [..;..] match gives one pair of the whole
         * text and null. Otherwise the text is cut into segments and each becomes a pair. Example:
         * "Take [coupon;10 off] now" gives ("Take", null), ("coupon", "10 off") and ("now", null).
         */
        public List<Pair<String,String>> getPromoList() {
            if(TextUtils.isEmpty(orgText)){
                return new ArrayList<>();
            }
            // Greedy and single-line, since . skips newlines; it only gates whether splitting is
            // attempted.
            Pattern p = Pattern.compile("\\[.*;.*\\]");
            Matcher matcher = p.matcher(orgText);
            if (!matcher.find()) {
                List<Pair<String,String>> result = new ArrayList<>();
                result.add(Pair.create(orgText,null));
                return result;
            }

            // 先分拣出标签部份
            List<String> arr = new ArrayList<>();
            String mt = orgText;
            while (!TextUtils.isEmpty(mt)) {
                // When text precedes the first '[', that text is emitted and the loop resumes at
                // '['. Otherwise the '[' through first ']' block is emitted and cut off.
                // Whitespace-only pieces are dropped.
                if(mt.contains("[") && mt.indexOf("]", mt.indexOf("[")) > 0){
                    int start = mt.indexOf("[");
                    int end = mt.indexOf("]");
                    if(start > 0){
                        String sub = mt.substring(0,start);
                        if(!TextUtils.isEmpty(sub.trim())) {
                            arr.add(sub);
                        }
                        mt = mt.substring(start);
                    }else {
                        String sub = mt.substring(start,end + 1);
                        if(!TextUtils.isEmpty(sub.trim())) {
                            arr.add(sub);
                        }
                        mt = mt.substring(end + 1);
                    }
                }else {
                    if(!TextUtils.isEmpty(mt.trim())) {
                        arr.add(mt);
                    }
                    mt = "";
                }
            }

            List<Pair<String,String>> result = new ArrayList<>();
            for (String item : arr) {
                if(item.startsWith("[") && item.endsWith("]")){
                    // 当成标签处理
                    String substring = item.substring(1, item.length()-1);
                    // The first part becomes the label and the second the value; parts past the
                    // second are ignored. "[a;b;c]" gives (a, b), and "[a]" or "[a;]" give (a,
                    // "").
                    String[] split = substring.split(";");
                    Pair<String,String> pair = Pair.create(split[0],"");
                    if(split.length > 1 && split[1] != null){
                        pair = Pair.create(split[0],split[1]);
                    }
                    result.add(pair);
                }else {
                    // Plain segments are trimmed and carry a null value, which sets them apart
                    // from labels, whose value is at least "".
                    result.add(Pair.create(item == null ? null : item.trim(),null));
                }
            }

            return result;
        }

        public String getPref() {
            return pref;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pref);
            dest.writeString(orgText);
        }

        protected BuyStep(Parcel in) {
            pref = in.readString();
            orgText = in.readString();
        }

        public static final Parcelable.Creator<BuyStep> CREATOR = new Parcelable.Creator<BuyStep>() {
            @Override
            public BuyStep createFromParcel(Parcel in) {
                return new BuyStep(in);
            }

            @Override
            public BuyStep[] newArray(int size) {
                return new BuyStep[size];
            }
        };
    }

}
