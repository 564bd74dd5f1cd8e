/*
 * Fetches the category tree from the app/categoryList endpoint and reports it through a Callback.
 * request builds a signed API instance and hands its observable to NetWorkClient. It then forwards
 * either the parsed CategoryResponse or the failure exception. CategoryResponse.toList turns the
 * nested item responses into trees of FilterItem.
 */
package com.gallavan.app.qw.provider;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public class CategoryProvider {

    /**
     * A new Api instance is built on every call. The success path reports (response, null) and the
     * failure path (null, exception). When callback is null, the result is dropped.
     */
    public void request(Callback callback) {
        Api api = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class);

        Observable<CategoryResponse> observable = api.loadCategories();

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<CategoryResponse>() {
            @Override
            public void response(CategoryResponse categoryResponse) throws Exception {
                if (callback != null) {
                    callback.onCategoryGetDone(categoryResponse, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onCategoryGetDone(null, e);
                }
            }
        });
    }


    private interface Api {
        @GET("app/categoryList")
        @Headers("base_url:app")
        Observable<CategoryResponse> loadCategories();
    }

    public static class CategoryResponse extends GWDTResponse {
        public List<ItemResponse> list;
        private class ItemResponse {
            public String cid;
            public String k;
            public List<ItemResponse> sub;
            public String icon;
            public String show;

            public FilterItem toItem() {
                return toItem(this);
            }

            /**
             * Converts depth-first by calling itself on each entry of sub. subitems is set only
             * when sub is non-null and non-empty. For example, an item whose sub holds two
             * entries, the first having one sub of its own, yields a FilterItem with two subitems,
             * the first of which has one subitem.
             */
            private FilterItem toItem(ItemResponse response) {
                FilterItem item = new FilterItem(response.cid, response.show);
                // k is stored as the item's value, and icon is copied after any children are
                // converted.
                item.value = response.k;

                if (response.sub != null && !response.sub.isEmpty()) {
                    List<FilterItem> subs = new ArrayList<>();
                    for (ItemResponse rsp: response.sub) {
                        subs.add(toItem(rsp));
                    }
                    item.subitems = subs;
                }
                item.icon = response.icon;
                return item;
            }
        }

        public List<FilterItem> toList() {
            // Returns null rather than an empty list when list is missing or empty, so callers
            // must check for null before iterating.
            if (list == null || list.isEmpty()) return null;
            List<FilterItem> items = new ArrayList<>();
            for (ItemResponse rsp: list) {
                items.add(rsp.toItem());
            }
            return items;
        }
    }

    public interface Callback {
        void onCategoryGetDone(CategoryResponse response, Exception exception);
    }
}
