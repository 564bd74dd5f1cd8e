package com.gallavan.app.brand.provider;

import android.text.TextUtils;

import com.gallavan.app.router.IBrandProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The brand-detail service (IBrandProvider) the router hands to BrandDetailViewModel: one page of
 * a brand's info, tabs, shops, promotions and products from app/BrandDetail.
 */
public class BrandDetailService implements IBrandProvider {

    private interface Api {
        @GET("app/BrandDetail")
        Observable<GWDTResponse<Result>> fetchDetail(@QueryMap Map<String, String> params);
    }

    @Override
    public void init() {
    }

    /**
     * Sends bid, pg and, when given, filter, ps and the category as _class_id. A tab (the sort
     * order of the detail's tabs) is sent as tab, otherwise nav=1 asks for the tab list. Extra
     * params are added last. Only an answer with code 1 and data reaches the callback as a result.
     */
    @Override
    public void fetchDetail(int page, String brandId, String tab, String filter, String pageSize, String categoryId, Map<String, String> params, Callback callback) {
        if (callback == null) return;
        Map<String, String> query = new HashMap<>();
        query.put("bid", brandId);
        query.put("pg", String.valueOf(page));
        if (!TextUtils.isEmpty(filter)) query.put("filter", filter);
        if (!TextUtils.isEmpty(pageSize)) query.put("ps", pageSize);
        if (!TextUtils.isEmpty(tab)) {
            query.put("tab", tab);
        } else {
            query.put("nav", "1");
        }
        if (!TextUtils.isEmpty(categoryId)) query.put("_class_id", categoryId);
        if (params != null) query.putAll(params);
        Observable<GWDTResponse<Result>> request = new ApiRequest.ApiRequestBuilder().setCache(true).build()
                .create(Api.class).fetchDetail(query);
        AppInitializer.getInstance().execute(request, new ResponseCallback<GWDTResponse<Result>>() {
            @Override
            public void onResponse(GWDTResponse<Result> response) throws Exception {
                if (response == null || response.code == null || response.data == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    throw new ServerException(response.code, response.msg);
                }
                callback.onResult(response.data, null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                callback.onResult(null, error);
            }
        });
    }
}
