/*
 * Pages one favourites list, requested with the "down" list argument, into first-page and
 * more-pages LiveData. refresh resets the counter and calls load, which keeps the newest callback
 * in latestLoad. That callback advances pageIndex on success, selects a filter child when asked,
 * and turns empty pages into DataException. There is no second list: an error is only reported,
 * and the next load repeats the page. setKeyword and setFilter store query values for the next
 * load, and updateCollections deletes entries by id.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.List2String;

import java.lang.ref.WeakReference;
import java.util.List;

public class DownFollowListViewModel extends AndroidViewModel {


    private CollectionProvider collectionProvider;

    private MutableLiveData<List<CollectionProduct>> firstPageItems;
    private MutableLiveData<Exception> firstPageError;

    private MutableLiveData<List<CollectionProduct>> moreItems;
    private MutableLiveData<Exception> moreError;

    private FilterItem filterItem;

    private String filterKey;

    private MutableLiveData<FilterItem> selectedFilter;

    private MutableLiveData<List<CollectionProduct>> updatedItems;
    private MutableLiveData<Exception> updateError;

    public MutableLiveData<Exception> getUpdateError() {
        if (updateError == null) {
            updateError = new MutableLiveData<>();
        }
        return updateError;
    }

    public MutableLiveData<List<CollectionProduct>> getUpdatedItems() {
        if (updatedItems == null) {
            updatedItems = new MutableLiveData<>();
        }
        return updatedItems;
    }

    public DownFollowListViewModel(@NonNull Application application) {
        super(application);
    }

    private String keyword;

    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * The most recent callback. A result from any earlier callback is dropped, so a response that
     * arrives after a newer refresh or loadMore cannot overwrite the state.
     */
    private DownPageCallback latestLoad;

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

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void loadMore() {
        load(false);
    }

    /**
     * The callback's expand flag is true only when no filter is set, so a refresh with a filter
     * chosen keeps that selection; loadMore always passes false.
     */
    public void refresh() {
        pageIndex = 0;
        load(filterItem == null);
    }

    private void load(boolean expandChildren) {
        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        // The provider's expand argument is true only for the first page. Assigning latestLoad in
        // the same expression makes any request still in flight stale. Example: with pageIndex 1,
        // loadMore asks for page "2" with size "20".
        collectionProvider.loadList(String.valueOf(pageIndex + 1), String.valueOf(pageSize), keyword, pageIndex == 0, "down", filterKey, 1, latestLoad = new DownPageCallback(this, expandChildren));
    }

    private class DownPageCallback implements CollectionProvider.ListListener {
        @Override public void onResultWithFilters(List<CollectionProduct> items, int total, List<FilterItem> subitems, Exception error) {}

        private WeakReference<DownFollowListViewModel> viewModelRef;
        private boolean expandChildren;

        public DownPageCallback(DownFollowListViewModel viewModel, boolean expandChildren) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.expandChildren = expandChildren;
        }

        @Override
        public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem filterItem, Exception error) {
            if (viewModelRef.get() == null || viewModelRef.get().latestLoad != this) {
                return;
            }
            // Advanced only on results without error, so a load after an error requests the
            // same page again.
            if (null != error) {
                if (viewModelRef.get().pageIndex == 0) {
                    getFirstPageError().setValue(error);
                } else {
                    getMoreError().setValue(error);
                }
                return;
            }
            // Example: a successful first page moves pageIndex from 0 to 1, so the checks below
            // treat it as page 1 and post to firstPageItems.
            viewModelRef.get().pageIndex += 1;

            if (expandChildren && null != filterItem && filterItem.hasChilds()) {
                filterItem.singleToggleChild(filterItem.subitems.get(0), true);
                getSelectedFilter().setValue(filterItem);
            }

            // Empty pages are reported as DataException on either the first-page or the
            // more-pages error, whichever matches the page just returned.
            if (null == items || items.isEmpty()) {
                if (viewModelRef.get().pageIndex == 1) {
                    getFirstPageError().setValue(new DataException());
                } else {
                    getMoreError().setValue(new DataException());
                }
            } else {
                // Each branch clears only its own error value before posting the items.
                if (viewModelRef.get().pageIndex == 1) {
                    getFirstPageError().setValue(null);
                    getFirstPageItems().setValue(items);
                } else {
                    getMoreError().setValue(null);
                    getMoreItems().setValue(items);
                }
            }
        }
    }

    public void updateCollections(List<CollectionProduct> items, boolean invalid) {
        if (null == items) return;
        if (items.isEmpty()) return;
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
        // Ids are joined with commas, skipping empty ones; when invalid is true, the literal
        // "reduce" is sent instead. On error, updatedItems becomes null before the error is
        // posted.
        String invode = invalid ? "reduce" : ids;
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
     * Stores the filter and its key for the next load, without reloading and without touching
     * selectedFilter, so the caller must refresh.
     */
    public void setFilter(FilterItem filterItem) {
        this.filterItem = filterItem;
        filterKey = null == filterItem ? null : filterItem.key;
    }

    /**
     * Empty keywords become null, so no keyword is sent.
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
