/*
 * loadSkuByDpId fetches SKU data for one dp_id and hands a Result to the callback only after
 * checking the response code and data. Result turns that data into FilterItem categories, one per
 * attribute, whose values become subitems with keyPath naming the parent; it also yields a map of
 * combination keys. Once the caller marks subitems as checked, buildMatchRegex turns the selection
 * into a dash-joined pattern, and markAvailableFilters tests each value against the mapping keys.
 * markAvailableFilters edits the given subitems in place and returns the same list.
 */
package com.gallavan.app.provider;

import androidx.annotation.Keep;
import android.text.TextUtils;

import b.a.g_2;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.f;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.util.ListJoiner;

import d.c.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Sku 提供者，可以直接输出结构化的Sku
 * 1. 加载所有的sku
 * 2. 根据已选中的sku标记其余sku是否可选
 */
public class ProductSkuProvider {

    @Keep
    private class StaticItemResponse {
        public String akey;
        public String aname;

        /**
         * Builds a subitem from akey and aname and records keyPath, so that buildMatchRegex can
         * later find which category a checked subitem belongs to.
         */
        public FilterItem toChild(String keyPath) {
            FilterItem filterItem = new FilterItem(this.akey, this.aname);
            filterItem.keyPath = keyPath;
            return filterItem;
        }
    }

    @Keep
    private class StaticResponse {

        public String aid;
        public String attr;
        public List<StaticItemResponse> list;

        /**
         * Builds one category from aid and attr; its subitems carry aid as keyPath, which
         * buildMatchRegex compares with the category key.
         */
        private FilterItem category() {
            FilterItem category = new FilterItem(this.aid, this.attr);
            // With no values, the category is returned without a subitem list being assigned here.
            if (this.list == null || this.list.isEmpty()) {
                return category;
            }
            List<FilterItem> items = new ArrayList<>();
            for (StaticItemResponse item : list) {
                items.add(item.toChild(this.aid));
            }
            category.subitems = items;
            return category;
        }
    }

    @Keep
    private class SkuResponse {
        @SerializedName("static")
        public List<StaticResponse> statics;
        private String defaultMap;
        /**
         * Entries are copied by toMaps; each key is a dash-joined combination that
         * markAvailableFilters matches its patterns against.
         */
        public f<String, String> mapping;

        /**
         * Returns null when the static list is absent and an empty list when it has no entries, so
         * callers can tell the two cases apart.
         */
        public List<FilterItem> toCategories() {
            if (this.statics == null) {
                return null;
            }
            if (this.statics.isEmpty()) {
                return new ArrayList<>();
            }
            List<FilterItem> result = new ArrayList<>();
            for (StaticResponse response : statics) {
                result.add(response.category());
            }
            return result;
        }

        /**
         * Copies mapping into a new HashMap, or returns null when there is none.
         */
        public Map<String, String> toMaps() {
            if (this.mapping == null) {
                return null;
            }
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, String> entry : this.mapping.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }
    }

    /**
     * Both methods return null when the response had no sku object.
     */
    @Keep
    public static class Result {

        public SkuResponse sku;

        public List<FilterItem> toCategories() {
            if (sku == null) {
                return null;
            }
            return sku.toCategories();
        }

        public Map<String, String> toMapping() {
            if (this.sku == null) {
                return null;
            }
            return this.sku.toMaps();
        }
    }

    public interface SkuCallback {
        void onSkuLoaded(Result result, ApiResponse error);
    }

    private interface SkuService {
        @d.c.f(a = "app/SkuList")
        g_2<Response<Result>> load(@u Map<String, String> param);
    }

