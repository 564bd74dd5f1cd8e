/*
 * Holds one shopping item's data as an Android Parcelable and derives display values from it.
 * Several price getters pick the lowest of list, original, promotion and after-coupon prices. The
 * promo-text getters merge coupon text into promo entries without duplicating it, and the SKU
 * helpers map selected option keys to SKU ids through skuMap. A fixed field order ties
 * readFromParcel to writeToParcel, and equality rests on id alone. requestCoupon and changeFollow
 * start network work through routed providers and report back through the Callback set on the
 * product, with an event-bus ProductMessage for coupons.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.List2String;
import com.gallavan.router.user.IUserService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A mutable value object. Most getters return the stored collections themselves, so a caller that
 * changes a returned list changes the product; getCurrentPromoInfos and
 * getListWithCouponAndPromoInfos are the exceptions that build new lists.
 */
public class Product extends Enty {

    /**
     * Results of getStateOfCollect; oldStateOfCollect keeps the first one computed.
     */
    public static final int STATE_COLLECT_OF_NOT_COLLECT = 0;
    public static final int STATE_COLLECT_OF_IS_COLLECTING = 1;
    public static final int STATE_COLLECT_OF_EXPIRED = 2;
    public static final int STATE_COLLECT_OF_DELIST = 3;
    private static final String TAG = "Product";

    /**
     * Rebuilds allRevealedDKeys from allRevealeds on every call, replacing any keys added earlier
     * through addRevealedDKey. A revealed entry with a key list contributes the whole list;
     * otherwise it contributes its single key item, if it has one. allRevealeds must be set first,
     * as the loop reads it without a null check.
     */
    public ArrayList<RevealedDKey> getAllRevealedDKeys() {
        allRevealedDKeys = new ArrayList<>();
        for (Revealed revealed : allRevealeds) {
            ArrayList<RevealedDKey> listDkeys = revealed.getDkeys();
            if (listDkeys != null) {
                allRevealedDKeys.addAll(listDkeys);
            } else {
                RevealedDKey revealedDKey = revealed.getDkeyItem();
                if (revealedDKey != null) {
                    allRevealedDKeys.add(revealedDKey);
                }
            }
        }
        return allRevealedDKeys;
    }

    /**
     * Creates the list on first use and skips a key already present by equals, so repeated adds of
     * the same key keep one copy in first-seen order.
     */
    public void addRevealedDKey(RevealedDKey revealedDKey) {
        if (allRevealedDKeys == null) {
            allRevealedDKeys = new ArrayList<>();
        }
        if (!allRevealedDKeys.contains(revealedDKey)) {
            allRevealedDKeys.add(revealedDKey);
        }
    }

    /**
     * Null input is ignored. Each key goes through addRevealedDKey, so duplicates inside the
     * input, or ones already stored, are dropped.
     */
    public void addRevealedDKeys(ArrayList<RevealedDKey> revealedDKeys) {
        if (revealedDKeys == null) {
            return;
        }
        for (RevealedDKey revealedDKey : revealedDKeys) {
            addRevealedDKey(revealedDKey);
        }
    }

    /**
     * Static so callers can search any key list. Returns -1 when either argument is null or the
     * key is absent, else the first position found by equals.
     */
    public static int getRevealedDKeyIndex(ArrayList<RevealedDKey> allRevealedDKeys, RevealedDKey dKey) {
        if (dKey == null || allRevealedDKeys == null) {
            return -1;
        }
        return allRevealedDKeys.indexOf(dKey);
    }

    public void setRevealedListPKey(String revealedListPKey) {
        this.revealedListPKey = revealedListPKey;
    }

    public void setMCouponPrice(MCouponPrice MCouponPrice) {
        this.MCouponPrice = MCouponPrice;
    }

    public MCouponPrice getMCouponPrice() {
        return MCouponPrice;
    }

    public void setRevealedCount(int revealedCount) {
        this.revealedCount = revealedCount;
    }

    /**
     * Adds one for the locally built entry from buildRevealed when allRevealeds holds one, so a
     * stored count of 2 reads as 3 after putNewBuildRevealed; the stored field itself is not
     * changed.
     */
    public int getRevealedCount() {
        if (getBuildItemFromAllRevealed() != null) {
            return revealedCount + 1;
        }
        return revealedCount;
    }

    public void setRevealedList_tkey(String revealedList_tkey) {
        this.revealedList_tkey = revealedList_tkey;
    }

    public String getRevealedList_tkey() {
        return revealedList_tkey;
    }

    public String getRevealedListPKey() {
        return revealedListPKey;
    }

    public void setMaxRevealedCount(int count) {
        this.maxRevealedCount = count;
    }

    public int getMaxRevealedCount() {
        return maxRevealedCount;
    }

    public void setRevealedLocked(boolean is) {
        this.isRevealedLocked = is;
    }

    public boolean isRevealedLocked() {
        return isRevealedLocked;
    }

    public void setRadars(ArrayList<Revealed> radars) {
        this.radars = radars;
    }

    public ArrayList<Revealed> getRadars() {
        return radars;
    }

    public void setAllRevealeds(ArrayList<Revealed> allRevealeds) {
        this.allRevealeds = allRevealeds;
    }

    /**
     * Appends after any existing entries, keeping their order, and creates the list on first use;
     * null input is a no-op.
     */
    public void putAllRevealeds(ArrayList<Revealed> revealeds) {
        if (revealeds != null) {
            if (allRevealeds == null) {
                allRevealeds = new ArrayList<>();
            }
            allRevealeds.addAll(revealeds);
        }
    }

    public ArrayList<Revealed> getAllRevealeds() {
        return allRevealeds;
    }

    /**
     * Inserts at index 0 so this entry comes before all stored ones; a null entry is ignored.
     */
    public void putNewBuildRevealed(Revealed revealed) {
        if (revealed != null) {
            if (allRevealeds == null) {
                allRevealeds = new ArrayList<>();
            }
            allRevealeds.add(0, revealed);
        }
    }

    /**
     * Scans the whole list and keeps the last match, so with two build entries the later one wins;
     * null when the list is absent or holds none.
     */
    public Revealed getBuildItemFromAllRevealed() {
        Revealed item = null;
        if (allRevealeds != null) {
            for (Revealed revealed : allRevealeds) {
                if (revealed.isBuild()) {
                    item = revealed;
                }
            }
        }
        return item;
    }

    /**
     * Removes only the first build entry. The break right after remove matters: continuing the
     * for-each after a structural change would make the list iterator throw
     * ConcurrentModificationException.
     */
    public void removeBuildItemFromAllRevealed() {
        if (allRevealeds != null) {
            for (Revealed revealed : allRevealeds) {
                if (revealed.isBuild()) {
                    allRevealeds.remove(revealed);
                    break;
                }
            }
        }
    }

