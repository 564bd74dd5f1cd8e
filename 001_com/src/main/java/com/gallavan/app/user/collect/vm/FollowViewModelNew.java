/*
 * Holds page-level state for the favourites screen as lazily created LiveData: the chosen filter,
 * a loading flag, an enabled flag, a title and the chosen tab. getTabFilter builds the tab list
 * once and returns the same FilterItem afterwards.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FollowViewModelNew extends AndroidViewModel {

    private MutableLiveData<FilterItem> filterLiveData;
    private MutableLiveData<Boolean> loadingState;
    private MutableLiveData<Boolean> enabledState;
    private MutableLiveData<String> title;

    private MutableLiveData<FilterItem> tabLiveData;
    private FilterItem tabFilter;

    public MutableLiveData<FilterItem> getFilterLiveData() {
        if (filterLiveData == null) {
            filterLiveData = new MutableLiveData<>();
        }
        return filterLiveData;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }

    public MutableLiveData<Boolean> getEnabledState() {
        if (enabledState == null) {
            enabledState = new MutableLiveData<>();
        }
        return enabledState;
    }

    public MutableLiveData<String> getTitle() {
        if (title == null) {
            title = new MutableLiveData<>();
        }
        return title;
    }

    public MutableLiveData<FilterItem> getTabLiveData() {
        if (tabLiveData == null) {
            tabLiveData = new MutableLiveData<>();
        }
        return tabLiveData;
    }

    /**
     * Built on first use with three children keyed "default", "down" and "failure", in that order.
     * "default" and "down" are the list arguments the matching list view models send to the
     * provider.
     */
    public FilterItem getTabFilter() {
        if (tabFilter == null) {
            tabFilter = new FilterItem("tab", "tab");
            FilterItem defaultTab = new FilterItem("default", "全部");
            FilterItem downTab = new FilterItem("down", "降价");
            FilterItem failureTab = new FilterItem("failure", "失效");

            List<FilterItem> tabsList = new ArrayList<>();
            tabsList.add(defaultTab);
            tabsList.add(downTab);
            tabsList.add(failureTab);

            tabFilter.subitems = tabsList;
        }
        return tabFilter;
    }

    public FollowViewModelNew(@NonNull Application application) {
        super(application);
    }

    /**
     * A value that was never set, or was set to null, counts as not enabled.
     */
    public boolean isEnabled() {
        Boolean e = getEnabledState().getValue();
        return null != e && e;
    }
}
