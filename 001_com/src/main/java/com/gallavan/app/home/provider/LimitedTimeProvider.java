/*
 * Loads the time-limited sale schedule from app/wool_hot with op=time and turns it into
 * per-time-slot data. loadLimitedTime sends one signed request and passes the NetWorkData or the
 * exception to LimitedTimeCallback. The caller then calls toData with a reference time string.
 * Each server slot becomes a LimitedTimeData whose state comes from comparing its show_time with
 * that string, and whose products come from NetWorkList.toProduct. Looked flags are read from
 * LookedManager under HOME_LIMITED during that conversion.
 */
package com.gallavan.app.home.provider;

import retrofit2.http.GET;
import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.model.LimitedTimeProduct;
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

/**
 * 限时秒杀接口请求
 */
@Deprecated
public class LimitedTimeProvider {
    /**
     * @param callback  结果回调
     */
    public void loadLimitedTime(final LimitedTimeCallback callback) {
        // op=time selects the schedule on the same app/wool_hot path that the other providers here
        // query with other op values.
        Observable<NetWorkData> call = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(LimitedTimeApi.class)
                .fetchTimeline("time");
        // Failures reported by NetWorkClient reach the callback as (null, e); with a null callback
        // nothing is reported.
        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };
        // The thrown DataException leaves onResponse and goes to NetWorkClient, so it is not
        // caught or passed on here.
        NetWorkClient.getInstance().call(call, new ResponseCallback<NetWorkData>() {
            @Override
            public void onResponse(NetWorkData netResult) throws Exception {
                // A null body is raised as DataException, so the callback's success branch
                // only gets non-null data.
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
     * Retrofit service: a GET on app/wool_hot with the op query taken from the argument and the
     * base_url:app header.
     */
    private interface LimitedTimeApi {
        @GET("app/wool_hot")
        @Headers("base_url:app")
        Observable<NetWorkData> fetchTimeline(@Query("op") String op);
    }

    /**
     * Schedule response; toData compares slots against its sysTime argument, not against current.
     */
    @Keep
    public static class NetWorkData extends GWDTResponse {
        public String current;
        public List<NetWorkList> list;

        /**
         * Returns null rather than an empty list when list is null, so callers must check. States
         * come from String.compareTo, which is lexicographic: with sysTime "10:00", slot "10:00"
         * is ING, "08:00" is ED and "12:00" is WILL. This order matches time only when both
         * strings use the same fixed-width format, since "9:00" sorts after "10:00".
         */
        public List<LimitedTimeData> toData(String sysTime) {
            if (list == null) {
                return null;
            }
            List<LimitedTimeData> timeDataList = new ArrayList<>();
            LimitedTimeData timeData;
            for (int i = 0; i < list.size(); i++) {
                timeData = new LimitedTimeData();
                timeData.setShowtime(list.get(i).show_time);
                // With a null or empty sysTime no state is set, so each slot keeps the state that
                // LimitedTimeData starts with.
                if (!TextUtils.isEmpty(sysTime)) {
                    if (list.get(i).show_time.compareTo(sysTime) == 0) {
                        timeData.setState(LimitedTimeData.State.ING);
                    } else if (list.get(i).show_time.compareTo(sysTime) < 0) {
                        timeData.setState(LimitedTimeData.State.ED);
                    } else {
                        timeData.setState(LimitedTimeData.State.WILL);
                    }
                }
                // Every slot gets a product list, empty when the slot has no data.
                timeData.setProducts(list.get(i).toProduct());
                timeDataList.add(timeData);
            }

            return timeDataList;
        }
    }

    /**
     * One time slot: its show_time label and the raw rows on sale in it.
     */
    @Keep
    protected class NetWorkList {
        public String show_time;
        public List<HotWall> data;


        /**
         * Returns an empty list when data is null; otherwise one entry per row in server order,
         * and a null row is added as null by toItem.
         */
        public List<LimitedTimeProduct> toProduct() {
            List<LimitedTimeProduct> listProduct = new ArrayList<>();
            if (data == null) {
                return listProduct;
            }
            for (HotWall hotWall : data) {
                listProduct.add(toItem(hotWall));
            }

            return listProduct;
        }

        /**
         * The dp_id is passed to LimitedTimeProduct as is, with no empty check. Besides the fields
         * the hot converter copies, this also sets sub_desc and sales_progress. Looked is looked
         * up by product.getId() under HOME_LIMITED.
         */
        private LimitedTimeProduct toItem(HotWall hotWall) {
            if (hotWall == null) {
                return null;
            }
            LimitedTimeProduct product = new LimitedTimeProduct(hotWall.dp_id);
            product.setTitle(hotWall.title);
            product.setImageUrl(hotWall.img_url);
            product.setPrice(hotWall.price);
            product.setShareUrl(hotWall.share_url);
            product.setUrl(hotWall.item_url);
            product.setUnionUrl(hotWall.item_url);
            product.setOriginalPrice(hotWall.org_price);
            if (hotWall.site_id != null) {
                Market market = new Market(hotWall.site_id);
                market.setSiteName(hotWall.site_name);
                market.setIconUrl(hotWall.site_icon);
                product.setMarket(market);
            }
            product.setSalesCount(hotWall.sales_cnt);
            product.setRecentSalesCount(hotWall.recent_sales_cnt);
            product.setSubDesc(hotWall.sub_desc);
            product.setSalesProgress(hotWall.sales_progress);
            if (hotWall.coupon != null) {
                product.setCoupon(hotWall.coupon.toCoupon());
            }
            product.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.HOME_LIMITED, product.getId()) != null);
            return product;
        }
    }

    /**
     * Raw row with no conversion method of its own; NetWorkList.toItem reads its fields directly.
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
    }

    /**
     * Coupon payload; toCoupon gives null for an empty url, else a Coupon whose price is value and
     * which also holds detail and rate.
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
     * Gets (netResult, null) on success or (null, e) on failure.
     */
    public interface LimitedTimeCallback {
        void onResult(NetWorkData netResult, Exception e);
    }
}
