/*
 * Drives a product search screen: setters store the keyword, market source, sort, stock and clip
 * flags and a current filter, and reload, restartSearch and loadNextPage all end in
 * requestProducts, which turns the selected filters into request parameters and calls the search
 * provider. Results come back through SearchResultHandler, which moves the page counter, publishes
 * products or an error state, and refreshes markets, sort and radio options and category groups
 * through LiveData. The selected filter list is state shared by both directions: it is sorted into
 * attribute, brand, category and other lists before each request, and merged into the returned
 * category groups afterwards.
 */
package com.gallavan.app.search.model;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallavan.app.R;
import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.search.provider.GWDQWSearchProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.util.List2String;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page and pageSize fields used below are inherited from GWDListAndroidViewModel; page is
 * 0-based here and is advanced by the result handler, not by the request.
 */
public class QWSearchViewModelNew extends GWDListAndroidViewModel {

    private GWDQWSearchProvider provider;
    private SharedPreferences prefs;
    /**
     * The stored flag means "pop-up still to show": it reads true until markPopShown writes false.
     */
    private final String popKey = "pop";

    private String keyword;
    private String source;
    private boolean stockOnly;
    private String sort;
    private boolean clip;

    private MutableLiveData<ResultState> results;
    private MutableLiveData<List<FilterItem>> markets;
    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<FilterState> filters;
    private MutableLiveData<ProductList> products;

    /**
     * These four lists are replaced by resetItemLists before every request, so they only describe
     * the request being built.
     */
    private List<FilterItem> attrItems = new ArrayList<>();
    private List<FilterItem> brandItems = new ArrayList<>();
    private List<FilterItem> categoryItems = new ArrayList<>();
    private List<FilterItem> otherItems = new ArrayList<>();
    private List<FilterItem> sortItems;
    private List<FilterItem> radioItems;
    /**
     * Created lazily and kept free of duplicates by selectFilter; it is also read by the result
     * handler to mark radios and category groups as selected.
     */
    private List<FilterItem> selectedFilters;
    /**
     * Replaced by every successful response, including with whatever toBelowes returns.
     */
    private List<FilterItem> belowItems;

    /**
     * On every request this filter is added to the selected filters and to the category ids, and
     * its value or name is sent as the user input.
     */
    private FilterItem currentFilter;
    /**
     * Last product of the most recent non-empty page; its sp value is sent as the paging cursor.
     */
    private Product lastProduct;

    private boolean loadingRecommend;
    private boolean loaded;
    private boolean loadEnd;

    public QWSearchViewModelNew(Application application) {
        super(application);
        // The pop-up flag lives in the private preferences file named here.
        prefs = application.getSharedPreferences("gwd_search_sp", Context.MODE_PRIVATE);
    }

    /**
     * Each LiveData is created on first access, so the screen and the result handler always post
     * to and observe one shared instance.
     */
    public MutableLiveData<ResultState> getResults() {
        if (results == null) {
            results = new MutableLiveData<>();
        }
        return results;
    }

    public MutableLiveData<List<FilterItem>> getMarkets() {
        if (markets == null) {
            markets = new MutableLiveData<>();
        }
        return markets;
    }

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public MutableLiveData<FilterState> getFilters() {
        if (filters == null) {
            filters = new MutableLiveData<>();
        }
        return filters;
    }

    public MutableLiveData<ProductList> getProducts() {
        if (products == null) {
            products = new MutableLiveData<>();
        }
        return products;
    }

    public void markPopShown() {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(popKey, false);
        // commit writes to disk before returning, so a later shouldShowPop already sees false.
        editor.commit();
    }


    public boolean shouldShowPop() {
        if (prefs == null) return false;
        return prefs.getBoolean(popKey, true);
    }

    public boolean hasCategories() {
        List<FilterItem> category = getCategories().getValue();
        if (category == null) {
            return false;
        }

        return !category.isEmpty();
    }

