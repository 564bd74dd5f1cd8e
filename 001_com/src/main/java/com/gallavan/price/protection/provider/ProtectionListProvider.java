package com.gallavan.price.protection.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Market;
import com.gallavan.core.api.ApiRequest;
import com.gallavan.core.api.AppInitializer;
import com.gallavan.core.exception.ApiResponse;
import com.gallavan.core.exception.EmptyDataException;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NotLoginResponseException;
import com.gallavan.core.net.response.ResponseCallback;
import com.gallavan.core.net.response.ApiErrorCallback;
import com.gallavan.price.protection.model.WorthProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import e.a.h_2;
import k.s.d_2;
import k.s.e_2;
import k.s.f_2;
import k.s.j_2;
import k.s.m;
import k.s.r;
import k.s.s;

/**
 * 价格保护列表接口
 */
public class ProtectionListProvider {

    /**
     * Delivers the two counters from WorthOrderView. On any failure both counts are 0 and error is
     * set.
     */
    public interface ViewCountCallback {
        void onViewCount(int pCount, int downCount, Exception error);
    }

    /**
     * A null response, a code other than 1, or missing data all become an EmptyDataException. That
     * exception reaches errorCallback, so the caller gets (0, 0, e) in every failure case.
     */
    public void loadViewCount(ViewCountCallback callback) {
        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        apiRequestBuilder.setEnabled(true);
        h_2<GWDTResponse<ViewData>> call = apiRequestBuilder.build().create(ProtectionListApi.class).getWorthOrderView(null);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onViewCount(0, 0, e);
                }
            }
        };

        AppInitializer.getInstance().request(call, new ResponseCallback<GWDTResponse<ViewData>>() {
            @Override
            public void onSuccess(GWDTResponse<ViewData> response) throws Exception {
                if (response == null) {
                    throw new EmptyDataException();
                }
                if (response.code != 1) {
                    throw new EmptyDataException();
                }
                ViewData viewData = response.data;
                if (viewData == null) {
                    throw new EmptyDataException();
                }
                if (callback != null) {
                    callback.onViewCount(viewData.getPCount(), viewData.getDownCount(), null);
                }
            }
        }, errorCallback);
    }

    public interface ListCallback {
        void onResult(Object result, ApiResponse error);
    }

    /**
     * When recordIds is null or empty the request is still sent, just without record_ids. Success
     * means code 1. A null response or null code is reported as EMPTY, and any other code carries
     * the server's code and msg.
     */
    public void removeRecords(String recordIds, ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(recordIds)) {
            params.put("record_ids", recordIds);
        }

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        h_2<GWDTResponse> call = apiRequestBuilder.build().create(ProtectionListApi.class)
                .removeWorthOrder(params);

        ApiErrorCallback errorCallback = new ApiErrorCallback() {
            @Override
            public void onError(ApiResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseCallback<GWDTResponse> responseCallback = new ResponseCallback<GWDTResponse>() {
            @Override
            public void onSuccess(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.EMPTY, "");
                }
                if (response.code == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.EMPTY, "");
                }
                if (response.code != 1) {
                    throw new ApiResponse(response.code, response.msg);
                }

                if (callback != null) {
                    callback.onResult(null, null);
                }
            }
        };

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setTagClass(ProtectionListProvider.class);
        initializer.execute(call, responseCallback, errorCallback);
    }

    /**
     * 查询列表数据
     */
    public void loadWorthOrderList(String pg, String ps, String effective, ResultCallback callback) {

        // pg and ps are put as given, even when null. effective falls back to "0" when null or
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("pg", pg);
        params.put("ps", ps);
        params.put("effective", TextUtils.isEmpty(effective) ? "0" : effective);

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        h_2<GWDTResponse<Result>> call = apiRequestBuilder.build().create(ProtectionListApi.class)
                .getWorthOrderList(params);

        ApiErrorCallback errorCallback = new ApiErrorCallback() {
            @Override
            public void onError(ApiResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseCallback<GWDTResponse<Result>> responseCallback = new ResponseCallback<GWDTResponse<Result>>() {
            @Override
            public void onSuccess(GWDTResponse<Result> listGWDTResponse) throws Exception {
                // A null response, null code or null data is reported as UNCONNECTION. Only a
                // non-1 code carries the server's own code and msg.
                if (listGWDTResponse == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.UNCONNECTION, "");
                }

                // This is checked before the code so a not-logged-in reply surfaces as
                // NotLoginResponseException instead of a generic code error.
                if (listGWDTResponse.isNotLogin()) {
                    throw new NotLoginResponseException();
                }

                if (listGWDTResponse.code == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.UNCONNECTION, "");
                }
                if (listGWDTResponse.code != 1) {
                    throw new ApiResponse(listGWDTResponse.code, listGWDTResponse.msg);
                }
                if (listGWDTResponse.data == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.UNCONNECTION, "");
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

    public interface ResultCallback {
        void onResult(Result result, ApiResponse error);
    }

    private interface ProtectionListApi {

        @f_2("UserExtend/WorthOrderList")
        @j_2("base_url:user")
        h_2<GWDTResponse<Result>> getWorthOrderList(@s Map<String, String> params);

        @f_2("UserExtend/WorthOrderView")
        @j_2("base_url:user")
        h_2<GWDTResponse<ViewData>> getWorthOrderView(@r("t") String t);

        @e_2
        @j_2("base_url:user")
        @m("UserExtend/WorthOrderRemove")
        h_2<GWDTResponse> removeWorthOrder(@d_2 Map<String, String> params);
    }

    @Keep
    private class ViewData {

        /**
         * A missing view or a missing counter reads as 0, never null.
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
     * Per the getters, cnt_1 is the total count and cnt_2 is the can-worth count. Either one reads
     * as 0 when absent.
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
         * A null list yields null, not an empty list, so callers must handle both. Entries are
         * converted one by one and keep server order.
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

        public WorthProduct toProduct() {
            WorthProduct product = new WorthProduct(dp_id);
            product.setId(id);
            product.setTitle(title);
            product.setImageUrl(img);
            product.setUrl(url);
            if (price != null) {
                // Prices arrive in hundredths of the shown unit, so paid_price 12345 becomes
                // 123.45. A missing, zero or negative value leaves the product's field unset.
                if (price.paid_price != null && price.paid_price > 0) {
                    product.setPaidPrice(price.paid_price / 100);
                }
                if (price.current_price != null && price.current_price > 0) {
                    // The current price fills both the price and the original price.
                    product.setPrice(price.current_price / 100);
                    product.setOriginalPrice(price.current_price / 100);
                }
            }
            // The Market is built even when site_id, site_name or site_icon are null.
            Market market = new Market(site_id);
            market.setName(site_name);
            market.setIcon(site_icon);

            product.setMarket(market);
            product.setUpdateTime(update_time);
            product.setCreateTime(create_time);

            // origin_url goes to the union URL, while url is kept as the plain URL.
            product.setUnionUrl(origin_url);
            return product;
        }
    }
}
