/*
 * Fetches the hot product list from the app/wool_hot endpoint and turns the response into
 * home-screen products and category filters. loadWoolHot builds one signed Retrofit call through
 * NetWorkManager, runs it on NetWorkClient, and hands either the parsed NetResult or the exception
 * to the WoolHotCallback; it converts nothing itself. The caller then calls NetResult.toProducts
 * and toCategories, which walk the raw HotWall and Category rows. Each product's looked flag is
 * read from LookedManager under HOME_HOT at the moment of conversion, so it reflects the local
 * state at that time.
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

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HotProductProvider {
    /**
     * 热门
     *
     * @param pageNum   页码（未传给接口）
     * @param pageSize  页面大小（未传给接口）
     * @param callback  结果回调
     */
    public void loadWoolHot(String pageNum, String pageSize, final WoolHotCallback callback) {
        // needSign(true) is set on the builder before builder() creates the Retrofit instance, and
        // create binds it to WoolHotApi; the request carries no query parameters.
        Observable<NetResult> call = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(WoolHotApi.class)
                .fetchWoolHot();
        // Failures reported by NetWorkClient reach the callback as (null, e); with a null callback
        // the failure is dropped without any other signal.
        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };
        // onResponse is declared to throw, so the DataException below is left for NetWorkClient to
        // deal with rather than caught here.
        NetWorkClient.getInstance().call(call, new ResponseCallback<NetResult>() {
            @Override
            public void onResponse(NetResult netResult) throws Exception {
                // A null body becomes an DataException instead of reaching the callback, so
                // the callback's success branch never sees a null result.
                if (netResult == null) {
                    throw new DataException("");
                }
                if (callback != null) {
                    callback.onResult(netResult, null);
                }
            }
        }, errorListener);
    }

    /**
     * Retrofit service with a single GET on app/wool_hot and no query, sent with the base_url:app
     * header.
     */
    private interface WoolHotApi {
        @GET("app/wool_hot")
        @Headers("base_url:app")
        Observable<NetResult> fetchWoolHot();
    }

    @Keep
    public static class NetResult extends GWDTResponse {
        public List<HotWall> list;

        public List<Category> category;

        /**
         * Always returns a new list, empty when list is null or empty. Otherwise there is one
         * entry per HotWall in server order, and a row whose dp_id is empty is added as a null
         * entry because toProduct returns null for it.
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
         * A null category list gives an empty list; otherwise each Category becomes a FilterItem
         * in server order, and null results are skipped.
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
     * One raw product row from the server; toProduct maps it to a HotWoolProduct.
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
        public CouponBean coupon;
        public Long sales_cnt;
        public Long recent_sales_cnt;
        public Integer sales_progress;

        /**
         * dp_id is the product's identity and also the LookedManager key, so an empty one yields
         * null. item_url is used as both the plain and the union URL. A Market is attached only
         * when site_id is present: site_id 3 with a null site_name still gives Market(3) with no
         * name.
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
            // A coupon with an empty url makes toCoupon return null, so the product's coupon is
            // then set to null.
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }
            // Looked is true when LookedManager holds a local product for this dp_id under
            // HOME_HOT; the lookup runs once per row.
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HOME_HOT, dp_id) != null);
            return product;
        }
    }

    /**
     * Coupon payload; toCoupon needs a non-empty url and copies value into Coupon.price alongside
     * detail and rate.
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
     * toFilterItem passes name through String.valueOf, so a null name becomes the text "null"
     * instead of a null id; show_name is passed unchanged.
     */
    @Keep
    protected static class Category {
        private String name;
        private String show_name;
        private int cnt;
        private String icon;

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
     * Success calls pass (result, null) and failures pass (null, e), so implementations should
     * test e or result for null before using the other.
     */
    public interface WoolHotCallback {
        void onResult(NetResult result, Exception e);
    }
}
