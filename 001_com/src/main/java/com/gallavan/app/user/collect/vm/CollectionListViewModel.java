/*
 * Base for the collection list screens: it holds the paging, keyword and filter state that a
 * subclass's loadPage reads, and it exposes four lazily created LiveData streams for pages,
 * errors, filter choices and deletions. refresh resets the page counter before loading, while
 * loadMore continues from it. hasMore answers from the last published page.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.model.FilterItem;

import java.util.List;

public abstract class CollectionListViewModel extends AndroidViewModel {

    public static class ListEvent {
        public int pageIndex;
        public List<CollectionProduct> items;

        public ListEvent(int pageIndex, List<CollectionProduct> items) {
            this.pageIndex = pageIndex;
            this.items = items;
        }
    }

    /**
     * Carries either a list failure with its page index or, through the second constructor, a
     * failure of another kind such as a delete, whose pageIndex then stays 0.
     */
    public static class ErrorEvent {
        public enum EventType {
            LIST,
            DELETED,
        }

        public EventType type = EventType.LIST;

        public int pageIndex;
        public Exception exception;

        public ErrorEvent(int pageIndex, Exception exception) {
            this.pageIndex = pageIndex;
            this.exception = exception;
        }

        public ErrorEvent(EventType type, Exception exception) {
            this.type = type;
            this.exception = exception;
        }
    }

    public static class DeleteEvent {
        public String id;

        public DeleteEvent(String string) {
            id = string;
        }
    }

    private MutableLiveData<ListEvent> listLiveData;
    private MutableLiveData<ErrorEvent> errorLiveData;
    private MutableLiveData<List<FilterItem>> filterLiveData;
    private MutableLiveData<DeleteEvent> deleteLiveData;

    protected CollectionProvider provider;
    /**
     * pageIndex counts the pages loaded so far and is 0 before the first one; the shown subclasses
     * advance it only when a response arrives. pageSize is sent with each request.
     */
    protected int pageIndex, pageSize = 20;
    protected String keyword;
    protected FilterItem filterItem;

    public CollectionListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<DeleteEvent> getDeleteLiveData() {
        if (deleteLiveData == null) {
            deleteLiveData = new MutableLiveData<>();
        }
        return deleteLiveData;
    }

    public MutableLiveData<ListEvent> getListLiveData() {
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
        }
        return listLiveData;
    }

    public MutableLiveData<ErrorEvent> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<List<FilterItem>> getFilterLiveData() {
        if (filterLiveData == null) {
            filterLiveData = new MutableLiveData<>();
        }
        return filterLiveData;
    }

    /**
     * Worked cases: with no page yet the answer is false; with a last page numbered 2 or more it
     * is true; with page 1 it is true only if that page held items. The shown subclasses send
     * empty pages to the error stream, so the value read here is the last page that had items.
     */
    public boolean hasMore() {
        ListEvent event = getListLiveData().getValue();
        if (event == null) {
            return false;
        } else if (event.pageIndex > 1) {
            return true;
        } else if (event.items == null || event.items.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public void refresh() {
        // Resetting first makes the subclass request page 1 and treat the response as a first
        // page, which republishes the filters.
        pageIndex = 0;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    public void setFilter(FilterItem item) {
        // Only stored; the new filter takes effect on the next refresh or loadMore.
        filterItem = item;
    }

    public boolean hasFilter() {
        return filterItem != null;
    }

    public void setKeyword(String string) {
        keyword = string;
    }

    protected abstract void loadPage();

    /**
     * Does nothing here; subclasses call it before sending their own delete request.
     */
    public void deleteItem(String id) {

    }
}
