/*
 * Loads the 9.9 sale list from app/wool_hot with op=nine, paged and optionally narrowed to a tab,
 * and turns it into home products and category filters. loadNinePointNine chooses the filter
 * parameter from the tab, sends one signed request and passes the NetResult or the exception to
 * NinePointNineCallback. The caller then calls toProducts and toCategories on the result. The
 * options part of the response is requested only when tab is empty. Looked flags come from
 * LookedManager under HOME_9_9.
 */
package com.gallavan.app.home.provider;

import retrofit2.http.GET;
import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import retrofit2.http.Headers;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * 9.9特卖
 */
@Deprecated
public class NinePointNineProvider {
    /**
     * @param pageNum   页码
     * @param pageSize  页面大小
     * @param tab       标签
     * @param callback  结果回调
     */
    public void loadNinePointNine(String pageNum, String pageSize, final String tab, final NinePointNineCallback callback) {
        // A null or empty tab asks for both options and products (filter=options,product); a
        // non-empty tab asks only for product.
        String filter;
        if (TextUtils.isEmpty(tab)) {
            filter = "options,product";
        } else {
            filter = "product";
        }
        // pageNum, pageSize, filter and tab become the pg, ps, filter and tab query parameters,
        // and op=nine is fixed in the path. Retrofit leaves a null tab out of the query but sends
        // an empty tab as tab=.
        Observable<NetResult> call = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(NinePointNineApi.class)
                .fetchNinePointNine(pageNum, pageSize, filter, tab);
        // Failures reported by NetWorkClient reach the callback as (null, e); a null callback
        // means the failure is dropped.
        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };
        // Any exception thrown in onResponse goes back to NetWorkClient and is not handled here.
        NetWorkClient.getInstance().call(call, new ResponseCallback<NetResult>() {
            @Override
            public void onResponse(NetResult netResult) throws Exception {
                // A null body is raised as DataException, so the callback's success branch
                // never sees null.
                if (netResult == null) {
                    throw new DataException("");
                }
                if (callback != null) {
                    callback.onResult(netResult, null);
                }
            }
        }, errorListener);
    }

    private interface NinePointNineApi {
        @GET("app/wool_hot?op=nine")
        @Headers("base_url:app")
        Observable<NetResult> fetchNinePointNine(@Query("pg") String page, @Query("ps") String pageSize, @Query("filter") String filter, @Query("tab") String tab);
    }

    /**
     * Response body with the product rows and, when options was requested, the category rows.
     */
    @Keep
    public static class NetResult extends GWDTResponse {
        public List<HotWall> list;

        public List<Category> category;

        /**
         * Returns a new list, empty for a null or empty list; otherwise one entry per row in
         * order, where an empty dp_id gives a null entry.
         */
        public List<HotWoolProduct> toProducts() {
            List<HotWoolProduct> result = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return result;
            }
            for (HotWall wall : list) {
                result.add(wall.toProduct());
            }
            return result;
        }

        /**
         * A null category list gives an empty list, which is the usual case when filter held only
         * product; otherwise each Category becomes a FilterItem in order and null results are
         * skipped.
         */
        public List<FilterItem> toCategories() {
            if (category == null) {
                return new ArrayList<>();
            }
            List<FilterItem> results = new ArrayList<>();
            for (Category it : category) {
                FilterItem filterItem = it.toFilterItem();
                if (filterItem != null) {
                    results.add(filterItem);
                }
            }
            return results;
        }
    }

    /**
     * Raw product row; toProduct maps it to a HotWoolProduct the same way the hot list does, only
     * with a different looked config.
     */
    @Keep
    protected static class HotWall {
        public String id;
        public String class_id;
        public String class_name;
        public String brand;
        public Integer site_id;
        public String site_icon;
        public String site_name;
        public String dp_id;
        public String title;
        public String tab;
        public String sub_desc;
        public String img_url;
        public String item_url;
        public String share_url;
        public Double org_price;
        public Double price;
        public Long sales_cnt;
        public Long recent_sales_cnt;
        public Integer sales_progress;
        public CouponBean coupon;

        /**
         * An empty dp_id returns null because it is both the product id and the looked key.
         * item_url fills both the plain and the union URL, and a Market is built only when site_id
         * is non-null.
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
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            product.setSalesCount(sales_cnt);
            product.setRecentSalesCount(recent_sales_cnt);
            // A coupon with an empty url makes toCoupon return null, and that null is set on the
            // product.
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }
            // The looked state is stored under HOME_9_9, apart from the hot list, so viewing a
            // product on one list does not mark it here.
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HOME_9_9, dp_id) != null);
            return product;
        }
    }

    /**
     * Coupon payload; toCoupon needs a non-empty url and maps value to Coupon.price.
     */
    @Keep
    protected static class CouponBean {
        private String url;
        private String detail;
        private String rate;
        private Double value;

        public Coupon toCoupon() {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Coupon coupon = new Coupon();
            coupon.url = url;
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

    /**
     * Category row from the options part of the response.
     */
    @Keep
    protected static class Category {
        private String name;
        private String show_name;
        private int cnt;
        private String icon;

        /**
         * String.valueOf turns a null name into the text "null"; show_name is passed through
         * unchanged.
         */
        public FilterItem toFilterItem() {
            return new FilterItem(String.valueOf(this.name), this.show_name);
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

    /**
     * Gets (result, null) on success or (null, e) on failure.
     */
    public interface NinePointNineCallback {
        void onResult(NetResult result, Exception e);
    }
}
