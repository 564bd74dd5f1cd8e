/*
 * Fetches one page of the large-coupon list from the `app/wool_hot` endpoint and hands the raw
 * `NetResult`, or an `ApiException`, to a `ResultCallback`. `NetResult` then offers conversions of
 * its payload: categories become `FilterItem` tabs, and `HotWall` entries become `HotWoolProduct`s
 * and then `BigCouponProduct`s. Each `BigCouponProduct` is marked as looked when `LookedManager`
 * holds a local record for it under `HOME_BIG_COUPON`. Conversion is left to whoever receives the
 * callback.
 */
package com.gallavan.app.home.provider;

import androidx.annotation.Keep;
import android.text.TextUtils;


import com.gallavan.core.model.FilterItem;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.home.model.BigCouponProduct;
import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWDBigCouponProvider {


    /**
     * With no tab the request also asks for filter options, so the first load can build tabs. For
     * example, a null tab with page "1" and size "20" sends `op=large`, `filter=options,product`,
     * `pg=1`, `ps=20`. With a tab set, only products are requested for that tab.
     */
    public void loadBigCoupons(String tab, String pageId, String pageSize, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("op", "large");
        if (!TextUtils.isEmpty(tab)) {
            params.put("tab", tab);
        }
        if (TextUtils.isEmpty(tab)) {
            params.put("filter", "options,product");
        } else {
            params.put("filter", "product");
        }
        params.put("pg", pageId);
        params.put("ps", pageSize);

        requestPage(params, callback);
    }

    /// ---------- internal ----------

    private void requestPage(Map<String, String> params, final ResultCallback callback) {
        Observable<NetResult> observable = new NetWorkManager.Build()
                .builder()
                .create(HotWoolService.class)
                .fetchHotWool(params);
        // Failures reach the callback as a null result plus the exception. When the callback is
        // null they are dropped.
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException netResponse) {
                if (callback != null) {
                    callback.onResult(null, netResponse);
                }
            }
        };
        GWDConsumerResponse handler = new GWDConsumerResponse() {
            @Override
            public void response(Object data) throws Exception {
                handleResult((NetResult) data);
            }

            // A null body is thrown as a `PARSE_ERROR` instead of being passed on. The success
            // path therefore only calls back with a non-null result.
            public void handleResult(NetResult result) throws Exception {
                if (result == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, handler, errorConsumer);
    }


    @Keep
    protected static class Category {
        private String name;
        private String show_name;
        private String icon;
        private int cnt;

        public FilterItem toFilterItem() {
            // `String.valueOf` turns a null name into the text "null" instead of passing null on,
            // while `show_name` is passed as is.
            return new FilterItem(String.valueOf(name), show_name);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    @Keep
    protected static class HotWall {
        public String id;
        public String class_id;
        public String class_name;
        public String site_name;
        public String brand;
        /**
         * Numeric fields are boxed, so values missing from the JSON stay null and are handed to
         * the product as null.
         */
        public Double price;
        public String img_url;
        public Integer site_id;
        public String item_url;
        public String share_url;
        public String site_icon;
        public Long sales_cnt;
        public Double org_price;
        public CouponBean coupon;
        public String title;
        public String dp_id;
        public String sub_desc;
        public String tab;
        public Integer sales_progress;
        public Long recent_sales_cnt;

        /**
         * Entries without `dp_id` are dropped by returning null, and `dp_id`, not `id`, becomes
         * the product id. `item_url` fills both the url and the union url.
         */
        public HotWoolProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            HotWoolProduct product = new HotWoolProduct(dp_id);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setUrl(item_url);
            product.setUnionUrl(item_url);
            product.setShareUrl(share_url);
            product.setOriginalPrice(org_price);
            // A market is attached only when `site_id` is present. Its name and icon are copied
            // even if they are null.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            product.setSalesCount(sales_cnt);
            product.setRecentSalesCount(recent_sales_cnt);
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }
            return product;
        }
    }

    @Keep
    protected static class CouponBean {
        private String url;
        private Double value;
        private String detail;
        private String rate;

        public Coupon toCoupon() {
            // A coupon without a url counts as absent, so the product receives a null coupon.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Coupon coupon = new Coupon();
            coupon.url = this.url;
            coupon.price = value;
            coupon.detail = detail;
            coupon.rate = rate;
            return coupon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }
    }

    @Keep
    public static class NetResult extends GWDResponse {
        public List<Category> category;
        public List<HotWall> list;

        /**
         * No categories gives null rather than an empty list. Otherwise there is one tab per
         * category, in the server's order.
         */
        public List<FilterItem> toTabs() {
            if (this.category == null || this.category.isEmpty()) {
                return null;
            } else {
                List<FilterItem> tabs = new ArrayList<>();
                for (Category category : this.category) {
                    tabs.add(category.toFilterItem());
                }
                return tabs;
            }
        }

        /**
         * A missing list stays null while an empty list returns an empty list, so the two cases
         * remain distinguishable. Null entries and entries that convert to null are skipped, so
         * the result can be shorter than `list`.
         */
        public List<BigCouponProduct> toBigCouponProducts() {
            if (list == null) {
                return null;
            }
            if (list.isEmpty()) {
                return new ArrayList<>();
            }
            List<BigCouponProduct> bigCouponProducts = new ArrayList<>();
            for (HotWall v : list) {
                if (v == null) {
                    continue;
                }
                BigCouponProduct product = toBigCouponProduct(v.toProduct());
                if (product != null) {
                    bigCouponProducts.add(product);
                }
            }
            return bigCouponProducts;
        }

        private BigCouponProduct toBigCouponProduct(HotWoolProduct product) {
            if (product == null) {
                return null;
            }
            // Fields are copied one by one into a new `BigCouponProduct`, whose constructor sets
            // the `from` tag. A field added to `HotWoolProduct` is lost here unless it is also
            // copied.
            BigCouponProduct bigCouponProduct = new BigCouponProduct(product.getId());
            bigCouponProduct.setTitle(product.getTitle());
            bigCouponProduct.setImageUrl(product.getImageUrl());
            bigCouponProduct.setPrice(product.getPrice());
            bigCouponProduct.setUrl(product.getUrl());
            bigCouponProduct.setUnionUrl(product.getUnionUrl());
            bigCouponProduct.setShareUrl(product.getShareUrl());
            bigCouponProduct.setOriginalPrice(product.getOriginalPrice());
            bigCouponProduct.setMarket(product.getMarket());
            bigCouponProduct.setSalesCount(product.getSalesCount());
            bigCouponProduct.setRecentSalesCount(product.getRecentSalesCount());
            bigCouponProduct.setCoupon(product.getCoupon());
            // The looked flag is looked up again on every conversion and is not cached.
            bigCouponProduct.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HOME_BIG_COUPON, bigCouponProduct.getId()) != null);
            return bigCouponProduct;
        }
    }

    private interface HotWoolService {
        /**
         * This relative path is resolved by Retrofit against the client's base URL, and every map
         * entry becomes a query parameter.
         */
        @GET("app/wool_hot")
        Observable<NetResult> fetchHotWool(@QueryMap Map<String, String> params);
    }

    public interface ResultCallback {
        /**
         * Successful calls pass a non-null result with a null error; failures pass a null result.
         */
        void onResult(NetResult result, ApiException netResponse);
    }
}
