/*
 * Holds one lazily created m of FilterItem lists, built on the first getFilterData call and
 * returned again on later calls; it has no other state or loading logic.
 */
package com.gallavan.app.user.collect.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.core.model.FilterItem;

import java.util.List;

public class CollectionFilterViewModel extends AndroidViewModel {

    private m<List<FilterItem>> filterData;

    public CollectionFilterViewModel(Application application) {
        super(application);
    }

    public m<List<FilterItem>> getFilterData() {
        if (filterData == null) {
            filterData = new m<>();
        }
        return filterData;
    }
}