    /**
     * Adding an item already present or removing one that is absent leaves the list as it was, but
     * a new search from page 0 is still started.
     */
    public void selectFilter(FilterItem item, boolean isSelected) {
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }

        if (isSelected) {
            if (!selectedFilters.contains(item)) {
                selectedFilters.add(item);
            }
        } else {
            if (selectedFilters.contains(item)) {
                selectedFilters.remove(item);
            }
        }
        restartSearch();
    }

    private void resetItemLists() {
        attrItems = new ArrayList<>();
        brandItems = new ArrayList<>();
        categoryItems = new ArrayList<>();
        otherItems = new ArrayList<>();
    }

    public void clearSelectedFilters() {
        selectedFilters = new ArrayList<>();
        restartSearch();
    }

    /**
     * Keeps page but drops the sp cursor; the true flag makes the handler republish markets
     * and report errors as Market.
     */
    public void reload() {
        lastProduct = null;
        requestProducts(true);
    }

    /**
     * Starts again from page one: page goes to 0 and the sp cursor is dropped.
     */
    public void restartSearch() {
        page = 0;
        lastProduct = null;
        requestProducts(false);
    }

    /**
     * Keeps both page and lastProduct, so the request continues after the last product shown.
     */
    public void loadNextPage() {
        requestProducts(false);
    }

    /**
     * Each selected filter is classified by the category group whose children include it: a group
     * with key path "attr" puts it in the attribute list, key "brand" in the brand list, key
     * "category" in the category list, anything else in the other list. A filter held by no group
     * and matching no radio goes into no list and so into no parameter.
     */
    private void buildSelectedItems() {
        resetItemLists();
        if (selectedFilters == null) return;
        List<FilterItem> catItems = getCategories().getValue();
        if (catItems == null) {
            catItems = new ArrayList<>();
        }

        //拼接属性
        for (FilterItem filter : selectedFilters) {
            for (FilterItem item : catItems) {
                if (!item.hasChild(filter)) continue;
                if (item.keyPath != null && item.keyPath.equals("attr") && !attrItems.contains(filter)) {
                    attrItems.add(filter);
                } else if (item.key.equals("brand") && !brandItems.contains(filter)) {
                    brandItems.add(filter);
                } else if (item.key.equals("category") && !categoryItems.contains(filter)) {
                    categoryItems.add(filter);
                } else if (!otherItems.contains(filter)) {
                    otherItems.add(filter);
                }
            }
            // Radio options from the last response are not category groups, so a selected radio is
            // matched here and passed on through the other list as its own key and value.
            if (radioItems != null) {
                for (FilterItem radio : radioItems) {
                    if (radio.equals(filter)) {
                        otherItems.add(radio);
                    }
                }
            }
        }
    }

    private void requestProducts(boolean loadMore) {
        // Set before the request is sent, so isLoaded turns true even if the search then fails.
        loaded = true;
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }

        // Adding the current filter here makes it take part in classification and later show as
        // selected in the merged groups.
        if (currentFilter != null && !selectedFilters.contains(currentFilter)) {
            selectedFilters.add(currentFilter);
        }

        buildSelectedItems();

        //设置参数
        String brandId = joinKeys(brandItems);
        String attrId = joinKeys(attrItems);
        // The current filter is sent as a category id even when no group classified it as a
        // category.
        if (currentFilter != null) {
            if (categoryItems == null) {
                categoryItems = new ArrayList<>();
            }
            if (!categoryItems.contains(currentFilter)) {
                categoryItems.add(currentFilter);
            }
        }

        String catId = joinKeys(categoryItems);
        //init map
        Map<String, String> params = new HashMap<>();
        if (attrId != null) params.put("attrs", attrId);
        if (brandId != null) params.put("brand_id", brandId);
        if (catId != null) params.put("category_id", catId);
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (stockOnly) {
            // "stk" is only sent, with value 0, when stock-only is on; is_clip below is always
            // sent, as 1 or 0.
            params.put("stk", String.valueOf(0));
        }
        params.put("is_clip", String.valueOf(clip ? 1 : 0));

        if (!otherItems.isEmpty()) {
            // Each other filter becomes its own parameter; since params is a HashMap, a later
            // filter with the same key overwrites an earlier one.
            for (FilterItem filterItem : otherItems) {
                if (filterItem.key != null && filterItem.value != null)
                    params.put(filterItem.key, filterItem.value);
            }
        }
        // Without a last product, as after restartSearch or reload, no cursor is sent and the
        // server pages by number alone.
        if (lastProduct != null && lastProduct.getSp() != null) {
            params.put("sp", lastProduct.getSp());
        }

        //查找商品
        if (provider == null) {
            provider = new GWDQWSearchProvider();
        }

        // User input is the current filter's value, else its name, else null; the handler's "from"
        // tag is "search", or "search_" plus the source when one is set, and it is passed to
        // toProducts.
        String userInput = (currentFilter == null) ? null : (currentFilter.value == null) ? currentFilter.name : currentFilter.value;
        // The provider's page number is 1-based: page 0 asks for page "1".
        // Recommendations are the search over every market, so the market is left out.
        provider.searchProducts(keyword, userInput, loadingRecommend ? null : source,
                String.valueOf(page + 1),
                String.valueOf(pageSize),
                params,
                new SearchResultHandler(this, loadMore, TextUtils.isEmpty(source) ? "search" : "search_" + source));
    }

    /**
     * Joins every item's key with commas; canAdd always returns true, so no item is skipped.
     */
    private String joinKeys(List<FilterItem> list) {
        if (list == null) return null;

        if (list.isEmpty()) return null;

        return new List2String<FilterItem>(list) {
            @Override
            protected String addText(FilterItem o) {
                return keyOf(o);
            }

            @Override
            protected boolean canAdd(FilterItem o) {
                return isIncluded(o);
            }

            protected String keyOf(FilterItem item) {
                return item.key;
            }

            protected boolean isIncluded(FilterItem item) {
                return true;
            }
        }.create(new List2String.Separator(","));
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Holds the view model only weakly; loadMore decides both the source reported with an error
     * and whether markets are republished.
     */
    private class SearchResultHandler implements GWDQWSearchProvider.SearchCallback {

        private boolean loadMore;
        private String from;
        private WeakReference<QWSearchViewModelNew> viewModelRef;

        public SearchResultHandler(QWSearchViewModelNew viewModel, boolean loadMore, String from) {
            this.loadMore = loadMore;
            this.from = from;
            viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(GWDQWSearchProvider.Response response, ApiException error) {
            //取出数据
            viewModelRef.get().page++;

            if (error != null) {
                QWSearchViewModelNew.ResultState.Source source = QWSearchViewModelNew.ResultState.Source.Product;
                if (loadMore) {
                    source = QWSearchViewModelNew.ResultState.Source.Market;
                }
                // On error the state carries the advanced page, then the page is stepped back so a
                // retry asks for the same page; with page 0 the error reports page 1 and page
                // returns to 0.
                getResults().setValue(new QWSearchViewModelNew.ResultState(error, viewModelRef.get().page, source));
                --viewModelRef.get().page;
                return;
            }

            List<Product> products = response.toProducts(from, stockOnly);
            // With pageSize 20, a page of 12 products or none at all marks the end.
            loadEnd = products == null || products.size() < pageSize;
            if (products != null && !products.isEmpty()) {
                lastProduct = products.get(products.size() - 1);
                QWSearchViewModelNew.ProductList productList = new QWSearchViewModelNew.ProductList(products, viewModelRef.get().page);
                viewModelRef.get().getProducts().setValue(productList);
            }else {
                // An empty page is reported as an EMPTY error on results, and the products
                // LiveData keeps its previous value.
                viewModelRef.get().getResults().setValue(new ResultState(new ApiException(ApiException.State.EMPTY, ""), viewModelRef.get().page, ResultState.Source.Product));
            }

            viewModelRef.get().belowItems = response.toBelowes();

            // Markets are only republished on the reload path, where loadMore is true.
            if (loadMore) {
                List<FilterItem> markets = response.toMarkets();
                viewModelRef.get().getMarkets().setValue(markets);
            }

            List<FilterItem> sorts = response.toSorts();
            if (sorts == null) {
                sorts = new ArrayList<>();
            }
            List<FilterItem> radios = response.toRadios();
            if (radios == null) {
                radios = new ArrayList<>();
            }
            // The radios come fresh from the response, so their checked flags are set again from
            // the current selection each time.
            if (selectedFilters != null) {
                for (FilterItem item : radios) {
                    if (viewModelRef.get().selectedFilters.contains(item)) {
                        item.isChecked = true;
                    }
                }
            }

            // An empty sort or radio list in a response keeps the options from an earlier
            // response.
            if (sorts != null && !sorts.isEmpty()) {
                viewModelRef.get().sortItems = sorts;
            }

            if (radios != null && !radios.isEmpty()) {
                viewModelRef.get().radioItems = radios;
            }
            List<FilterItem> categories = response.toAllCategories();
            if (categories == null) {
                categories = new ArrayList<>();
            }
            // mergeSelected changes the list in place, so the published categories already include
            // selected groups and their ordering.
            mergeSelected(categories);

            viewModelRef.get().getCategories().setValue(categories);
            // Built from the fields, which may still hold options from earlier responses.
            viewModelRef.get().getFilters().setValue(new FilterState(sortItems, radioItems));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Asks each published group whether it has a selection; null or empty categories give false.
     */
    public boolean hasSelectedCategories() {
        List<FilterItem> categories = getCategories().getValue();
        if (categories == null) {
            return false;
        }
        if (categories.isEmpty()) {
            return false;
        }
        for (FilterItem categoryItem : categories) {
            if (categoryItem.hasSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any sort option, radio option or category group is available, whether or not one is
     * selected.
     */
    public boolean hasFilters() {
        List<FilterItem> categories = getCategories().getValue();
        return (sortItems != null && !sortItems.isEmpty())
                || (radioItems != null && !radioItems.isEmpty())
                || (categories != null && !categories.isEmpty());
    }

    /**
     * Source tells the screen where an error belongs: Market for failures on the reload path,
     * Product otherwise and for empty pages.
     */
    public static class ResultState extends GWDListAndroidViewModel.LoadState {
        public Source source;

        public ResultState(ApiException error, int page, Source source) {
            super(error, page);
            this.source = source;
        }

        public enum Source {
            Market,
            Product
        }
    }

    public static class ProductList extends GWDListAndroidViewModel.PageData<List<Product>> {
        public ProductList(List<Product> values, int page) {
            super(values, page);
        }
    }

    /**
     * Snapshot of the sort and radio options published together after each successful response.
     */
    public static class FilterState {
        public List<FilterItem> sorts;
        public List<FilterItem> radios;

        public FilterState(List<FilterItem> sorts, List<FilterItem> radios) {
            this.sorts = sorts;
            this.radios = radios;
        }
    }

    public List<FilterItem> getSortItems() {
        return sortItems;
    }

    public List<FilterItem> getRadioItems() {
        return radioItems;
    }

    public boolean isStockOnly() {
        return stockOnly;
    }

    public void setStockOnly(boolean stockOnly) {
        this.stockOnly = stockOnly;
    }

    /**
     * Unlike setStockOnly and setClip, changing the sort starts a new search at once.
     */
    public void setSort(String sort) {
        this.sort = sort;
        restartSearch();
    }

    public List<FilterItem> getBelowItems() {
        return belowItems;
    }

    public boolean hasBelowItems() {
        return belowItems != null && !belowItems.isEmpty();
    }

    public boolean hasProducts() {
        ProductList products = getProducts().getValue();
        if (products == null) {
            return false;
        }
        List<Product> list = products.data;
        return list != null && !list.isEmpty();
    }

    public void setCurrentFilter(FilterItem filter) {
        currentFilter = filter;
    }

    /**
     * Groups rebuilt from the selected filters are first added where the response lacks an equal
     * group; then every group holding a selected filter records it in selectedItems. Groups with a
     * selection move to the front in their existing order: with categories [A, B, C] and
     * selections in B and C, the result is [B, C, A].
     */
    private void mergeSelected(List<FilterItem> categories) {
        List<FilterItem> selected = buildSelectedGroups();
        if (categories == null) {
            categories = selected;
        }else if (selected != null && !selected.isEmpty()) {
            for (FilterItem item : selected) {
                if (!categories.contains(item))
                    categories.add(item);
            }
        }
        if (selectedFilters == null) return;
        List<FilterItem> needTop = new ArrayList<>();
        if (categories != null) {
            for (FilterItem group : categories) {
                boolean isGroupSelected = false;
                for (FilterItem item : selectedFilters) {
                    if (group.hasChild(item)) {
                        if (group.key.equals("price")) {
                            // A price group is cleared before each match, so it keeps only the
                            // last selected price filter.
                            group.selectedItems.clear();
                        }
                        isGroupSelected = true;
                        group.selectedItems.add(item);
                    }
                }
                if (isGroupSelected) {
                    needTop.add(group);
                }
            }
        }

        //置顶选择过的分类
        if (!needTop.isEmpty()) {
            categories.removeAll(needTop);
            categories.addAll(0, needTop);
        }
    }

    /**
     * Only filters whose key path is "attr", "category" or "brand" are grouped, each under a new
     * group made from its key path and filter name.
     */
    private List<FilterItem> buildSelectedGroups() {
        if (selectedFilters == null) return null;
        List<FilterItem> list = new ArrayList<>();
        for (FilterItem item : selectedFilters) {
            if ("attr".equals(item.keyPath) || "category".equals(item.keyPath) || "brand".equals(item.keyPath)) {
                addToGroup(list, new FilterItem(item.keyPath, item.filterName), item);
            }
        }
        return list;
    }

    /**
     * Two brand filters sharing a filter name end up as two subitems of one group; a new group is
     * only appended to the list when no match is found.
     */
    private void addToGroup(List<FilterItem> groups, FilterItem group, FilterItem item) {
        List<FilterItem> subs;
        // A group is the same only with the same key path and filter name; equals compares keys.
        int index = -1;
        for (int i = 0; i < groups.size() && index < 0; i++) {
            if (groups.get(i).equals(group) && TextUtils.equals(groups.get(i).name, group.name)) index = i;
        }
        if (index < 0) {
            subs = new ArrayList<>();
            subs.add(item);
        } else {
            group = groups.get(index);
            subs = group.subitems;
            if (subs == null) {
                subs = new ArrayList<>();
            }
            subs.add(item);
        }
        group.subitems = subs;
        if (index < 0) {
            groups.add(group);
        }
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    /**
     * In recommend mode the search runs over every market, for a market page that found nothing.
     */
    public boolean isLoadingRecommend() {
        return loadingRecommend;
    }

    public void setLoadingRecommend(boolean loadingRecommend) {
        this.loadingRecommend = loadingRecommend;
    }

    /**
     * True once a search has been asked for, by this page or by the screen sharing the model.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * True when the last page came back shorter than a full page.
     */
    public boolean isLoadEnd() {
        return loadEnd;
    }

    /**
     * The end-of-results text comes from the app's string resources.
     */
    public String getEndTip() {
        return getApplication().getString(R.string.search_end_tip);
    }
}
