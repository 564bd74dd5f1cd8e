/*
 * Talks to the wool_list endpoint through a Retrofit interface and turns its JSON bodies into app
 * models. fetchProducts and fetchCategories each build a cached request, run it through
 * AppInitializer and report through ResultCallback with either a body or an exception. The
 * response classes then convert themselves: product items become TaoCouponProduct with market,
 * coupon and a looked flag, and category trees and keywords become FilterItem trees. Items missing
 * their key fields are dropped one by one instead of failing the whole page. Callers choose which
 * converter to run on which response.
 */
package com.gallavan.app.coupon.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.coupon.model.CouponProduct;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Wraps the wool_list endpoint. It builds the requests and turns the response types into
 * FilterItem, TaoCouponProduct and CouponProduct models.
 */
public class TaoCouponProductsProvider {

    /**
     * Both endpoints share one path; level=more2 is fixed in it and the categories call also fixes
     * filter=cmap, so only the annotated parameters vary.
     */
    private interface WoolListApi {

        /**
         * Retrofit leaves a null argument out of the query, which is how ck1, fr and w are dropped
         * when not wanted.
         */
        @GET("app/wool_list?level=more2")
        Observable<NetworkResult> getProducts(@Query("pg") int page,
                                                 @Query("ps") int ps,
                                                 @Query("tab") String tab,
                                                 @Query("filter") String filter,
                                                 @Query("order") String order,
                                                 @Query("position") String position,
                                                 @Query("ck1") String ck1,
                                                 @Query("fr") String fr,
                                                 @Query("w") String w);

        @GET("app/wool_list?level=more2&filter=cmap")
        Observable<CategoryDataResult> getCategories(@Query("tab") String tab);
    }

    /**
     * Each call gets one of its two arguments null: a body with no exception, or an exception with
     * no body.
     */
    public interface ResultCallback {

        void onProducts(NetworkResult result, Exception e);
        void onCategories(CategoryDataResult result, Exception e);
    }

    //返回参数
    @Keep
    public static class NetworkResult extends GWDTResponse {

        public List<CategoryItem> category;
        public List<ProductItem> list;
        public List<Sort> sort;
        public List<KeyWord> keyword;

        /**
         * An item whose name or show_name is null is skipped with its whole subtree; an absent or
         * empty category list gives an empty list, not null.
         */
        public List<FilterItem> toCategorys() {

            List<FilterItem> categoryItems = new ArrayList<>();
            if (category == null || category.isEmpty()) {
                return categoryItems;
            }

            for (CategoryItem item : category) {
                FilterItem filterItem = item.toFilterItem();
                if (filterItem == null) {
                    continue;
                }

                categoryItems.add(filterItem);
            }

            return categoryItems;
        }

        /**
         * Builds new product objects on each call; items without dp_id are dropped, and an absent
         * list gives an empty list.
         */
        public List<TaoCouponProduct> toProducts() {

            List<TaoCouponProduct> products = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return products;
            }

            for (ProductItem item : list) {
                TaoCouponProduct product = item.toProduct();
                if (product == null) continue;

                products.add(product);
            }

            return products;
        }

        public CouponProduct toKeyWord() {

            if (keyword == null )  {
                return null;
            }

            // For example keywords named "a" and "" give the single subitem "a"; if every name is
            // empty or the list is absent the result is null.
            List<FilterItem> subitems = new ArrayList<>();
            for (KeyWord item : keyword) {
                FilterItem filterItem = item.toItem();
                if (filterItem == null) continue;

                subitems.add(filterItem);
            }
            if (subitems.isEmpty()) {
                return null;
            }

            // All keywords sit under one parent item whose key is "key".
            FilterItem filterItem = new FilterItem("key", "物品词");
            filterItem.subitems = subitems;

            CouponProduct couponProduct = new CouponProduct();
            couponProduct.setItem(filterItem);
            return couponProduct;
        }

        /**
         * Returns null for an absent or empty sort list; otherwise a parent with empty key and
         * label holding one subitem per entry, with none skipped.
         */
        public FilterItem toSort() {

            if (sort == null) {
                return null;
            }
            if (sort.isEmpty()) {
                return null;
            }

            FilterItem filterItem = new FilterItem("", "");

            List<FilterItem> subitems = new ArrayList<>();
            for (Sort item : sort) {
                subitems.add(item.toItem());
            }

            filterItem.subitems = subitems;
            return filterItem;
        }

        @Keep
        private class KeyWord {
            public String name;
            public Integer cnt;

            public FilterItem toItem() {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }

