/*
 * Sends three price-protection requests: a tip count, a buy-event report, and a new
 * price-protection record whose inputs are checked on the device first. Each builds an ApiRequest,
 * creates the private ProtectionApi proxy and runs the returned call through
 * AppInitializer.execute, together with a ResponseCallback and an ApiErrorCallback. Server
 * failures reach the caller as ApiResponse errors. addWorthBuy's own input checks instead answer
 * at once with ServerException codes 1 to 4 and send no request.
 */
package com.gallavan.price.protection.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.gallavan.core.api.ApiRequest;
import com.gallavan.core.api.AppInitializer;
import com.gallavan.core.exception.ApiResponse;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;
import com.gallavan.core.net.response.ApiErrorCallback;

import java.util.HashMap;
import java.util.Map;

import e.a.h_2;
import k.s.d_2;
import k.s.e_2;
import k.s.f_2;
import k.s.j_2;
import k.s.m;
import k.s.s;

public class ProtectionProvider {

    /**
     * result is the parsed Result on success and null when error is set.
     */
    public interface ProtectionResultCallback {
        void onResult(Result result, ApiResponse error);
    }

    /**
     * t is sent only when non-empty; on success the response data goes to the caller with no
     * further checks here.
     */
    public void loadWorthOrderTip(String t, ProtectionResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(t)) {
            params.put("t", t);
        }

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        h_2<GWDTResponse<Result>> call = apiRequestBuilder.build().create(ProtectionApi.class)
                .getWorthOrderTip(params);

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
                if (callback != null) {
                    callback.onResult(listGWDTResponse.data, null);
                }
            }
        };

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setTag(ProtectionProvider.class.getSimpleName());
        initializer.execute(call, responseCallback, errorCallback);
    }

    /**
     * cnt is the single count returned by the tip endpoint.
     */
    @Keep
    public static class Result {
        public Integer cnt;
    }

    /**
     * Empty arguments are left out of the request, and keyword is sent under the key pid. params
     * is merged last, so its keys replace earlier ones: params {"title": "x"} overrides the title
     * argument.
     */
    public void saveProduct(String dpId, String title, String img, String url, String keyword, Map<String, String> params, ProtectionCallback callback) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(dpId))
            map.put("dp_id", dpId);
        if (!TextUtils.isEmpty(title))
            map.put("title", title);
        if (!TextUtils.isEmpty(img))
            map.put("img", img);
        if (!TextUtils.isEmpty(url))
            map.put("url", url);

        if (!TextUtils.isEmpty(keyword))
            map.put("pid", keyword);

        if (params != null && !params.isEmpty()) map.putAll(params);

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        h_2<GWDTResponse> call = apiRequestBuilder.build().create(ProtectionApi.class)
                .reportBuyEvent(map);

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
            public void onSuccess(GWDTResponse listGWDTResponse) throws Exception {
                // A null response maps to UNCONNECTION and a null code to EMPTY. The code null
                // check must precede the comparison with 1, which would otherwise unbox null. On
                // success the whole response, not just its data, goes to the caller.
                if (listGWDTResponse == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.UNCONNECTION, "");
                }
                if (listGWDTResponse.code == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.EMPTY, "");
                }
                if (listGWDTResponse.code != 1) {
                    throw new ApiResponse(listGWDTResponse.code, listGWDTResponse.msg);
                }

                if (callback != null) {
                    callback.onResult(listGWDTResponse, null);
                }
            }
        };
        AppInitializer initializer = AppInitializer.getInstance();
        // Tag combines the class name and dpId, for example "ProtectionProvider,id=123".
        initializer.setTag(String.format("%s,id=%s", ProtectionProvider.class.getSimpleName(), dpId));
        initializer.execute(call, responseCallback, errorCallback);

    }

    /**
     * result is the raw GWDTResponse on success and null when error is set.
     */
    public interface ProtectionCallback {
        void onResult(GWDTResponse result, Exception error);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each reported at once through the
     * callback with no request sent. Code 1 is a missing dpId, 2 a missing or non-positive price,
     * 3 a missing buyTime, and 4 a traceDay that is missing, not above 0 or over 30. With a null
     * callback, failures return silently.
     */
    public void addWorthBuy(@NonNull String dpId, String orderId, String title, String img, String url, @NonNull String price, String buyCnt, @NonNull String buyTime, @NonNull String traceDay, ProtectionCallback callback) {
        if (TextUtils.isEmpty(dpId)) {
            if (callback == null) return;
            callback.onResult(null, new ServerException(1, "添加价保失败，请稍后重试~"));
            return;
        }
        if (TextUtils.isEmpty(price)) {
            if (callback == null) return;
            callback.onResult(null, new ServerException(2, "当前商品无价格，请填写价格后重试~"));
            return;
        }
        if (TextUtils.isEmpty(buyTime)) {
            if (callback == null) return;
            callback.onResult(null, new ServerException(3, "请选择买入时间~"));
            return;
        }
        if (TextUtils.isEmpty(traceDay)) {
            if (callback == null) return;
            callback.onResult(null, new ServerException(4, "请填写监控时长~"));
            return;
        }

        // A price that is not a decimal counts as 0 and a traceDay that is not an integer as 0, so
        // each fails its check below through the callback.
        double priceValue;
        try {
            priceValue = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            priceValue = 0;
        }
        if (priceValue <= 0) {
            if (callback == null) return;
            callback.onResult(null, new ServerException(2, "当前商品无价格，请填写价格后重试~"));
            return;
        }
        int monitorDay;
        try {
            monitorDay = Integer.parseInt(traceDay);
        } catch (NumberFormatException e) {
            monitorDay = 0;
        }
        if (monitorDay <= 0) {
            if (callback == null) {
                return;
            }
            callback.onResult(null, new ServerException(4, "当前商品价格保护周期需大于0天"));
            return;
        }

        // Upper bound for the monitoring period: traceDay "30" passes, "31" is rejected with a
        // message naming 30.
        int maxMonitorDay = 30;

        if (monitorDay > maxMonitorDay) {
            if (callback == null) {
                return;
            }
            callback.onResult(null, new ServerException(4, "当前商品价格保护周期最多为" + maxMonitorDay + "天"));
            return;
        }

        // product carries the item fields and params the purchase fields; they go to
        // reportMonitorEvent as its first and second argument.
        Map<String, String> product = new HashMap<>();
        product.put("dp_id", dpId);
        if (!TextUtils.isEmpty(title)) {
            product.put("title", title);
        }
        if (!TextUtils.isEmpty(img)) {
            product.put("img", img);
        }
        if (!TextUtils.isEmpty(url)) {
            product.put("url", url);
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        // Price is converted to hundredths and rounded, which absorbs floating-point error:
        // "12.99" gives 1298.9999…, rounds to 1299, and is sent as "1299.0".
        params.put("price", String.valueOf((double) Math.round(priceValue * 100)));
        if (!TextUtils.isEmpty(buyCnt)) {
            params.put("buy_cnt", buyCnt);
        }
        params.put("create_time", buyTime);
        // days is the caller's original string, not the parsed monitorDay, so "07" passes
        // validation as 7 but is sent as "07".
        params.put("days", traceDay);

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        apiRequestBuilder.setEnabled(true);
        h_2<GWDTResponse> call = apiRequestBuilder.build().create(ProtectionApi.class).reportMonitorEvent(product, params);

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
                // A null response becomes UNCONNECTION, and any code other than 1 carries the
                // server's code and msg back through the error path.
                if (response == null) {
                    throw new ApiResponse(ApiResponse.ErrorType.UNCONNECTION, "");
                }
                if (response.code != 1) {
                    ApiResponse error = new ApiResponse(response.code, response.msg);
                    throw error;
                }
                if (callback != null) {
                    callback.onResult(response, null);
                }
            }
        };

        AppInitializer initializer = AppInitializer.getInstance();
        // Tag is "addWorthBuy" followed directly by dpId, with no separator.
        initializer.setTag("addWorthBuy" + dpId);
        initializer.execute(call, responseCallback, errorCallback);
    }

    /**
     * All three paths sit under UserExtend and share the same "base_url:user" value.
     * reportMonitorEvent is the only one taking two maps.
     */
    private interface ProtectionApi {

        @f_2("UserExtend/ReportBuyEvent")
        @j_2("base_url:user")
        h_2<GWDTResponse> reportBuyEvent(@s Map<String, String> params);

        @f_2("UserExtend/WorthOrderTip")
        @j_2("base_url:user")
        h_2<GWDTResponse<Result>> getWorthOrderTip(@s Map<String, String> params);

        @e_2
        @j_2("base_url:user")
        @m("UserExtend/ReportMonitorEvent")
        h_2<GWDTResponse> reportMonitorEvent(@s Map<String, String> params, @d_2 Map<String, String> fields);
    }
}
