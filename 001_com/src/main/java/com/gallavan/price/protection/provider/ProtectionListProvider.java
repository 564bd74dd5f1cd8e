/*
 * Wraps three price-protection endpoints: a summary of record counts, a paged record list and
 * record removal. Each public method builds an ApiRequest, creates the private ProtectionListApi
 * proxy and hands the resulting Observable to AppInitializer.execute. Along with it go a
 * ResponseCallback that checks the GWDTResponse and an ErrorCallback that forwards failures.
 * Checks that fail throw from onResponse, so the caller learns of them through the error path with
 * a null result. Result and ListResult mirror the list response, and Result.getProducts turns each
 * entry into a WorthProduct.
 */
package com.gallavan.price.protection.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Market;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.LoginException2;
import com.gallavan.core.net.response.ResponseCallback;
import com.gallavan.price.protection.model.WorthProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 价格保护列表接口
 */
public class ProtectionListProvider {

    /**
     * pCount and downCount come from view.cnt_1 and view.cnt_2 and fall back to 0 when absent;
     * error is non-null only on failure, and then both counts are 0.
     */
    public interface ViewCountCallback {
        void onViewCount(int pCount, int downCount, Exception error);
    }

    /**
     * A null response, a code other than 1, or missing data all become an DataException. That
     * exception reaches errorCallback, so the caller gets (0, 0, e) in every failure case.
     */
    public void loadViewCount(ViewCountCallback callback) {
        // Only this request is marked login-required; removeRecords and loadWorthOrderList build
        // theirs with the builder's defaults.
        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        apiRequestBuilder.setLoginRequired(true);
        // Passing null for t means Retrofit leaves the t query parameter out of the URL.
        Observable<GWDTResponse<ViewData>> call = apiRequestBuilder.build().create(ProtectionListApi.class).getWorthOrderView(null);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onViewCount(0, 0, e);
                }
            }
        };

        AppInitializer.getInstance().execute(call, new ResponseCallback<GWDTResponse<ViewData>>() {
            @Override
            public void onResponse(GWDTResponse<ViewData> response) throws Exception {
                // The three checks run in order, and any of them ends the call before the callback
                // sees counts.
                if (response == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    throw new DataException();
                }
                ViewData viewData = response.data;
                if (viewData == null) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onViewCount(viewData.getPCount(), viewData.getDownCount(), null);
                }
            }
        }, errorCallback);
    }

    /**
     * removeRecords always reports a null result, success or not, so only error carries
     * information.
     */
    public interface ListCallback {
        void onResult(Object result, Exception error);
    }

    /**
     * The IDs are sent as one string in the form field record_ids; an empty or null string still
     * sends the request, just with no fields.
     */
    public void removeRecords(String recordIds, ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(recordIds)) {
            params.put("record_ids", recordIds);
        }

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        Observable<GWDTResponse> call = apiRequestBuilder.build().create(ProtectionListApi.class)
                .removeWorthOrder(params);

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseCallback<GWDTResponse> responseCallback = new ResponseCallback<GWDTResponse>() {
            @Override
            public void onResponse(GWDTResponse response) throws Exception {
                // A null response or a null code becomes an EMPTY ApiException with an empty
                // message. The null check on code must come first, since comparing a null Integer
                // with 1 would throw on unboxing.
                if (response == null) {
                    throw new ApiException(ApiException.State.EMPTY, "");
                }
                if (response.code == null) {
                    throw new ApiException(ApiException.State.EMPTY, "");
                }
                // Any code other than 1 keeps the server's own code and msg in the exception, so
                // the caller can show the server's text.
                if (response.code != 1) {
                    throw new ApiException(response.code, response.msg);
                }

                if (callback != null) {
                    callback.onResult(null, null);
                }
            }
        };

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setTag(ProtectionListProvider.class);
        initializer.execute(call, responseCallback, errorCallback);
    }

    /**
     * 查询列表数据
     */
    public void loadWorthOrderList(String pg, String ps, String effective, ResultCallback callback) {

        // pg and ps go in as given, even when null. A null or empty effective becomes "0", so
        // effective null sends 0 while "1" is passed through.
        Map<String, String> params = new HashMap<>();
        params.put("pg", pg);
        params.put("ps", ps);
        params.put("effective", TextUtils.isEmpty(effective) ? "0" : effective);

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        Observable<GWDTResponse<Result>> call = apiRequestBuilder.build().create(ProtectionListApi.class)
                .getWorthOrderList(params);

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseCallback<GWDTResponse<Result>> responseCallback = new ResponseCallback<GWDTResponse<Result>>() {
            @Override
            public void onResponse(GWDTResponse<Result> listGWDTResponse) throws Exception {
                // The checks run in this order: null response, then not-logged-in, then null code,
                // then code other than 1, then missing data. A not-logged-in response therefore
                // raises LoginException2 named after this class, whatever its code is.
                if (listGWDTResponse == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }

                if (listGWDTResponse.isNotLogin()) {
                    throw new LoginException2(ProtectionListProvider.class.getSimpleName());
                }

                if (listGWDTResponse.code == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (listGWDTResponse.code != 1) {
                    throw new ApiException(listGWDTResponse.code, listGWDTResponse.msg);
                }
                if (listGWDTResponse.data == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (callback != null) {
                    callback.onResult(listGWDTResponse.data, null);
                }
            }
        };

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setTag(ProtectionListProvider.class.getSimpleName());
        initializer.execute(call, responseCallback, errorCallback);
    }

    /**
     * result is non-null only on success; on every failure it is null and error is set.
     */
    public interface ResultCallback {
        void onResult(Result result, Exception error);
    }

    /**
     * All three calls carry the base_url:user header. The list sends its map as query parameters,
     * the view sends a single t query, and removal posts its map as form fields.
     */
    private interface ProtectionListApi {

        @GET("UserExtend/WorthOrderList")
        @Headers("base_url:user")
        Observable<GWDTResponse<Result>> getWorthOrderList(@QueryMap Map<String, String> params);

        @GET("UserExtend/WorthOrderView")
        @Headers("base_url:user")
        Observable<GWDTResponse<ViewData>> getWorthOrderView(@Query("t") String t);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserExtend/WorthOrderRemove")
        Observable<GWDTResponse> removeWorthOrder(@FieldMap Map<String, String> params);
    }

    @Keep
    private class ViewData {

        /**
         * Returns 0 when the view object or cnt_1 is missing, so callers never get null.
         */
        public int getPCount() {
            return view != null && view.cnt_1 != null ? view.cnt_1 : 0;
        }

        public int getDownCount() {
            return view != null && view.cnt_2 != null ? view.cnt_2 : 0;
        }

        @Keep
        private class View {
            public Integer cnt_1;
            public Integer cnt_2;
        }

        public View view;

    }

    /**
     * Holds the cnt counters and the raw entries. getCount reads cnt_1 and getCanWorthCount reads
     * cnt_2, each 0 when missing.
     */
    @Keep
    public static class Result {
        public int getCount() {
            return cnt != null && cnt.cnt_1 != null ? cnt.cnt_1 : 0;
        }

        public int getCanWorthCount() {
            return cnt != null && cnt.cnt_2 != null ? cnt.cnt_2 : 0;
        }

        /**
         * Returns null when the response had no list but an empty list when it had an empty one,
         * so callers can tell the two apart. Entries keep the server's order.
         */
        public List<WorthProduct> getProducts() {
            if (list == null) {
                return null;
            }

            List<WorthProduct> worthProducts = new ArrayList<>();
            for (ListResult listResult : list) {
                worthProducts.add(listResult.toProduct());
            }
            return worthProducts;
        }

        @Keep
        private class Cnt {
            public Integer cnt_1;
            public Integer cnt_2;
        }

        public Cnt cnt;

        public List<ListResult> list;
    }

    @Keep
    private class ListResult {
        public String id;
        public String dp_id;
        public String title;
        public String img;
        public String url;
        public String origin_url;

        @Keep
        private class PriceResult {
            public String use_promo;
            public String buy_cnt;
            public Double current_price;
            public Double paid_price;
        }

        public PriceResult price;
        public Integer site_id;
        public String site_name;
        public String site_icon;
        public String create_time;
        public String update_time;

        /**
         * The server sends prices in hundredths, so paid_price 12990 becomes a paid total of
         * 129.9. A missing, zero or negative price leaves that setter uncalled. current_price sets
         * both the price and the original price, and origin_url becomes the union URL.
         */
        public WorthProduct toProduct() {
            WorthProduct product = new WorthProduct(dp_id);
            product.setProtectId(id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(url);
            if (price != null) {
                if (price.paid_price != null && price.paid_price > 0) {
                    product.setPaidTotalPrice(price.paid_price / 100);
                }
                if (price.current_price != null && price.current_price > 0) {
                    product.setPrice(price.current_price / 100);
                    product.setOriginalPrice(price.current_price / 100);
                }
            }
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);

            product.setMarket(market);
            product.setUpdateTime(update_time);
            product.setCreateTime(create_time);

            product.setUnionUrl(origin_url);
            return product;
        }
    }
}
