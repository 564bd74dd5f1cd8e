/*
 * Loads the SKU options for a product and works out which option values can still be chosen.
 * loadSkus sends dp_id, checks the wrapped response's code and data, and passes the Result to the
 * callback. toCategories turns each static attribute into a FilterItem category whose option
 * subitems record their parent's aid in keyPath, and toMapping copies the key-to-value mapping.
 * The selection helpers work on that category list in place. buildCheckedPattern joins, per
 * category, the checked option key or a \w+ wildcard with '-'. applyCheckedValues varies one
 * position of that pattern at a time against the mapping keys and marks each option through its
 * value field.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.model.FilterItem;
import com.gallavan.core.util.ItemJoiner;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import com.google.gson.annotations.SerializedName;

import d.c.f;
import d.c.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductSkuProvider {

    @Keep
    private class StaticItemResponse {
        public String akey;
        public String aname;

        /**
         * keyPath stores the parent's aid. buildCheckedPattern compares it with each category's
         * key to find which category a checked option belongs to.
         */
        public FilterItem toChild(String keyPath) {
            FilterItem item = new FilterItem(akey, aname);
            item.keyPath = keyPath;
            return item;
        }
    }

    @Keep
    private class StaticResponse {
        public String aid;
        public String attr;
        public List<StaticItemResponse> list;

        /**
         * A null or empty list returns the category without assigning subitems.
         */
        private FilterItem category() {
            FilterItem category = new FilterItem(aid, attr);
            if (list != null && !list.isEmpty()) {
                List<FilterItem> subs = new ArrayList<>();
                for (StaticItemResponse item : list) {
                    subs.add(item.toChild(aid));
                }
                category.subitems = subs;
            }
            return category;
        }
    }

    @Keep
    private class SkuResponse {
        @SerializedName(value = "static")
        public List<StaticResponse> statics;
        /**
         * toDefaultCheckedCategories reads each key as '-'-separated parts, where part i is
         * compared with the option keys of category i.
         */
        public com.google.gson.internal.f<String, String> mapping;
        private String defaultMap;

        /**
         * Null statics give null and empty statics give a new empty list. Otherwise the result has
         * one category per static entry, in response order.
         */
        public List<FilterItem> toCategories() {
            if (statics == null) {
                return null;
            }
            if (statics.isEmpty()) {
                return new ArrayList<>();
            }
            List<FilterItem> options = new ArrayList<>();
            for (StaticResponse item : statics) {
                FilterItem category = item.category();
                options.add(category);
            }
            return options;
        }

        public String getDefaultMap() {
            return defaultMap;
        }

        public void toDefaultCheckedCategories(List<FilterItem> items) {
            if (mapping == null) {
                return;
            }
            if (items == null) {
                return;
            }
            // Only the first entry in the mapping's iteration order is used. Its value is stored
            // in defaultMap as a side effect that getDefaultMap reads later.
            Iterator<Map.Entry<String, String>> iterator = mapping.entrySet().iterator();
            String key = null;
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                key = next.getKey();
                defaultMap = next.getValue();
                break;
            }
            if (key == null) {
                return;
            }
            // Part i of the key checks the first option of category i whose key equals it. For
            // example, key "a-b" with two categories checks option a in the first and option b in
            // the second.
            String[] keys = key.split("-");
            if (keys.length <= 0) {
                for (FilterItem item : items.get(0).subitems) {
                    if (item.key.equals(key)) {
                        item.isChecked = true;
                        break;
                    }
                }
                return;
            }
            for (int i = 0; i < keys.length; i++) {
                // Key parts beyond the number of categories are skipped instead of indexing past
                // the list.
                if (i >= items.size()) {
                    continue;
                }
                for (FilterItem item : items.get(i).subitems) {
                    if (item.key.equals(keys[i])) {
                        item.isChecked = true;
                        break;
                    }
                }
            }
        }

        /**
         * The entries are copied into a new HashMap, so the returned map does not keep the
         * mapping's iteration order. A null mapping gives null.
         */
        public Map<String, String> toMaps() {
            if (mapping == null) {
                return null;
            }
            Map<String, String> maps = new HashMap<>();
            for (Map.Entry<String, String> entry : mapping.entrySet()) {
                maps.put(entry.getKey(), entry.getValue());
            }
            return maps;
        }
    }

    private interface SkuApi {
        @f(a = "app/SkuList")
        f_2<Response<Result>> fetchSkuList(@u Map<String, String> stringStringMap);
    }

    @Keep
    public static class Result {
        public SkuResponse sku;

        /**
         * Both converters return null when sku is absent, which callers must tell apart from an
         * empty list or map.
         */
        public List<FilterItem> toCategories() {
            if (sku == null) {
                return null;
            }
            return sku.toCategories();
        }

        public Map<String, String> toMapping() {
            if (sku == null) {
                return null;
            }
            return sku.toMaps();
        }
    }

    public interface SkuCallback {
        void onResult(Result result, NetResponse response);
    }

    public void loadSkus(String dpid, final SkuCallback callback) {
        Map<String, String> params = new HashMap<>();
        // dpid is put as given, with no emptiness check.
        params.put("dp_id", dpid);
        f_2<Response<Result>> call = new RequestBuilder.Builder()
                .withCache(true)
                .build()
                .create(SkuApi.class)
                .fetchSkuList(params);

        ResponseConsumer consumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (callback != null) {
                    callback.onResult(null, response);
                }
            }
        };
        ResponseHandler resourceHandler = new ResponseHandler() {
            @Override
            public void response(Object object) throws Exception {
                handle((Response<Result>) object);
            }

            // The response is accepted only when code is exactly 1 and data is present. A missing
            // body, code or data becomes an EMPTY NetResponse, and any other code is thrown with
            // the server's code and msg.
            public void handle(Response<Result> data) throws Exception {
                if (data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                }
                if (data.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                }
                if (data.code != 1) {
                    throw new NetResponse(data.code, data.msg);
                }
                if (data.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.EMPTY, "");
                }
                if (callback != null) {
                    callback.onResult(data.data, null);
                }
            }
        };
        ApiClient.getInstance()
                .tag(ProductSkuProvider.class)
                .request(call, resourceHandler, consumer);
    }

    /**
     * Marks each option in place by whether choosing it still matches a mapping key, with every
     * other category kept at its checked key or wildcard. A match sets value to null and no match
     * sets it to the empty string. With nothing checked, every value is reset to null. Example:
     * with b1 checked in the second of two categories, the pattern is \w+-b1. Testing option a2 of
     * the first category builds a2-b1, so a2 gets null only if some mapping key is exactly a2-b1.
     * The list passed in is also the one returned.
     */
    public List<FilterItem> applyCheckedValues(List<FilterItem> categories, Map<String, String> mapping) {
        List<String> checkeds = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            checkeds.add(null);
        }
        String pattern = buildCheckedPattern(categories);
        if (!TextUtils.isEmpty(pattern)) {
            String[] split = pattern.split("-");
            List<String> patterns = Arrays.asList(split);

            for (FilterItem category : categories) {
                if (category.subitems == null) {
                    continue;
                }
                for (FilterItem subitem : category.subitems) {
                }
            }
            for (int i = 0; i < categories.size(); i++) {
                for (int j = 0; j < categories.get(i).subitems.size(); j++) {

                    // Position i is replaced by the candidate option key and every other position
                    // keeps its pattern entry. This needs one pattern entry per category, which
                    // buildCheckedPattern supplies.
                    List<String> subpatterns = new ArrayList<>();

                    for (int k = 0; k < patterns.size(); k++) {
                        if (i == k) {
                            subpatterns.add(categories.get(i).subitems.get(j).key);
                        } else {
                            subpatterns.add(patterns.get(k));
                        }
                    }
                    String subPattern = new ItemJoiner<String>(subpatterns) {
                        @Override
                        protected boolean accept(String s) {
                            return true;
                        }

                        @Override
                        protected String format(String s) {
                            return s;
                        }
                    }.join(new ItemJoiner.JoinOptions("-"));
                    boolean haved = false;
                    for (Map.Entry<String, String> entry : mapping.entrySet()) {
                        // matches() accepts only a pattern that covers the whole mapping
                        // key.
                        Pattern compile = Pattern.compile(subPattern);
                        Matcher matcher = compile.matcher(entry.getKey());
                        if (matcher.matches()) {
                            haved = true;
                            break;
                        }
                    }
                    if (haved) {
                        categories.get(i).subitems.get(j).value = null;
                    } else {
                        categories.get(i).subitems.get(j).value = "";
                    }
                }
            }
        } else {
            for (FilterItem category : categories) {
                for (FilterItem subitem : category.subitems) {
                    subitem.value = null;
                }
            }
        }
        return categories;
    }

    /**
     * Collects checked options across all categories, in category order and then option order.
     * Null input gives null and empty input gives an empty list.
     */
    public List<FilterItem> getCheckedItems(List<FilterItem> items) {
        if (items == null) {
            return null;
        }
        if (items.isEmpty()) {

            return new ArrayList<>();
        }
        List<FilterItem> checkeds = new ArrayList<>();
        for (FilterItem item : items) {
            for (FilterItem subitem : item.subitems) {
                if (subitem.isChecked) {
                    checkeds.add(subitem);
                }
            }
        }
        return checkeds;
    }

    /**
     * Returns null when there are no items or nothing is checked. Otherwise each category
     * contributes the key of its checked option, found by matching keyPath with the category key,
     * or the regex \w+ when none of its options is checked. If a category has several checked
     * options, the first in list order is used. Example: categories A and B with only b1 checked
     * in B give \w+-b1.
     */
    public String buildCheckedPattern(List<FilterItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<String> patterns = new ArrayList<>();

        List<FilterItem> subitems = new ArrayList<>();
        for (FilterItem item : items) {
            for (FilterItem subitem : item.subitems) {
                if (subitem.isChecked) {
                    subitems.add(subitem);
                }
            }
        }
        if (subitems.isEmpty()) {
            return null;
        }
        for (FilterItem item : items) {
            boolean isGeneric = true;
            for (FilterItem subitem : subitems) {
                if (subitem.keyPath.equals(item.key)) {
                    patterns.add(subitem.key);
                    isGeneric = false;
                    break;
                }
            }
            if (isGeneric) {
                patterns.add("\\w+");
            }
        }
        if (patterns.isEmpty()) {
            return null;
        }
        List<String> fullPatterns = new ArrayList<>();
        for (int i = 0; i < patterns.size(); i++) {
            List<String> subPatterns = patterns.subList(0, i + 1);
            String subPattern = "^" + new ItemJoiner<String>(subPatterns) {
                @Override
                protected boolean accept(String s) {
                    return true;
                }

                @Override
                protected String format(String s) {
                    return s;
                }
            }.join(new ItemJoiner.JoinOptions("-")) + "$";
            fullPatterns.add(subPattern);
        }
        return new ItemJoiner<String>(patterns) {
            @Override
            protected boolean accept(String s) {
                return true;
            }

            @Override
            protected String format(String s) {
                return s;
            }
        }.join(new ItemJoiner.JoinOptions("-"));
    }
}
