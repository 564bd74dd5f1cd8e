/*
 * Shared paging state and m fields for collection list screens. refresh resets pageIndex to 0 and
 * loadMore leaves it as is; both delegate to the subclass loadPage, which in the subclasses shown
 * requests page pageIndex + 1 and advances pageIndex on success. Keyword and filter are only
 * stored and take effect on the next load. Each m field is created on its first getter call.
 */
package com.gallavan.app.user.collect.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ApiResponse;

import java.util.List;

public abstract class CollectionListViewModel extends AndroidViewModel {

    /**
     * Count of pages loaded so far; 0 means the next load fetches the first page.
     */
    protected int pageIndex;
    protected int pageSize = 20;
    protected String keyword;
    protected FilterItem filter;
    protected CollectionProvider provider;

    private m<ItemPage> listData;
    private m<ResultEvent> resultData;
    private m<List<FilterItem>> filterData;
    private m<CollectionListViewModel.DeleteEvent> deleteData;

    public CollectionListViewModel(Application application) {
        super(application);
    }

    public m<CollectionListViewModel.DeleteEvent> getDeleteData() {
        if (deleteData == null) {
            deleteData = new m<>();
        }
        return deleteData;
    }

    public m<ItemPage> getListData() {
        if (listData == null) {
            listData = new m<>();
        }
        return listData;
    }

    public m<ResultEvent> getResultData() {
        if (resultData == null) {
            resultData = new m<>();
        }
        return resultData;
    }

    public m<List<FilterItem>> getFilterData() {
        if (filterData == null) {
            filterData = new m<>();
        }
        return filterData;
    }

    public boolean hasMore() {
        // A null page gives false. A page number above 1 always gives true; page 1 gives true only
        // if it has items, so page 1 with 20 items is true while a null or empty list is false.
        ItemPage page = getListData().a();
        if (page == null) {
            return false;
        }
        return page.page > 1 ? true : (page.items == null || page.items.isEmpty() ? false : true);
    }

    public void refresh() {
        pageIndex = 0;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    protected abstract void loadPage();

    /**
     * 删除可以重写
     */
    public void deleteItem(String itemId){

    }

    public static class ItemPage {

        public ItemPage(int page, List<CollectionProduct> items) {
            this.page = page;
            this.items = items;
        }

        public int page;
        public List<CollectionProduct> items;
    }

    public static class ResultEvent {

        public enum ResultType {
            LIST,
            DELETED,
        }

        /**
         * Page-result constructor; type stays LIST.
         */
        public ResultEvent(int page, ApiResponse error) {
            this.page = page;
            this.error = error;
        }

        /**
         * Type constructor, as DELETED events use it; page stays 0.
         */
        public ResultEvent(ResultType type, ApiResponse error) {
            this.type = type;
            this.error = error;
        }

        public ResultType type = ResultType.LIST;
        public int page;
        public ApiResponse error;
    }
    public static class DeleteEvent{
        public DeleteEvent(String itemId){
            this.itemId = itemId;
        }

        public String itemId;
    }
}
