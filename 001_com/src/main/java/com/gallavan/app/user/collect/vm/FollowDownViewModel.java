/*
 * Runs the same paging and deletion flow as the default follow list, but for follow type down,
 * sharing FollowViewModel's counters and LiveData. The refresh callback behaves differently. Every
 * refresh failure goes to the error LiveData, an empty refresh page is reported rather than
 * chained into load-more, and a full first page does not trigger loadNextPage. Load-more requests
 * still ask for filters only while the first refresh has returned none.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.List2String;

import java.util.ArrayList;
import java.util.List;

public class FollowDownViewModel extends FollowViewModel {

    /**
     * True once the first refresh returned a non-empty filter list; load-more requests then stop
     * asking for filters.
     */
    private boolean hasFilterItems;


    public FollowDownViewModel(@NonNull Application application) {
        super(application);
    }

    protected String getFollowType() {
        return "down";
    }

    /**
     * Joins the non-empty collection ids with commas and deletes them; success posts the whole
     * input list back and failure posts the exception.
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
        // The literal "invalid" replaces the id list; items is only posted back on success.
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
        // refreshPage + 1 gives a 1-based page, and the boolean asks for filters only on the first
        // request after refresh().
        getCollectionProvider().loadList(String.valueOf(this.refreshPage + 1),
                String.valueOf(this.getPageSize()),
                this.getKeyword(),
                refreshPage == 0,
                getFollowType(),
                this.getFilterItem() == null ? null : this.getFilterItem().key,
                1,
                new DownRefreshCallback(refreshPage == 0));
    }

    @Override
    @Deprecated
    protected void loadNextPage() {
        // Keeps later loadMore() calls routed here; only refresh() clears it.
        loadingMore = true;
        // Uses its own counter, so after refresh() the first load-more request is for page 1.
        getCollectionProvider().loadList(String.valueOf(this.loadMorePage + 1),
                String.valueOf(this.getPageSize()),
                this.getKeyword(),
                !hasFilterItems,
                getFollowType(),
                this.getFilterItem() == null ? null : this.getFilterItem().key,
                2,
                new DownLoadMoreCallback(!hasFilterItems));
    }

    private class DownLoadMoreCallback implements CollectionProvider.ListListener {

        @Override public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem keyword, Exception e) {}

        private boolean withFilters;

        public DownLoadMoreCallback(boolean withFilters) {
            this.withFilters = withFilters;
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> result, int page, List<FilterItem> filterItems, Exception e) {
            // Advanced first so the posts carry the requested page, and rolled back on error so a
            // retry asks for the same page.
            loadMorePage++;
            if (e != null) {
                getMoreErrorLiveData().postValue(new PageError(loadMorePage, e));
                loadMorePage--;
                return;
            }
            // There is no rollback for an empty page: a DataException is posted on moreError and
            // the next loadMore moves on to the following page.
            if (result == null || result.isEmpty()) {
                if (loadMorePage == 1 && lastItem == null) {
                    lastItem = null;
                }
                getMoreErrorLiveData().postValue(new PageError(loadMorePage, new DataException()));
            } else {
                // lastItem is filled here only when no earlier page has set it.
                if (lastItem == null) {
                    lastItem = result.get(result.size() - 1);
                }
                getMoreListLiveData().postValue(new PageResult(loadMorePage, result));
            }
            if (withFilters) {
                if (getFilterItem() == null) {
                    getFilterLiveData().postValue(filterItems);
                } else {
                    // When a filter is selected, observers receive one aggregate item keyed aggr,
                    // whose single subitem and selection is that filter.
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

    private class DownRefreshCallback implements CollectionProvider.ListListener {

        @Override public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem keyword, Exception e) {}

        private boolean withFilters;

        public DownRefreshCallback(boolean withFilters) {
            this.withFilters = withFilters;
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> result, int page, List<FilterItem> filterItems, Exception e) {
            // The first refresh posts page 1; on failure the counter is restored so the refresh
            // state is unchanged.
            refreshPage++;
            if (e != null) {
                getErrorLiveData().postValue(new PageError(refreshPage, e));
                refreshPage--;
                return;
            }
            if (withFilters) {
                // The parameter named page is stored as totalCount and returned by
                // getTotalCount().
                totalCount = page;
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
            // An empty refresh page is posted as an DataException error, clearing lastItem
            // when it was page 1.
            if (result == null || result.isEmpty()) {
                if (refreshPage == 1) {
                    lastItem = null;
                }
                getErrorLiveData().postValue(new PageError(refreshPage, new DataException()));
            } else {
                // The last item of the latest refresh page always replaces lastItem.
                lastItem = result.get(result.size() - 1);
                getListLiveData().postValue(new PageResult(refreshPage, result));
            }
        }
    }

    /**
     * Null or empty input posts nothing.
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
                // Skips null items, empty ids and unchecked items, though success posts back every
                // item of the input list.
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