    /**
     * Sends dp_id as the only parameter; callback may be null, in which case results and errors
     * are dropped.
     */
    public void loadSkuByDpId(String dpId, final SkuCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("dp_id", dpId);
        g_2<Response<Result>> g_2Response = new HttpRequest.RequestBuilder()
                                                    .setEnabled(true)
                                                    .build()
                                                    .create(SkuService.class)
                                                    .load(param);
        ResponseConsumer errorConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (callback != null) {
                    callback.onSkuLoaded(null,error);
                }
            }
        };

        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public void response(Object o) throws Exception {
                // The raw handler type delivers an Object, so it is cast to the type
                // SkuService.load declares.
                this.checkResponse((Response<Result>)o);
            }

            public void checkResponse(Response<Result> response) throws Exception {
                if (response == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "");
                }

                // Code is checked for null before it is compared with 1, because that comparison
                // unboxes it and would throw on null.
                if (response.code == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "");
                }

                // Any code other than 1 becomes an ApiResponse carrying the server's code and
                // message.
                if (response.code != 1) {
                    throw new ApiResponse(response.code, response.msg);
                }

                // A successful code with no data is treated as empty, so the callback only ever
                // sees a non-null Result.
                if (response.data == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "");
                }

                if (callback != null) {
                    callback.onSkuLoaded(response.data, null);
                }
            }
        };

        NetworkManager.getInstance().tag(ProductSkuProvider.class).request(g_2Response, responseHandler,errorConsumer);
    }

    /**
     * 标记每个子项在 mapping 中是否存在可匹配的组合：
     * 可匹配时 value 置为 null，否则置为空字符串
     */
    public List<FilterItem> markAvailableFilters(List<FilterItem> categories, Map<String, String> result) {
        List<String> currentCategories = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            currentCategories.add(null);
        }
        // The pattern holds one segment per category: either a checked key or \w+ for a category
        // with nothing checked. It is null when nothing is checked at all.
        String pattern = this.buildMatchRegex(categories);

        if (!TextUtils.isEmpty(pattern)) {
            // Splitting on the dash gives back the per-category segments in category order.
            List<String> checked = Arrays.asList(pattern.split("-"));
            List<String> items = null;
            // 父类循环，填充Category下的
            for (int i = 0; i < categories.size(); i++) {
                // 父类下面的子项遍历
                for (int j = 0; j < categories.get(i).subitems.size(); j++) {
                    // Each candidate gets a fresh list with its own key at its category's position
                    // and the other categories' selections elsewhere, so a value is judged only
                    // against what is picked in the other categories. Example: with red checked in
                    // color and nothing in storage, the pattern is red-\w+, candidate blue becomes
                    // blue-\w+ and candidate 64G becomes red-64G.
                    items = new ArrayList<>();
                    for (int pos = 0; pos < checked.size(); pos++) {
                        if (i == pos) {
                            items.add(categories.get(i).subitems.get(j).key);
                        } else {
                            items.add(checked.get(pos));
                        }
                    }
                    // include always answers true and format hands each item back unchanged, so
                    // every segment is joined with dashes as it is.
                    String regex = new ListJoiner(items) {
                        @Override
                        protected boolean include(Object item) {
                            return this.matches((String) item);
                        }

                        @Override
                        protected String format(Object item) {
                            return this.normalize((String) item);
                        }

                        protected boolean matches(String item) {
                            return true;
                        }

                        protected String normalize(String item) {
                            return item;
                        }
                    }.join(new ListJoiner.JoinSeparator("-"));

                    boolean valid = false;
                    for (Map.Entry<String, String> modal : result.entrySet()) {
                        // One mapping key that the whole pattern matches is enough to mark the
                        // subitem available.
                        if (Pattern.compile(regex).matcher(modal.getKey()).matches()) {
                            valid = true;
                            break;
                        }
                    }
                    if (valid) {
                        categories.get(i).subitems.get(j).value = null;
                    } else {
                        categories.get(i).subitems.get(j).value = "";
                    }
                }
            }
        } else {
            // With nothing checked, every subitem is marked available without consulting the
            // mapping.
            for (FilterItem category : categories) {
                for (FilterItem subitem : category.subitems) {
                    subitem.value = null;
                }
            }
        }

        return categories;
    }

    /**
     * 获取某些sku已选中的
     */
    public List<FilterItem> getCheckedItems(List<FilterItem> categories) {
        // Null stays null and an empty list gives a new empty list; otherwise checked subitems are
        // collected category by category.
        if (categories == null) {
            return null;
        }
        if (categories.isEmpty()) {
            return new ArrayList<>();
        }
        List<FilterItem> result = new ArrayList<>();
        for (FilterItem category : categories) {
            for (FilterItem subitem : category.subitems) {
                if (subitem.isChecked) {
                    result.add(subitem);
                }
            }
        }
        return result;
    }

    public String buildMatchRegex(List<FilterItem> categories) {
        // Returns null for a missing or empty category list, and further down when no subitem is
        // checked.
        if (categories == null || categories.isEmpty()) {
            return null;
        }
        // 从每个中获取选中的key
        List<String> items = new ArrayList<>();

        List<FilterItem> checkedSubitems = new ArrayList<>();
        for (FilterItem category : categories) {
            for (FilterItem subitem : category.subitems) {
                if (subitem.isChecked) {
                    checkedSubitems.add(subitem);
                }
            }
        }
        if (checkedSubitems.isEmpty()) {
            return null;
        }
        // Each category adds exactly one segment: the key of the first checked subitem whose
        // keyPath equals the category key, so a second checked value in the same category is
        // ignored.
        for (FilterItem category : categories) {
            boolean all = true;
            for (FilterItem subitem : checkedSubitems) {
                if (subitem.keyPath.equals(category.key)) {
                    all = false;
                    items.add(subitem.key);
                    break;
                }
            }
            if (all) {
                // A category with nothing checked matches any single run of word characters, which
                // never spans a dash.
                items.add("\\w+");
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        List<String> patterns = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            patterns.add(
                    "^" + new ListJoiner(items.subList(0, i + 1)) {
                        @Override
                        protected boolean include(Object item) {
                            return this.matches((String) item);
                        }

                        @Override
                        protected String format(Object item) {
                            return this.normalize((String) item);
                        }

                        protected boolean matches(String item) {
                            return true;
                        }

                        protected String normalize(String item) {
                            return item;
                        }
                    }.join(new ListJoiner.JoinSeparator("-")) + "$"
            );
        }
        // The result joins the segments with dashes; for categories color and storage with red
        // checked, it is red-\w+.
        return new ListJoiner(items) {
            @Override
            protected boolean include(Object item) {
                return this.matches((String) item);
            }

            @Override
            protected String format(Object item) {
                return this.normalize((String) item);
            }

            protected boolean matches(String item) {
                return true;
            }

            protected String normalize(String item) {
                return item;
            }
        }.join(new ListJoiner.JoinSeparator("-"));
    }
}
