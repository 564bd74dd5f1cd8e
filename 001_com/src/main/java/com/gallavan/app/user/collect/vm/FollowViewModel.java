/*
 * Base for followed-collection list screens. It keeps the paging counters, keyword and filter,
 * plus lazily created LiveData to which subclasses post page results, errors, filters and delete
 * results. refresh() resets both page counters and the load-more flag, then loadData dispatches to
 * the subclass's loadFirstPage. loadMore() goes to loadNextPage only after a subclass has set
 * loadingMore. PageResult and PageError carry the 1-based page so observers can tell a first-page
 * outcome from a later one.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.enty.Product;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.error.NetworkErrors;
import com.gallavan.core.model.FilterItem;

import java.util.List;

public abstract class FollowViewModel extends AndroidViewModel {

    /**
     * refreshPage and loadMorePage hold the last page successfully loaded by each path, with 0
     * meaning none yet; subclass callbacks advance them.
     */
    protected int refreshPage;
    protected int loadMorePage;
    protected int totalCount;
    /**
     * Fixed at 20 and sent with each request as the page size.
     */
    private int pageSize = 20;

    private String keyword;
    private FilterItem filterItem;
    protected boolean loadingMore;

    private MutableLiveData<PageResult> listLiveData;
    private MutableLiveData<PageResult> moreListLiveData;

    private MutableLiveData<PageError> errorLiveData;
    private MutableLiveData<PageError> moreErrorLiveData;

    private MutableLiveData<Exception> exceptionLiveData;

    private MutableLiveData<List<FilterItem>> filterLiveData;
    private MutableLiveData<List<CollectionProduct>> actionResultLiveData;

    /**
     * Last item of a loaded page, kept by subclass callbacks and reset to null when page 1 of a
     * refresh comes back empty.
     */
    protected Product lastItem;

    private CollectionProvider collectionProvider;

    public FollowViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Until a subclass sets loadingMore, loadMore() also goes to loadFirstPage, which asks for the
     * next refresh page.
     */
    private void loadData() {
        if (!loadingMore) {
            this.loadFirstPage();
        } else {
            this.loadNextPage();
        }
    }

    protected abstract void loadFirstPage();

    protected abstract void loadNextPage();


    /**
     * Takes effect on the next request only; nothing is reloaded here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    protected FilterItem getFilterItem() {
        return filterItem;
    }


    public MutableLiveData<Exception> getExceptionLiveData() {
        if (exceptionLiveData == null) {
            exceptionLiveData = new MutableLiveData<>();
        }
        return exceptionLiveData;
    }

    public MutableLiveData<List<CollectionProduct>> getActionResultLiveData() {
        if (actionResultLiveData == null) {
            actionResultLiveData = new MutableLiveData<>();
        }
        return actionResultLiveData;
    }

    public int getTotalCount() {
        return totalCount;
    }


    public MutableLiveData<PageResult> getListLiveData() {
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
        }
        return listLiveData;
    }

    public MutableLiveData<PageError> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<PageResult> getMoreListLiveData() {
        if (moreListLiveData == null) {
            moreListLiveData = new MutableLiveData<>();
        }
        return moreListLiveData;
    }

    public MutableLiveData<PageError> getMoreErrorLiveData() {
        if (moreErrorLiveData == null) {
            moreErrorLiveData = new MutableLiveData<>();
        }
        return moreErrorLiveData;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Created on first use and reused for every later request and delete.
     */
    protected CollectionProvider getCollectionProvider() {
        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        return collectionProvider;
    }

    protected String getKeyword() {
        return this.keyword;
    }

    public void loadMore() {
        this.loadData();
    }

    /**
     * Zeroes both counters before loading, so the next requests start again at page 1.
     */
    public void refresh() {
        loadingMore = false;
        refreshPage = 0;
        loadMorePage = 0;
        this.loadData();
    }

    public MutableLiveData<List<FilterItem>> getFilterLiveData() {
        if (filterLiveData == null) {
            filterLiveData = new MutableLiveData<>();
        }
        return filterLiveData;
    }

    /**
     * Like setKeyword, this is only read by later requests; subclasses also use it to collapse the
     * posted filter list.
     */
    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public static class PageResult {

        private int page;
        private List<CollectionProduct> items;

        public PageResult(int page, List<CollectionProduct> result) {
            this.page = page;
            this.items = result;
        }

        public List<CollectionProduct> getItems() {
            return items;
        }

        /**
         * page < 2 treats page 1, and also page 0, as the first page.
         */
        public boolean isFirstPage() {
            return page < 2;
        }
    }

    public static class PageError {

        private int page;
        private Exception error;

        public PageError(int page, Exception error) {
            this.page = page;
            this.error = error;
        }

        /**
         * 是否为第一页
         */
        public boolean isFirstPage() {
            return page < 2;
        }

        public boolean isNetworkError() {
            return NetworkErrors.isNetworkError(this.error);
        }

        /**
         * Uses the same check as isNetworkError, so only network errors count as retryable.
         */
        public boolean isRetryable() {
            return NetworkErrors.isNetworkError(this.error);
        }
    }

}