    /**
     * Creates a reveal entry flagged as built locally, so the build-item helpers can find and
     * count it. Name, head image and time are filled only when the user service is registered;
     * otherwise only the build flag and the state are set.
     */
    public static Revealed buildRevealed() {
        Revealed revealed = new Revealed();
        revealed.setBuild(true);

        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService != null) {
            revealed.setUnick(userService.userName());
            revealed.setPersonHeadImageUrl(userService.userHeadImg());
            revealed.setTime(System.currentTimeMillis());
        }
        revealed.setState(2);
        return revealed;
    }

    public void setLgkey(String lgkey) {
        this.lgkey = lgkey;
    }

    public String getLgkey() {
        return lgkey;
    }

    public void setNotle(int notle) {
        this.notle = notle;
    }

    public int getNotle() {
        return notle;
    }

    /**
     * 是否AI查询详细数据
     */
    private boolean isAiAnalysis;

    public boolean isAiAnalysis() {
        return isAiAnalysis;
    }

    public void setAiAnalysis(boolean aiAnalysis) {
        isAiAnalysis = aiAnalysis;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    public boolean isFixed() {
        return isFixed;
    }

    /**
     * Only the id is set; every other field keeps its declared default, e.g. collected false,
     * currentPromotionType 1, followMarket 0 and maxRevealedCount 3.
     */
    public Product(String id) {
        this.id = id;
    }

    /**
     * Called by CREATOR. Field initializers run before this body, so fields not read from the
     * parcel, such as priceHistorys, allRevealeds or the brand fields, come back at their declared
     * defaults.
     */
    protected Product(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change at the same position in the other, or every later value is read
     * from the wrong slot. Boxed numbers and booleans travel through readValue, so a written null
     * comes back as null.
     */
    protected void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        listTitle = parcel.readString();
        imageUrl = parcel.readString();
        price = (Double) parcel.readValue(Double.class.getClassLoader());
        originalPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        market = (Market) parcel.readValue(Market.class.getClassLoader());
        url = parcel.readString();
        unionUrl = parcel.readString();
        shareUrl = parcel.readString();
        collected = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        coupon = (Coupon) parcel.readValue(Coupon.class.getClassLoader());
        // Written with writeInt, so this slot holds a bare int rather than a tagged value.
        indexOfPriceHistoryShowDefault = parcel.readInt();
        currency = (Currency) parcel.readValue(Currency.class.getClassLoader());
        priceTrend = (PriceTrend) parcel.readValue(PriceTrend.class.getClassLoader());
        recommend = parcel.readString();
        from = parcel.readString();
        memberPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        followMarket = (Integer) parcel.readValue(Integer.class.getClassLoader());
        promotionType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        // The list is created empty before readList fills it, so a list written as null comes back
        // empty, not null; the same holds for promoPlans, miscs, listPromoInfos and skus.
        currentPromoInfos = new ArrayList<>();
        parcel.readList(currentPromoInfos, PromoInfo.class.getClassLoader());
        collectionId = parcel.readString();
        transformTag = parcel.readString();
        series_180_min = (Double) parcel.readValue(Double.class.getClassLoader());
        promo_series_180_min = (Double) parcel.readValue(Double.class.getClassLoader());
        promoPlans = new ArrayList<>();
        parcel.readList(promoPlans, PromoPlan.class.getClassLoader());
        isLooked = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        rebate = (Rebate) parcel.readValue(Rebate.class.getClassLoader());
        skuIds = (String) parcel.readValue(String.class.getClassLoader());
        // Stored as one byte, 1 for true, matching writeByte in writeToParcel.
        skuSelectionExplicitlyEmpty = parcel.readByte() != 0;
        priceAnalysis = (PriceAnalysis) parcel.readValue(PriceAnalysis.class.getClassLoader());
        promotionPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        miscs = new ArrayList<>();
        parcel.readList(miscs, Misc.class.getClassLoader());
        stkOut = (Integer) parcel.readValue(Integer.class.getClassLoader());
        currentPromotionType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        idSign = (String) parcel.readValue(Integer.class.getClassLoader());
        transformUrl = parcel.readString();
        listPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        listOrginalPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        listRecommend = parcel.readString();
        endTransfer = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        listPromoInfos = new ArrayList<>();
        parcel.readList(listPromoInfos, PromoInfo.class.getClassLoader());
        notiferMode = (Integer) parcel.readValue(Integer.class.getClassLoader());
        priceProtected = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        notify = (Notify) parcel.readValue(Notify.class.getClassLoader());
        currentAppendTag = parcel.readString();
        listPromoPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        listCoupon = (Coupon) parcel.readValue(Coupon.class.getClassLoader());
        isSearchImageProity = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        needAddDot = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        skipPromo = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // Comes back as a HashMap whatever map class was set through setSkuMap, or as null when
        // null was written.
        skuMap = (Map<String, String>) parcel.readHashMap(HashMap.class.getClassLoader());
        skus = new ArrayList<>();
        parcel.readList(skus, FilterItem.class.getClassLoader());
        defaultSkuId = parcel.readString();
        coreword = parcel.readString();
        afterCouponPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        originId = parcel.readString();
        scene = parcel.readString();
        notle = (Integer) parcel.readValue(Integer.class.getClassLoader());
        lgkey = parcel.readString();
    }


    /**
     * Each write has its partner at the same position in readFromParcel. Fields left out here,
     * including the transient ones and the callback, do not cross a parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(listTitle);
        out.writeString(imageUrl);
        out.writeValue(price);
        out.writeValue(originalPrice);
        out.writeValue(market);
        out.writeString(url);
        out.writeString(unionUrl);
        out.writeString(shareUrl);
        out.writeValue(collected);
        out.writeValue(coupon);
        out.writeInt(indexOfPriceHistoryShowDefault);
        out.writeValue(currency);
        out.writeValue(priceTrend);
        out.writeString(recommend);
        out.writeString(from);
        out.writeValue(memberPrice);
        out.writeValue(followMarket);
        out.writeValue(promotionType);
        out.writeList(currentPromoInfos);
        out.writeString(collectionId);
        out.writeString(transformTag);
        out.writeValue(series_180_min);
        out.writeValue(promo_series_180_min);
        out.writeList(promoPlans);
        out.writeValue(isLooked);
        out.writeValue(rebate);
        out.writeValue(skuIds);
        out.writeByte(skuSelectionExplicitlyEmpty ? (byte) 1 : (byte) 0);
        out.writeValue(priceAnalysis);
        out.writeValue(promotionPrice);
        out.writeList(miscs);
        out.writeValue(stkOut);
        out.writeValue(currentPromotionType);
        out.writeValue(idSign);
        out.writeString(transformUrl);
        out.writeValue(listPrice);
        out.writeValue(listOrginalPrice);
        out.writeString(listRecommend);
        out.writeValue(endTransfer);
        out.writeList(listPromoInfos);
        out.writeValue(notiferMode);
        out.writeValue(priceProtected);
        out.writeValue(notify);
        out.writeString(currentAppendTag);
        out.writeValue(listPromoPrice);
        out.writeValue(listCoupon);
        out.writeValue(isSearchImageProity);
        out.writeValue(needAddDot);
        out.writeValue(skipPromo);
        out.writeMap(skuMap);
        out.writeList(skus);
        out.writeString(defaultSkuId);
        out.writeString(coreword);
        out.writeValue(afterCouponPrice);
        out.writeString(originId);
        out.writeString(scene);
        out.writeValue(notle);
        out.writeString(lgkey);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild products from a parcel; newArray only allocates the array.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setKaKaKuLoading(boolean loading) {
        isKaKaKuLoading = loading;
    }

    public boolean isKaKaKuLoading() {
        return isKaKaKuLoading;
    }

    public void setKaKaKuLoaded(boolean loaded) {
        isKaKaKuLoaded = loaded;
    }

    public boolean isKaKaKuLoaded() {
        return isKaKaKuLoaded;
    }

    public void setWorthPlanText(String worthPlanText) {
        this.worthPlanText = worthPlanText;
    }

    public String getWorthPlanText() {
        return worthPlanText;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getOriginId() {
        return originId;
    }

    public boolean isKaKaKu() {
        return isKaKaKu;
    }

    public void setKaKaKu(boolean kaKaKu) {
        isKaKaKu = kaKaKu;
    }

    public void setAfterCouponPrice(Double afterCouponPrice) {
        this.afterCouponPrice = afterCouponPrice;
    }

    public void setFollowStateLoaded(boolean followStateLoaded) {
        isFollowStateLoaded = followStateLoaded;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isFollowStateLoaded() {
        return isFollowStateLoaded;
    }

    public void setCoreword(String coreword) {
        this.coreword = coreword;
    }

    public String getCoreword() {
        return coreword;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getListTitle() {
        return listTitle;
    }

    /**
     * @return 获取当前价格，返回可能为null，营销价和优惠券后价格的最低价，其次做存在的价格
     */
    public Double getMinPrice() {
        Double marketPrice = null;
        // Only the first promo plan counts, and only when it is below the original price. With
        // original 100 and a plan at 100, the difference 0 is not above zero, so the plan is
        // ignored; a null difference drops it as well.
        if (promoPlans != null && !promoPlans.isEmpty()) {
            marketPrice = promoPlans.get(0).currentPrice;
            Double hasReducePrice = GWDHelper.subtract(originalPrice, marketPrice);
            if (marketPrice == null || hasReducePrice == null || !(hasReducePrice > 0)) {
                marketPrice = null;
            }
        }
        // The stored after-coupon price when set, else the original price minus the coupon (see
        // getAfterCouponPrice).
        Double afterCouponPrice = getAfterCouponPrice();

        // 营销活动价格、优惠券后更便宜
        Double recentPrice = null;
        // Worked case: original 100, price 90, promo plan 85 and a coupon of 20 with no stored
        // after-coupon price give min(100, 90) = 90, then min(85, 90) = 85, then the after-coupon
        // 80, which is returned. Missing values are skipped, and null is returned only when all
        // four are missing.
        if (originalPrice != null && price != null) {
            recentPrice = Math.min(originalPrice, price);
        } else if (originalPrice != null) {
            recentPrice = originalPrice;
        } else if (price != null) {
            recentPrice = price;
        }
        if (marketPrice != null && recentPrice != null) {
            recentPrice = Math.min(marketPrice, recentPrice);
        } else if (marketPrice != null) {
            recentPrice = marketPrice;
        }
        if (afterCouponPrice != null && recentPrice != null) {
            recentPrice = Math.min(afterCouponPrice, recentPrice);
        } else if (afterCouponPrice != null) {
            recentPrice = afterCouponPrice;
        }
        // Logs every call at debug level with all inputs and the result.
        Log.d(TAG, "getMinPrice:id=" + id + ", promoPrice=" + marketPrice + ",afterCouponPrice=" + afterCouponPrice + ",orginPrice=" + originalPrice + ",price=" + price + ",minPrice=" + recentPrice);
        return recentPrice;
    }

    /**
     * Both market flags read false when no market is set.
     */
    public boolean isSelf() {
        if (market != null) {
            return market.isSelf();
        }
        return false;
    }

    public boolean isPro() {
        if (market != null) {
            return market.isPro();
        }
        return false;
    }

    public String getMarketPretle() {
        if (market != null) {
            return market.getPretle();
        }
        return null;
    }

    /**
     * @return 获取list页的当前价格，返回可能为null，营销价格和优惠券后价格的最低价，其次做存在的价格
     */
    public Double getMinPriceOfList() {
        // Mirrors getMinPrice with the list-page fields, but the after-coupon value is computed
        // here from listOrginalPrice and listCoupon instead of coming from a stored field.
        Double marketPrice = listPromoPrice;
        Double afterCouponPrice = null;
        Coupon coupon = listCoupon;

        // A coupon worth as much as the list original price or more gives zero or less and is
        // dropped: original 50 with a 60 coupon yields -10, which is ignored.
        if (coupon != null && listOrginalPrice != null) {
            afterCouponPrice = GWDHelper.subtract(listOrginalPrice, coupon.price);
            if (afterCouponPrice != null && afterCouponPrice <= 0) {
                afterCouponPrice = null;
            }
        }
        // 营销活动价格、优惠券后更便宜
        Double recentPrice = null;
        // Worked case: list original 50, list price 45, list promo 42 and a coupon of 10 give 45,
        // then 42, then the after-coupon 40.
        if (listOrginalPrice != null && listPrice != null) {
            recentPrice = Math.min(listOrginalPrice, listPrice);
        } else if (listOrginalPrice != null) {
            recentPrice = listOrginalPrice;
        } else if (listPrice != null) {
            recentPrice = listPrice;
        }
        if (marketPrice != null && recentPrice != null) {
            recentPrice = Math.min(marketPrice, recentPrice);
        } else if (marketPrice != null) {
            recentPrice = marketPrice;
        }
        if (afterCouponPrice != null && recentPrice != null) {
            recentPrice = Math.min(afterCouponPrice, recentPrice);
        } else if (afterCouponPrice != null) {
            recentPrice = afterCouponPrice;
        }
        return recentPrice;
    }

    /**
     * Joins the names of the default selected SKU items with an ideographic comma, skipping items
     * whose name is empty; null when none are set.
     */
    public String getDefaultSkuName() {
        if (defaultSelectedSkus == null || defaultSelectedSkus.isEmpty()) {
            return null;
        }
        return new List2String<FilterItem>(defaultSelectedSkus) {
            @Override
            protected boolean canAdd(FilterItem entity) {
                return !TextUtils.isEmpty(entity.name);
            }

            @Override
            protected String addText(FilterItem entity) {
                return entity.name;
            }
        }.create(new List2String.Separator("、"));
    }

    public List<FilterItem> getDefaultSelectedSkus() {
        return defaultSelectedSkus;
    }

    public void setDefaultSelectedSkus(List<FilterItem> defaultSelectedSkus) {
        this.defaultSelectedSkus = defaultSelectedSkus;
    }

    public void setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public String getDefaultSkuId() {
        return defaultSkuId;
    }

    /**
     * True for any non-empty default SKU id, the id that getSelectedSKUId falls back to.
     */
    public boolean hasDefaultSku() {
        return !TextUtils.isEmpty(defaultSkuId);
    }

    public List<FilterItem> getSkus() {
        return skus;
    }

    public void setSkus(List<FilterItem> skus) {
        this.skus = skus;
    }

    public Map<String, String> getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(Map<String, String> skuMap) {
        this.skuMap = skuMap;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setMultiPromo(boolean multiPromo) {
        isMultiPromo = multiPromo;
    }

    public boolean isMultiPromo() {
        return isMultiPromo;
    }

    public boolean isSearchImageProity() {
        return isSearchImageProity;
    }

    public void setSearchImageProity(boolean searchImageProity) {
        isSearchImageProity = searchImageProity;
    }

    public void setSearchImageSwitch(Boolean searchImageSwitch) {
        this.searchImageSwitch = searchImageSwitch;
    }

    public boolean isPromoPlanLoaded() {
        return promoPlanLoaded;
    }

    public void setPromoPlanLoaded(boolean promoPlanLoaded) {
        this.promoPlanLoaded = promoPlanLoaded;
    }

    public void setListCoupon(Coupon listCoupon) {
        this.listCoupon = listCoupon;
    }

    public Coupon getListCoupon() {
        return listCoupon;
    }

    public boolean isNeedAddDot() {
        return needAddDot;
    }

    public void setListPromoPrice(Double listPromoPrice) {
        this.listPromoPrice = listPromoPrice;
    }

    public Double getListPromoPrice() {
        return listPromoPrice;
    }

    public void setCurrentAppendTag(String currentAppendTag) {
        this.currentAppendTag = currentAppendTag;
    }

    public ArrayList<FollowLog> getFollowLogs() {
        return followLogs;
    }

    public void setFollowLogs(ArrayList<FollowLog> followLogs) {
        this.followLogs = followLogs;
    }

    /**
     * Rewrites the amount only for a site whose symbol differs from GWDHelper.rmbSymbol(): the
     * first text matched by the money pattern and followed by 元 becomes the site symbol plus the
     * number. With symbol S and a match of 12.5元, the cover text 12.5元 becomes S12.5.
     * String.replace then swaps every occurrence of that exact text. Empty covers and sites using
     * that symbol are returned as stored.
     */
    public String getFollowLogCover() {
        if (TextUtils.isEmpty(followLogCover)){
            return followLogCover;
        }
        String siteId = getSiteId();
        String country = GWDHelper.getSymbol(siteId);
        if (!GWDHelper.rmbSymbol().equals(country)) {
            // The resource pattern is wrapped in a group and must be followed by 元 to match; the
            // last character dropped below is that 元.
            String pattern = "(" + LayoutUtils.string(R.string.regex_money_pattern_new) + ")" + "元";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(followLogCover);
            if (m.find()) {
                int start = m.start();
                int end = m.end();
                String priceText = m.group();
                // priceGroup is the same text as priceText, cut out of the cover by the match
                // bounds.
                String priceGroup = followLogCover.substring(start, end);
                String priceRep = country + priceText.substring(0, priceText.length() - 1);
                return followLogCover.replace(priceGroup, priceRep);
            } else {
                return followLogCover;
            }
        }
        return followLogCover;
    }

    public void setFollowLogCover(String followLogCover) {
        this.followLogCover = followLogCover;
    }

    /**
     * 是否是预售
     */
    public boolean isPresale() {
        return "presale".equals(currentAppendTag);
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    public void setSkipPromo(boolean skipPromo) {
        this.skipPromo = skipPromo;
    }

    public void setNeedAddDot(boolean needAddDot) {
        this.needAddDot = needAddDot;
    }

    public Notify getNotify() {
        return notify;
    }

    @Override
    protected String getEf() {
        return "product";
    }


    public Integer getCurrentPromotionType() {
        return currentPromotionType;
    }


    /**
     * A loaded reminder decides first. Without one, notiferMode 1 means repeat reminders, and any
     * other value, null included, means none.
     */
    public boolean isMoreNotify() {
        if (notify != null) {
            return notify.isMoreNotify();
        } else if (notiferMode == null) {
            return false;
        } else if (notiferMode == 1) {
            return true;
        }
        return false;
    }

    public void setNotiferMode(Integer notiferMode) {
        this.notiferMode = notiferMode;
    }


    public void setListPromoInfos(List<PromoInfo> listPromoInfos) {
        this.listPromoInfos = listPromoInfos;
    }

    public Double getCurrentPrice2() {
        return currentPrice2;
    }

    public void setLoadFollowLogFinished(boolean loadFollowLogFinished) {
        this.loadFollowLogFinished = loadFollowLogFinished;
    }

    public boolean isLoadFollowLogFinished() {
        return loadFollowLogFinished;
    }

    public List<PromoInfo> getListPromoInfos() {
        return listPromoInfos;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public void setTransformUrl(String transformUrl) {
        this.transformUrl = transformUrl;
    }

    public String getTransformUrl() {
        return transformUrl;
    }

    public void setIdSign(String idSign) {
        this.idSign = idSign;
    }

    public String getIdSign() {
        return idSign;
    }

    public boolean isPriceProtected() {
        if (priceProtected == null) return false;
        else return priceProtected;
    }

    public void setPriceHistoryException(Exception e) {
        priceHistoryException = e;
    }

    public Exception getPriceHistoryException() {
        return priceHistoryException;
    }

    public void setPriceProtected(Boolean priceProtected) {
        this.priceProtected = priceProtected;
    }

    /**
     * Any positive count means out of stock; null and zero mean in stock.
     */
    public boolean isStkOut() {
        return !(stkOut == null) && stkOut > 0;
    }

    public void setStkOut(Integer stkOut) {
        this.stkOut = stkOut;
    }

    public void setEndTransfer(Boolean endTransfer) {
        this.endTransfer = endTransfer;
    }

    public void setCouponLoaded(boolean couponLoaded) {
        this.couponLoaded = couponLoaded;
    }

    public boolean isEndTransfer() {
        if (endTransfer == null) return false;
        else return endTransfer;
    }

    /**
     * Out of stock: collected items read as delisted, others as not collected. In stock: collected
     * items read as expired when their reminder has expired, else as collecting, and the rest as
     * not collected.
     */
    public int getStateOfCollect() {
        int state;

        if (isStkOut()) {
            if (isCollected()) {
                state = Product.STATE_COLLECT_OF_DELIST;
            } else {
                state = Product.STATE_COLLECT_OF_NOT_COLLECT;
            }
        } else {
            if (isCollected()) {
                Notify notify = getNotify();
                if (notify != null && notify.isExpired()) {
                    state = Product.STATE_COLLECT_OF_EXPIRED;
                } else {
                    state = Product.STATE_COLLECT_OF_IS_COLLECTING;
                }
            } else {
                state = Product.STATE_COLLECT_OF_NOT_COLLECT;
            }

        }
        // -1 marks that no state has been computed yet; later calls never overwrite the first
        // value stored here.
        if (oldStateOfCollect == -1) {
            oldStateOfCollect = state;
        }
        return state;
    }


    public int getOldStateOfCollect() {
        return oldStateOfCollect;
    }

    /**
     * Compares the decimal text of the market id with a fixed id. Without a market the result is
     * false, and a null id gives the text null, which also reads false.
     */
    public boolean isPDDProduct() {
        if (market == null) {
            return false;
        }
        return "370".equals(String.valueOf(market.getId()));
    }

    /**
     * 是否存在价格
     */
    public boolean hasPrice() {
        // Zero or negative prices count as no price.
        return !(getPrice() == null || getPrice() <= 0);
    }

    public boolean isInTimePromoLoaded() {
        return inTimePromoLoaded;
    }

    public void setInTimePromoLoaded(boolean inTimePromoLoaded) {
        this.inTimePromoLoaded = inTimePromoLoaded;
    }

    public void setCurrentPromotionType(Integer currentPromotionType) {
        this.currentPromotionType = currentPromotionType;
    }

    /**
     * Falls back to a plan price only when exactly one promo plan exists; with two or more plans
     * and no stored value, the result is null.
     */
    public Double getPromotionPrice() {
        if (promotionPrice != null) {
            return promotionPrice;
        } else if (promoPlans != null && promoPlans.size() == 1) {
            return promoPlans.get(0).currentPrice;
        }
        return promotionPrice;
    }

    /**
     * Checks only the stored field, not the single-plan fallback of getPromotionPrice, so a
     * product priced only by one plan reports false here.
     */
    public boolean hasPromotionPrice() {
        return !(promotionPrice == null || promotionPrice <= 0);
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean isSearchImageSwitch() {
        if (searchImageSwitch == null) {
            return false;
        }
        return searchImageSwitch;
    }

    /**
     * Setting an id clears the explicit-empty flag, so getSelectedSKUId returns the stored id
     * again.
     */
    public void setSkuIdsNew(String skuIds) {
        this.skuIds = skuIds;
        this.skuSelectionExplicitlyEmpty = false;
    }

    /**
     * Marks the selection as deliberately empty, which makes getSelectedSKUId return null instead
     * of the default SKU id.
     */
    public void clearSelectedSkuId() {
        this.skuIds = null;
        this.skuSelectionExplicitlyEmpty = true;
    }

    public boolean isSkuSelectionExplicitlyEmpty() {
        return skuSelectionExplicitlyEmpty;
    }

    /**
     * 只有返佣是否存在
     */
    public boolean hasRebateOnly() {
        // Needs a rebate whose current price is above zero.
        if (rebate == null) {
            return false;
        } else {
            return !(rebate.getCurrentPrice() == null || rebate.getCurrentPrice() <= 0);
        }
    }

    public Rebate getRebate() {
        return rebate;
    }

    public void setRebate(Rebate rebate) {
        this.rebate = rebate;
    }

    /**
     * Prefers currentPromoInfos when it is non-empty and otherwise uses listPromoInfos. When both
     * are empty or null, the result is currentPromoInfos, which may be null.
     */
    private List<PromoInfo> getPromoInfos() {
        if (listPromoInfos == null || listPromoInfos.isEmpty()) {
            return currentPromoInfos;
        } else {
            if (currentPromoInfos != null && !currentPromoInfos.isEmpty()) {
                return currentPromoInfos;
            } else {
                return listPromoInfos;
            }
        }
    }

    /**
     * Returns a new list, so callers can add to it without touching either stored promo list. The
     * coupon field, not eCoupon, is appended as a coupon entry unless a coupon-tagged entry
     * already carries its text.
     */
    public List<PromoInfo> getCurrentPromoInfos() {
        List<PromoInfo> promoInfos = getPromoInfos();
        // 克隆一份出来
        List<PromoInfo> clone = new ArrayList<>();
        if (promoInfos != null && !promoInfos.isEmpty()) {
            clone.addAll(promoInfos);
        }
        Coupon coupon = this.coupon;
        if (coupon != null) {
            String text = coupon.detail;
            // Without a coupon detail, the text is built from a positive price formatted with the
            // 0.## pattern; a zero or missing price leaves the text empty, and then nothing is
            // added.
            if (TextUtils.isEmpty(text)) {
                Double price = coupon.price;
                if (price != null && price > 0) {
                    text = "领" + GWDHelper.formatPriceNum(price, "0.##") + "元券";
                }
            }
            boolean hasCoupon = false;
            if (promoInfos == null) {
                promoInfos = new ArrayList<>();
            }
            // With no promo entries nothing can match, so the coupon entry is added whenever its
            // text is non-empty.
            if (promoInfos.isEmpty() || TextUtils.isEmpty(text)) {
                hasCoupon = false;
            } else {
                for (PromoInfo promoInfo : promoInfos) {
                    if (promoInfo != null) {
                        // Containment counts in both directions: an entry reading 领5元券 满100可用
                        // matches the coupon text 领5元券, and an entry 领5元券 matches a longer coupon
                        // text that contains it.
                        if ("coupon".equals(promoInfo.getTag()) && promoInfo.getText() != null && (promoInfo.getText().contains(text) || text.contains(promoInfo.getText()))) {
                            hasCoupon = true;
                        }
                    }
                }
            }
            if (!hasCoupon && !TextUtils.isEmpty(text)) {
                clone.add(new PromoInfo("coupon", text));
            }
        }
        return clone;
    }

    /**
     * Same merge as getCurrentPromoInfos, but over listPromoInfos and listCoupon only, with two
     * differences: a coupon-tagged entry also counts as present when its coupon value equals the
     * coupon price, and the added entry carries that price as its coupon value.
     */
    public List<PromoInfo> getListWithCouponAndPromoInfos() {
        List<PromoInfo> promoInfos = listPromoInfos;
        // 克隆一份出来
        List<PromoInfo> clone = new ArrayList<>();
        if (promoInfos != null && !promoInfos.isEmpty()) {
            clone.addAll(promoInfos);
        }
        Coupon coupon = this.listCoupon;
        if (coupon != null) {
            String text = coupon.detail;
            if (TextUtils.isEmpty(text)) {
                Double price = coupon.price;
                if (price != null && price > 0) {
                    text = "领" + GWDHelper.formatPriceNum(price, "0.##") + "元券";
                }
            }
            Double couponPrice = coupon.price;
            boolean hasCoupon = false;
            if (promoInfos == null) {
                promoInfos = new ArrayList<>();
            }
            if (promoInfos.isEmpty() || TextUtils.isEmpty(text)) {
                hasCoupon = false;
            } else {
                for (PromoInfo promoInfo : promoInfos) {
                    if (promoInfo != null) {
                        if (promoInfo.isCouponTag() && ((promoInfo.getText() != null && (promoInfo.getText().contains(text) || text.contains(promoInfo.getText()))) || (promoInfo.getCouponValue() != null && promoInfo.getCouponValue().equals(couponPrice)))) {
                            hasCoupon = true;
                        }
                    }
                }
            }
            // The added entry keeps the coupon price, possibly null, as its value, so a later
            // merge can match it by value as well as by text.
            if (!hasCoupon && !TextUtils.isEmpty(text)) {
                PromoInfo coupon_info = new PromoInfo("coupon", text);
                coupon_info.setCouponValue(couponPrice);
                clone.add(coupon_info);
            }
        }
        return clone;
    }

    public void setCurrentPromoInfos(List<PromoInfo> currentPromoInfos) {
        this.currentPromoInfos = currentPromoInfos;
    }

    /**
     * @return 获取优惠券以后的价格
     */
    public Double getAfterCouponPrice() {
        // A stored after-coupon price always wins. Otherwise the coupon from getCoupon, which
        // falls back to eCoupon, is taken off the original price: original 100 with a 30 coupon
        // gives 70, while a 120 coupon gives -20 and so null.
        if (afterCouponPrice != null) {
            return afterCouponPrice;
        }
        if (!hasCouponPrice()) {
            return null;
        }
        if (originalPrice == null) {
            return null;
        }
        if (getCoupon() != null) {
            Double newPrice = GWDHelper.subtract(originalPrice, getCoupon().price);
            if (newPrice != null && newPrice > 0) {
                return newPrice;
            }
        }
        return null;
    }

    /**
     * Returns only the stored field, without the coupon arithmetic of getAfterCouponPrice.
     */
    public Double getAfterCouponPriceKaKaKu() {
        return afterCouponPrice;
    }

    public void setLooked(Boolean looked) {
        isLooked = looked;
    }

    /**
     * Returns false rather than null when the flag was never set.
     */
    public Boolean isLooked() {
        if (isLooked == null) {
            return false;
        } else {
            return isLooked;
        }
    }

    public List<PromoPlan> getPromoPlans() {
        return promoPlans;
    }

    public void setPromoPlans(List<PromoPlan> promoPlans) {
        this.promoPlans = promoPlans;
    }

    /**
     * 返回list里面的优惠信息列表
     */
    public List<PromoInfo> getListPromoInfosCoupon() {
        // 如果list接口有优惠信息列表，使用它，否则使用优惠券列表
        if (listPromoInfos != null && !listPromoInfos.isEmpty()) {
            // Returns the stored list itself, not a copy.
            return listPromoInfos;
        } else {
            // Without list entries, a single coupon entry is built from getCoupon; this text
            // begins 领取, while the other coupon helpers begin 领. If neither the detail nor the
            // formatted price is non-empty, the list comes back empty, and without any coupon the
            // null or empty list field is returned.
            if (getCoupon() != null) {
                List<PromoInfo> promoInfos = new ArrayList<>();
                String couponText = getCoupon().detail;
                if (TextUtils.isEmpty(couponText)) {
                    String price = GWDHelper.formatPriceNum(getCoupon().price);
                    if (!TextUtils.isEmpty(price)) {
                        couponText = "领取" + price + "元券";
                    }
                }
                if (!TextUtils.isEmpty(couponText)) {
                    promoInfos.add(new PromoInfo("coupon", couponText));
                }
                return promoInfos;
            }
            return listPromoInfos;
        }
    }

    public String getTransformTag() {
        return transformTag;
    }

    public void setTransformTag(String transformTag) {
        this.transformTag = transformTag;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public Double getMemberPrice() {
        return memberPrice;
    }

    /**
     * Only a positive member price counts.
     */
    public boolean hasPlusPrice() {
        if (memberPrice == null) {
            return false;
        }

        return memberPrice > 0;
    }

    public void setMemberPrice(Double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setListOrginalPrice(Double listOrginalPrice) {
        this.listOrginalPrice = listOrginalPrice;
    }

    public void setAmazon(Amazon amazon) {
        this.amazon = amazon;
    }

    public Amazon getAmazon() {
        return amazon;
    }

    /**
     * @return list页价格：优先list原价减去list优惠券，其次list价格，最后为价格
     */
    public Double getListPrice() {
        // Both the list original price and the list coupon must be positive, and the difference is
        // used only while it stays positive. Original 50 and coupon 10 give 40, but a coupon of 60
        // falls through to listPrice and then to price.
        if (listOrginalPrice != null && listOrginalPrice > 0
                && listCoupon != null && listCoupon.price != null && listCoupon.price > 0) {
            double afterCoupon = listOrginalPrice - listCoupon.price;
            if (afterCoupon > 0) {
                return afterCoupon;
            }
        }
        if (listPrice != null && listPrice > 0) {
            return listPrice;
        }
        return price;
    }

    public Double getOnlyListPrice() {
        return listPrice;
    }

    public Double getOnlyListOrgPrice() {
        return listOrginalPrice;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceNoCoupon() {
        // A positive list price wins; zero, negative or null falls back to price.
        if (listPrice != null && listPrice > 0) {
            return listPrice;
        }
        return price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public Double getListOriginalPrice() {
        // A positive list original price wins; anything else falls back to originalPrice.
        if (listOrginalPrice != null && listOrginalPrice > 0) {
            return listOrginalPrice;
        }
        return originalPrice;
    }

    public Market getMarket() {
        return market;
    }

    /**
     * Prefers a non-empty shop name over the site name; null without a market.
     */
    public String getMarketName() {
        if (market == null) {
            return null;
        }
        if (!TextUtils.isEmpty(market.getShopName())) {
            return market.getShopName();
        }
        return market.getSiteName();
    }

    /**
     * 0 when the market or its id is missing.
     */
    public int getMarketId() {
        if (market == null || market.getId() == null) {
            return 0;
        }
        return market.getId();
    }

    /**
     * A link on a gallavan.com host is swapped for the union link when one exists; an empty url also
     * falls back to unionUrl.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            return unionUrl;
        }
        // 站内链接且存在联盟链接时，使用联盟链接
        if (Pattern.compile("http[s]?://\\w+.gwdang.com").matcher(url).find() && !TextUtils.isEmpty(unionUrl)) {
            return unionUrl;
        }
        return url;
    }

    public String getUnionUrl() {
        return unionUrl;
    }

    /**
     * Falls back to url only for null; an empty share url is returned as it is.
     */
    public String getShareUrl() {
        return shareUrl == null ? url : shareUrl;
    }

    public Boolean isCollected() {
        return collected;
    }

    /**
     * The coupon field wins over eCoupon. The has-coupon checks, getAfterCouponPrice and
     * couponInWhite read the coupon through here.
     */
    public Coupon getCoupon() {
        return coupon == null ? eCoupon : coupon;
    }

    public Coupon getECoupon() {
        return eCoupon;
    }

    public void setECoupon(Coupon eCoupon) {
        this.eCoupon = eCoupon;
    }

    public List<PriceHistory> getPriceHistorys() {
        return priceHistorys;
    }

    public void setPriceHistorys(List<PriceHistory> priceHistorys) {
        this.priceHistorys = priceHistorys;
    }

    public int getIndexOfPriceHistoryShowDefault() {
        return indexOfPriceHistoryShowDefault;
    }

    public void setIndexOfPriceHistoryShowDefault(int indexOfPriceHistoryShowDefault) {
        this.indexOfPriceHistoryShowDefault = indexOfPriceHistoryShowDefault;
    }

    public List<PromoHistory> getPromoHistories() {
        return promoHistories;
    }

    public void setPromoHistories(List<PromoHistory> promoHistories) {
        this.promoHistories = promoHistories;
    }

    public void setPromoPriceHistories(List<PriceHistory> promoPriceHistories) {
        this.promoPriceHistories = promoPriceHistories;
    }

    /**
     * Needs a coupon with a non-empty url. hasCouponNew accepts any coupon, and hasCouponPrice
     * needs a positive price.
     */
    public boolean hasCoupon() {
        Coupon coupon = getCoupon();
        if (coupon == null) {
            return false;
        }
        return !TextUtils.isEmpty(coupon.url);
    }

    public boolean hasCouponNew() {
        return getCoupon() != null;
    }

    public boolean hasCouponPrice() {
        if (getCoupon() == null) {
            return false;
        }
        return getCoupon().price != null && getCoupon().price > 0;
    }

    public List<PriceHistory> getPromoPriceHistories() {
        return promoPriceHistories;
    }

    public String getSymbol() {
        return GWDHelper.getSymbol(getSiteId());
    }

    /**
     * Decimal text of the market id, or null; getSymbol passes that value on, null included.
     */
    public String getSiteId() {
        if (market == null || market.getId() == null) {
            return null;
        }
        return String.valueOf(market.getId());
    }

    public PriceTrend getPriceTrend() {
        return priceTrend;
    }

    public String getRecommend() {
        return getRecommend(true);
    }

    /**
     * Replaces both the ¥ and full-width ￥ signs with the site's symbol and stores the result back
     * into recommend, so later calls see the replaced text. Null or empty text is returned
     * unchanged.
     */
    public String getRecommend(boolean withPromotionPrice) {
        if (TextUtils.isEmpty(recommend)) {
            return recommend;
        }
        if (recommend.contains("¥")) {
            recommend = recommend.replace("¥", getSymbol());
        }
        if (recommend.contains("￥")) {
            recommend = recommend.replace("￥", getSymbol());
        }
        if (!recommend.startsWith("到手价") && hasPromotionPrice() && withPromotionPrice) {
            // With the flag set and a positive stored promotion price, the formatted price is put
            // in front under 到手价:, joined by a full-width semicolon, unless the text already
            // starts with 到手价.
            return "到手价:" + GWDHelper.getPrice(getSiteId(), promotionPrice) + "；" + recommend;
        }
        return recommend;
    }

    public String getListRecommend() {
        return listRecommend;
    }

    /**
     * Like getRecommend, but it always uses GWDHelper.rmbSymbol(), has no flag, adds the price
     * prefix whenever a promotion price exists, and rewrites listRecommend in place.
     */
    private String getListRecommendOld() {
        if (TextUtils.isEmpty(listRecommend)) {
            return listRecommend;
        }
        if (listRecommend.contains("¥")) {
            listRecommend = listRecommend.replace("¥", GWDHelper.rmbSymbol());
        }
        if (listRecommend.contains("￥")) {
            listRecommend = listRecommend.replace("￥", GWDHelper.rmbSymbol());
        }
        if (!listRecommend.startsWith("到手价") && hasPromotionPrice()) {
            return "到手价:" + GWDHelper.getPrice(getSiteId(), promotionPrice) + "；" + listRecommend;
        }
        return listRecommend;
    }

    /**
     * Joins the non-empty texts with a full-width comma and returns null when there are no
     * entries. With the flag and a positive stored promotion price, it prefixes 到手价: and the
     * formatted getPromotionPrice.
     */
    private String getInfoByPromoItems(List<PromoInfo> promoInfos, boolean withPromotionPrice) {
        if (promoInfos == null || promoInfos.isEmpty()) {
            return null;
        }
        String text = new List2String<PromoInfo>(promoInfos) {
            @Override
            protected boolean canAdd(PromoInfo entity) {
                return entity != null && !TextUtils.isEmpty(entity.getText());
            }

            @Override
            protected String addText(PromoInfo entity) {
                return entity.getText();
            }
        }.create(new List2String.Separator("，"));
        if (hasPromotionPrice() && withPromotionPrice) {
            return "到手价:" + GWDHelper.getPrice(getSiteId(), getPromotionPrice()) + "； " + text;
        }
        return text;
    }

    /**
     * Source order: when list entries exist, the current entries if non-empty, else the list
     * entries; then the old list recommend text; then the current entries; last the plain
     * recommend without a price prefix. The flag does not reach getListRecommendOld.
     */
    public String getCurrentRecommend(boolean withPromotionPrice) {
        if (listPromoInfos != null && !listPromoInfos.isEmpty()) {
            if (currentPromoInfos != null && !currentPromoInfos.isEmpty()) {
                return getInfoByPromoItems(currentPromoInfos, withPromotionPrice);
            }
            return getInfoByPromoItems(listPromoInfos, withPromotionPrice);
        }
        if (!TextUtils.isEmpty(listRecommend)) {
            return getListRecommendOld();
        }
        if (currentPromoInfos != null && !currentPromoInfos.isEmpty()) {
            return getInfoByPromoItems(currentPromoInfos, withPromotionPrice);
        }
        return getRecommend(false);
    }

    public String getFrom() {
        return from;
    }

    /**
     * A loaded reminder's site wins, even when that site is null. Otherwise the stored value is
     * used, read as 1 only when null; the field starts at 0, so a new product returns 0.
     */
    public Integer getFollowMarket() {
        if (getNotify() != null) {
            return getNotify().getSite();
        }
        return followMarket == null ? Integer.valueOf(1) : followMarket;
    }

    public boolean isCouponLoaded() {
        return couponLoaded;
    }

    public boolean isPriceHistoriesLoaded() {
        return priceHistoriesLoaded;
    }

    public void setPriceHistoriesLoaded(boolean priceHistoriesLoaded) {
        this.priceHistoriesLoaded = priceHistoriesLoaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUnionUrl(String unionUrl) {
        this.unionUrl = unionUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setPriceTrend(PriceTrend priceTrend) {
        this.priceTrend = priceTrend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setListRecommend(String listRecommend) {
        this.listRecommend = listRecommend;
    }

    public void setFollowMarket(Integer followMarket) {
        this.followMarket = followMarket;
    }

    public void setPromotionType(Integer promotionType) {
        this.promotionType = promotionType;
    }

    public Integer getPromotionType() {
        return promotionType;
    }

    public void setSp(String sp) {
        _sp = sp;
    }

    public String getSp() {
        return _sp;
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public PriceAnalysis getPriceAnalysis() {
        return priceAnalysis;
    }

    public void setPriceAnalysis(PriceAnalysis priceAnalysis) {
        this.priceAnalysis = priceAnalysis;
    }

    /**
     * An explicitly cleared selection returns null even when a default SKU exists; otherwise a
     * non-empty chosen id, else defaultSkuId.
     */
    public String getSelectedSKUId() {
        if (skuSelectionExplicitlyEmpty) {
            return null;
        }
        if (TextUtils.isEmpty(skuIds)) {
            return defaultSkuId;
        }
        return skuIds;
    }

    /**
     * Maps the selected SKU id back to option names: it finds the skuMap key whose value is that
     * id, then matches the key's parts against option keys in the SKU groups. Null when the map,
     * the groups or the selected id are missing; an empty list when no key maps to the id.
     */
    public ArrayList<String> getSelectedSKUNames() {
        if (skuMap == null || skus == null) {
            return null;
        }
        String selectedId = getSelectedSKUId();
        if (TextUtils.isEmpty(selectedId)) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        String selectedKey = null;
        // A linear reverse lookup. When several keys map to the same id, the one the map's
        // iteration reaches first is used.
        for (String key : skuMap.keySet()) {
            if (skuMap.get(key).equals(selectedId)) {
                selectedKey = key;
                break;
            }
        }
        if (!TextUtils.isEmpty(selectedKey)) {
            // 多个规格的key以"-"连接，按顺序对应每个规格
            if (selectedKey.contains("-")) {
                // Part i of the key belongs to group i: for key a-b, group 0 is searched for
                // option a and group 1 for option b. Groups without children are skipped but still
                // use up their index.
                String[] keys = selectedKey.split("-");
                for (int i = 0; i < skus.size(); i++) {
                    if (skus.get(i).hasChilds()) {
                        for (FilterItem item : skus.get(i).subitems) {
                            if (item.key.equals(keys[i])) {
                                names.add(item.name);
                            }
                        }
                    }
                }
            } else {
                // A single-part key is looked for in every group with children, so each group
                // holding that option key adds a name.
                for (int i = 0; i < skus.size(); i++) {
                    if (skus.get(i).hasChilds()) {
                        for (FilterItem item : skus.get(i).subitems) {
                            if (item.key.equals(selectedKey)) {
                                names.add(item.name);
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    /**
     * Inverse of getSelectedSKUNames. It takes the first selected option of each group in group
     * order, joins their keys with '-', and looks the result up in skuMap; options a and b give
     * key a-b and return skuMap's value for it. Null when nothing is selected, the map is missing
     * or the key is absent.
     */
    public String getSelectedSKUIDNew() {
        if (skus == null || skus.isEmpty()) {
            return null;
        }
        List<FilterItem> selectedItems = new ArrayList<>();
        for (FilterItem item : skus) {
            if (item.hasSelected()) {
                selectedItems.add(item.selectedItems.get(0));
            }
        }
        if (selectedItems.isEmpty()) {
            return null;
        }
        String selectedKey = new List2String<FilterItem>(selectedItems) {
            @Override
            protected String addText(FilterItem entity) {
                return entity.key;
            }

            @Override
            protected boolean canAdd(FilterItem entity) {
                return true;
            }
        }.create(new List2String.Separator("-"));
        if (skuMap == null) {
            return null;
        }
        // The loop only confirms the key exists before the get, so the result equals
        // skuMap.get(selectedKey).
        for (String key : skuMap.keySet()) {
            if (key.equals(selectedKey)) {
                return skuMap.get(selectedKey);
            }
        }
        return null;
    }

    public boolean hasPriceHistories() {
        return priceHistorys != null && !priceHistorys.isEmpty();
    }

    public List<Misc> getMiscs() {
        return miscs;
    }

    public void setMiscs(List<Misc> miscs) {
        this.miscs = miscs;
    }

    public boolean hasMiscs() {
        return miscs != null && !miscs.isEmpty();
    }

    /**
     * True only after both the coupon load and the price-history load have finished and found
     * nothing, and title and image are both empty; before those loads finish it reports false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(imageUrl) && couponLoaded && !hasCoupon()
                && priceHistoriesLoaded && !hasPriceHistories();
    }

    /**
     * Products are equal when their ids are equal and non-null, so two products with null ids
     * never match; contains and indexOf on product lists follow this rule. Arguments that are not
     * products go to the superclass.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Product) {
            return id != null && id.equals(((Product) o).id);
        }
        return super.equals(o);
    }

    /**
     * 优惠券链接是否匹配配置中的白名单规则
     */
    public boolean couponInWhite() {
        if (getCoupon() == null) {
            return false;
        }
        String couponUrl = getCoupon().url;
        if (TextUtils.isEmpty(couponUrl)) {
            return false;
        }
        // The config value must be a JSON array of regular expressions, and any pattern found
        // anywhere in the coupon url makes it match. JSON that cannot be parsed is printed and
        // treated as no match.
        String links = ConfigManager.shared().stringOfConfig(ConfigManager.Config.DetailBuyButtonJumpCouponLinks);
        try {
            JSONArray array = new JSONArray(links);
            for (int i = 0; i < array.length(); i++) {
                if (Pattern.compile(array.getString(i)).matcher(couponUrl).find()) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        // Gson leaves out transient fields by default, so the callback and brand fields never
        // appear in this text.
        return new Gson().toJson(this);
    }

    protected String id;
    protected String idSign;
    protected String title;
    protected String listTitle;
    protected String imageUrl;
    protected Double price;
    protected Double originalPrice;
    private Double memberPrice;
    protected Market market;
    protected String url;
    protected String unionUrl;
    protected String shareUrl;
    /**
     * Starts false, so isCollected returns false rather than null until setCollected changes it.
     */
    protected Boolean collected = false;
    protected Currency currency;
    protected Coupon coupon;
    protected boolean couponLoaded = false;
    /**
     * Second coupon source, read by getCoupon only when coupon is null; it is not written to the
     * parcel.
     */
    private Coupon eCoupon;
    protected int indexOfPriceHistoryShowDefault = 0;
    protected List<PriceHistory> priceHistorys;
    protected List<PriceHistory> promoPriceHistories;
    protected PriceTrend priceTrend;
    protected String from;
    private List<PromoPlan> promoPlans;
    private Boolean isLooked;
    //促销信息
    protected List<PromoInfo> currentPromoInfos;
    private String currentAppendTag;
    private List<FilterItem> skus;
    private Map<String, String> skuMap;
    private List<FilterItem> defaultSelectedSkus;
    //选中的SKUID
    protected String skuIds;
    /**
     * True only after clearSelectedSkuId, and reset by setSkuIdsNew; parcelled as one byte.
     */
    private boolean skuSelectionExplicitlyEmpty;
    //默认SKUID
    protected String defaultSkuId;

    private Double series_180_min, promo_series_180_min;
    protected List<PromoHistory> promoHistories;

    protected Integer currentPromotionType = 1;

    protected boolean priceHistoriesLoaded = false;
    protected boolean inTimePromoLoaded;
    private Boolean endTransfer;
    private Double currentPrice2;
    protected String recommend;

    // 关注价格提醒
    private Notify notify;
    private boolean isFollowStateLoaded;
    private ArrayList<FollowLog> followLogs;
    private boolean loadFollowLogFinished;//该商品的最新的价格更新数据请求是否完成
    private String followLogCover;

    private String coreword;//核心词

    private String transformTag;
    private String transformUrl;

    //优惠券后的价格
    private Double afterCouponPrice;

    private String collectionId;
    //列表页面字段
    private String listRecommend;
    protected Double listPrice;
    protected Double listOrginalPrice;
    private Double listPromoPrice;
    protected Coupon listCoupon;//优惠券的Coupon结构
    protected List<PromoInfo> listPromoInfos;
    protected boolean isSearchImageProity;//是否以图搜图
    private boolean needAddDot = true;
    private boolean skipPromo;//是否跳过了promo


    protected Integer promotionType;
    /**
     * -1 until getStateOfCollect first runs.
     */
    private int oldStateOfCollect = -1;
    private Integer stkOut;
    protected Double promotionPrice;
    /**
     * Starts at 0; getFollowMarket reads only a null here as 1.
     */
    private Integer followMarket = 0;

    /**
     * 0 means a single reminder; isMoreNotify reads 1 as repeat reminders when no Notify is
     * loaded.
     */
    private Integer notiferMode = 0;
    private Boolean priceProtected;
    private String _sp;
    protected String loadTag;
    private PriceAnalysis priceAnalysis;
    private List<Misc> miscs;
    /**
     * Replaced wholesale by getAllRevealedDKeys and appended to by addRevealedDKey.
     */
    private ArrayList<RevealedDKey> allRevealedDKeys;
    private Exception priceHistoryException;
    private Amazon amazon;
    private boolean isMultiPromo;
    private Map<String, String> paramMap;
    private boolean isFixed;
    private Boolean searchImageSwitch;
    private boolean promoPlanLoaded;
    private boolean isKaKaKu;
    private boolean isOnline;
    private String originId;
    private boolean isKaKaKuLoading;
    private boolean isKaKaKuLoaded;
    private String worthPlanText;
    private String scene;
    private Integer notle = 0;
    private String lgkey;
    private String revealedListPKey;
    private String revealedList_tkey;
    private int revealedCount;
    private int maxRevealedCount = 3;
    private ArrayList<Revealed> radars;
    private boolean isRevealedLocked;
    /**
     * May hold the locally built entry at index 0, placed there by putNewBuildRevealed.
     */
    private ArrayList<Revealed> allRevealeds;
    private MCouponPrice MCouponPrice;
    private Rebate rebate;

    /**
     * A plain holder for a price and a link; both stay null until set.
     */
    public static class Amazon {
        private Double price;

        private String link;

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double newPrice) {
            price = newPrice;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String newLink) {
            link = newLink;
        }
    }

    // Fields of the brand-sale lists (brand.provider.BrandProvider, router.IBrandProvider), set from their
    // answers; transient, as subclasses (QWProduct) hold JSON fields of the same names.
    private transient String brandId;
    private transient String couponTag;
    private transient Integer priceTag;
    private transient Long commentsCount;
    private transient Integer hidePlan;
    private transient List<String> labels;
    private transient Double discountRatio;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    public void setPriceTag(Integer priceTag) {
        this.priceTag = priceTag;
    }

    public void setCommentsCount(Long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setHidePlan(Integer hidePlan) {
        this.hidePlan = hidePlan;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * The promotion price over the original price, between 0 and 1.
     */
    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }

    /**
     * Same as setDiscountRatio; the value is stored unchanged.
     */
    public void setDiscount(double discount) {
        setDiscountRatio(discount);
    }

    /**
     * The tag shown on the product's picture: its first label.
     */
    public String getPromoTag() {
        return labels == null || labels.isEmpty() ? null : labels.get(0);
    }

    /**
     * The brand answers carry no sales count, so there is none to show.
     */
    public String getSaleCountString() {
        return null;
    }

    /**
     * A count of 12 reads as 12条评论; null, zero or negative counts give null.
     */
    public String getReviewCountString() {
        return commentsCount == null || commentsCount <= 0 ? null : commentsCount + "条评论";
    }

    /**
     * Asks the server for the coupon of this product by its coupon tag. When it arrives the
     * coupon is set and a "_msg_coupon_did_changed" message is posted, so lists redraw the row.
     */
    public void requestCoupon(String couponTag, String url) {
        // The tag goes in only when non-null. The product id and the given url are passed to the
        // provider, and the other arguments are null.
        Map<String, String> extras = new HashMap<>();
        if (couponTag != null) extras.put("coupon_tag", couponTag);
        new com.gallavan.app.provider.ProductCouponProvider().getCoupon(id, null, url, null, extras, (result, e) -> {
            // Marked as loaded even when no result or an error came back, so isEmpty treats the
            // coupon load as finished.
            couponLoaded = true;
            if (result != null) {
                setCoupon(result.toCoupon());
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProductMessage("_msg_coupon_did_changed", this));
            }
            // The callback hears of every answer, with the error when there is one, whether or not
            // a coupon arrived. The field is read when the answer arrives, so a callback set or
            // cleared in the meantime is the one used.
            if (callback != null) {
                callback.onCouponLoaded(this, e);
            }
        });
    }

    /**
     * Told of what a request started from the product itself brought: the coupon of
     * requestCoupon.
     */
    public interface Callback {
        /**
         * Forwards to ProductCallbacks unless an implementation overrides it.
         */
        default void onCouponLoaded(Product product, Exception error) {
            ProductCallbacks.onCouponLoaded(this, product, error);
        }
    }

    /**
     * A Callback that is also told of follow changes (changeFollow, follow). A change a callback
     * does not override goes to ProductCallbacks.
     */
    public interface ProductCallback extends Callback {
        default void onFollowChanged(Product product, Exception error) {
            ProductCallbacks.onFollowChanged(this, product, error);
        }

        default void onProductChanged(Product product) {
            ProductCallbacks.onProductChanged(this, product);
        }

        default void onInfoLoaded(Product product, Exception error) {
            ProductCallbacks.onInfoLoaded(this, product, error);
        }

        default void onFollowLoaded(Product product, Exception error, boolean followed) {
            ProductCallbacks.onFollowLoaded(this, product, error, followed);
        }

        default void onProductRefreshed(Product product) {
            ProductCallbacks.onProductRefreshed(this, product);
        }

        default void onPriceLoaded(Product product, Exception error) {
            ProductCallbacks.onPriceLoaded(this, product, error);
        }

        default void onPromoLoaded(Product product, Exception error) {
            ProductCallbacks.onPromoLoaded(this, product, error);
        }
    }

    /** Not parcelled nor serialized: a callback belongs to the screen that set it. */
    private transient Callback callback;
    /**
     * Set to true by a successful changeFollow; a failure leaves it as it was.
     */
    private boolean followed;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Sets the price reminder of this product through the product-detail service: a target price,
     * the market (0 this shop, 1 all shops) and whether to remind again after the first drop. On
     * success the product is followed; either way a ProductCallback is told by onFollowChanged,
     * with the error when there is one.
     */
    public void changeFollow(String scene, Double price, String market, boolean moreNotify) {
        // Without a registered product-detail service the call returns at once: no scene is set,
        // no request starts and no callback is told.
        com.gallavan.app.provider.IProductDetailProvider provider =
                GoRouter.getInstance().getService(com.gallavan.app.provider.IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        setScene(scene);
        Notify notify = new Notify();
        notify.setThreshold(price);
        // An empty market leaves the site null; any other text must be a decimal integer, or
        // Integer.valueOf throws before the request starts.
        notify.setSite(TextUtils.isEmpty(market) ? null : Integer.valueOf(market));
        // Mode 1 is the same value that isMoreNotify reads from notiferMode as repeat reminders.
        notify.setMode(moreNotify ? 1 : 0);
        // The provider takes Kotlin function types, so each lambda returns Unit.INSTANCE. Only a
        // callback that is a ProductCallback hears of the result; a plain Callback is not told.
        provider.changeFollow(this, notify, false, product -> {
            followed = true;
            if (callback instanceof ProductCallback) {
                ((ProductCallback) callback).onFollowChanged(this, null);
            }
            return kotlin.Unit.INSTANCE;
        }, e -> {
            if (callback instanceof ProductCallback) {
                ((ProductCallback) callback).onFollowChanged(this, e);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Turns the int market into its decimal text, so it always passes the Integer.valueOf parse in
     * changeFollow.
     */
    public void follow(String scene, Double price, int market, boolean moreNotify) {
        changeFollow(scene, price, String.valueOf(market), moreNotify);
    }

    /**
     * A change of a product, posted on the event bus: type names the change, data is the product.
     */
    public static class ProductMessage {
        /**
         * Names the change, e.g. _msg_coupon_did_changed from requestCoupon.
         */
        public String type;
        public Object data;
        /** What the change came with (for a follow change: its action and tag); may be null. */
        public java.util.Map<String, Object> params;

        /**
         * params is left null here; a sender with extra details sets it afterwards.
         */
        public ProductMessage(String type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
