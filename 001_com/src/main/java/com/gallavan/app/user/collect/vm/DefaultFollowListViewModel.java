/*
 * Pages the default favourites list and switches to a second list when the first one fails with a
 * non-network error or runs out of items. The second list is requested with a different type
 * argument and is kept in its own LiveData. refresh resets both page counters and the switch. load
 * then sends each request to loadPage, or to loadFallback once fallbackActive is set. The
 * callbacks advance the counters and post items, errors, the total and the auto-selected filter.
 * setKeyword and setFilter only store query values for the next load, and updateCollections
 * deletes entries by id.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.List2String;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DefaultFollowListViewModel extends AndroidViewModel {

    private MutableLiveData<List<CollectionProduct>> firstPageItems;
    private MutableLiveData<Exception> firstPageError;

    private MutableLiveData<List<CollectionProduct>> moreItems;
    private MutableLiveData<Exception> moreError;


    private MutableLiveData<List<CollectionProduct>> fallbackItems;
    private MutableLiveData<Exception> fallbackError;

    private MutableLiveData<List<CollectionProduct>> fallbackMoreItems;
    private MutableLiveData<Exception> fallbackMoreError;


    /**
     * Set by loadFallback and cleared only by refresh. Once the main list has ended or failed,
     * every later loadMore goes to the second list until the next refresh.
     */
    private boolean fallbackActive;

    private CollectionProvider collectionProvider;

    private FilterItem filterItem;
    private MutableLiveData<FilterItem> selectedFilter;

    /**
     * Key of the chosen filter, or null when none is chosen; it is sent with both list requests.
     */
    private String filterKey;

    private MutableLiveData<List<CollectionProduct>> updatedItems;
    private MutableLiveData<Exception> updateError;

    private MutableLiveData<Integer> totalCount;

    private String keyword;

    /**
     * Set only from the first page of the main list; fallback pages never update it.
     */
    public MutableLiveData<Integer> getTotalCount() {
        if (totalCount == null) {
            totalCount = new MutableLiveData<>();
        }
        return totalCount;
    }


    public DefaultFollowListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Number of main-list pages received so far. Each request asks for pageIndex + 1, and the
     * callbacks compare the incremented value with 1 to tell the first page from later ones.
     * fallbackPageIndex does the same for the second list.
     */
    private int pageIndex = 0;
    private int fallbackPageIndex = 0;
    private int pageSize = 20;

    public MutableLiveData<Exception> getMoreError() {
        if (moreError == null) {
            moreError = new MutableLiveData<>();
        }
        return moreError;
    }

    public MutableLiveData<List<CollectionProduct>> getMoreItems() {
        if (moreItems == null) {
            moreItems = new MutableLiveData<>();
        }
        return moreItems;
    }

    public MutableLiveData<Exception> getFallbackMoreError() {
        if (fallbackMoreError == null) {
            fallbackMoreError = new MutableLiveData<>();
        }
        return fallbackMoreError;
    }

    public MutableLiveData<List<CollectionProduct>> getFallbackMoreItems() {
        if (fallbackMoreItems == null) {
            fallbackMoreItems = new MutableLiveData<>();
        }
        return fallbackMoreItems;
    }

    public MutableLiveData<Exception> getFirstPageError() {
        if (firstPageError == null) {
            firstPageError = new MutableLiveData<>();
        }
        return firstPageError;
    }

    public MutableLiveData<List<CollectionProduct>> getFirstPageItems() {
        if (firstPageItems == null) {
            firstPageItems = new MutableLiveData<>();
        }
        return firstPageItems;
    }

    public MutableLiveData<Exception> getFallbackError() {
        if (fallbackError == null) {
            fallbackError = new MutableLiveData<>();
        }
        return fallbackError;
    }

    public MutableLiveData<List<CollectionProduct>> getFallbackItems() {
        if (fallbackItems == null) {
            fallbackItems = new MutableLiveData<>();
        }
        return fallbackItems;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void loadMore() {
        load(false);
    }

    /**
     * Resets both counters and leaves fallback mode, so the next request is page 1 of the main
     * list. Expansion is asked of the provider only when no filter is set.
     */
    public void refresh() {
        pageIndex = 0;
        fallbackPageIndex = 0;
        fallbackActive = false;
        load(filterItem == null);
    }

    public MutableLiveData<List<CollectionProduct>> getUpdatedItems() {
        if (updatedItems == null) {
            updatedItems = new MutableLiveData<>();
        }
        return updatedItems;
    }

    private void load(boolean expandChildren) {
        if (!fallbackActive) {
            loadPage(expandChildren);
        } else {
            loadFallback();
        }
    }

    private void loadPage(boolean expandChildren) {
        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        // The expand flag given to the callback is whether this is the first page, not
        // expandChildren, so a returned filter gets its first child selected on any first page.
        // Example: after refresh pageIndex is 0, so the request asks for page "1" with size "20".
        collectionProvider.loadList(String.valueOf(pageIndex + 1), String.valueOf(pageSize), keyword, expandChildren, "default", filterKey, 1, new DefaultPageCallback(this, pageIndex == 0));
    }

    private void loadFallback() {
        // The flag is set here rather than in the callers, so later loadMore calls stay on the
        // second list even when the switch came from a callback.
        fallbackActive = true;

        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        // Uses its own page counter and leaves the main list's pageIndex untouched. Expand is
        // false for both the provider and the callback.
        collectionProvider.loadList(String.valueOf(fallbackPageIndex + 1), String.valueOf(pageSize), keyword, false, "default", filterKey, 2, new DefaultFallbackCallback(this, false));
    }

    private class DefaultPageCallback implements CollectionProvider.ListListener {

        private WeakReference<DefaultFollowListViewModel> viewModelRef;
        private boolean expandChildren;

        public DefaultPageCallback(DefaultFollowListViewModel viewModel, boolean expand) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.expandChildren = expand;
        }

        @Override
        public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem filterItem, Exception error) {
            if (viewModelRef.get() == null) {
                return;
            }
            // Incremented before the checks so that pageIndex == 1 means the first page; the error
            // path below undoes it, so the same page is asked for again.
            viewModelRef.get().pageIndex += 1;

            if (null != error) {

                // A non-network error switches to the second list at once, reporting the error
                // only if it hit the first page. A network error is only reported, and the mode
                // stays the same, so a retry repeats the main page. Example: page 1 fails with a
                // server error, pageIndex goes from 0 to 1, firstPageError is set, fallback page 1
                // is requested, and pageIndex returns to 0.
                if (!CollectionUtils.isNetworkError(error)) {
                    if (viewModelRef.get().pageIndex == 1) {
                        viewModelRef.get().getFirstPageError().setValue(error);
                    }
                    viewModelRef.get().loadFallback();
                } else {
                    if (viewModelRef.get().pageIndex == 1) {
                        viewModelRef.get().getFirstPageError().setValue(error);
                    } else {
                        viewModelRef.get().getMoreError().setValue(error);
                    }
                }

                viewModelRef.get().pageIndex -= 1;
                return;
            }

            if (viewModelRef.get().pageIndex == 1) {
                getTotalCount().setValue(total);
            }
            // Only the first child is toggled on, and the changed filter is published through
            // selectedFilter.
            if (null != filterItem && filterItem.hasChilds() && expandChildren) {
                filterItem.singleToggleChild(filterItem.subitems.get(0), true);
                getSelectedFilter().setValue(filterItem);
            }

            // An empty page ends the main list. pageIndex stays advanced, and the second list
            // starts from fallbackPageIndex. Example: page 2 returns no items, pageIndex stays 2,
            // and fallback page 1 is requested.
            if (null == items || items.isEmpty()) {
                viewModelRef.get().loadFallback();
            } else {
                // Both error values are cleared before items are posted, so an observer showing an
                // error state sees it reset.
                viewModelRef.get().getFirstPageError().setValue(null);
                viewModelRef.get().getMoreError().setValue(null);

                if (viewModelRef.get().pageIndex == 1) {
                    viewModelRef.get().getFirstPageItems().setValue(items);
                } else {
                    viewModelRef.get().getMoreItems().setValue(items);
                }
            }
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> items, int total, List<FilterItem> subitems, Exception error) {

        }
    }

    /**
     * Handles results of the second list, which arrive through onResultWithFilters; the keyword
     * callback does nothing.
     */
    private class DefaultFallbackCallback implements CollectionProvider.ListListener {
        @Override public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem filterItem, Exception error) {}

        private WeakReference<DefaultFollowListViewModel> viewModelRef;
        private boolean expandChildren;

        public DefaultFallbackCallback(DefaultFollowListViewModel viewModel, boolean expand) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.expandChildren = expand;
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> items, int total, List<FilterItem> subitems, Exception error) {
            if (viewModelRef.get() == null) {
                return;
            }
            // Like the main list, this index is rolled back on error, so the next fallback load
            // asks for the same page again.
            viewModelRef.get().fallbackPageIndex += 1;

            if (error != null) {
                if (viewModelRef.get().fallbackPageIndex == 1) {
                    getFallbackError().setValue(error);
                } else {
                    getFallbackMoreError().setValue(error);
                }
                viewModelRef.get().fallbackPageIndex -= 1;
                return;
            }

            if (null != subitems && !subitems.isEmpty() && expandChildren) {
                FilterItem item = new FilterItem("cid", "分类");
                item.subitems = subitems;
                item.singleToggleChild(subitems.get(0), true);
                getSelectedFilter().setValue(item);
            }

            // An empty fallback page is reported as DataException, because there is nothing
            // further to fall back to.
            if (null == items || items.isEmpty()) {
                if (viewModelRef.get().fallbackPageIndex == 1) {
                    viewModelRef.get().getFallbackError().setValue(new DataException());
                } else {
                    viewModelRef.get().getFallbackMoreError().setValue(new DataException());
                }
            } else {
                // Stale errors are cleared before posting, as in the main callback;
                // fallbackPageIndex == 1 tells the first fallback page from later ones.
                viewModelRef.get().getFallbackError().setValue(null);
                viewModelRef.get().getFallbackMoreError().setValue(null);
                if (viewModelRef.get().fallbackPageIndex == 1) {
                    viewModelRef.get().getFallbackItems().setValue(items);
                } else {
                    viewModelRef.get().getFallbackMoreItems().setValue(items);
                }
            }
        }
    }

    /**
     * Stores the filter without reloading, so the caller must refresh. When the filter is removed,
     * the last selected filter's selected items are emptied and it is posted again so observers
     * clear their selection.
     */
    public void setFilter(FilterItem filterItem) {
        this.filterItem = filterItem;

        FilterItem selected = getSelectedFilter().getValue();
        if (null != selected && null == filterItem) {
            selected.selectedItems = new ArrayList<>();
            getSelectedFilter().setValue(selected);
        }

        filterKey = null == filterItem ? null : filterItem.key;
    }

    public MutableLiveData<Exception> getUpdateError() {
        if (updateError == null) {
            updateError = new MutableLiveData<>();
        }
        return updateError;
    }

    public void updateCollections(List<CollectionProduct> items, boolean invalid) {
        if (null == items) return;
        if (items.isEmpty()) return;
        // Joins the ids of the given items with commas, skipping items whose id is empty; for ids
        // "a", "", "b" the result is "a,b". When invalid is true, the literal "all" is sent
        // instead of the ids.
        List2String<CollectionProduct> listJoiner = new List2String<CollectionProduct>(items) {
            @Override
            protected String addText(CollectionProduct o) {
                return o.getCollectionId();
            }

            @Override
            protected boolean canAdd(CollectionProduct item) {
                return !TextUtils.isEmpty(item.getCollectionId());
            }
        };
        String ids = listJoiner.create(new List2String.Separator(","));
        String invode = invalid ? "all" : ids;
        // On error, updatedItems is set to null before the error is posted. On success, the error
        // is cleared first and the same list that was passed in is posted back.
        collectionProvider.deleteCollection(invode, new CollectionProvider.DeleteListener() {
            @Override
            public void onDeleted(Object result, Exception error) {
                if (error != null) {
                    getUpdatedItems().setValue(null);
                    getUpdateError().setValue(error);
                } else {
                    getUpdateError().setValue(null);
                    getUpdatedItems().setValue(items);
                }
            }
        });
    }

    /**
     * Empty keywords are stored as null, so the request carries no keyword at all.
     */
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = null;
        } else {
            this.keyword = keyword;
        }
    }

    public MutableLiveData<FilterItem> getSelectedFilter() {
        if (selectedFilter == null) {
            selectedFilter = new MutableLiveData<>();
        }
        return selectedFilter;
    }
}
