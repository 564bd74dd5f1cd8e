/*
 * Fetches a page of coupon data from the app/wool_hot endpoint and turns the parsed reply into
 * product and filter lists. loadCoupons builds a signed Retrofit service and starts the RxJava
 * call through the shared network client. It then hands either the Result or the error to a
 * CouponCallback. Result keeps the raw category, tab, opts and list arrays, maps them into
 * TaoCouponProduct or FilterItem objects, and parses the server's time strings from opts.
 */
package com.gallavan.home.coupon.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;
import com.gallavan.core.util.DateUtils;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class TaoCouponProvider {

    /**
     * Exactly one callback argument is non-null: the Result on success, the exception on failure.
     * A null callback drops the outcome. Arguments map to the query in order, so debug is sent as
     * op and mode as filter.
     */
    protected void loadCoupons(String debug
            , String mode
            , int pg
            , int ps
            , String tab
            , String cid
            , final CouponCallback callback) {
        NetWorkManager.Build builder = new NetWorkManager.Build();
        // Signing is switched on for this builder before builder() creates the service from it.
        builder.needSign(true);

        WoolHotApi woolHotApi = builder.builder().create(WoolHotApi.class);

        Observable<Result> call = woolHotApi.getCoupons(debug, mode, pg, ps, tab, cid);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };
        NetWorkClient.getInstance().call(call, new ResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) throws Exception {
                if (callback != null) {
                    callback.onResult(response, null);
                }
            }
        }, errorCallback);
    }

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null tab or cid is not
     * sent at all rather than sent empty.
     */
    private interface WoolHotApi {

        @GET("app/wool_hot")
        Observable<Result> getCoupons(@Query("op") String debug
                , @Query("filter") String mode
                , @Query("pg") int pg
                , @Query("ps") int ps
                , @Query("tab") String tab
                , @Query("cid") String cid);
    }

    public interface CouponCallback {

        void onResult(Result result, Exception error);
    }

    @Keep
    public static class Result extends GWDTResponse {
        public List<CategoryResult> category;

        public List<TabResult> tab;

        /**
         * ntime and ndown hold timestamps as yyyy-MM-dd HH:mm:ss text, and only the two time
         * getters below read them.
         */
        @Keep
        private class OptsResult {
            public String ntime;
            public String ndown;
        }

        public OptsResult opts;

        public List<ListResult> list;

        //product
        public List<TaoCouponProduct> toProducts() {
            // Returns null, not an empty list, when the reply has no list. Otherwise each entry
            // maps through toProduct, which uses sales_cnt as the sales count.
            if (this.list == null) {
                return null;
            }
            List<TaoCouponProduct> products = new ArrayList<>();
            for (ListResult result : this.list) {
                TaoCouponProduct product = result.toProduct();
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        //销量榜Products
        public List<TaoCouponProduct> toSaleProducts() {
            // Same walk as toProducts, but the sales count comes from recent_sales_cnt.
            if (this.list == null) {
                return null;
            }
            List<TaoCouponProduct> products = new ArrayList<>();
            for (ListResult result : this.list) {
                TaoCouponProduct product = result.toRecentSalesProduct(false);
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        /**
         * @param day 是否是24小时
         */
        public List<TaoCouponProduct> toFQBangProducts(boolean day) {
            // With day true each product takes day_sales_cnt, otherwise recent_sales_cnt, so
            // toFQBangProducts(false) builds the same list as toSaleProducts.
            if (this.list == null) {
                return null;
            }
            List<TaoCouponProduct> products = new ArrayList<>();
            for (ListResult result : this.list) {
                TaoCouponProduct product = result.toRecentSalesProduct(day);
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        /**
         * Keeps the category order and returns null only when category is null.
         */
        public List<FilterItem> toCategories() {
            if (this.category == null) {
                return null;
            }
            List<FilterItem> filterItems = new ArrayList<>();
            for (CategoryResult result : category) {
                filterItems.add(result.toFilter());
            }
            return filterItems;
        }

        //category, tab
        public List<FilterItem> getAllTabs() {
            // A null tab array yields null even when categories exist.
            if (this.tab == null) {
                return null;
            }
            List<FilterItem> filterItems = new ArrayList<>();
            for (TabResult result : this.tab) {
                FilterItem filter = result.toTab();
                if (filter == null) {
                    continue;
                }
                filterItems.add(filter);
            }
            // Categories go after the tabs. List.remove first drops the first entry that
            // FilterItem.equals matches to an item with an empty key and the 精选 label. For
            // example, tabs [A, B] and categories [精选, X] give [A, B, X] when equals matches that
            // entry.
            List<FilterItem> categories = this.toCategories();
            if (categories != null && !categories.isEmpty()) {
                FilterItem all = new FilterItem("", "精选");
                categories.remove(all);
                filterItems.addAll(categories);
            }

            return filterItems;
        }

        /**
         * Falls back to the device clock when opts or ntime is missing or the parse yields null,
         * so every path returns epoch milliseconds.
         */
        public long getCurrentTimeLong() {
            if (opts == null) {
                return System.currentTimeMillis();
            }
            String ntime = opts.ntime;
            if (TextUtils.isEmpty(ntime)) {
                return System.currentTimeMillis();
            }
            Date date = DateUtils.dateFromString(ntime, "yyyy-MM-dd HH:mm:ss");
            if (date == null) {
                return System.currentTimeMillis();
            }
            return date.getTime();
        }

        /**
         * Unlike getCurrentTimeLong, a missing or unparsable ndown gives 0 rather than the device
         * clock.
         */
        public long getNexTimeLong() {
            if (opts == null) {
                return 0;
            }
            String ndown = opts.ndown;
            if (TextUtils.isEmpty(ndown)) {
                return 0;
            }
            Date date = DateUtils.dateFromString(ndown, "yyyy-MM-dd HH:mm:ss");
            if (date == null) {
                return 0;
            }
            return date.getTime();
        }
    }

    /**
     * Holds one product row from the reply's list. Its two mappers differ only in which sales
     * field becomes the sales count.
     */
    @Keep
    private class ListResult {

        public String dp_id;
        public String class_id;
        public String class_name;
        public String brand;
        public String id;
        public Integer site_id;
        public String site_icon;
        public String site_name;
        public String title;
        public Double price;
        public Double org_price;
        public CouponResult coupon;
        public Long recent_sales_cnt;
        public Long day_sales_cnt;
        public Long sales_cnt;
        public String img_url;
        public String item_url;
        public String share_url;
        public String p;
        public String tab;

        public TaoCouponProduct toProduct() {
            TaoCouponProduct product3 = new TaoCouponProduct(dp_id);
            product3.setTitle(title);
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            product3.setMarket(market);
            product3.setImageUrl(img_url);
            // Both url and unionUrl take item_url. The Market is built from site_id together with
            // the site name and icon.
            product3.setUrl(item_url);
            product3.setUnionUrl(item_url);
            product3.setShareUrl(share_url);
            product3.setSalesCount(sales_cnt);
            product3.setOriginalPrice(org_price);
            product3.setPrice(price);
            product3.setFrom(p);

            if (coupon != null) {
                product3.setCoupon(coupon.toCoupon());
            }
            return product3;
        }

        //销量榜
        public TaoCouponProduct toRecentSalesProduct(boolean day) {
            TaoCouponProduct product3 = new TaoCouponProduct(dp_id);
            product3.setTitle(title);
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            product3.setMarket(market);
            product3.setImageUrl(img_url);
            product3.setUrl(item_url);
            product3.setUnionUrl(item_url);
            product3.setShareUrl(share_url);
            // day picks day_sales_cnt and otherwise recent_sales_cnt is used, so sales_cnt plays
            // no part here.
            if (day) {
                product3.setSalesCount(day_sales_cnt);
            } else {
                product3.setSalesCount(recent_sales_cnt);
            }
            product3.setOriginalPrice(org_price);
            product3.setPrice(price);
            product3.setFrom(p);

            if (coupon != null) {
                product3.setCoupon(coupon.toCoupon());
            }
            return product3;
        }

        /**
         * toCoupon copies url and detail and stores value as the coupon's price.
         */
        @Keep
        private class CouponResult {

            public String url;
            public Double value;
            public String detail;
            public Double rate;

            public Coupon toCoupon() {
                Coupon coupon = new Coupon();
                coupon.url = url;
                coupon.price = value;
                coupon.detail = detail;
                return coupon;
            }
        }
    }

    @Keep
    private class CategoryResult {

        public String show_name;
        public String name;
        public String icon;

        /**
         * name becomes the key and show_name the label. The keyPath category tells these items
         * apart from tab items.
         */
        public FilterItem toFilter() {
            FilterItem filterItem = new FilterItem(name, show_name);
            filterItem.keyPath = "category";
            filterItem.icon = icon;
            return filterItem;
        }
    }

    @Keep
    private class TabResult {

        public String name;
        public String key;

        public FilterItem toTab() {
            // Here key becomes the key and name the label, with keyPath tab.
            FilterItem filterItem = new FilterItem(key, name);
            filterItem.keyPath = "tab";
            return filterItem;
        }
    }
}
