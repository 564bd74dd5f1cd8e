/*
 * Pages one favourites list, requested with type argument 2 and no tab argument, into first-page
 * and more-pages LiveData, and deletes entries by id. refresh restarts at page 1 and bumps
 * loadGeneration. Each FailurePageCallback remembers the generation it was created in and ignores
 * results from an older one. setFilter stores the filter and refreshes at once, while reload asks
 * for the next page without starting a new generation. All LiveData are created in the
 * constructor, so the getters return them directly.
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
import java.util.ArrayList;
import java.util.List;

public class FailureFollowViewModel extends AndroidViewModel {
    private MutableLiveData<List<CollectionProduct>> firstPageItems;
    private MutableLiveData<Exception> firstPageError;

    private MutableLiveData<List<CollectionProduct>> moreItems;
    private MutableLiveData<Exception> moreError;

    private FilterItem filterItem;
    private MutableLiveData<FilterItem> selectedFilter;

    private String keyword;
    private String filterKey;

    private CollectionProvider collectionProvider;

    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Bumped by each refresh, and results that carry an older value are dropped. Example: refresh
     * sets it to 1, setFilter during that load refreshes to 2, and the first response, created
     * under 1, is ignored.
     */
    private int loadGeneration = 0;

    private MutableLiveData<List<CollectionProduct>> updatedItems;
    private MutableLiveData<Exception> updateError;


    public FailureFollowViewModel(@NonNull Application application) {
        super(application);

        firstPageItems = new MutableLiveData<>();
        firstPageError = new MutableLiveData<>();

        moreItems = new MutableLiveData<>();
        moreError = new MutableLiveData<>();

        updatedItems = new MutableLiveData<>();
        updateError = new MutableLiveData<>();

        selectedFilter = new MutableLiveData<>();
    }

    private void loadPage() {
        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        // The expand argument is true only for the first page.
        collectionProvider.loadList(String.valueOf(pageIndex + 1), String.valueOf(pageSize), keyword, pageIndex == 0, null, filterKey, 2, new FailurePageCallback(this));
    }

    public MutableLiveData<Exception> getUpdateError() {
        return updateError;
    }

    public MutableLiveData<List<CollectionProduct>> getUpdatedItems() {
        return updatedItems;
    }

    public MutableLiveData<Exception> getMoreError() {
        return moreError;
    }

    public MutableLiveData<List<CollectionProduct>> getMoreItems() {
        return moreItems;
    }

    public MutableLiveData<Exception> getFirstPageError() {
        return firstPageError;
    }

    public MutableLiveData<List<CollectionProduct>> getFirstPageItems() {
        return firstPageItems;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }


    /**
     * Resets neither pageIndex nor the generation, so it requests pageIndex + 1, and two
     * overlapping reloads both apply their results.
     */
    public void reload() {
        loadPage();
    }

    public void refresh() {
        pageIndex = 0;
        loadGeneration++;
        loadPage();
    }

    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = null;
        } else {
            this.keyword = keyword;
        }
    }

    /**
     * When the filter is removed, the previous selection is emptied and posted again. The refresh
     * at the end reloads page 1 with the new key.
     */
    public void setFilter(FilterItem filterItem) {
        this.filterItem = filterItem;

        FilterItem selected = getSelectedFilter().getValue();
        if (null != selected && null == filterItem) {
            selected.selectedItems = new ArrayList<>();
            getSelectedFilter().setValue(selected);
        }

        filterKey = null == filterItem ? null : filterItem.key;
        refresh();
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
                return null != item && !TextUtils.isEmpty(item.getCollectionId());
            }
        };
        String ids = listJoiner.create(new List2String.Separator(","));
        // Ids are joined with commas, skipping null items and empty ids; when invalid is true, the
        // literal "invalid" is sent instead. The provider is created here if no load has run yet.
        String invode = invalid ? "invalid" : ids;
        if (collectionProvider == null) {
            collectionProvider = new CollectionProvider();
        }
        collectionProvider.deleteCollection(invode, new FailureUpdateCallback(this, items));
    }


    public MutableLiveData<FilterItem> getSelectedFilter() {
        return selectedFilter;
    }

    private class FailurePageCallback implements CollectionProvider.ListListener {
        @Override public void onResultWithFilters(List<CollectionProduct> items, int total, List<FilterItem> subitems, Exception error) {}

        private WeakReference<FailureFollowViewModel> viewModelRef;

        private int generation;

        public FailurePageCallback(FailureFollowViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
            generation = viewModel.loadGeneration;
        }

        @Override
        public void onResultWithKeyword(List<CollectionProduct> items, int total, FilterItem subitem, Exception error) {
            if (viewModelRef.get() == null || generation != viewModelRef.get().loadGeneration) {
                return;
            }
            // Advanced on every result of the current load and never rolled back. After an error, the next load asks
            // for the following page.
            viewModelRef.get().pageIndex += 1;

            if (null != error) {
                if (viewModelRef.get().pageIndex == 1) {
                    viewModelRef.get().getFirstPageError().setValue(error);
                } else {
                    viewModelRef.get().getMoreError().setValue(error);
                }
                return;
            }

            // There is no expand flag here: any returned filter with children gets its first child
            // selected, on every page.
            if (null != subitem && subitem.hasChilds()) {
                subitem.singleToggleChild(subitem.subitems.get(0), true);
                viewModelRef.get().getSelectedFilter().setValue(subitem);
            }

            // Example: after refresh, an empty first page makes pageIndex 1 and sets
            // firstPageError to a DataException.
            if (null == items || items.isEmpty()) {
                if (viewModelRef.get().pageIndex == 1) {
                    viewModelRef.get().getFirstPageError().setValue(new DataException());
                } else {
                    viewModelRef.get().getMoreError().setValue(new DataException());
                }
            } else {
                if (viewModelRef.get().pageIndex == 1) {
                    viewModelRef.get().getFirstPageError().setValue(null);
                    viewModelRef.get().getFirstPageItems().setValue(items);
                } else {
                    viewModelRef.get().getMoreError().setValue(null);
                    viewModelRef.get().getMoreItems().setValue(items);
                }
            }
        }
    }

    /**
     * Holds the view model by weak reference and the items strongly, and ignores a result that
     * arrives after the view model is gone. On error only the error is posted, and updatedItems
     * keeps its previous value. On success the error is cleared before the items are posted back.
     */
    private class FailureUpdateCallback implements CollectionProvider.DeleteListener {

        private WeakReference<FailureFollowViewModel> viewModelRef;
        private List<CollectionProduct> items;

        public FailureUpdateCallback(FailureFollowViewModel viewModel, List<CollectionProduct> items) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.items = items;
        }

        @Override
        public void onDeleted(Object result, Exception error) {
            if (viewModelRef.get() == null) {
                return;
            }
            if (error != null) {
                viewModelRef.get().getUpdateError().setValue(error);
            } else {
                viewModelRef.get().getUpdateError().setValue(null);
                viewModelRef.get().getUpdatedItems().setValue(items);
            }
        }
    }
}
