/*
 * Fetches a product feed from the "app/zdm" endpoint and turns the response into app models.
 * loadProducts builds a query map from RequestParams, builds the call through ApiServiceBuilder
 * and ZdmApi, and hands it to RequestManager, which reports back through ResultCallback. Callers
 * then convert a Result with toProducts and toCategorys. Those walk ProductItem, CouponItem and
 * CategoryItem and drop entries that lack their key fields. The response classes carry @Keep so
 * the shrinker leaves their public field names intact.
 */
package com.gallavan.app.home.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.g_2;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.ZdmProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.ApiError;
import com.gallavan.core.exception.EmptyResultException;
import com.gallavan.core.exception.MessageException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.ApiServiceBuilder;
import com.gallavan.core.net.RequestManager;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseListener;
import com.gallavan.core.util.DateUtil;

import d.c.f;
import d.c.k;
import d.c.u;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZDMProvider {

    /**
     * Every field is optional: null or empty strings are left out of the query, and extras are
     * copied in as they are.
     */
    public static class RequestParams {
        public Map<String, String> extras;
        public String page;
        public String pageSize;
        public String lastTime;
        public String tab;
    }

    /**
     * With a null callback nothing is requested at all. With null params the callback gets a
     * MessageException with an empty message, and no request is made.
     */
    public void loadProducts(RequestParams params, ResultCallback callback) {
        if (callback == null) return;
        if (params == null) {
            callback.onResult(null, new MessageException(""));
            return;
        }

        Map<String, String> queries = new HashMap<>();
        // Extras go in first, so any key set below (pg, ps, tab, filter, level, lasttime)
        // overwrites an extra of the same name.
        if (params.extras != null && !params.extras.isEmpty()) queries.putAll(params.extras);
        if (!TextUtils.isEmpty(params.page)) {
            queries.put("pg", params.page);
        }
        if (!TextUtils.isEmpty(params.pageSize)) {
            queries.put("ps", params.pageSize);
        }
        // A tab narrows filter to "product"; without one, filter asks for "options,product". For
        // example, tab "2" sends tab=2 and filter=product.
        if (!TextUtils.isEmpty(params.tab)) {
            queries.put("tab", params.tab);
            queries.put("filter", "product");
        } else {
            queries.put("filter", "options,product");
        }
        queries.put("level", "more");
        if (!TextUtils.isEmpty(params.lastTime)) {
            queries.put("lasttime", params.lastTime);
        }

        g_2<Result> request = new ApiServiceBuilder.Builder()
                .setFlag(true).build()
                .create(ZdmApi.class)
                .fetchZdm(queries);
        RequestManager.getInstance().request(request, new ResponseListener() {
            @Override
            public void onSuccess(Object o) throws Exception {
                handleResult((Result) o);
            }

            public void handleResult(Result result) throws Exception {
                // A null body is not passed on as a success; the listener throws it as
                // EmptyResultException instead.
                if (result == null) throw new EmptyResultException();
                callback.onResult(result, null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
                // Failures reach the caller as a null result with the ApiError as the exception.
                callback.onResult(null, error);
            }
        });
    }

    /**
     * Used only through ApiServiceBuilder.create in loadProducts; fetchZdm takes the whole query
     * map built there.
     */
    private interface ZdmApi {

        @f(a = "app/zdm")
        @k(a = "base_url:app")
        g_2<Result> fetchZdm(@u Map<String, String> queries);
    }

    @Keep
    public static class Result extends GWDTResponse {
        public List<ProductItem> list;
        public List<CategoryItem> category;

        /**
         * Returns an empty list, never null, when list is missing. Items whose toProduct returns
         * null (no dp_id) are skipped, so the result can be shorter than list.
         */
        public List<ZdmProduct> toProducts() {
            List<ZdmProduct> ret = new ArrayList<>();
            if (list == null || list.isEmpty()) return ret;
            for (ProductItem item : list) {
                ZdmProduct product = item.toProduct();
                if (product == null) continue;
                ret.add(product);
            }
            return ret;
        }

        /**
         * Works like toProducts for categories: an empty list when category is missing, and
         * top-level entries lacking name or show_name are dropped.
         */
        public List<FilterItem> toCategorys() {
            List<FilterItem> ret = new ArrayList<>();
            if (category == null || category.isEmpty()) return ret;
            for (CategoryItem item : category) {
                FilterItem filterItem = item.toFilterItem();
                if (filterItem == null) continue;
                ret.add(filterItem);
            }
            return ret;
        }
    }

    @Keep
    public static class ProductItem {
        public Integer site_id;
        public String dp_id;
        public String _sp;
        public String site_name;
        public String original_url;
        public String url;
        public String share_url;
        public String brand;
        public String title;
        public Double price;
        public Double org_price;
        public String price_info;
        public String price_desc;
        public Double reduce;
        public String img_url;
        public List<String> img_sets;
        public CouponItem coupon;
        public Integer puzzle;
        public String site_icon;
        public String append_content;
        public String category_id;
        public String category;
        public String update_time;
        public String keyword;
        public String stock;
        public List<Label> labels;

        /**
         * dp_id is required; without it the item is discarded by returning null. Every other field
         * is copied even when null.
         */
        public ZdmProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) return null;
            ZdmProduct product = new ZdmProduct(dp_id);
            product.setSp(_sp);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setPriceInfo(price_info);
            // The list price is overwritten in order: price here, then org_price when present,
            // then reduce + price when both exist. With price 80, org_price 120 and reduce 20 it
            // ends at 100; with only price 80 and org_price 120 it ends at 120.
            product.setListPrice(price);
            product.setOriginalPrice(org_price);
            if (org_price != null) product.setListPrice(org_price);
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            if (!TextUtils.isEmpty(update_time)) {
                // update_time is parsed by DateUtil and stored as epoch milliseconds.
                Date time = DateUtil.parse(update_time);
                product.setUpdateTime(time.getTime());
            }
            // a stock value of "0" marks the product as sold out
            if ("0".equals(stock)) {
                product.setOutOfStock(1);
            } else {
                product.setOutOfStock(0);
            }
            // The coupon can still end up null here, because toCoupon drops coupons without a url.
            if (coupon != null) product.setCoupon(coupon.toCoupon());
            // Label entries with null text are skipped, and setLabels is not called at all when no
            // text remains.
            if (labels != null) {
                List<String> nailList = new ArrayList<>();
                for (Label item : labels) {
                    if (item.text == null) continue;
                    nailList.add(item.text);
                }
                if (!nailList.isEmpty()) {
                    product.setLabels(nailList);
                }
            }
            product.setRecommend(append_content);
            product.setPromotionType(puzzle);
            product.setCategoryId(category_id);
            product.setCategory(category);
            product.setBrand(brand);
            product.setKeyword(keyword);
            product.setUnionUrl(url);
            product.setShareUrl(share_url);
            // The same img_sets list is given to both setters.
            product.setImageUrls(img_sets);
            product.setImageSets(img_sets);
            product.setReduce(reduce);
            if (reduce != null && price != null) {
                product.setListPrice(reduce + price);
            }
            product.setPriceDesc(price_desc);
            product.setUrl(original_url);

            // Any stored LookedManager entry of type ZDM for this dp_id sets the looked flag to
            // true.
            Object looked = LookedManager.getInstance().getLooked(LookedManager.LookedType.ZDM, dp_id);
            product.setLooked(looked != null);
            return product;
        }

        @Keep
        private class Label {
            public String text;
        }
    }

    @Keep
    public static class CouponItem {
        public Double value;
        public String url;
        public String tag;
        public String detail;

        /**
         * Returns null when url is empty, whatever the other fields hold.
         */
        public Coupon toCoupon() {
            if (TextUtils.isEmpty(url)) return null;
            Coupon coupon = new Coupon();
            coupon.url = url;
            coupon.value = value;
            coupon.detail = detail;
            coupon.tag = tag;
            return coupon;
        }
    }

    @Keep
    public static class CategoryItem {
        public String name;
        public String icon;
        public String show_name;
        public List<CategoryItem> sub;

        /**
         * Recursive. Each level keeps only entries that have both name and show_name. A missing
         * sub list yields null subitems rather than an empty list.
         */
        public FilterItem toFilterItem() {
            if (name == null || show_name == null) return null;
            FilterItem item = new FilterItem(name, show_name);
            item.icon = icon;
            item.subitems = toSubs();
            return item;
        }

        private List<FilterItem> toSubs() {
            if (sub == null) return null;
            List<FilterItem> ret = new ArrayList<>();
            for (CategoryItem item : sub) {
                FilterItem filterItem = item.toFilterItem();
                if (filterItem == null) continue;
                ret.add(filterItem);
            }
            return ret;
        }
    }

    /**
     * loadProducts passes exactly one non-null argument: the Result on success, otherwise the
     * exception.
     */
    public interface ResultCallback {
        void onResult(Result result, Exception e);
    }
}
