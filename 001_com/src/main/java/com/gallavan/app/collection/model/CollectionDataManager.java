package com.gallavan.app.collection.model;

import android.text.TextUtils;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The followed goods of one favourites tab (tab key "default" or "down"), page by page, narrowed by
 * a shop filter and a search word, through the user's collection store. Each result is posted on
 * the event bus as a CollectionEvent whose sender is this manager.
 */
public class CollectionDataManager {

    private static final int PAGE_SIZE = 20;

    private final CollectionProvider provider = new CollectionProvider();

    private String tabKey;
    private String filterKey;
    private String keyword;
    private int page;
    private boolean loading;
    private List<CollectionProduct> products = new ArrayList<>();
    private final List<CollectionProduct> loadedProducts = new ArrayList<>();
    private List<FilterItem> categories;

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void search(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Whether a load may start: none is running.
     */
    public boolean shouldLoad() {
        return !loading;
    }

    /**
     * The goods of the page loaded last.
     */
    public List<CollectionProduct> getProducts() {
        return products;
    }

    /**
     * The shop filters of the tab's first page, or null before they came.
     */
    public List<FilterItem> getCategories() {
        return categories;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(page + 1);
    }

    /**
     * Forgets what was loaded (the user signed out).
     */
    public void clear() {
        page = 0;
        products = new ArrayList<>();
        loadedProducts.clear();
        categories = null;
    }

    private void load(final int pg) {
        loading = true;
        // The shop filters come with the unfiltered first page only.
        final boolean withFilters = pg == 1 && filterKey == null && TextUtils.isEmpty(keyword);
        provider.loadList(String.valueOf(pg), String.valueOf(PAGE_SIZE), keyword, withFilters,
                TextUtils.isEmpty(tabKey) ? "default" : tabKey, filterKey, 0, new CollectionProvider.ListListener() {
                    @Override
                    public void onResultWithFilters(List<CollectionProduct> result, int count, List<FilterItem> filters, Exception e) {
                        loading = false;
                        Map<String, Object> params = new HashMap<>();
                        params.put("page", pg);
                        if (e != null) {
                            params.put("error", toApiException(e));
                            post("msg_error_did_changed", params);
                            return;
                        }
                        page = pg;
                        if (pg == 1) {
                            loadedProducts.clear();
                        }
                        products = result;
                        loadedProducts.addAll(result);
                        if (withFilters) {
                            categories = filters;
                            post("msg_categories_did_changed", new HashMap<String, Object>());
                        }
                        post("msg_products_did_changed", params);
                    }

                    @Override
                    public void onResultWithKeyword(List<CollectionProduct> result, int count, FilterItem keyword, Exception e) {
                    }
                });
    }

    /**
     * Deletes every loaded follow of the tab.
     */
    public void deleteAll() {
        List<String> ids = new ArrayList<>();
        for (CollectionProduct product : loadedProducts) {
            if (product.getCollectionId() != null) {
                ids.add(product.getCollectionId());
            }
        }
        delete(TextUtils.join(",", ids), "all");
    }

    /**
     * Deletes the follows whose goods are no longer sold.
     */
    public void deleteInvalid() {
        delete("invalid", "invalid");
    }

    /**
     * Deletes the follows of the comma-joined collection ids.
     */
    public void delete(String collectionIds) {
        delete(collectionIds, "part");
    }

    private void delete(String collectionIds, final String position) {
        provider.deleteCollection(collectionIds, new CollectionProvider.DeleteListener() {
            @Override
            public void onDeleted(Object items, Exception e) {
                Map<String, Object> params = new HashMap<>();
                params.put("position", position);
                if (e != null) {
                    params.put("operat", "delete");
                    params.put("error", toApiException(e));
                    post("msg_error_did_changed", params);
                    return;
                }
                post("msg_deleted_did_changed", params);
            }
        });
    }

    /**
     * The failure as the pages read it: its state tells a lost connection from other failures.
     */
    private static ApiException toApiException(Exception e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException.State state = CollectionUtils.isNetworkError(e) ? ApiException.State.UNCONNECTION : ApiException.State.OTHER;
        return new ApiException(state, e.getMessage());
    }

    private void post(String msg, Map<String, Object> params) {
        EventBus.getDefault().post(new CollectionEvent(this, msg, params));
    }

    /**
     * A change of a manager's goods: msg names it, params holds its page, position or error.
     */
    public static class CollectionEvent {
        public final Object sender;
        public final String msg;
        public final Map<String, Object> params;

        public CollectionEvent(Object sender, String msg, Map<String, Object> params) {
            this.sender = sender;
            this.msg = msg;
            this.params = params;
        }
    }
}
