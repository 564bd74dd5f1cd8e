/*
 * Loads the "down" variant of the collection list page by page and deletes collected items,
 * reusing CollectionListViewModel's paging fields and m fields. Each loadPage stores a fresh
 * DownLoadCallback in latestLoad before calling the lazily created CollectionProvider, and only
 * that newest callback may change pageIndex or report results. Results reach the m fields through
 * a(): an ItemPage, an EMPTY or error ResultEvent, and on the first page a filter list.
 * DownDeleteCallback replies with a DeleteEvent or a DELETED ResultEvent.
 */
package com.gallavan.app.user.collect.viewmodel;

import android.app.Application;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionDownViewModel extends CollectionListViewModel {

    private DownLoadCallback latestLoad;

    public CollectionDownViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadPage() {
        if (provider == null) {
            provider = new CollectionProvider();
        }
        // Set before the request, so a reply arriving during loadCollections already matches
        // latestLoad, and any earlier pending callback stops matching.
        latestLoad = new CollectionDownViewModel.DownLoadCallback(this, pageIndex == 0);
        // With pageIndex 0 this sends page "1", size "20" unless pageSize was changed, and a true
        // first-page flag; it differs from the all list only in the "down" type.
        provider.loadCollections(String.valueOf(pageIndex + 1), String.valueOf(pageSize), keyword, pageIndex == 0, "down", filter == null ? null : filter.key, latestLoad);
    }

    @Override
    public void deleteItem(String itemId) {
        super.deleteItem(itemId);
        if (provider == null) {
            provider = new CollectionProvider();
        }
        provider.deleteCollection(itemId, new CollectionDownViewModel.DownDeleteCallback(this, itemId));
    }

    private class DownLoadCallback implements CollectionProvider.ListCallback {

        private WeakReference<CollectionDownViewModel> viewModelRef;
        private boolean firstPage;

        public DownLoadCallback(CollectionDownViewModel viewModel, boolean first) {
            viewModelRef = new WeakReference<>(viewModel);
            firstPage = first;
        }

        @Override
        public void onLoaded(List<CollectionProduct> collectionItems, List<FilterItem> filterItems, ApiResponse error) {
            if (viewModelRef.get() == null || viewModelRef.get().latestLoad != this) {
                return;
            }
            // Incremented before reporting so the event carries the page just received; on error
            // it is decremented again, so a retry requests the same page.
            viewModelRef.get().pageIndex += 1;
            if (error != null) {
                getResultData().a(new ResultEvent(viewModelRef.get().pageIndex, error));
                viewModelRef.get().pageIndex -= 1;
                return;
            }
            // A null or empty list yields an EMPTY ResultEvent instead of an ItemPage.
            if (collectionItems == null || collectionItems.isEmpty()) {
                getResultData().a(new ResultEvent(viewModelRef.get().pageIndex, new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "")));
            } else {
                getListData().a(new ItemPage(viewModelRef.get().pageIndex, collectionItems));
            }
            // Only the first page's reply sets filters; a chosen filter replaces the server list
            // with a single "aggr" group holding that filter as its sole subitem and selection.
            if (firstPage) {
                if (filter == null) {
                    getFilterData().a(filterItems);
                } else {
                    FilterItem item = new FilterItem("aggr", "筛选");
                    item.subitems = new ArrayList<>();
                    item.subitems.add(filter);
                    item.selectedItems.clear();
                    item.selectedItems.add(filter);

                    List<FilterItem> filters = new ArrayList<>();
                    filters.add(item);
                    getFilterData().a(filters);
                }
            }
        }
    }

    private static class DownDeleteCallback implements CollectionProvider.DeleteCallback {

        private WeakReference<CollectionDownViewModel> viewModelRef;
        private String itemId;

        public DownDeleteCallback(CollectionDownViewModel viewModel, String id) {
            viewModelRef = new WeakReference<>(viewModel);
            itemId = id;
        }

        @Override
        public void onDeleteResult(Object data, ApiResponse error) {
            if (viewModelRef.get() == null) {
                return;
            }
            if (error != null) {
                viewModelRef.get().getResultData().a(new ResultEvent(ResultEvent.ResultType.DELETED, error));
                return;
            }
            viewModelRef.get().getDeleteData().a(new DeleteEvent(itemId));
        }
    }
}
