/*
 * Loads the repurchase list from app/wool_hot with op=rebuy, one page at a time, and turns its
 * rows into RebuyProduct models. loadRebuy sends one signed request and passes the NetResult or
 * the exception to RebuyCallback; the caller then calls toProducts. Unlike the hot and 9.9
 * converters, each product is tagged with from "rebuy", and recent_sales_cnt is read as an Integer
 * and set as the recent buy count. Looked flags are read under the HOME_HOT config.
 */
package com.gallavan.app.home.provider;

import retrofit2.http.GET;
import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.home.model.RebuyProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import retrofit2.http.Headers;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RebuyProvider {
    /**
     * @param pageNum   页码
     * @param pageSize  页面大小
     * @param callback  结果回调
     */
    public void loadRebuy(String pageNum, String pageSize, final RebuyCallback callback) {
        // pageNum and pageSize become the pg and ps query parameters; Retrofit leaves either one
        // out of the query when it is null.
        Observable<NetResult> call = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(RebuyApi.class)
                .fetchRebuy(pageNum, pageSize);
        // Failures reported by NetWorkClient reach the callback as (null, e); a null callback
        // means nothing is reported.
        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };
        // Exceptions thrown from onResponse go back to NetWorkClient and are not caught here.
        NetWorkClient.getInstance().call(call, new ResponseCallback<NetResult>() {
            @Override
            public void onResponse(NetResult netResult) throws Exception {
                if (netResult == null) {
                    // A null body is raised as DataException, so the callback's success
                    // branch only gets non-null data.
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onResult(netResult, null);
                }
            }
        }, errorListener);
    }

    /**
     * Retrofit service with op=rebuy fixed in the path and paging passed as query parameters.
     */
    private interface RebuyApi {
        @GET("app/wool_hot?op=rebuy")
        @Headers("base_url:app")
        Observable<NetResult> fetchRebuy(@Query("pg") String page, @Query("ps") String pageSize);
    }

    @Keep
    public static class NetResult extends GWDTResponse {
        public List<HotWall> list;

        /**
         * Returns a new list, empty for a null or empty list; otherwise one entry per row in
         * order, and an empty dp_id gives a null entry.
         */
        public List<RebuyProduct> toProducts() {
            List<RebuyProduct> result = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return result;
            }
            for (HotWall wall : list) {
                result.add(wall.toProduct());
            }
            return result;
        }
    }

    /**
     * Raw row; recent_sales_cnt is declared as Integer here, which matches the setter toProduct
     * passes it to.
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
        public Integer recent_sales_cnt;
        public Integer sales_progress;
        public CouponBean coupon;

        /**
         * An empty dp_id returns null, since it is both the product id and the looked key.
         * item_url fills both the plain and the union URL, and a Market is attached only when
         * site_id is non-null.
         */
        public RebuyProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            RebuyProduct product = new RebuyProduct(dp_id);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setUrl(item_url);
            product.setUnionUrl(item_url);
            product.setShareUrl(share_url);
            product.setOriginalPrice(org_price);
            // Every product from this list is marked with the source "rebuy".
            product.setFrom("rebuy");
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            product.setSalesCount(sales_cnt);
            // The row's recent_sales_cnt is stored as the product's recent buy count.
            product.setRecentBuyCount(recent_sales_cnt);
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }
            // Looked is read under HOME_HOT, so it shares its state with the hot product list.
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HOME_HOT, dp_id) != null);
            return product;
        }
    }

    /**
     * Coupon payload; toCoupon gives null for an empty url, else a Coupon with value as its price
     * plus detail and rate.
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
     * Gets (result, null) on success or (null, e) on failure.
     */
    public interface RebuyCallback {
        void onResult(NetResult result, Exception e);
    }
}
