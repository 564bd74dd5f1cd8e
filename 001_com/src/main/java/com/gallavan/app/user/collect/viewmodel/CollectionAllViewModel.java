/*
 * Loads the "default" collection list page by page and deletes collected items through
 * CollectionProvider, reusing CollectionListViewModel's paging fields and m fields.
 * AllLoadCallback acts only while it is still latestLoad, so replies to superseded loads are
 * ignored. A valid reply advances pageIndex and passes values to the m fields through a(): an
 * ItemPage, an EMPTY or error ResultEvent, and for the first page a filter list. AllDeleteCallback
 * reports a DeleteEvent or a DELETED ResultEvent.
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

public class CollectionAllViewModel extends CollectionListViewModel {

    private AllLoadCallback latestLoad;

    public CollectionAllViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadPage() {
        if (provider == null) {
            provider = new CollectionProvider();
        }
        // latestLoad is assigned while the arguments are evaluated, before loadCollections runs,
        // so even an immediate reply still matches. pageIndex 0 sends page "1" with the first-page
        // flag true.
        provider.loadCollections(String.valueOf(pageIndex + 1), String.valueOf(pageSize), keyword, pageIndex == 0, "default", filter == null ? null : filter.key, latestLoad = new AllLoadCallback(this, pageIndex == 0));
    }

    @Override
    public void deleteItem(String itemId) {
        super.deleteItem(itemId);
        if (provider == null) {
            provider = new CollectionProvider();
        }
        // Nothing is removed here; the outcome comes back only through AllDeleteCallback.
        provider.deleteCollection(itemId, new AllDeleteCallback(this, itemId));
    }

    private class AllLoadCallback implements CollectionProvider.ListCallback {

        private WeakReference<CollectionAllViewModel> viewModelRef;
        private boolean firstPage;
        public AllLoadCallback(CollectionAllViewModel viewModel, boolean first) {
            viewModelRef = new WeakReference<>(viewModel);
            firstPage = first;
        }

        @Override
        public void onLoaded(List<CollectionProduct> collectionItems, List<FilterItem> filterItems, ApiResponse error) {
            // Ignores the reply once the view model is collected or a newer loadPage has replaced
            // latestLoad.
            if (viewModelRef.get() == null || viewModelRef.get().latestLoad != this) {
                return;
            }
            // Raised before reporting so events carry the page just loaded: when pageIndex is 2,
            // page "3" was requested and 3 is reported. On error it drops back to 2, so the next
            // loadMore asks for "3" again.
            viewModelRef.get().pageIndex += 1;
            if (error != null) {
                getResultData().a(new ResultEvent(viewModelRef.get().pageIndex, error));
                viewModelRef.get().pageIndex -= 1;
                return;
            }
            if (collectionItems == null || collectionItems.isEmpty()) {
                getResultData().a(new ResultEvent(viewModelRef.get().pageIndex, new ApiResponse(ApiResponse.ResponseStatus.EMPTY, "")));
            } else {
                getListData().a(new ItemPage(viewModelRef.get().pageIndex, collectionItems));
            }
            if (firstPage) {
                // Without a chosen filter the server's filterItems pass through unchanged;
                // otherwise one "aggr" group is built whose only subitem and only selection is the
                // chosen filter.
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

    private static class AllDeleteCallback implements CollectionProvider.DeleteCallback {

        private WeakReference<CollectionAllViewModel> viewModelRef;
        private String itemId;

        public AllDeleteCallback(CollectionAllViewModel viewModel, String id) {
            viewModelRef = new WeakReference<>(viewModel);
            itemId = id;
        }

        @Override
        public void onDeleteResult(Object data, ApiResponse error) {
            CollectionAllViewModel viewModel = viewModelRef.get();
            if (viewModel == null) {
                return;
            }
            if (error != null) {
                viewModel.getResultData().a(new ResultEvent(ResultEvent.ResultType.DELETED, error));
                return;
            }
            viewModel.getDeleteData().a(new DeleteEvent(itemId));
        }
    }
}
