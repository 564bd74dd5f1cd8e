/*
 * Holds one lazily created LiveData of a FilterItem, shared by whoever obtains this view model.
 */
package com.gallavan.app.lowest.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.core.model.FilterItem;

public class A2FViewModel extends ViewModel {

    private MutableLiveData<FilterItem> filterItem;

    public MutableLiveData<FilterItem> getFilterItem() {
        if (filterItem == null) {
            filterItem = new MutableLiveData<>();
        }
        return filterItem;
    }
}
