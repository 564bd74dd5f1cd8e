package com.gallavan.app.search.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.model.FilterItem;

import java.util.List;

/**
 * What the result tabs of one search tell the filter drawer: whether a load is running, a request
 * to reload the drawer, the filter to scroll to, and the drawer's current filters.
 */
public class AtoFViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshLive = new MutableLiveData<>();
    private final MutableLiveData<FilterItem> scrollLive = new MutableLiveData<>();
    private final MutableLiveData<FilterUpdate> updateLive = new MutableLiveData<>();

    public AtoFViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoadingLive() {
        return loadingLive;
    }

    public MutableLiveData<Boolean> getRefreshLive() {
        return refreshLive;
    }

    public MutableLiveData<FilterItem> getScrollLive() {
        return scrollLive;
    }

    public MutableLiveData<FilterUpdate> getUpdateLive() {
        return updateLive;
    }

    public void updateFilters(List<FilterItem> filters, boolean priceFiltered) {
        updateLive.postValue(new FilterUpdate(filters, priceFiltered));
    }

    /**
     * The drawer's filters and whether the results are filtered by price.
     */
    public static class FilterUpdate {
        public final List<FilterItem> filters;
        public final boolean priceFiltered;

        public FilterUpdate(List<FilterItem> filters, boolean priceFiltered) {
            this.filters = filters;
            this.priceFiltered = priceFiltered;
        }
    }
}
