/*
 * Routing-service contract for querying coupon products page by page, together with the request
 * and response models it uses. A caller builds a Param by chaining setters and passes it to query;
 * the outcome comes back through ResultCallback. Result converts its raw product list into
 * TaoProduct objects and its category list into FilterItem trees. Both conversions skip entries
 * that lack an id or names. Each product is also flagged as looked when LookedManager holds a
 * TAO_GOD_COUPON entry for its id.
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
import com.gallavan.app.enty.TaoProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.model.LookedManager.LookedType;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.GWDTResponse;

import java.util.ArrayList;
import java.util.List;

public interface ITaoCouponProvider extends IProvider {

    /**
     * Param may be null; the callback must not be.
     */
    void query(@Nullable Param param, @NonNull ResultCallback callback);

    interface ResultCallback {
        /**
         * Both arguments are declared nullable, so a receiver must check each one.
         */
        void onResult(@Nullable Result result, @Nullable Exception e);
    }

    @Keep
    class Param implements Parcelable {

        private int page;
        /**
         * Defaults to 20. It has no setter, so it changes only when a Param is read from a parcel.
         */
        private int pageSize = 20;
        private String position;
        private String tab;
        private String order;
        /**
         * A Boolean rather than a boolean, so null means setIsProduct was never called; isProduct
         * then returns null.
         */
        private Boolean isProduct;
        private String relateId;

        public Param() {
        }

        public Param setIsProduct(boolean isProduct) {
            this.isProduct = isProduct;
            return this;
        }

        public Param setRelateId(String relateId) {
            this.relateId = relateId;
            return this;
        }

        public Param setPage(int page) {
            this.page = page;
            return this;
        }

        public Param setPosition(String position) {
            this.position = position;
            return this;
        }

        public Param setTab(String tab) {
            this.tab = tab;
            return this;
        }

        public Param setOrder(String order) {
            this.order = order;
            return this;
        }

        /**
         * Returns the page as text, for example page 2 gives "2". Without setPage this is "0".
         */
        public String getPage() {
            return String.valueOf(page);
        }

        public String getPageSize() {
            return String.valueOf(pageSize);
        }

        public String getPosition() {
            return position;
        }

        public String getRelateId() {
            return relateId;
        }

        public String getTab() {
            return tab;
        }

        public String getOrder() {
            return order;
        }

        public Boolean isProduct() {
            return isProduct;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes page, pageSize, position, tab and order only. A Param rebuilt from a parcel
            // therefore has null isProduct and relateId. The write order must match the read order
            // in the Parcel constructor.
            dest.writeInt(this.page);
            dest.writeInt(this.pageSize);
            dest.writeString(this.position);
            dest.writeString(this.tab);
            dest.writeString(this.order);
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them; changing one order
         * without the other shifts every later value.
         */
        protected Param(Parcel in) {
            this.page = in.readInt();
            this.pageSize = in.readInt();
            this.position = in.readString();
            this.tab = in.readString();
            this.order = in.readString();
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
         * Returns an empty list, never null, when list is null or empty. Items whose toProduct
         * returns null (those with an empty dp_id) are dropped.
         */
        public List<TaoProduct> toProducts() {
            List<TaoProduct> products = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return products;
            }

            for (ProductItem item : list) {
                TaoProduct p = item.toProduct();
                if (p == null) {
                    continue;
                }
                products.add(p);
            }
            return products;
        }

        /**
         * Returns an empty list, never null, when category is null or empty. Top-level entries
         * lacking name or show_name are dropped.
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
        public Integer site_id;
        public String site_name;
        public String site_icon;

        public Double org_price;

        public Long sales_cnt;

        public CouponItem coupon;

        public String item_url;

        public String share_url;

        /**
         * Returns null when dp_id is empty, which Result.toProducts uses to skip the item.
         */
        public TaoProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            TaoProduct p = new TaoProduct(dp_id);
            p.setTitle(title);
            p.setImageUrl(img_url);
            p.setPrice(price);
            p.setUrl(item_url);
            p.setOriginalPrice(org_price);

            // A market is attached only when site_id is present, so the product may have none.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIconUrl(site_icon);
                p.setMarket(market);
            }

            p.setSalesCount(sales_cnt);

            if (coupon != null) {
                // toCoupon returns null for an empty coupon url, in which case setCoupon receives
                // null.
                p.setCoupon(coupon.toCoupon());
            }

            p.setUnionUrl(item_url);
            p.setShareUrl(share_url);

            // The looked flag is true when LookedManager has any record for this id under
            // TAO_GOD_COUPON.
            p.setLooked(LookedManager.getInstance().getLooked(LookedType.TAO_GOD_COUPON, this.dp_id) != null);

            return p;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    class CouponItem {

        public String url;
        public Double value;
        public String detail;

        /**
         * Returns null when url is empty; value and detail are copied even if they are null.
         */
        public Coupon toCoupon() {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Coupon c = new Coupon();
            c.url = url;
            c.price = value;
            c.detail = detail;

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
         * Returns null when name or show_name is null. Child categories are converted recursively,
         * so the tree depth follows the data.
         */
        public FilterItem toFilterItem() {
            if (name == null || show_name == null) {
                return null;
            }

            FilterItem item = new FilterItem(name, show_name);
            item.icon = icon;
            item.subitems = toFilterItems();
            return item;
        }

        /**
         * A null or empty sub gives null, not an empty list. Children lacking a name or show_name
         * are dropped.
         */
        private List<FilterItem> toFilterItems() {
            if (sub == null || sub.isEmpty()) {
                return null;
            }

            List<FilterItem> items = new ArrayList<>(sub.size());
            for (CategoryItem item : sub) {
                FilterItem f = item.toFilterItem();
                if (f == null) {
                    continue;
                }
                items.add(f);
            }

            return items;
        }
    }
}
