/*
 * Holds the state of a product search (keyword, category, market, sort, checked filters,
 * stock-only flag and page count) and turns it into SearchProvider requests whose results are
 * published through LiveData. Setters and parseSearchParam change the state, and most of them call
 * refresh, which resets the page count. Each request rebuilds keyPathValues and params from the
 * selections, merges them into one parameter map, and tags the callback with a new sequence
 * number. ResultCallback drops any response that is not the latest one. For the latest response it
 * advances the page count, merges top filters into the drawer list, and posts filters, products or
 * stock products, markets and error states. LiveData holders are created lazily by their getters,
 * and the callback also reaches them through those getters.
 */
package com.gallavan.app.search.vm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.search.provider.SearchProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.GWDLoger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchViewModel extends AndroidViewModel {

    /**
     * These are single-choice and other non-multi groups the user has chosen from, kept in front
     * of the drawer list. buildKeyPathValues may also append a category group here.
     */
    private List<FilterItem> topFilters;
    /**
     * Maps each group keyPath to the comma-joined keys of its selected children. It is rebuilt
     * before every request.
     */
    private Map<String, String> keyPathValues;
    private Map<String, String> params;
    /**
     * Children checked in map_multi groups, plus radios carried over from the search param. Each
     * one becomes a key=value request parameter.
     */
    private List<FilterItem> checkedItems = new ArrayList<>();
    private MutableLiveData<FilterBundle> filtersLive;
    private MutableLiveData<ProductPage> productsLive;
    private MutableLiveData<ProductPage> stkProductsLive;
    private MutableLiveData<String> titleLive;
    private MutableLiveData<List<FilterItem>> marketsLive;
    private MutableLiveData<List<FilterItem>> drawerFiltersLive;
    private MutableLiveData<LoadState> loadStateLive;
    private SearchProvider provider;
    private String keyword;
    private String categoryId;
    private FilterItem currentCategory;
    private FilterItem market;
    private String channel;
    /**
     * The number of pages loaded so far. Requests ask for page + 1, and a successful callback
     * increments it.
     */
    private int page;
    private int pageSize = 20;
    private FilterItem sortItem;
    private FilterItem initialSort;
    private boolean stockOnly;
    private FilterItem selectedFilter;
    private SharedPreferences prefs;
    private String from;
    private List<FilterItem> radios;
    private boolean priceFiltered;
    private boolean clip;
    /**
     * Incremented for each request. A callback whose requestId differs from this value is ignored.
     */
    private int requestSeq;

    public SearchViewModel(@NonNull Application application) {
        super(application);

        // The private preferences file only stores the "pop" flag read by shouldShowPopup.
        prefs = application.getSharedPreferences("gwd_search_sp", Context.MODE_PRIVATE);
    }

    // 选中筛选项
    private boolean applyItemSelection(FilterItem item) {
        // A map_single group that contains the current category is rejected without any state
        // change. This only happens when a category item exists, meaning a category is set and is
        // not one of the special ones.
        FilterItem currentCategoryItem = buildCategoryItem();
        if (currentCategoryItem != null && (item != null && currentCategory != null)) {
            if (item.hasChild(currentCategory) && FilterItem.Type.map_single.equals(item.type)) {
                return false;
            }
        }

        // For multi-select groups, checkedItems is synced child by child: a checked child is added
        // once and an unchecked one is removed.
        if (item.type == FilterItem.Type.map_multi) {
            if (item.subitems != null && !item.subitems.isEmpty()) {
                for (FilterItem child : item.subitems) {
                    if (item.hasCheckedSub(child)) {
                        if (!checkedItems.contains(child)) {
                            checkedItems.add(child);
                        }
                    } else {
                        if (checkedItems.contains(child)) {
                            checkedItems.remove(child);
                        }
                    }
                }
            }
        } else {
            // For other types, the group's children are cut down to its selected ones. The group
            // then moves to the front of topFilters, or is dropped if nothing is selected. For
            // example, selecting A and B makes subitems [A, B] and puts the group at index 0.
            if (item.subitems == null) {
                item.subitems = new ArrayList<>();
            }
            item.subitems.clear();
            item.subitems.addAll(item.selectedItems);

            if (topFilters == null) {
                topFilters = new ArrayList<>();
            }
            if (topFilters.contains(item)) {
                topFilters.remove(item);
            }
            if (item.hasChilds()) {
                topFilters.add(0, item);
            }
        }
        return true;
    }

    private boolean hasTopFilters() {
        return topFilters != null && !topFilters.isEmpty();
    }

    private void buildKeyPathValues() {
        // Built from scratch each time, so keyPaths from groups that were since removed do not
        // survive.
        keyPathValues = new HashMap<>();
        if (topFilters == null) {
            topFilters = new ArrayList<>();
        }

        // The category group is appended only when topFilters does not already hold an equal item,
        // so repeated requests do not stack copies.
        FilterItem categoryItem = buildCategoryItem();
        if (categoryItem != null && !topFilters.contains(categoryItem)) {
            topFilters.add(categoryItem);
        }

        if (topFilters == null || topFilters.isEmpty()) {
            return ;
        }

        for (FilterItem topFilter : topFilters) {
            // Multi-select groups reach the request through checkedItems and params instead.
            if (topFilter.type == FilterItem.Type.map_multi) {
                continue;
            }
            // Joins the keys of the selected children, skipping null children and empty keys.
            List2String<FilterItem> keyJoiner = new List2String<FilterItem>(topFilter.selectedItems) {
                @Override
                protected String addText(FilterItem item) {
                    return item.key;
                }

                @Override
                protected boolean canAdd(FilterItem item) {
                    return item != null && !TextUtils.isEmpty(item.key);
                }
            };
            String value = keyJoiner.create(new List2String.Separator(","));
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Groups that share a keyPath are merged. For example, "a,b" from one group and "c"
            // from another give "a,b,c".
            if (keyPathValues.containsKey(topFilter.keyPath)) {
                String oldValue = keyPathValues.get(topFilter.keyPath);
                value = oldValue + "," + value;
            }
            keyPathValues.put(topFilter.keyPath, value);
        }
    }

    private void buildParams() {
        // Also rebuilt every request, which means clearing params elsewhere only matters until the
        // next requestPage.
        params = new HashMap<>();

        // Radios from the search param are discarded once the market key no longer equals
        // categoryId.
        if (market != null && market.key != null) {
            if (!market.key.equals(categoryId)) {
                radios = null;
            }
        }

        // Pending radios are moved into checkedItems only once. Clearing the list stops them from
        // being re-added after the user unchecks them.
        if (radios != null && !radios.isEmpty()) {
            for (FilterItem radio : radios) {
                if (checkedItems.contains(radio)) {
                    continue;
                }

                checkedItems.add(radio);
            }
            radios.clear();
        }

        // When two checked items share a key, the later one overwrites the earlier value.
        for (FilterItem checkedItem : checkedItems) {
            params.put(checkedItem.key, checkedItem.value);
        }
    }

    private boolean isSpecialCategory() {
        // For these two category ids, buildCategoryItem returns null, so no category_id group is
        // sent or used to block selections.
        return "83".equals(categoryId) || "370".equals(categoryId);
    }

    private FilterItem buildCategoryItem() {
        if (currentCategory == null) {
            return null;
        }

        if (isSpecialCategory()) {
            return null;
        }

        // Builds a one-child group whose only child is also its selection, so buildKeyPathValues
        // sends category_id set to the current category's key.
        FilterItem categoryItem = new FilterItem("category_id", "分类");
        categoryItem.keyPath = "category_id";
        categoryItem.subitems = new ArrayList<>();
        categoryItem.selectedItems.add(currentCategory);
        categoryItem.subitems.add(currentCategory);
        return categoryItem;
    }

    public MutableLiveData<LoadState> getLoadStateLive() {
        // Each LiveData getter creates its holder on first use, so observers and the callback
        // share one instance.
        if (loadStateLive == null) {
            loadStateLive = new MutableLiveData<>();
        }
        return loadStateLive;
    }

    public MutableLiveData<List<FilterItem>> getMarketsLive() {
        if (marketsLive == null) {
            marketsLive = new MutableLiveData<>();
        }
        return marketsLive;
    }

    public MutableLiveData<String> getTitleLive() {
        if (titleLive == null) {
            titleLive = new MutableLiveData<>();
        }
        return titleLive;
    }

    public MutableLiveData<ProductPage> getStkProductsLive() {
        if (stkProductsLive == null) {
            stkProductsLive = new MutableLiveData<>();
        }
        return stkProductsLive;
    }

    public MutableLiveData<FilterBundle> getFiltersLive() {
        if (filtersLive == null) {
            filtersLive = new MutableLiveData<>();
        }
        return filtersLive;
    }

    public boolean hasDrawerFilters() {
        List<FilterItem> items = getDrawerFiltersLive().getValue();
        return items != null && !items.isEmpty();
    }

    public boolean hasProducts() {
        // Checks only the normal product list, not the stock-only one.
        ProductPage productPage = getProductsLive().getValue();
        if (productPage == null) return false;
        if (productPage.products == null || productPage.products.isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean isLowest() {
        if (TextUtils.isEmpty(categoryId)) {
            return false;
        }
        return "lowest".equals(categoryId);
    }

    public boolean isStockOnly() {
        return stockOnly;
    }

    public boolean isCategory83() {
        if (TextUtils.isEmpty(categoryId)) {
            return false;
        }
        return "83".equals(categoryId);
    }

    public boolean isPriceFiltered() {
        return priceFiltered;
    }

    public void reload() {
        // Leaves page unchanged, so this asks for page + 1, the page after the last one loaded,
        // and keeps the current filters.
        requestPage(false);
    }

    public boolean isLowestOrCoupon() {
        return "lowest".equals(from) || "taoCoupon".equals(from);
    }

    public boolean shouldShowPopup() {
        if (prefs == null) {
            return false;
        }
        // Returns true until disablePopup has stored false.
        return prefs.getBoolean("pop", true);
    }

    public void clearSelection() {
        // Top filters and key paths are dropped outright, while checkedItems only loses the
        // children that belong to a drawer group.
        topFilters = new ArrayList<>();
        keyPathValues = new HashMap<>();

        List<FilterItem> drawerItems = getDrawerFiltersLive().getValue();
        if (drawerItems != null && !drawerItems.isEmpty()) {
            if (checkedItems != null && !checkedItems.isEmpty()) {
                List<FilterItem> removeItems = new ArrayList<>();
                for (FilterItem filterItem : drawerItems) {
                    for (FilterItem item : checkedItems) {
                        // Collects every checked item that is a checked child of any drawer group,
                        // so checked items not shown in the drawer stay selected.
                        if (filterItem.hasCheckedSub(item)) {
                            removeItems.add(item);
                        }
                    }
                }
                if (!removeItems.isEmpty()) {
                    checkedItems.removeAll(removeItems);
                    for (FilterItem checkedItem : checkedItems) {
                        params.put(checkedItem.key, checkedItem.value);
                    }
                }
            }
        }
        // Starts again from the first page, and buildParams rebuilds params from what is left in
        // checkedItems.
        refresh(false);
    }

    public void disablePopup() {
        if (prefs == null) {
            return ;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pop", false);
        // commit writes synchronously, so shouldShowPopup sees false immediately afterward.
        editor.commit();
    }

    public MutableLiveData<List<FilterItem>> getDrawerFiltersLive() {
        if (drawerFiltersLive == null) {
            drawerFiltersLive = new MutableLiveData<>();
        }
        return drawerFiltersLive;
    }

    private void selectFirstChild(FilterItem radios) {
        if (radios == null) {
            return ;
        }
        if (!radios.hasChilds()) {
            return ;
        }
        // With no sort chosen, the first child becomes sortItem, so the next request also sends
        // its value. For example, children [default, price] select default.
        if (sortItem == null && radios.hasChilds()) {
            sortItem = radios.subitems.get(0);
        }
        // Marks the child equal to sortItem as the single selected child of the group.
        if (radios.hasChild(sortItem)) {
            int index = radios.subitems.indexOf(sortItem);
            if (index >= 0) {
                radios.singleToggleChild(radios.subitems.get(index), true);
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private void reorderChildren(FilterItem radios) {
        if (radios == null) {
            return ;
        }
        if (!radios.hasChilds()) {
            return ;
        }

        // Children equal to a checked item are added to the group's selection, using the group's
        // own instance rather than the checked one.
        if (checkedItems != null && !checkedItems.isEmpty()) {
            for (FilterItem item : checkedItems) {
                if (radios.subitems.contains(item)) {
                    radios.selectedItems.add(radios.subitems.get(radios.subitems.indexOf(item)));
                }
            }
        }
        // Reverses the child order in place, for example [A, B, C] becomes [C, B, A].
        Collections.reverse(radios.subitems);
    }

    public MutableLiveData<ProductPage> getProductsLive() {
        if (productsLive == null) {
            productsLive = new MutableLiveData<>();
        }
        return productsLive;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private void requestPage(boolean reselect) {
        if (provider == null) {
            provider = new SearchProvider();
        }

        // Stays empty unless the sort item has a value. It is handed to the callback with the
        // request.
        String sortValue = "";

        buildKeyPathValues();
        buildParams();

        // Sources are merged in a fixed order: params, sort, selectedFilter, keyPathValues, then
        // the is_clip and stk flags. A later source overwrites an earlier one with the same key.
        Map<String, String> reqParams = new HashMap<>();

        if (params != null && !params.isEmpty()) {
            reqParams.putAll(params);
        }

        if (sortItem != null && !TextUtils.isEmpty(sortItem.value)) {
            reqParams.put("sort", sortItem.value);
            sortValue = sortItem.value;
        }

        if (selectedFilter != null) {
            // The selected filter sends its name, not its value, under its key.
            reqParams.put(selectedFilter.key, selectedFilter.name);
        }

        if (keyPathValues != null && !keyPathValues.isEmpty()) {
            reqParams.putAll(keyPathValues);
        }

        if (clip) {
            reqParams.put("is_clip", "1");
        }

        if (stockOnly) {
            // Stock-only mode adds stk=0.
            reqParams.put("stk", String.valueOf(0));
        }

        // The market argument comes from the current category's value, or its name when the value
        // is null, not from the market field.
        String market = currentCategory == null ? null : (currentCategory.value == null ? currentCategory.name : currentCategory.value);
        // Computed from the final map, so a price key from any source counts. The callback stores
        // it only on success.
        boolean priceFiltered = reqParams.containsKey("price");
        // reselect is passed as the callback's isMarket flag. The label is "search", or "search_"
        // followed by the category id.
        ResultCallback callback = new ResultCallback(this, reselect, TextUtils.isEmpty(categoryId) ? "search" : ("search_" + categoryId), priceFiltered, sortValue);
        // Pre-incrementing makes every callback of an earlier request stale before this one can
        // answer.
        callback.requestId = ++requestSeq;
        // Pages are one-based in the request: after refresh, page 0 is sent as "1".
        provider.searchProducts(keyword, market , categoryId, String.valueOf(page + 1), String.valueOf(
                pageSize), reqParams, callback);

    }

    public FilterItem getMarket() {
        return market;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void parseSearchParam(String searchParam) {
        // Reset first, so an empty or unparsable param also turns clipping off.
        clip = false;
        if (TextUtils.isEmpty(searchParam)) {
            return ;
        }

        try {
            Gson gson = new Gson();
            // A parse failure is logged. Fields assigned before the failing step keep their new
            // values.
            SearchParam param = gson.fromJson(searchParam, new TypeToken<SearchParam>(){}.getType());
            if (param == null) {
                return ;
            }

            radios = param.toRadios();
            market = param.toCurrentMarket();
            currentCategory = param.toCurrentCategory();
            clip = param.isClip();
            from = param.getFrom();
            // Reads the current categoryId, so setCategoryId must run before this to affect the
            // sort. initialSort and sortItem start as the same item.
            initialSort = sortItem = param.toCurrentSort(categoryId);
        } catch (Exception e) {
            GWDLoger.e(e);
        }
    }

    public void setStockOnly(boolean stockOnly) {
        this.stockOnly = stockOnly;
    }

    public boolean applyFilter(FilterItem item) {
        // The result of applyItemSelection is not checked. A rejected selection still refreshes,
        // and this method always returns true.
        applyItemSelection(item);
        refresh(false);
        return true;
    }

    private void restoreSelectedSubitems(List<FilterItem> sbuttons) {
        if (sbuttons == null) {
            return ;
        }
        if (sbuttons.isEmpty()) {
            return ;
        }
        if (selectedFilter == null) {
            return ;
        }

        if (sbuttons == null) {
            return;
        }

        // A child counts as selected only when it both equals selectedFilter and has the same
        // name.
        for (FilterItem item : sbuttons) {
            for (FilterItem subitem : item.subitems) {
                if (subitem.equals(selectedFilter) && subitem.name.equals(selectedFilter.name)) {
                    item.selectedItems.add(subitem);
                }
            }
        }
    }

    public void refresh(boolean reselect) {
        // Resetting page makes the next request ask for page 1. The callback then sets it to 1 on
        // success.
        page = 0;
        requestPage(reselect);
    }

    public FilterItem getCurrentCategory() {
        return currentCategory;
    }

    public void setSelectedFilter(FilterItem item) {
        selectedFilter = item;
        refresh(false);
    }

    private void mergeTopFilters(List<FilterItem> drawerItems) {
        if (drawerItems == null) {
            drawerItems = new ArrayList<>();
        }
        // With no drawer groups and no top filters, there is nothing to merge.
        if (drawerItems.isEmpty() && !hasTopFilters()) {
            return;
        }

        if (hasTopFilters()) {
            // Each top filter replaces its equal drawer group at the front. Because each insert
            // goes to index 0, top filters [X, Y] end up ordered Y, X. A replaced range group
            // turns the top filter into map_single.
            for (FilterItem item : topFilters) {
                if (drawerItems.contains(item)) {
                    FilterItem oldItem = drawerItems.get(drawerItems.indexOf(item));
                    if (oldItem.type == FilterItem.Type.range) {
                        item.type = FilterItem.Type.map_single;
                    }
                    drawerItems.remove(item);
                }
                drawerItems.add(0, item);
            }
        }

        List<FilterItem> importantItems = new ArrayList<>();
        if (checkedItems != null && !checkedItems.isEmpty()) {
            for (FilterItem item : checkedItems) {
                // A drawer group with a checked child gets that child selected and moves to the
                // front. Groups are ordered by the checked item that matched them last, and each
                // group appears only once.
                for (FilterItem drawerItem : drawerItems) {
                    if (drawerItem.subitems != null && drawerItem.subitems.contains(item)) {
                        drawerItem.selectedItems.add(drawerItem.subitems.get(drawerItem.subitems.indexOf(item)));
                        if (importantItems.contains(drawerItem)) {
                            importantItems.remove(drawerItem);
                        }
                        importantItems.add(drawerItem);
                    }
                }
            }

            if (!importantItems.isEmpty()) {
                // The list is changed in place, which the callback relies on when it posts the
                // same list.
                drawerItems.removeAll(importantItems);
                drawerItems.addAll(0, importantItems);
            }
        }
    }

    public void setSortItem(FilterItem sortItem) {
        this.sortItem = sortItem;
        // Cleared here, but buildParams rebuilds it from checkedItems before the request is sent.
        params = new HashMap<>();
        refresh(false);
    }

    public static class ProductPage {
        /**
         * Holds the page count after the callback increments it, so the first page is 1.
         */
        public int page;
        public List<QWProduct> products;
        public List<Enty> entries;

        public ProductPage(int page, List<QWProduct> products, List<Enty> entries, String defaultSort) {
            this.page = page;
            this.products = products;
            this.entries = entries;
        }
    }

    public static class FilterBundle {
        public FilterItem radios;
        public List<FilterItem> sbuttons;
        public FilterItem sort;
        public List<FilterItem> belows;

        /**
         * hasAnyFilter ignores belows, so a bundle with only belows counts as having no filter.
         */
        public boolean hasRadios() {
            return radios != null && radios.hasChilds();
        }

        public boolean hasSButtons() {
            return sbuttons != null && !sbuttons.isEmpty();
        }

        public boolean hasSort() {
            return sort != null && sort.hasChilds();
        }

        public boolean hasAnyFilter() {
            return hasRadios() || hasSort() || hasSButtons();
        }
    }

    public static class LoadState {
        /**
         * The callback sets this to "market", "product" or "stk".
         */
        public String type;
        public Exception error;
        public int page;

        public LoadState(String type, Exception error, int page) {
            this.type = type;
            this.error = error;
            this.page = page;
        }

        public boolean isNetworkError() {
            return CollectionUtils.isNetworkError(error);
        }

        public boolean isMarketError() {
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            return "market".equals(type);
        }

        public boolean isFirstPage() {
            // A page of 0 or 1 both count as the first page.
            return page <= 1;
        }

        public boolean isProductError() {
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            return "product".equals(type);
        }
    }

    private class ResultCallback implements SearchProvider.SearchCallback {
        /**
         * The model is held weakly, so a pending request does not keep it alive. A cleared
         * reference makes the result ignored.
         */
        private WeakReference<SearchViewModel> modelRef;
        private boolean isMarket;
        private String keyword;
        private boolean priceFiltered;
        private String sortValue;
        private int requestId;

        public ResultCallback(SearchViewModel model, boolean isMarket, String keyword, boolean priceFiltered, String sortValue) {
            modelRef = new WeakReference<>(model);
            this.isMarket = isMarket;
            this.keyword = keyword;
            this.priceFiltered = priceFiltered;
            this.sortValue = sortValue;
        }

        @Override
        public void onResult(SearchProvider.Response response, Exception error) {
            if (modelRef == null) {
                return;
            }
            if (modelRef.get() == null) {
                return;
            }
            // Only the latest request may update the state.
            if (modelRef.get().requestSeq != requestId) {
                return;
            }

            // page is raised before the error check so the error state reports the attempted page,
            // then restored. For example, page 0 reports 1 and returns to 0, so reload retries
            // page 1.
            modelRef.get().page ++;
            if (error != null) {
                if (isMarket) {
                    getLoadStateLive().postValue(new LoadState("market", error, modelRef.get().page));
                } else {
                    getLoadStateLive().postValue(new LoadState("product", error, modelRef.get().page));
                }
                modelRef.get().page --;
                return;
            }
            modelRef.get().priceFiltered = priceFiltered;
            List<FilterItem> drawerItems = response.toAllDrawerFilters();
            if (drawerItems == null) {
                drawerItems = new ArrayList<>();
            }
            modelRef.get().mergeTopFilters(drawerItems);
            getDrawerFiltersLive().postValue(drawerItems);

            // The previous bundle is reused, so radios, sbuttons and sort missing from this
            // response keep their last values. belows is always replaced.
            FilterBundle bundle = getFiltersLive().getValue();
            if (bundle == null) {
                bundle = new FilterBundle();
            }

            FilterItem radios = response.toAllRadios();
            modelRef.get().reorderChildren(radios);
            if (radios != null) {
                bundle.radios = radios;
            }
            List<FilterItem> sbuttons = response.toSButtons();
            modelRef.get().restoreSelectedSubitems(sbuttons);
            if (sbuttons != null) {
                bundle.sbuttons = sbuttons;
            }
            FilterItem sort = response.toSort();
            // Runs even when the sort group is not stored, so sortItem can still default to its
            // first child.
            modelRef.get().selectFirstChild(sort);
            // Sort is kept only when the response has no sbuttons.
            if (sort != null && sbuttons == null) {
                bundle.sort = sort;
            }

            bundle.belows = response.toBelows();

            getFiltersLive().postValue(bundle);

            // stockOnly and channel are read when the response arrives, not when the request was
            // made.
            List<Enty> entries = response.toEnties(keyword, stockOnly, channel);
            List<QWProduct> products = response.toProducts(keyword, stockOnly, channel);

            // Non-empty results go to the normal or stock-only list, depending on stockOnly. An
            // empty result posts a "product" or "stk" error state instead.
            if (products != null && !products.isEmpty()) {
                if (! stockOnly) {
                    getProductsLive().postValue(new ProductPage(modelRef.get().page, products, entries, sortValue));
                } else {

                    getStkProductsLive().postValue(new ProductPage(modelRef.get().page, products, entries, sortValue));
                }
            } else {
                response.getAuthLink();
                if (! stockOnly) {
                    getLoadStateLive().postValue(new LoadState("product", new ApiException(10010, ""), modelRef.get().page));
                } else {
                    getLoadStateLive().postValue(new LoadState("stk", new ApiException(10010, ""), modelRef.get().page));
                }
            }

            // Markets are published only for requests made with reselect true. An empty market
            // list posts a "market" error state.
            if (isMarket) {
                List<FilterItem> markets = response.toMarkets();
                if (markets != null && !markets.isEmpty()) {
                    getMarketsLive().postValue(response.toMarkets());
                } else {
                    getLoadStateLive().postValue(new LoadState("market", new ApiException(10010, ""), modelRef.get().page));
                }
            }
        }
    }
}
