/*
 * Holds one product as the list and detail screens see it, adding to Product its same-style and
 * comparison lists, shop, labels, sales and review counts, promotion text and a dated price log.
 * Several getters build a value on first call and keep it in a field (the sort filter, the promo
 * pairs and the recommend text), and getFrom stores "qw" when no origin is set. Parcel support
 * writes a fixed subset of fields in an order that readFromParcel reads back in exactly the same
 * order. build turns a plain Product into this type through Gson JSON, and the three request
 * methods ask a routed detail service for data, then post an EventBus ProductMessage when its
 * callback runs.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.gson.GsonManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QWProduct extends Product {

    private static final String TAG = "QWProduct";
    /**
     * Android rebuilds parcelled instances through this creator, which hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<QWProduct> CREATOR = new Creator<QWProduct>() {
        @Override
        public QWProduct createFromParcel(Parcel in) {
            return new QWProduct(in);
        }

        @Override
        public QWProduct[] newArray(int size) {
            return new QWProduct[size];
        }
    };
    protected List<ImagePage> descPages;

    private List<String> labels;
    private List<Label> labels1;
    private String aTag;

    /**
     * The parent's answer wins when true; only when it is false and fattrs has entries does the
     * "self" entry decide, so ["self", "x"] gives true even if the parent says false.
     */
    @Override
    public boolean isSelf() {
        boolean isSelf = super.isSelf();
        if (!isSelf && fattrs != null && !fattrs.isEmpty()) {
            isSelf = fattrs.contains("self");
        }
        return isSelf;
    }

    /**
     * Same fallback as isSelf, but the fattrs entry checked is "official".
     */
    @Override
    public boolean isPro() {
        boolean isPro = super.isPro();
        if (!isPro && fattrs != null && !fattrs.isEmpty()) {
            isPro = fattrs.contains("official");
        }
        return isPro;
    }

    @Override
    public boolean isPriceHistoriesLoaded() {
        return super.isPriceHistoriesLoaded();
    }

    /**
     * Dated log line with an optional price; the Parcel form marks whether a price follows with a
     * one-byte flag.
     */
    public static class MLog implements android.os.Parcelable {
        public String text;
        public String createTime;
        public Double price;

        public MLog() {
        }

        /**
         * Reads createTime, text, the price flag and then the double only if the flag is nonzero;
         * this order must match writeToParcel below, or every later field is read from the wrong
         * bytes.
         */
        protected MLog(Parcel in) {
            this.createTime = in.readString();
            this.text = in.readString();
            byte tmpPrice = in.readByte();
            if (tmpPrice == 0) {
                price = null;
            } else {
                price = in.readDouble();
            }
        }

        /**
         * Renders the entry as JSON through the shared Gson instance.
         */
        public String toString() {
            return GsonManager.getGson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createTime);
            dest.writeString(this.text);
            // A null price is written as the single byte 0 with no double after it, so the reader
            // must test the flag before reading a double.
            if (price == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(this.price);
            }
        }

        public static final Creator<MLog> CREATOR = new Creator<MLog>() {
            @Override
            public MLog createFromParcel(Parcel source) {
                return new MLog(source);
            }

            @Override
            public MLog[] newArray(int size) {
                return new MLog[size];
            }
        };
    }

    protected List<String> imageUrls;
    private Boolean enableWorth;// 是否显示全网最低
    private Integer periodWorth; //历史最低价
    public Integer cntMarket;

    protected Shop shop;
    public MLog log;//mlog
    private Long salesCount;
    private Long commentsCount;
    private List<QWProduct> sames; //同款列表
    private List<QWProduct> similars; //比价
    private List<QWProduct> qwProducts; //比价
    private String samesTitle;//同款list标题
    /**
     * Null means not parsed yet; getPromos fills and keeps this list on its first call with a
     * non-empty recommend.
     */
    private List<Pair<String, String>> promos = null;
    /**
     * Set only through the setters; nothing in this class derives these flags from the list
     * contents.
     */
    protected boolean samesLoaded = false;
    protected boolean similarsLoaded = false;
    public String getATag() {
        return aTag;
    }

    public void setATag(String aTag) {
        this.aTag = aTag;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setLabels1(List<Label> labels1) {
        this.labels1 = labels1;
    }

    public List<Label> getLabelsNew(){
        return labels1;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Writes the "qw" default back into the field, so the empty value is replaced for every later
     * read, not just this call.
     */
    @Override
    public String getFrom() {
        if (TextUtils.isEmpty(from)) {
            from = "qw";
        }
        return from;
    }

    public List<ImagePage> getDescPages() {
        return descPages;
    }

    public void setDescPages(List<ImagePage> descPages) {
        this.descPages = descPages;
    }


    public @interface TYPE {

    }

    public static final int INIT = 0; //标志位
    public static final int SAME = 1; //同款
    public static final int SIMILAR = 2; //比较
    public static final int TB_SIMILAR = 3; // 比较 淘宝
    public static final int PDD_SIMILAR = 4; // 比较 拼多多
    private boolean isBetlower;
    private boolean isBetter;
    private int type;
    private String betTag;
    private String beticon;
    private String currentType;
    /**
     * List of attribute strings read by isSelf and isPro as a fallback to the parent's flags.
     */
    private ArrayList<String> fattrs;
    private String siteSort;
    private HashMap<String, Object> sort;
    private String reviewCountStr;
    private String salesCountStr;
    private FilterItem sameSort;
    protected List<QWProduct> targetProducts;//被筛选出来的商品
    private String couponTag;
    protected String downInfo; // 高佣图标
    private FilterItem sameTab;
    private String sameOptTip;
    private String sameTag;


    private FilterItem similarTab;
    private FilterItem similarSort;
    private String similarOptTip;
    private String priceInfoClean;
    private Desc desc;
    private String sid;
    private String priceTagStr;
    private Integer priceTag;
    private String similarTitle;
    private QWProduct lowerProduct;
    private Recommend productRecommend;
    private FilterItem sameSortNew;
    private String samesPosition;
    private Integer shopCnt;
    private Integer onSaleMarketCount;
    private Boolean marketSelf = false;

    /**
     * The parent constructor consumes the Parcel; this class adds no reading of its own here.
     */
    protected QWProduct(Parcel in) {
        super(in);
    }

    public QWProduct(String source) {
        super(source);
    }

    public void setLowerProduct(QWProduct lowerProduct) {
        this.lowerProduct = lowerProduct;
    }

    public QWProduct getLowerProduct() {
        return lowerProduct;
    }

    public void setTargetProducts(List<QWProduct> targetProducts) {
        this.targetProducts = targetProducts;
    }

    public void setShopCnt(Integer shopCnt) {
        this.shopCnt = shopCnt;
    }

    public Integer getShopCnt() {
        return shopCnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBetlower(boolean betlower) {
        isBetlower = betlower;
    }

    public boolean isBetlower() {
        return isBetlower;
    }

    public void setBetter(boolean better) {
        isBetter = better;
    }

    public boolean isBetter() {
        return isBetter;
    }

    public void setBetTag(String betTag) {
        this.betTag = betTag;
    }

    public String getBetTag() {
        return betTag;
    }

    public void setBetIcon(String beticon) {
        this.beticon = beticon;
    }

    public String getBetIcon() {
        return beticon;
    }

    public ArrayList<String> getFattrs() {
        return fattrs;
    }

    public void setSiteSort(String siteSort) {
        this.siteSort = siteSort;
    }

    public String getSiteSort() {
        return siteSort;
    }

    public void setFattrs(ArrayList<String> fattrs) {
        this.fattrs = fattrs;
    }

    public void setSort(HashMap<String, Object> sort) {
        this.sort = sort;
    }

    public HashMap<String, Object> getSort() {
        return sort;
    }
    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getCurrentType() {
        return currentType;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    public String getDownInfo() {
        return downInfo;
    }

    public void setDownInfo(String downInfo) {
        this.downInfo = downInfo;
    }

    public FilterItem getSameTab() {
        return sameTab;
    }

    /**
     * Builds the sort filter once from sames and keeps it, so later changes to sames do not
     * rebuild it; with sames null or empty it returns null without caching, and the next call
     * tries again.
     */
    public FilterItem getSameSortNew() {
        if (sameSortNew != null) {
            return sameSortNew;
        }
        if (sames != null && !sames.isEmpty()) {
            sameSortNew = new FilterItem("sort","排序");
            boolean isHasOwnBrand = false;
            boolean isHasMarket = false;
            // A product counts as own-brand when its market is self, and only otherwise as
            // flagship, so one product never sets both flags; e.g. one self and one pro market
            // give options 0, 1 and 2.
            for (Product product : sames) {
                if (product.market.isSelf()) {
                    isHasOwnBrand = true;
                } else if (product.market.isPro()) {
                    isHasMarket = true;
                }
            }
            List<FilterItem> subs = new ArrayList<>();
            if (isHasOwnBrand) {
                subs.add(new FilterItem("1", "自营"));
            }
            if (isHasMarket) {
                subs.add(new FilterItem("2", "旗舰店"));
            }
            // The "all" option (id "0") goes first only when at least one other option exists, so
            // a list with neither kind yields a filter whose subitems list is empty.
            if (!subs.isEmpty()){
                subs.add(0,new FilterItem("0", "全部"));
            }
            sameSortNew.subitems = subs;
        }
        return sameSortNew;
    }

    public void setSameTab(FilterItem sameTab) {
        this.sameTab = sameTab;
    }

    public String getSameOptTip() {
        return sameOptTip;
    }

    public void setSameOptTip(String sameOptTip) {
        this.sameOptTip = sameOptTip;
    }

    public FilterItem getSimilarTab() {
        return similarTab;
    }

    public void setSimilarTab(FilterItem similarTab) {
        this.similarTab = similarTab;
    }

    public String getSimilarOptTip() {
        return similarOptTip;
    }

    public void setSimilarOptTip(String similarOptTip) {
        this.similarOptTip = similarOptTip;
    }

    public FilterItem getSameSort() {
        return sameSort;
    }

    public void setSameSort(FilterItem sameSort) {
        this.sameSort = sameSort;
    }

    public FilterItem getSimilarSort() {
        return similarSort;
    }

    public void setSimilarSort(FilterItem similarSort) {
        this.similarSort = similarSort;
    }

    public String getSameTag() {
        return sameTag;
    }

    public void setSameTag(String sameTag) {
        this.sameTag = sameTag;
    }

    /**
     * True only for the exact tag "same"; a null tag gives false.
     */
    public boolean isSames() {
        return "same".equals(sameTag);
    }

    public List<QWProduct> getTargetProducts() {
        return targetProducts;
    }

    /**
     * Only the fields written here survive a Parcel round trip after the parent's fields; sames,
     * similars, betTag, the filter items and the other fields left out come back at their
     * defaults, and any field added here must be read at the same position in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.onSaleMarketCount);
        dest.writeValue(this.marketSelf);
        dest.writeValue(this.salesCount);
        dest.writeValue(this.commentsCount);
        dest.writeString(this.samesTitle);
        dest.writeString(this.samesPosition);
        dest.writeString(this.downInfo);
        dest.writeValue(this.priceTag);
        dest.writeString(this.couponTag);
        // writeList accepts a null list and writes a negative length for it.
        dest.writeList(this.labels);
        dest.writeList(this.labels1);
        dest.writeValue(this.shop);
        dest.writeList(this.descPages);
        dest.writeList(this.imageUrls);
        dest.writeString(this.aTag);
        dest.writeList(this.qwProducts);
        dest.writeValue(this.cntMarket);
        dest.writeString(this.sid);
        dest.writeString(this.salesCountStr);
        dest.writeString(this.reviewCountStr);
        dest.writeValue(this.log);
        dest.writeValue(this.enableWorth);
        dest.writeValue(this.periodWorth);
    }

    /**
     * Clamps the stored value so callers never see null or a negative: null gives 0, -3 gives 0, 7
     * gives 7.
     */
    public int getPeriodWorth() {
        if (this.periodWorth == null) {
            return 0;
        }
        if (this.periodWorth < 0) {
            return 0;
        }
        return this.periodWorth;
    }

    public void setEnableWorth(Boolean enableWorth) {
        this.enableWorth = enableWorth;
    }

    public void setPeriodWorth(Integer periodWorth) {
        this.periodWorth = periodWorth;
    }

    /**
     * Mirrors writeToParcel field by field after the parent's read; reading one value out of order
     * shifts every value after it.
     */
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.onSaleMarketCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.marketSelf = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.salesCount = (Long) in.readValue(Long.class.getClassLoader());
        this.commentsCount = (Long) in.readValue(Long.class.getClassLoader());
        this.samesTitle = in.readString();
        this.samesPosition = in.readString();
        this.downInfo = in.readString();
        this.priceTag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.couponTag = in.readString();
        // Each list is created before readList because readList appends into the given list; a
        // list written as null therefore comes back as an empty list rather than null.
        this.labels = new ArrayList<>();
        in.readList(this.labels, String.class.getClassLoader());
        this.labels1 = new ArrayList<>();
        in.readList(this.labels1, Label.class.getClassLoader());
        this.shop = (Shop) in.readValue(Shop.class.getClassLoader());
        this.descPages = new ArrayList<>();
        in.readList(this.descPages, ImagePage.class.getClassLoader());
        this.imageUrls = new ArrayList<>();
        in.readList(this.imageUrls, String.class.getClassLoader());
        this.aTag = in.readString();
        this.qwProducts = new ArrayList<>();
        in.readList(this.qwProducts, QWProduct.class.getClassLoader());
        this.cntMarket = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sid = in.readString();
        this.salesCountStr = in.readString();
        this.reviewCountStr = in.readString();
        this.log = (MLog) in.readValue(MLog.class.getClassLoader());
        this.enableWorth = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.periodWorth = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setPriceTag(Integer priceTag) {
        this.priceTag = priceTag;
    }

    public void setPriceTagStr(String priceTagStr) {
        this.priceTagStr = priceTagStr;
    }

    public void setMarketSelf(Boolean marketSelf) {
        this.marketSelf = marketSelf;
    }

    public void setSalesCount(Long salesCount) {
        this.salesCount = salesCount;
    }

    public void setCommentsCount(Long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Long getSalesCount() {
        return salesCount;
    }

    public Long getCommentsCount() {
        return commentsCount;
    }

    public List<QWProduct> getSames() {
        return sames;
    }

    public void setSames(List<QWProduct> sames) {
        this.sames = sames;
    }


    /**
     * Returns the cheapest entry of sames by list price, only when the same tag is "same"; any
     * other tag, or an empty or null list, gives null.
     */
    public QWProduct getSameListLowestItem() {
        if ("same".equals(getSameTag())) {
            if (this.sames == null || this.sames.isEmpty()) {
                return null;
            }else {
                QWProduct lowestItem = null;
                Double lowestPrice= 0.0;
                for (int i = 0; i < sames.size(); i++) {
                    // A missing list price counts as 0, so with prices [5.0, null, 3.0] the middle
                    // entry wins at 0.
                    Double price = sames.get(i).getListPrice() == null ? 0 : sames.get(i).getListPrice();
                    if (i == 0) {
                        lowestItem = this.sames.get(i);
                        lowestPrice = price;
                    }else {
                        // The strict comparison keeps the earliest entry on a tie, so [4.0, 4.0]
                        // returns the first.
                        if (lowestPrice > price) {
                            lowestItem = this.sames.get(i);
                            lowestPrice = price;
                        }
                    }
                }
                return lowestItem;
            }
        }
        return null;
    }

    /**
     * Runs the same cheapest-price scan over sames as getSameListLowestItem, but only when the tag
     * is anything other than "same", a null tag included.
     */
    public QWProduct getSimilarListLowestItem() {
        if (!"same".equals(getSameTag())){
            if (this.sames == null || this.sames.isEmpty()) {
                return null;
            }else {
                QWProduct lowestItem = null;
                Double lowestPrice= 0.0;
                for (int i = 0; i < sames.size(); i++) {
                    Double price = sames.get(i).getListPrice() == null ? 0 : sames.get(i).getListPrice();
                    if (i == 0) {
                        lowestItem = this.sames.get(i);
                        lowestPrice = price;
                    }else {
                        if (lowestPrice > price) {
                            lowestItem = this.sames.get(i);
                            lowestPrice = price;
                        }
                    }
                }
                return lowestItem;
            }
        }
        return null;
    }

    /**
     * Cheapest entry of similars by list price, with no tag check; a null price counts as 0 and
     * ties keep the earliest.
     */
    public QWProduct getTBSimilarListLowestItem() {
        if (this.similars == null || this.similars.isEmpty()) {
            return null;
        }else {
            QWProduct lowestItem = null;
            Double lowestPrice = 0.0;
            for (int i = 0; i < similars.size(); i++) {
                Double price = similars.get(i).getListPrice() == null ? 0 : similars.get(i).getListPrice();
                if (i == 0) {
                    lowestItem = this.similars.get(i);
                    lowestPrice = price;
                }else {
                    if (lowestPrice > price) {
                        lowestItem = this.similars.get(i);
                        lowestPrice = price;
                    }
                }
            }
            return lowestItem;
        }
    }

    public boolean hasSames() {
        return sames != null && !sames.isEmpty();
    }

    public boolean hasSimilars() {
        return similars != null && !similars.isEmpty();
    }

    public List<QWProduct> getSimilars() {
        return similars;
    }

    /**
     * Both load checks return true unconditionally.
     */
    public boolean isCanLoadSames() {
        return true;
    }

    public boolean isCanLoadSimilars() {
        return true;
    }

    public String getSamesTitle() {
        return samesTitle;
    }

    public void setSamesTitle(String samesTitle) {
        this.samesTitle = samesTitle;
    }

    public String getSimilarTitle() {
        return similarTitle;
    }

    public void setSimilars(List<QWProduct> similars) {
        this.similars = similars;
    }

    public void setSimilarTitle(String similarTitle) {
        this.similarTitle = similarTitle;
    }

    public boolean isSamesLoaded() {
        return samesLoaded;
    }

    public void setSamesLoaded(boolean loaded) {
        this.samesLoaded = loaded;
    }

    public boolean isSimilarsLoaded(){
        return similarsLoaded;
    }

    public void setSimilarsLoaded(boolean similarsLoaded) {
        this.similarsLoaded = similarsLoaded;
    }

    /**
     * Returns null only when both salesCountStr and salesCount are missing; otherwise a non-empty
     * text ending in the sales suffix.
     */
    public String getSaleCountString() {
        String saleString = "";
        if (!TextUtils.isEmpty(salesCountStr)){
            // An all-digit string is parsed and formatted as a count ("12345" goes to
            // formatCount10000 with 12345); any other text, such as one already formatted, is used
            // as given. A digit string too long for a long makes Long.parseLong throw.
            Pattern pattern = Pattern.compile("^\\d+$");
            Matcher matcher1 = pattern.matcher(salesCountStr);
            if (matcher1.find()) {
                saleString = GWDHelper.formatCount10000(Long.parseLong(salesCountStr)) + "销量";
            }else {
                saleString = salesCountStr + "销量";
            }
        }else if (salesCount == null) {
            return null;
        } else {
            saleString = GWDHelper.formatCount10000(salesCount) + "销量";
        }
        return saleString;
    }

    public String getSalesCountStr() {
        return salesCountStr;
    }

    /**
     * Same rules as getSaleCountString, applied to reviewCountStr and commentsCount with the
     * comment suffix.
     */
    public String getReviewCountString() {
        String commentString = "";
        if (!TextUtils.isEmpty(reviewCountStr)){
            Pattern pattern = Pattern.compile("^\\d+$");
            Matcher matcher1 = pattern.matcher(reviewCountStr);
            if (matcher1.find()) {
                commentString =  GWDHelper.formatCount10000(Long.parseLong(reviewCountStr)) + "评论";
            }else {
                commentString =  reviewCountStr + "评论";
            }
        }else if (commentsCount == null) {
            return null;
        } else {
            commentString = GWDHelper.formatCount10000(commentsCount) + "评论";
        }
        return commentString;
    }

    public String getReviewCountStr() {
        return reviewCountStr;
    }

    public void setSalesCountStr(String salesCountStr) {
        this.salesCountStr = salesCountStr;
    }

    public void setReviewCountStr(String reviewCountStr) {
        this.reviewCountStr = reviewCountStr;
    }

    /**
     * Prefers the sales text and falls back to the review text; each chosen getter runs twice,
     * once for the test and once for the result.
     */
    public String getSaleOrReviewCount() {

        if (!TextUtils.isEmpty(getSaleCountString())) {
            return  getSaleCountString();
        }else if (!TextUtils.isEmpty(getReviewCountString())) {
            return getReviewCountString();
        }
        return null;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Falls back to a new one-item list holding imageUrl when the stored list is null or empty;
     * that list is not kept, and with no imageUrl either, the stored null or empty list is
     * returned.
     */
    public List<String> getImageUrls() {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            return imageUrls;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            List<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            return imageUrls;
        } else {
            return imageUrls;
        }
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setQwProducts(List<QWProduct> qwProducts) {
        this.qwProducts = qwProducts;
    }

    public List<QWProduct> getQwProducts() {
        return qwProducts;
    }

    public void setCntMarket(Integer cntMarket) {
        this.cntMarket = cntMarket;
    }

    /**
     * A missing count reads as 0.
     */
    public int getMarketCount() {
        return cntMarket == null ? 0 : cntMarket;
    }

    /**
     * Label order is fixed: history-lowest first when priceTagStr is set, then one coupon label,
     * then promo; e.g. a set priceTagStr, no coupon and a promotion price give [低, 促].
     */
    public List<Tag> getQWProductLabels() {
        List<Tag> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(priceTagStr)) {
            labels.add(new Tag("低", Tag.HistoryLowest));
        }

        Tag couponTag = null;
        // A coupon label is added once when either hasCoupon or hasCouponPrice holds.
        if (hasCoupon()) {
            couponTag = new Tag("券", Tag.Coupon);
        } else if (!hasCoupon() && hasCouponPrice()) {
            couponTag = new Tag("券", Tag.Coupon);
        }
        if (null != couponTag) {
            labels.add(couponTag);
        }

        if (this.hasPromotionPrice()) {
            labels.add(new Tag("促", Tag.Promo));
        }

        return labels;
    }

    /**
     * Short label text with a kind taken from the int constants below.
     */
    public static class Tag {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }

        public static final int None = 0;

        public static final int QWLowest = 1;
        public static final int Coupon = 2;
        public static final int Promo = 3;
        public static final int HistoryLowest = 4;

        private String text;
        /**
         * A Tag made by the no-argument constructor has no text and kind None.
         */
        private int type = None;

        public Tag() {
        }

        public Tag(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Parses bracketed "[text;target]" chunks of recommend into (target, text + ">") pairs and
     * keeps the list; an empty recommend returns null without caching.
     */
    public List<Pair<String, String>> getPromos() {
        if (null != promos) {
            return promos;
        }

        if (TextUtils.isEmpty(recommend)) {
            return promos;
        }
        promos = new ArrayList<>();

        String content = recommend;
        // Matches the shortest run from "[" that contains a ";" and then a "]", so several chunks
        // in one string are found one at a time.
        Pattern mPattern = Pattern.compile("\\[{1}.+?;.+?\\]{1}");
        Matcher matcher;
        // Each pass builds a fresh matcher on the rewritten content; the loop goes on while the
        // previous matcher finds another chunk after the one just handled.
        do {
            matcher = mPattern.matcher(content);
            if (matcher.find()) {
                String sub = content.substring(matcher.start(), matcher.end());
                // All brackets in the chunk are dropped before splitting on ";"; trailing empty
                // parts are discarded by split, so fewer than two parts can remain, and then no
                // pair is added.
                String[] items = sub.replace("[", "").replace("]", "").split(";");
                String desc = items[0] + ">";
                if (items.length >= 2) {
                    Pattern mPatternUrl = Pattern.compile("http[s]?://");
                    Matcher mUrlMatcher = mPatternUrl.matcher(items[1]);
                    if (mUrlMatcher.find()) {
                        desc = items[0] + ">";
                        Pair<String,String> pair = Pair.create(items[1],desc);
                        promos.add(pair);
                    } else {
                        // Otherwise the last part is the key and all earlier parts are joined with
                        // ";" as the text: [A;B;C] gives (C, "A;B>").
                        List<String> leftList = new ArrayList<>();
                        for (int j = 0; j < items.length; j++) {
                            if (j < items.length - 1) {
                                leftList.add(items[j]);
                            }
                        }
                        List2String<String> left2Str = new List2String<String>(leftList) {
                            @Override
                            protected boolean canAdd(String s) {
                                return true;
                            }

                            @Override
                            protected String addText(String item) {
                                return item;
                            }
                        };
                        desc = left2Str.create(new List2String.Separator(";")) + ">";
                        Pair<String, String> promoItem = Pair.create(items[items.length - 1], desc);
                        promos.add(promoItem);
                    }
                }
                // Replaces the chunk, and any identical copies of it, with the spaced text; the
                // new text contains no brackets, so the next pass finds the following chunk.
                content = content.replace(sub, " " + desc + " ");
            }
        } while (matcher.find());

        return promos;
    }

    /**
     * Recommend text with its chunks rewritten, plus one map per chunk keyed by the order in which
     * the chunks were found.
     */
    public static class Recommend {
        public String content;
        public Map<Integer, Map<String, String>> dataMap;

        public Recommend(String content, Map<Integer, Map<String, String>> dataMap) {
            this.content = content;
            this.dataMap = dataMap;
        }
    }

    /**
     * Parses the same chunk format as getPromos, once, and keeps the result; when both recommend
     * and getListRecommend are empty, it returns null and does not cache.
     */
    public Recommend getProductRecommend() {
        if (null == productRecommend) {

            String content = this.recommend;
            // Falls back to getListRecommend only when recommend itself is empty.
            if (TextUtils.isEmpty(this.recommend)) {
                content = getListRecommend();
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
            }
            Map<Integer, Map<String, String>> promos = new HashMap<>();
            Pattern mPattern = Pattern.compile("\\[{1}.+?;.+?\\]{1}");
            Matcher matcher;
            int i = 0;
            do {
                // A fresh map per chunk holds at most one entry; it stays empty when the chunk
                // splits into fewer than two parts.
                Map<String, String> promo = new HashMap<>();
                matcher = mPattern.matcher(content);
                if (matcher.find()) {
                    String sub = content.substring(matcher.start(), matcher.end());
                    String[] items = sub.replace("[", "").replace("]", "").split(";");
                    String desc = items[0] + ">";
                    if (items.length >= 2) {
                        Pattern mPatternUrl = Pattern.compile("http[s]?://");
                        Matcher mUrlMatcher = mPatternUrl.matcher(items[1]);
                        if (mUrlMatcher.find()) {
                            desc = items[0] + ">";
                            promo.put(items[1], desc);
                        } else {
                            List<String> leftList = new ArrayList<>();
                            for (int j = 0; j < items.length; j++) {
                                if (j < items.length - 1) {
                                    leftList.add(items[j]);
                                }
                            }
                            List2String<String> left2Str = new List2String<String>(leftList) {
                                @Override
                                protected boolean canAdd(String s) {
                                    return true;
                                }

                                @Override
                                protected String addText(String item) {
                                    return item;
                                }
                            };
                            desc = left2Str.create(new List2String.Separator(";")) + ">";
                            promo.put(items[items.length - 1], desc);
                        }
                    }
                    content = content.replace(sub, " " + desc + " ");
                    // The index counts every chunk found, including those with an empty map, so
                    // indexes run 0, 1, 2… without gaps.
                    promos.put(i, promo);
                    i++;
                }
            } while (matcher.find());
            productRecommend = new Recommend(content, promos);
        }
        return productRecommend;
    }

    public void setDescBean(Desc desc) {
        this.desc = desc;
    }

    public Desc getDescBean() {
        return desc;
    }

    public static class Desc {

        private Integer buyCount;
        private Double totalPayPrice;
        private String buySource;

        public String getBuySource() {
            return buySource;
        }

        public void setBuySource(String buySource) {
            this.buySource = buySource;
        }

        public Integer getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(Integer buyCount) {
            this.buyCount = buyCount;
        }

        public Double getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(Double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }

    public void setPriceInfoClean(String priceInfoClean) {
        this.priceInfoClean = priceInfoClean;
    }

    public String getPriceInfoClean() {
        return priceInfoClean;
    }

    /**
     * Each of these checks is an exact match on betTag; a null tag makes all of them false.
     */
    public boolean hasSameBetterOfSales() {
        return "sales".equals(betTag);
    }

    public boolean hasSameBetterOfLower() {
        return "lower".equals(betTag);
    }

    public boolean hasSameBetterOfJDSelf() {
        return "jdself".equals(betTag);
    }

    public boolean hasSameBetterOfBybt() {
        return "bybt".equals(betTag);
    }

    public boolean hasSameBetterOfBrand() {
        return "brand".equals(betTag);
    }

    // mlog 文本
    public String getListLogText() {
        // Returns null when there is no log or its createTime does not parse to a date.
        if (this.log == null) {
            return null;
        }

        String listLog = this.log.text;

        String dateText = null;

        Date date = DateUtils.dateFromString(this.log.createTime);
        if (null != date) {
            String dateStr = DateUtils.dateFormat(date.getTime(), "yyyy-MM-dd");
            // Builds "yyyy-MM-dd", a space, the log text, then the price formatted for this
            // product's site id.
            dateText = dateStr + " " + listLog + GWDHelper.getPrice(getSiteId(), this.log.price);
        }
        return dateText;
    }

    /**
     * Returns null for null input and the same instance when the product is already a QWProduct;
     * otherwise it depends on product.toString() giving JSON that Gson can map onto this class.
     */
    public static QWProduct build(Product product) {
        if (product == null) return null;

        if (product instanceof QWProduct) return (QWProduct) product;

        String jsonStr = product.toString();
        Type type = new TypeToken<QWProduct>() {
        }.getType();
        QWProduct qwProduct = GsonManager.getGson().fromJson(jsonStr, type);
        return qwProduct;
    }

    // Requests of the older detail screens (detail.ui): each asks the product-detail service and,
    // when the answer has filled this product, posts its message so the bound screen redraws.

    /**
     * Loads the price history of this product; "_msg_pricehistory_did_changed" follows.
     */
    public void requestPriceHistories() {
        // Looks up the detail service through the router; when none is registered, the request is
        // silently skipped and no message is posted.
        com.gallavan.app.provider.IProductDetailProvider provider = com.dalrarix.router.GoRouter.getInstance()
                .getService(com.gallavan.app.provider.IProductDetailProvider.class);
        if (provider == null) return;
        provider.requestPriceHistory(null, this, getFrom(), null, false, false, true, loaded -> {
            // The message is posted whenever the callback runs, whatever its loaded argument is,
            // so listeners must check the product themselves.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProductMessage("_msg_pricehistory_did_changed", this));
            return kotlin.Unit.INSTANCE;
        }, null);
    }

    /**
     * Loads the description pages of this product; "_msg_desc_did_changed" follows.
     */
    public void requestDesc() {
        com.gallavan.app.provider.IProductDetailProvider provider = com.dalrarix.router.GoRouter.getInstance()
                .getService(com.gallavan.app.provider.IProductDetailProvider.class);
        if (provider == null) return;
        provider.requestProductDesc(this, getFrom(), loaded -> {
            // Posted from the service callback whatever its loaded argument is.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProductMessage("_msg_desc_did_changed", this));
            return kotlin.Unit.INSTANCE;
        }, null);
    }

    /**
     * Loads the shop of this product; "_msg_shop_did_changed" follows.
     */
    public void requestShop() {
        com.gallavan.app.provider.IProductDetailProvider provider = com.dalrarix.router.GoRouter.getInstance()
                .getService(com.gallavan.app.provider.IProductDetailProvider.class);
        if (provider == null) return;
        provider.requestProductShop(this, getFrom(), loaded -> {
            // Same pattern as the other requests: no service means no request and no message.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProductMessage("_msg_shop_did_changed", this));
            return kotlin.Unit.INSTANCE;
        }, null);
    }
}
