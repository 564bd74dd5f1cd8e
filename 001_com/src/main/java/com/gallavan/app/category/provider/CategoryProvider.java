/*
 * Fetches the category list from the app/categoryList endpoint, with the builder's cache flag set
 * to false, and converts the response into a FilterItem tree. loadCategories builds the request
 * from CategoryListApi and hands it to RequestManager along with a response listener and an error
 * listener. Both listeners report through the one CategoryCallback, as (response, null) or as
 * (null, exception). ItemResponse and CategoryResponse are the parsed shapes, and toList and
 * toItem walk them recursively.
 */
package com.gallavan.app.category.provider;

import android.support.annotation.Keep;

import b.a.g_2;

import com.gallavan.core.exception.EmptyResultException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.ApiServiceBuilder;
import com.gallavan.core.net.RequestManager;
import com.gallavan.core.net.response.ErrorListener;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseListener;

import d.c.k;

import java.util.ArrayList;
import java.util.List;

public class CategoryProvider {

    public interface CategoryCallback {
        void onResult(CategoryResponse categoryResponse, Exception e);
    }

    public void loadCategories(final CategoryCallback callback) {
        g_2<CategoryResponse> request = new ApiServiceBuilder.Builder().setCache(false).build().create(CategoryListApi.class).getCategoryList();

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onResult(null, exception);
                }
            }
        };

        RequestManager.getInstance().request(request, new ResponseListener() {
            @Override
            public void onResponse(Object result) throws Exception {
                handleResponse((CategoryResponse) result);
            }

            // A null body is thrown as an EmptyResultException back into RequestManager instead of
            // reaching the callback; a null callback is tolerated in both listeners.
            public void handleResponse(CategoryResponse result) throws Exception {
                if (result == null) {
                    throw new EmptyResultException();
                }
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }
        }, errorListener);
    }

    private interface CategoryListApi {
        @d.c.f(a = "app/categoryList")
        @k(a = "base_url:app")
        g_2<CategoryResponse> getCategoryList();
    }

    @Keep
    private class ItemResponse {
        public String cid;
        public String show; // 显示名称
        public String k; // 值
        public List<ItemResponse> sub; // 子树
        public String icon; // 图片

        public FilterItem toItem() {
            return toItem(this);
        }

        /**
         * Copies cid, show, k and icon into a FilterItem and recurses into sub, so the whole
         * subtree is converted. A null or empty sub leaves subitems as FilterItem has it. Example:
         * a node with two leaf children yields an item whose subitems holds two items with no
         * subitems set.
         */
        private FilterItem toItem(ItemResponse filterResponse) {
            FilterItem item = new FilterItem(filterResponse.cid, filterResponse.show);
            item.value = filterResponse.k;
            if (filterResponse.sub != null && !filterResponse.sub.isEmpty()) {
                List<FilterItem> subItems = new ArrayList<>();
                for (ItemResponse childResponse : filterResponse.sub) {
                    subItems.add(toItem(childResponse));
                }
                item.subitems = subItems;
            }
            item.icon = filterResponse.icon;
            return item;
        }
    }

    @Keep
    public static class CategoryResponse extends GWDTResponse {
        public List<ItemResponse> list;

        /**
         * Returns null rather than an empty list when list is null or empty; otherwise it returns
         * one converted tree per top-level entry, in order.
         */
        public List<FilterItem> toList() {
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<FilterItem> filterItems = new ArrayList<>();
            for (ItemResponse filterResponse : list) {
                filterItems.add(filterResponse.toItem());
            }
            return filterItems;
        }
    }
}
