/*
 * Models a bought product under price protection, keeping how many units were bought, what was
 * paid in total and the current price. From these it derives the paid unit price and the worth
 * value: the paid unit price minus the current price. Getters fall back on defaults where data is
 * missing, such as a buy count of at least one or the current time for an absent date. Instances
 * can be passed as Parcelables, and equals identifies them by protect id, or by order id when
 * neither side has a protect id.
 */
package com.gallavan.price.protection.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.util.GWDDate;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.RegexUtil;

import java.util.Calendar;
import java.util.Date;

public class WorthProduct extends UrlProduct {

    private int days;

    private String createTime;

    private String updateTime;

    /**
     * Defaults to one unit, and getBuyCount never returns less than one, because the count is used
     * as a divisor.
     */
    private int buyCount = 1;

    private boolean loseEffect;

    private Double paidTotalPrice;

    private String protectId;

    /**
     * selected, orderId and updateTime are not written by writeToParcel, so after a parcel round
     * trip they hold their defaults.
     */
    private boolean selected;
    private String orderId;
    private Double currentPrice;

    public void setProtectId(String protectId) {
        this.protectId = protectId;
    }

    public String getProtectId() {
        return protectId;
    }

    public void setUpdateTime(String time) {
        this.updateTime = time;
    }

    public void setCreateTime(String time) {
        this.createTime = time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the current time when createTime is empty or cannot be parsed. Otherwise the
     * RegexUtil check picks the full date-time pattern or the date-only one.
     */
    public Date getCreateTimeDate() {
        if (TextUtils.isEmpty(createTime)) {
            return Calendar.getInstance().getTime();
        }
        Date createTime = RegexUtil.isDateFormatOfDefault(this.createTime) ? GWDDate.dateFromString(this.createTime, "yyyy-MM-dd HH:mm:ss") : GWDDate.dateFromString(this.createTime, "yyyy-MM-dd");
        return createTime == null ? Calendar.getInstance().getTime() : createTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    /**
     * Fields are read in the same order writeToParcel writes them after the superclass part, so
     * both methods must change together.
     */
    protected WorthProduct(Parcel in) {
        super(in);
        days = in.readInt();
        createTime = in.readString();
        buyCount = in.readInt();
        // readValue gives a boxed Boolean that the cast unboxes, which relies on writeToParcel
        // always writing a value here.
        loseEffect = (boolean) in.readValue(Boolean.class.getClassLoader());
        paidTotalPrice = (Double) in.readValue(Double.class.getClassLoader());
        protectId = in.readString();
        currentPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public WorthProduct(String url) {
        super(url);
        // Marks products built from a URL through this constructor with the source "worth" in the
        // inherited from field.
        this.from = "worth";
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getBuyCount() {
        // Non-positive counts become 1, for example 0 or -2 both give 1, so the unit-price
        // divisions below never divide by zero.
        return buyCount > 0 ? buyCount : 1;
    }

    /**
     * Parses only the full date-time pattern, so a date-only createTime gives null here. A parsed
     * value is formatted as month and day.
     */
    public String getCreateTimeNew() {
        if (createTime == null) {
            return null;
        }
        Date date = GWDDate.dateFromString(this.createTime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return null;
        }
        return GWDDate.dateFormat(date.getTime(), "MM月dd日");
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * True only when the worth value exists and is strictly positive, for example a paid unit
     * price of 100 against a current price of 80 gives 20.
     */
    public boolean isNeedWorth() {

        Double worthValue = getWorthValue();
        if (worthValue == null) {
            return false;
        }
        return worthValue > 0;
    }

    public boolean isLoseEffect() {
        return loseEffect;
    }

    public void setLoseEffect(boolean loseEffect) {
        this.loseEffect = loseEffect;
    }

    public void setCurrentPrice(Double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Double getCurrentPrice() {
        return currentPrice;
    }

    public Double getCurrentUnitPrice() {
        // Uses the inherited originalPrice when no current price has been set.
        return this.currentPrice == null ? this.originalPrice : this.currentPrice;
    }

    public Double getCurrentUnitPriceOnly() {
        // Divides the current price by the buy count, for example 240 over 3 units gives 80.
        return GWDHelper.divide(this.currentPrice, (double) this.getBuyCount());
    }

    public Double getPaidPrice() {
        // Paid unit price, for example a paidTotalPrice of 300 with buyCount 3 gives 100.
        return GWDHelper.divide(this.paidTotalPrice, (double) this.getBuyCount());
    }

    public Double getWorthValue() {
        // Subtracts currentPrice as stored, without dividing it by the buy count, from the
        // per-unit paid price.
        return GWDHelper.subtract(this.getPaidPrice(), this.currentPrice);
    }

    public Double getPaidTotalPrice() {
        return paidTotalPrice;
    }

    public void setPaidTotalPrice(Double paidTotalPrice) {
        this.paidTotalPrice = paidTotalPrice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(days);
        dest.writeString(createTime);
        dest.writeInt(buyCount);
        dest.writeValue(loseEffect);
        dest.writeValue(paidTotalPrice);
        dest.writeString(protectId);
        dest.writeValue(currentPrice);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof WorthProduct)){
            return super.equals(obj);
        }
        WorthProduct worthProduct = (WorthProduct) obj;
        if(worthProduct.getProtectId() == null && getProtectId() == null){
            if(worthProduct.getOrderId() == null || getOrderId() == null){
                return super.equals(obj);
            }
            return worthProduct.getOrderId().equals(getOrderId());
        }
        if(worthProduct.getProtectId() == null){
            return false;
        }
        if(getProtectId() == null){
            return false;
        }
        return worthProduct.getProtectId().equals(getProtectId());
    }

    public static final Parcelable.Creator<WorthProduct> CREATOR = new Parcelable.Creator<WorthProduct>() {
        @Override
        public WorthProduct createFromParcel(Parcel in) {
            return new WorthProduct(in);
        }

        @Override
        public WorthProduct[] newArray(int size) {
            return new WorthProduct[size];
        }
    };
}
