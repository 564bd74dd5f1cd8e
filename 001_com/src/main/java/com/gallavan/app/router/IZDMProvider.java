/*
 * Routing-service contract for querying a deals feed page by page, together with the request and
 * response models it uses. A caller sets the page and related id on Param, passes it to query, and
 * receives a Result or an exception through ResultCallback. Result turns raw items into ZdmProduct
 * objects and categories into FilterItem trees. ProductItem.toProduct derives the old price, stock
 * status and labels, and checks LookedManager for a ZDM record of each id.
 */
package com.gallavan.app.router;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.ZdmProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.model.LookedManager.LookedType;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IZDMProvider extends IProvider {

    /**
     * Param may be null; the callback must not be.
     */
    void query(@Nullable Param param, @NonNull ResultCallback callback);


    interface ResultCallback {
        void onResult(@Nullable Result result, @Nullable Exception e);
    }

    @Keep
    @SuppressWarnings("unused")
    class Param implements Parcelable {

        private int page;
        /**
         * Defaults to 20. It has no setter, so it changes only when a Param is read from a parcel.
         */
        private int pageSize = 20;
        private String relateId;
        private String tab;
        /**
         * Has no setter; like tab, it gets a value only when a Param is read from a parcel.
         */
        private String lasttime;
        private Map<String, String> extras;

        public Param() {
        }

        public Param setPage(int page) {
            this.page = page;
            return this;
        }

        public Param setRelateId(String relateId) {
            this.relateId = relateId;
            return this;
        }

        public String getRelateId() {
            return relateId;
        }


        public String getPage() {
            return String.valueOf(page);
        }

        public String getPageSize() {
            return String.valueOf(pageSize);
        }

        public String getTab() {
            return tab;
        }

        public String getLasttime() {
            return lasttime;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes page, pageSize, tab and lasttime only. relateId and extras are not carried
            // across a parcel. The write order must match the read order in the Parcel
            // constructor.
            dest.writeInt(this.page);
            dest.writeInt(this.pageSize);
            dest.writeString(this.tab);
            dest.writeString(this.lasttime);
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them.
         */
        protected Param(Parcel in) {
            this.page = in.readInt();
            this.pageSize = in.readInt();
            this.tab = in.readString();
            this.lasttime = in.readString();
        }

        public static final Parcelable.Creator<Param> CREATOR = new Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel in) {
                return new Param(in);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };
    }

    @Keep
    @SuppressWarnings("unused")
    class Result extends GWDTResponse {


        public List<ProductItem> list;
        public List<CategoryItem> category;

        /**
         * Returns an empty list, never null, when list is null or empty. Items with an empty dp_id
         * are dropped.
         */
        public List<ZdmProduct> toProducts() {
            List<ZdmProduct> products = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return products;
            }

            for (ProductItem item : list) {
                ZdmProduct p = item.toProduct();
                if (p == null) {
                    continue;
                }
                products.add(p);
            }
            return products;
        }

        /**
         * Returns an empty list for a null or empty category list. Top-level entries lacking name
         * or show_name are dropped.
         */
        public List<FilterItem> toCategorys() {

            List<FilterItem> items = new ArrayList<>();

            if (category == null || category.isEmpty()) {
                return items;
            }

            for (CategoryItem item : category) {
                FilterItem f = item.toFilterItem();
                if (f == null) {
                    continue;
                }
                items.add(f);
            }
            return items;

        }
    }

    @Keep
    @SuppressWarnings("unused")
    class ProductItem {
        public String title;
        public String dp_id;
        public String img_url;
        public Double price;
        public String url;
        public String price_desc;
        public Integer site_id;
        public String site_name;
        public String site_icon;

        public Double org_price;

        public Double reduce;
        public Integer puzzle;

        public String _sp;
        public List<String> img_sets;

        public CouponItem coupon;

        public String price_info;

        public String stock;

        public String update_time;

        public String append_content;

        public String category_id;
        public String category;

        public String brand;

        public List<Label> labels;

        public String keyword;

        public String original_url;

        public String share_url;


        /**
         * Only the text field is read, when the labels are collected in toProduct.
         */
        @Keep
        @SuppressWarnings("unused")
        private class Label {
            public String text;
        }

        /**
         * Returns null for an empty dp_id. The old price is decided in three steps, and each later
         * step wins. It starts as price, then becomes org_price when present, then becomes reduce
         * + price when both are present. For example, price 80, org_price 120 and reduce 30 give
         * an old price of 110.
         */
        public ZdmProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            ZdmProduct p = new ZdmProduct(dp_id);
            p.setSp(_sp);
            p.setTitle(title);
            p.setImageUrl(img_url);
            p.setPrice(price);
            p.setPriceInfo(price_info);
            p.setOldPrice(price);
            p.setOriginalPrice(org_price);

            if (org_price != null) {
                p.setOldPrice(org_price);
            }

            if (site_id != null) {
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIconUrl(site_icon);
                p.setMarket(market);
            }

            if (!TextUtils.isEmpty(update_time)) {
                // Only a non-empty update_time is parsed; otherwise the update time is left unset.
                p.setUpdateTime(DateUtil.parse(update_time).getTime());
            }

            // "0" in stock marks the item as sold out
            if ("0".equals(stock)) {
                p.setStockStatus(1);
            } else {
                // Any other stock value, including null, maps to status 0.
                p.setStockStatus(0);
            }

            if (coupon != null) {
                p.setCoupon(coupon.toCoupon());
            }

            // Labels with null text are skipped. If none remain, setLabels is not called, so the
            // product keeps whatever labels it had.
            if (labels != null) {
                List<String> label = new ArrayList<>();
                for (Label l : labels) {
                    if (l.text == null) {
                        continue;
                    }
                    label.add(l.text);
                }

                if (!label.isEmpty()) {
                    p.setLabels(label);
                }
            }

            p.setRecommend(append_content);

            // The raw puzzle value is passed through as the promotion type.
            p.setPromotionType(puzzle);

            p.setCategoryId(category_id);
            p.setCategory(category);

            p.setBrand(brand);

            p.setKeyword(keyword);

            // The union url comes from url, while original_url becomes the product url further
            // down.
            p.setUnionUrl(url);

            p.setShareUrl(share_url);

            // The same list is handed to both image setters.
            p.setImageUrls(img_sets);
            p.setImageSets(img_sets);
            p.setReduce(reduce);

            if (reduce != null && price != null) {
                p.setOldPrice(reduce + price);
            }

            p.setPriceDesc(price_desc);

            p.setUrl(original_url);

            // The looked flag is true when LookedManager has any record for this id under ZDM.
            p.setLooked(LookedManager.getInstance().getLooked(LookedType.ZDM, this.dp_id) != null);

            return p;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    class CouponItem {

        public String url;
        public Double value;
        public String detail;
        public String tag;

        /**
         * Returns null when url is empty. Unlike the coupon-provider version, this one also copies
         * tag.
         */
        public Coupon toCoupon() {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Coupon c = new Coupon();
            c.url = url;
            c.price = value;
            c.detail = detail;
            c.tag = tag;

            return c;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    class CategoryItem {
        public String name;
        public String show_name;
        public String icon;
        public List<CategoryItem> sub;

        /**
         * Returns null when name or show_name is null. Children are converted through toSubs,
         * which recurses back into this method.
         */
        public FilterItem toFilterItem() {
            if (name == null || show_name == null) {
                return null;
            }

            FilterItem item = new FilterItem(name, show_name);
            item.icon = icon;
            item.subitems = toSubs();
            return item;
        }

        /**
         * A null sub gives null, but an empty sub gives an empty list. Each child's result is
         * added as is, so a child lacking name or show_name becomes a null entry in the list.
         */
        private List<FilterItem> toSubs() {
            if (sub == null) {
                return null;
            }

            List<FilterItem> items = new ArrayList<>();

            for (CategoryItem item : sub) {
                items.add(item.toFilterItem());
            }

            return items;
        }
    }
}