                FilterItem filterItem = new FilterItem(name, name);
                return filterItem;
            }
        }

        @Keep
        private class Sort {

            public String name;
            public String show;

            public FilterItem toItem() {
                return new FilterItem(name, show);
            }
        }
    }

    @Keep
    public static class ProductItem {

        public String img_url;
        public String item_url;
        public String dp_id;
        public String title;
        public Double price;
        public Double org_price;
        public String site_icon;
        public String site_name;
        public Integer site_id;
        public String shop_name;
        public Long sales_cnt;
        public CouponItem coupon;
        public String share_url;

        /**
         * Without a dp_id the item yields null and toProducts drops it.
         */
        public TaoCouponProduct toProduct() {

            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }

            TaoCouponProduct productDetail2 = new TaoCouponProduct(dp_id);
            productDetail2.setTitle(title);
            productDetail2.setImageUrl(img_url);
            // Price and list price both take price, and original and list original price both take
            // org_price, so list and detail values start equal.
            productDetail2.setPrice(price);
            productDetail2.setListPrice(price);
            productDetail2.setUrl(item_url);
            productDetail2.setOriginalPrice(org_price);
            productDetail2.setListOrginalPrice(org_price);

            // Market is attached only when site_id is present; without it shop name, icon and site
            // name are not used.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setShopName(shop_name);
                market.setIconUrl(site_icon);
                market.setSiteName(site_name);
                productDetail2.setMarket(market);
            }

            productDetail2.setSalesCount(sales_cnt);
            if (coupon != null) {
                // toCoupon builds a new Coupon on each call, so the detail and list coupons are
                // separate objects holding the same values.
                productDetail2.setCoupon(coupon.toCoupon());
                productDetail2.setListCoupon(coupon.toCoupon());
            }

            // item_url serves as both the product URL and the union URL.
            productDetail2.setUnionUrl(item_url);
            productDetail2.setShareUrl(share_url);

            // The looked flag is true when LookedManager returns a local record for this dp_id
            // under TAO_GOD_COUPON.
            productDetail2.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.TAO_GOD_COUPON, dp_id) != null);

            return productDetail2;
        }
    }

    @Keep
    public static class CouponItem {

        public String detail;
        public Double value;
        public String url;

        /**
         * value becomes the coupon price; null fields are copied as null.
         */
        public Coupon toCoupon() {
            Coupon coupon = new Coupon();
            coupon.url = url;
            coupon.price = value;
            coupon.detail = detail;
            return coupon;
        }
    }


    @Keep
    public static class CategoryItem {

        public String name;
        public String show_name;
        public String icon;
        public List<CategoryItem> sub;

        /**
         * Recurses through sub, so the depth of the resulting tree follows the JSON.
         */
        public FilterItem toFilterItem() {

            if (name == null || show_name == null) {
                return null;
            }

            FilterItem filterItem = new FilterItem(name, show_name);
            filterItem.icon = icon;
            filterItem.subitems = toFilterItems();
            return filterItem;
        }

       private List<FilterItem> toFilterItems() {

            // Returns null, not an empty list, for a leaf; sub items that all fail give an empty
            // list.
            if (sub == null || sub.isEmpty()) {
                return null;
            }

            List<FilterItem> filterItems = new ArrayList<>(sub.size());
            for (CategoryItem item : sub) {
                FilterItem filterItem = item.toFilterItem();
                if (filterItem == null) continue;

                filterItems.add(filterItem);
            }

            return filterItems;
        }
    }


    //分类
    @Keep
    public static class CategoryDataResult extends GWDTResponse {

        public CategoryResponse category;

        /**
         * Null when the body has no category object; the list view model posts that null on to its
         * observers.
         */
        public List<FilterItem> toCategories() {
            if (category == null) {
                return null;
            }

            return category.toCategories();

        }

        @Keep
        private class CategoryResponse {

            public List<SubResponse> sub;


            /**
             * Null when sub is absent; unlike CategoryItem, no entry is skipped here.
             */
            public List<FilterItem> toCategories() {
                if (sub == null) {
                    return null;
                }

                List<FilterItem> filterItems = new ArrayList<>();
                for (SubResponse subResponse : sub) {
                    filterItems.add(subResponse.toCateory());
                }

                return filterItems;
            }

            @Keep
            private class SubResponse {

                public String show_name;
                public String name;
                public String icon;
                public List<SubResponse> sub;

                /**
                 * Builds only two levels: children get name, label and icon through toCategory,
                 * but their own sub lists are not read, so a grandchild is dropped.
                 */
                public FilterItem toCateory() {
                    FilterItem category = new FilterItem(name, show_name);
                    category.icon = icon;
                    if (sub != null) {
                        List<FilterItem> subCategory = new ArrayList<>();
                        for (SubResponse subResponse : sub) {
                            subCategory.add(toCategory(subResponse));
                        }
                        category.subitems = subCategory;
                    }
                    return category;
                }

                private FilterItem toCategory(SubResponse subResponse) {
                    FilterItem subCategory = new FilterItem(subResponse.name, subResponse.show_name);
                    subCategory.icon = subResponse.icon;
                    return subCategory;
                }
            }
        }
    }


    public void fetchProducts(int page, int pageSize, boolean isMore2, String position, String tab, String order, boolean isFreeShipping, String keyword, ResultCallback callback) {

        // Only the isMore2 form adds options to the expanded fields.
        String expandFilter = isMore2 ? "options,product" : "product";
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        // Each fetch builds a fresh request with caching enabled; no client is kept between calls.
        builder.setCache(true);
        // ck1 is sent as "1" only for page 1, and fr as "1" only when free shipping is asked for.
        Observable<NetworkResult> api = builder.build().create(WoolListApi.class).getProducts(page, pageSize, tab, expandFilter, order, position, page == 1 ? "1" : null, isFreeShipping ? "1" : null, keyword);
        AppInitializer.getInstance().execute(api, new ResponseCallback<NetworkResult>() {
            @Override
            public void onResponse(NetworkResult result) throws Exception {
                // A null body is not passed to the callback; it is thrown as a DataException from
                // the response handler instead.
                if (result == null) {
                    throw new DataException();
                }

                // The callback is not checked for null here, so fetchProducts needs a non-null
                // callback, unlike fetchCategories.
                callback.onProducts(result, null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception response) {

                callback.onProducts(null, response);
            }
        });
    }

    public void fetchCategories(String tab, ResultCallback callback) {

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.setCache(true);
        Observable<CategoryDataResult> api = builder.build().create(WoolListApi.class).getCategories(tab);
        AppInitializer.getInstance().execute(api, new ResponseCallback<CategoryDataResult>() {
            @Override
            public void onResponse(CategoryDataResult result) throws Exception {

                if (result == null) {
                    throw new DataException();
                }

                // The callback may be null; the request still runs and its result is dropped.
                if (callback != null) {
                    callback.onCategories(result, null);
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception response) {

                if (callback != null) {
                    callback.onCategories(null, response);
                }
            }
        });
    }
}
