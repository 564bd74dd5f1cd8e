/*
 * Describes a sales platform or shop by a numeric id, with optional icon, ptype, site and shop
 * names, pretle and suffix. getType and the is* checks map a few hard-coded ids to platform kinds,
 * and treat 83 and 123 as one family. The name getters fall back between shopName, siteName and a
 * built-in table keyed by id. The Parcel round trip covers id, iconUrl, ptype, siteName, shopName
 * and pretle in that fixed order. toString gives the object as Gson JSON.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class Market implements Parcelable {

    public enum Type {
        None,
        TMall,
        TaoBao,
        JD,
    }

    private Integer id;
    private String iconUrl;
    private Integer ptype; //1：自营 2：pro
    private String siteName;
    private String shopName;
    private String pretle;
    private String suffix;

    public Market(Integer id) {
        this.id = id;
    }

    private Market(Parcel in) {
        // readValue pairs with writeValue, which stores a type tag before the value, so a null id
        // or ptype comes back as null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.iconUrl = in.readString();
        this.ptype = (Integer) in.readValue(Integer.class.getClassLoader());
        this.siteName = in.readString();
        this.shopName = in.readString();
        this.pretle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.iconUrl);
        dest.writeValue(this.ptype);
        dest.writeString(this.siteName);
        dest.writeString(this.shopName);
        dest.writeString(this.pretle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Market> CREATOR = new Creator<Market>() {
        @Override
        public Market createFromParcel(Parcel in) {
            return new Market(in);
        }

        @Override
        public Market[] newArray(int size) {
            return new Market[size];
        }
    };

    /**
     * Only ids 3, 123 and 83 have a Type; a null id and every other id give None.
     */
    public Type getType() {
        if (id == null) {
            return Type.None;
        }
        switch (id) {
            case 3:
                return Type.JD;
            case 123:
                return Type.TaoBao;
            case 83:
                return Type.TMall;
            default:
                return Type.None;
        }
    }

    public Integer getId() {
        return id;
    }

    public String getSiteName() {
        return siteName;
    }

    /**
     * 获取 平台 只有tm都转成淘宝
     *
     * @return 平台
     */
    public String getSiteNameOfTM2Taobao() {
        // The local copy shadows the field, so the override below changes only the return value.
        // For example, id 83 with any siteName returns the fixed literal.
        String siteName = this.siteName;

        if (id != null && (id == 123 || id == 83)) {
            siteName = "淘宝";
        }
        return siteName;
    }

    /**
     * A non-empty siteName always wins. Otherwise the name comes from the id table, with 123 and
     * 83 sharing one literal. An id not in the table returns null, and a null id returns siteName,
     * which is then null or empty.
     */
    public String getSiteNameAndWithSite() {
        if (!TextUtils.isEmpty(siteName)) {
            return siteName;
        }

        if (id == null) {
            return siteName;
        }

        switch (id) {
            case 3:
                return "京东";
            case 35:
                return "抖音";
            case 129:
                return "唯品会";
            case 370:
                return "拼多多";
            case 123:
            case 83:
                return "淘宝";
        }

        return null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPtype(Integer ptype) {
        this.ptype = ptype;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Falls back to getSiteName, so the result can still be null when both names are unset.
     */
    public String getShopName() {
        if (TextUtils.isEmpty(shopName)) {
            return getSiteName();
        }
        return shopName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Unlike getShopName, this returns the raw field with no fallback.
     */
    public String getShopNameOnly() {
        return shopName;
    }

    /**
     * isSelf and isPro both treat a null ptype as false rather than throwing on unboxing.
     */
    public boolean isSelf() {
        if (ptype == null) {
            return false;
        }
        return ptype == 1;
    }

    public boolean isPro() {
        if (ptype == null) {
            return false;
        }
        return ptype == 2;
    }

    public boolean isBaiYiBuTie() {
        if (TextUtils.isEmpty(pretle)) {
            return false;
        }
        return false;
    }

    public String getPretle() {
        return pretle;
    }

    public void setPretle(String pretle) {
        this.pretle = pretle;
    }

    /**
     * Empty checks run before the name is shortened. Example: siteName "京东商城" and shopName "A"
     * give "京东-A". If shopName is also "京东", the equality check returns just "京东".
     */
    public String getSiteShopName(){
        if(TextUtils.isEmpty(siteName)){
            return shopName;
        }
        if(TextUtils.isEmpty(shopName)){
            return siteName;
        }
        // This assigns the field itself, so later getSiteName calls also see the shortened name.
        if("京东商城".equals(siteName)){
            siteName = "京东";
        }
        if(siteName.equals(shopName)){
            return siteName;
        }
        return String.format("%s-%s",siteName,shopName);
    }

    /**
     * 获取是不是为京东平台
     *
     * @return
     */
    public boolean isJD() {
        if (id == null) {
            return false;
        }
        // Comparing with an int literal unboxes id, which is why the null check comes first.
        return 3 == id;
    }

    /**
     * 获取是不是为天猫平台
     *
     * @return
     */
    public boolean isTMall() {
        if (id == null) {
            return false;
        }
        return 83 == id;
    }

    /**
     * 获取是不是淘宝或天猫平台
     *
     * @return
     */
    public boolean isTaoBaoOrTMall() {
        if (id == null) {
            return false;
        }
        return 83 == id || 123 == id;
    }

    @Override
    public String toString() {
        // A new Gson instance is made on each call, and it serialises the object's fields
        // reflectively.
        return new Gson().toJson(this);
    }

    private String siteEnName;

    /**
     * The site's English name, as the brand answers give it.
     */
    public void setSiteEnName(String siteEnName) {
        this.siteEnName = siteEnName;
    }
}
