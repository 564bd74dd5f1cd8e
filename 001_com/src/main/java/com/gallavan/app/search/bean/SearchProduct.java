/*
 * Extends the shared product entity with search-only data: a tag label mapped to a small int
 * state, an update time formatted for display, and a rank. build converts a plain Product into
 * this type by parsing its string form as JSON. The Parcelable members hand all reading and
 * writing to the superclass.
 */
package com.gallavan.app.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDDate;
import com.gallavan.core.util.gson.GsonManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchProduct extends QWProduct {

    /**
     * Tag states returned by getTagState. NONE covers both a missing tag and an unrecognised one.
     */
    public static final int NONE = 0;
    public static final int ZDM = 1;
    public static final int LATEST = 2;
    public static final int TAOCOUPON = 3;

    private String sTag;
    private String updateTime;
    public Integer rank;

    public void setStag(String sTag) {
        this.sTag = sTag;
    }

    public String getStag() {
        return sTag;
    }

    public int getTagState() {
        // Matches the three known labels exactly; any other text, including text with different
        // spacing, gives NONE.
        if (sTag == null) {
            return NONE;
        } else if ("值得买".equals(sTag)) {
            return ZDM;
        } else if ("历史新低价".equals(sTag)) {
            return LATEST;
        } else if ("淘神券".equals(sTag)) {
            return TAOCOUPON;
        } else {
            return NONE;
        }
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        if (updateTime == null) {
            return null;
        }
        // A null date ends here with null, so callers get no label instead of raw text.
        Date date = GWDDate.dateFromString(updateTime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return null;
        }
        // Reformatting with the same pattern normalises the value before DateUtils turns it into
        // its display text.
        return DateUtils.formatUpdatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getRank(){
        return this.rank;
    }

    protected SearchProduct(Parcel in) {
        // Reading is left to the superclass, which mirrors writeToParcel below so both sides
        // handle the same sequence of values.
        super(in);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<SearchProduct> CREATOR = new Parcelable.Creator<SearchProduct>() {
        @Override
        public SearchProduct createFromParcel(Parcel in) {
            return new SearchProduct(in);
        }

        @Override
        public SearchProduct[] newArray(int size) {
            return new SearchProduct[size];
        }
    };

    public static SearchProduct build(Product product) {
        if (product == null) {
            return null;
        }
        // Relies on product.toString() producing JSON whose keys match this class's fields; any
        // field the JSON lacks keeps its default value.
        String gson = product.toString();
        Type type = new TypeToken<SearchProduct>() {}.getType();
        // The TypeToken gives Gson the concrete target class to build from the JSON.
        SearchProduct searchProduct = GsonManager.getGson().fromJson(gson, type);
        return searchProduct;
    }
}
