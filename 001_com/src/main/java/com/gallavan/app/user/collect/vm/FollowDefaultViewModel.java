/*
 * Pages the user's followed collections of type default and deletes collections through
 * CollectionProvider. Pages, errors, filter lists and delete results are published through the
 * LiveData of FollowViewModel. loadFirstPage and loadNextPage each send a request whose inner
 * callback advances the shared page counter, posts the outcome and may chain into loadNextPage.
 * Filters are requested on the first refresh, and on load-more only while that refresh has
 * returned no filter items. When a filter is already selected, the posted filter list is replaced
 * by a single aggregate item that holds just that selection.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.error.NetworkErrors;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.List2String;

import java.util.ArrayList;
import java.util.List;

public class FollowDefaultViewModel extends FollowViewModel {

    /**
     * Set from the first refresh's filter list; while it is false, each load-more request asks for
     * filters again.
     */
    private boolean hasFilterItems;

    public FollowDefaultViewModel(@NonNull Application application) {
        super(application);
    }

    protected String getFollowType() {
        return "default";
    }

    /**
     * Sends the non-empty collection ids joined with commas. On success the whole list passed in
     * is posted back, including items skipped for an empty id; a failure goes to the exception
     * LiveData.
     */
    public void removeCollections(List<CollectionProduct> collections) {
        List2String<CollectionProduct> joiner = new List2String<CollectionProduct>(collections) {
            @Override
            protected String addText(CollectionProduct collectionItem) {
                return collectionItem.getCollectionId();
            }

            @Override
            protected boolean canAdd(CollectionProduct collectionItem) {
                return !TextUtils.isEmpty(collectionItem.getCollectionId());
            }
        };
        String ids = joiner.create(new List2String.Separator(","));
        getCollectionProvider().deleteCollection(ids, new CollectionProvider.DeleteListener() {
            @Override
            public void onDeleted(Object result, Exception e) {
                if (e != null) {
                    getExceptionLiveData().postValue(e);
                } else {
                    getActionResultLiveData().postValue(collections);
                }
            }
        });
    }

    public void removeInvalidCollections(List<CollectionProduct> items) {
        // Passes the literal "invalid" instead of an id list; items is only echoed back to the
        // action result on success.
        getCollectionProvider().deleteCollection("invalid", new CollectionProvider.DeleteListener() {
            @Override
            public void onDeleted(Object result, Exception e) {
                if (e != null) {
                    getExceptionLiveData().postValue(e);
                } else {
                    getActionResultLiveData().postValue(items);
                }
            }
        });

    }

    @Override
    protected void loadFirstPage() {

        // Pages are 1-based: refreshPage is 0 after refresh(), so the first request asks for page
        // 1, and filters are requested only on that request.
        getCollectionProvider().loadList(String.valueOf(this.refreshPage + 1),
                String.valueOf(this.getPageSize()),
                this.getKeyword(),
                refreshPage == 0,
                getFollowType(),
                this.getFilterItem() == null ? null : this.getFilterItem().key,
                1,
                new DefaultRefreshCallback(refreshPage == 0));
    }

    @Override
    protected void loadNextPage() {
        // Once this is set, loadMore() keeps routing here until refresh() clears it.
        loadingMore = true;
        // loadMorePage is counted separately from refreshPage, so the first load-more after a
        // refresh requests page 1 again.
        getCollectionProvider().loadList(String.valueOf(this.loadMorePage + 1),
                String.valueOf(this.getPageSize()),
                this.getKeyword(),
                !hasFilterItems,
                getFollowType(),
                this.getFilterItem() == null ? null : this.getFilterItem().key,
                2,
                new DefaultLoadMoreCallback(!hasFilterItems));
    }

    private class DefaultLoadMoreCallback implements CollectionProvider.ListListener {

        @Override public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem keyword, Exception e) {}

        private boolean withFilters;

        public DefaultLoadMoreCallback(boolean withFilters) {
            this.withFilters = withFilters;
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> items, int totalPage, List<FilterItem> filterItems, Exception e) {
            // The counter is advanced before posting so that PageError and PageResult carry the
            // page just requested; on error it is rolled back so the next loadMore retries the
            // same page.
            loadMorePage++;
            if (e != null) {
                getMoreErrorLiveData().postValue(new PageError(loadMorePage, e));
                loadMorePage--;
                return;
            }
            // An empty page is posted as a DataException on moreError, but the counter stays
            // advanced, so another loadMore asks for the page after it.
            if (items == null || items.isEmpty()) {
                if (loadMorePage == 1 && lastItem == null) {
                    lastItem = null;
                }
                getMoreErrorLiveData().postValue(new PageError(loadMorePage, new DataException()));
            } else {
                // Only the first non-empty page sets lastItem here, unlike the refresh callback,
                // which always overwrites it.
                if (lastItem == null) {
                    lastItem = items.get(items.size() - 1);
                }
                getMoreListLiveData().postValue(new PageResult(loadMorePage, items));
            }
            if (withFilters) {
                if (getFilterItem() == null) {
                    getFilterLiveData().postValue(filterItems);
                } else {
                    // For example, with filter X selected, observers get one item keyed aggr whose
                    // only subitem and only selected item is X, instead of the list the server
                    // returned.
                    FilterItem item = new FilterItem("aggr", "筛选");
                    item.subitems = new ArrayList<>();
                    item.subitems.add(getFilterItem());
                    item.selectedItems.clear();
                    item.selectedItems.add(getFilterItem());
                    List<FilterItem> filterItemList = new ArrayList<>();
                    filterItemList.add(item);
                    getFilterLiveData().postValue(filterItemList);
                }
            }

        }
    }

    private class DefaultRefreshCallback implements CollectionProvider.ListListener {

        @Override public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem keyword, Exception e) {}

        private boolean withFilters;

        public DefaultRefreshCallback(boolean withFilters) {
            this.withFilters = withFilters;
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> items, int totalPage, List<FilterItem> filterItems, Exception e) {
            // Same advance-then-rollback as load-more: the first refresh posts page 1, and on
            // error refreshPage returns to its previous value.
            refreshPage++;
            if (e != null) {
                // Only network errors reach the error LiveData; any other failure falls through to
                // a load-more request, whose own callback then reports.
                if (NetworkErrors.isNetworkError(e)) {
                    getErrorLiveData().postValue(new PageError(refreshPage, e));
                } else {
                    loadNextPage();
                }
                refreshPage--;
                return;
            }
            if (withFilters) {
                // The value received as totalPage is stored as totalCount and compared with the
                // item count below.
                totalCount = totalPage;
                hasFilterItems = filterItems != null && !filterItems.isEmpty();
                if (getFilterItem() == null) {
                    getFilterLiveData().postValue(filterItems);
                } else {
                    FilterItem item = new FilterItem("aggr", "筛选");
                    item.subitems = new ArrayList<>();
                    item.subitems.add(getFilterItem());
                    item.selectedItems.clear();
                    item.selectedItems.add(getFilterItem());
                    List<FilterItem> filterItemList = new ArrayList<>();
                    filterItemList.add(item);
                    getFilterLiveData().postValue(filterItemList);
                }
            }

            // An empty refresh page is not reported as an error; it triggers a load-more request
            // instead.
            if (items == null || items.isEmpty()) {

                if (refreshPage == 1) {
                    lastItem = null;
                }
                loadNextPage();
            } else {
                lastItem = items.get(items.size() - 1);
                getListLiveData().postValue(new PageResult(refreshPage, items));
                // For example, totalCount 20 with 20 items on page 1 starts a load-more
                // immediately, while 12 items out of 20 does not.
                if (refreshPage == 1 && items.size() == totalCount) {
                    loadNextPage();
                }
            }
        }
    }

    /**
     * Null or empty input returns without posting anything.
     */
    public void removeSelectedCollections(List<CollectionProduct> items) {
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        List2String<CollectionProduct> joiner = new List2String<CollectionProduct>(items) {
            @Override
            protected String addText(CollectionProduct collectionItem) {
                return collectionItem.getCollectionId();
            }

            @Override
            protected boolean canAdd(CollectionProduct collectionItem) {
                // Only non-null, checked items with a non-empty id are sent, but success posts the
                // full list, including unchecked items.
                return (collectionItem != null &&
                        !TextUtils.isEmpty(collectionItem.getCollectionId()) &&
                        collectionItem.isChecked);
            }
        };
        String ids = joiner.create(new List2String.Separator(","));
        getCollectionProvider().deleteCollection(ids, new CollectionProvider.DeleteListener() {
            @Override
            public void onDeleted(Object result, Exception e) {
                if (e != null) {
                    getExceptionLiveData().postValue(e);
                } else {
                    getActionResultLiveData().postValue(items);
                }
            }
        });
    }
}
