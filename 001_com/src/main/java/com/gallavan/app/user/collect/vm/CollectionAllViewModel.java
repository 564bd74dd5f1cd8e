/*
 * Loads the user's collection list one page at a time for the "default" list type and deletes
 * single entries, reporting every outcome through the LiveData streams inherited from
 * CollectionListViewModel. loadPage passes the shared paging, keyword and filter state to
 * CollectionProvider together with a fresh ListCallback. That callback advances pageIndex and
 * publishes the page or an error, and for a first page it also publishes the filter choices.
 * Deletion runs the base hook first, then asks the provider, and DeleteCallback publishes the
 * result.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;

import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionAllViewModel extends CollectionListViewModel {
    /**
     * Holds the callback of the most recent list request; a response whose callback no longer
     * matches is dropped, so a refresh issued while an older page is still in flight wins.
     */
    private ListCallback latestLoad;

    public CollectionAllViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadPage() {
        if (provider == null) {
            provider = new CollectionProvider();
        }
        // The page number sent is one-based, so pageIndex 0 requests "1" and pageIndex 2 requests
        // "3". The callback is stored as the argument is evaluated, before the request starts, so
        // it already counts as the latest when it fires.
        provider.loadList(String.valueOf(pageIndex + 1),
                String.valueOf(pageSize),
                keyword,
                pageIndex == 0,
                "default",
                filterItem == null ? null : filterItem.key,
                1,
                latestLoad = new ListCallback(this, pageIndex == 0));
    }

    @Override
    public void deleteItem(final String id) {
        super.deleteItem(id);

        if (provider == null) {
            provider = new CollectionProvider();
        }
        provider.deleteCollection(id, new DeleteCallback(this, id));
    }

    private class ListCallback implements CollectionProvider.ListListener {

        private boolean isFirstPage;
        private WeakReference<CollectionAllViewModel> viewModelRef;

        public ListCallback(CollectionAllViewModel viewModel, boolean isFirst) {
            viewModelRef = new WeakReference<>(viewModel);
            isFirstPage = isFirst;
        }

        @Override
        public void onResultWithKeyword(List<CollectionProduct> items, int count, FilterItem keyword, Exception exception) {
        }

        @Override
        public void onResultWithFilters(List<CollectionProduct> items, int count, List<FilterItem> filterItems, Exception exception) {

            // Ignore the response if the view model was collected or a newer load has replaced
            // this callback.
            if (viewModelRef.get() == null || viewModelRef.get().latestLoad != this) {
                return;
            }

            // pageIndex is advanced before publishing so each event carries the number of the page
            // just loaded; for example, 0 becomes 1 for the first page.
            viewModelRef.get().pageIndex++;

            if (exception != null) {
                getErrorLiveData().setValue(new ErrorEvent(viewModelRef.get().pageIndex, exception));
                // A failed request restores the index, so the next loadMore asks for the same page
                // again.
                viewModelRef.get().pageIndex--;
                return;
            }

            // An empty or missing page is reported as a DataException on the error stream, not as
            // a ListEvent, and the index stays advanced.
            if (items == null || items.isEmpty()) {
                getErrorLiveData().setValue(new ErrorEvent(viewModelRef.get().pageIndex, new DataException()));
            } else {
                getListLiveData().setValue(new ListEvent(viewModelRef.get().pageIndex, items));
            }

            // Filter choices are published only for a load that started as a first page.
            if (!isFirstPage) {
                return;
            }

            if (filterItem == null) {
                getFilterLiveData().setValue(filterItems);
            } else {
                // When a filter is already chosen, a single group with the fixed key "aggr" is
                // built whose only subitem and only selection is that filter. The local name
                // shadows the field here, which is why the outer filter is reached through the
                // qualified reference.
                FilterItem filterItem = new FilterItem("aggr", "筛选");
                filterItem.subitems = new ArrayList<>();
                filterItem.subitems.add(CollectionAllViewModel.this.filterItem);
                filterItem.selectedItems.clear();
                filterItem.selectedItems.add(CollectionAllViewModel.this.filterItem);

                List<FilterItem> filterList = new ArrayList<>();
                filterList.add(filterItem);

                getFilterLiveData().setValue(filterList);
            }
        }
    }

    /**
     * Static, and it holds the view model only weakly, so a pending delete does not keep the view
     * model alive.
     */
    private static class DeleteCallback implements CollectionProvider.DeleteListener {

        private String id;
        private WeakReference<CollectionAllViewModel> viewModelRef;

        public DeleteCallback(CollectionAllViewModel viewModel, String string) {
            viewModelRef = new WeakReference<>(viewModel);
            id = string;
        }

        @Override
        public void onDeleted(Object result, Exception exception) {
            if (viewModelRef.get() == null) {
                return;
            }

            if (exception != null) {
                // Delete failures are typed DELETED so observers can tell them apart from list
                // errors, which carry a page index instead.
                viewModelRef.get().getErrorLiveData().setValue(new ErrorEvent(ErrorEvent.EventType.DELETED, exception));
                return;
            }

            viewModelRef.get().getDeleteLiveData().setValue(new DeleteEvent(id));
        }
    }
}
