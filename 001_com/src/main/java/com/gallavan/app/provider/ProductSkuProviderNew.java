/*
 * Fetches a product's SKU attributes from the signed SkuList endpoint and converts the reply into
 * filter items. requestSku sends dp_id plus any extra query parameters and hands the parsed Result
 * to the callback, or the error with a null result. Result.toSkus turns each static attribute
 * group into a FilterItem whose sub-items are that group's values. map() copies the mapping table
 * into a HashMap.
 */
package com.gallavan.app.provider;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class ProductSkuProviderNew {

    public static class Result {
        public SkuResult sku;

        private class SkuResult {

            private class StaticReuslt {
                private class ListResult {
                    public String akey;
                    public String aname;

                    /**
                     * Each value starts disabled and records its group's aid as keyPath, so it can
                     * be traced back to its attribute.
                     */
                    private FilterItem toItem(String keyPath) {
                        FilterItem sub = new FilterItem(akey, aname);
                        sub.setEnable(false);
                        sub.keyPath = keyPath;
                        return sub;
                    }
                }

                public String aid;
                public String attr;
                public List<ListResult> list;

                private List<FilterItem> toSubs(String keyPath) {
                    if (list == null) {
                        return null;
                    }
                    List<FilterItem> ss = new ArrayList<>();
                    for (ListResult c : list) {
                        ss.add(c.toItem(keyPath));
                    }
                    return ss;
                }

                /**
                 * A group whose list is missing or empty becomes null, and toSkus adds that null
                 * to its list rather than skipping it.
                 */
                public FilterItem toItem() {
                    List<FilterItem> subs = toSubs(aid);
                    if (subs == null) {
                        return null;
                    }
                    if (subs.isEmpty()) {
                        return null;
                    }
                    FilterItem item = new FilterItem(aid, attr);
                    item.subitems = subs;
                    return item;
                }
            }

            public LinkedTreeMap<String, String> mapping;
            /**
             * The JSON key is "static", a Java keyword, so the field needs its own name and this
             * annotation.
             */
            @SerializedName("static")
            public List<StaticReuslt> statics;

            public List<FilterItem> toSkus() {
                if (statics == null) {
                    return null;
                }
                List<FilterItem> filterItems = new ArrayList<>();
                for (StaticReuslt filter : statics) {
                    filterItems.add(filter.toItem());
                }
                return filterItems;
            }
        }


        public List<FilterItem> toSkus() {
            if (sku == null) {
                return null;
            }
            return sku.toSkus();
        }

        /**
         * Returns null when there is no sku or no mapping; otherwise it returns a new HashMap
         * holding the mapping's entries.
         */
        public Map<String, String> map() {
            if (sku == null) {
                return null;
            }
            if (sku.mapping == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            map.putAll(sku.mapping);
            return map;
        }
    }

    /**
     * A null extras becomes an empty map before it is used as the query map. The response handler
     * passes data straight to the callback. Returns the disposable of the request.
     */
    public Disposable requestSku(String dpid, Map<String, String> extras, Callback callback) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        Observable<GWDTResponse<Result>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .load(dpid, extras);
        NetWorkError errorListener = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onProductSkuGetDone(null, e);
                }
            }
        };
        return NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> resultGWDTResponse) throws Exception {
                if (callback != null) {
                    callback.onProductSkuGetDone(resultGWDTResponse.data, null);
                }
            }
        }.hasConfig(), errorListener);
    }

    private interface Api {
        @GET("app/SkuList")
        Observable<GWDTResponse<Result>> load(@Query("dp_id") String dpid, @QueryMap Map<String, String> map);
    }

    public interface Callback {
        void onProductSkuGetDone(Result skus, Exception e);
    }
}
